package com.drarono.partner.network;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 请求参数（可带文件），toOther() 交给 HTTP 客户端
 */
public class NetParams {

    private final RequestParams mParams = new RequestParams();

    /**
     * value 为 null 时不发送
     */
    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * 文件参数，请求以 multipart 发出
     */
    public void put(String key, File file, String contentType) throws FileNotFoundException {
        mParams.put(key, file, contentType);
    }

    public RequestParams toOther() {
        return mParams;
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
