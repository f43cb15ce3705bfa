// 替身：com.hans.net 的同步请求结果（未提供）
package com.hans.net;

import java.nio.charset.Charset;

import org.apache.http.Header;

public class NR {
    public final int statusCode;
    public final Header[] allHeaders;
    public final byte[] responseBody;
    public final Charset charset;

    public NR(int statusCode, Header[] allHeaders, byte[] responseBody, Charset charset) {
        this.statusCode = statusCode;
        this.allHeaders = allHeaders;
        this.responseBody = responseBody;
        this.charset = charset;
    }
}
