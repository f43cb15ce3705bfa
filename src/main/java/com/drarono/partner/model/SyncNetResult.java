/*
 * Holds the outcome of a blocking HTTP call. It carries either the status, headers, body and
 * charset, or, when built by error(), only a Throwable. parse turns the body into a NetResult.
 */
package com.drarono.partner.model;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.network.NetTools;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 同步 Http 请求的结果
 */
public class SyncNetResult{
	
	public int statusCode;
	
	public Header[] allHeaders;
	
	public byte[] responseBody;
	
	public Charset charset;
	
	public Throwable e;
	
	public SyncNetResult(int statusCode, Header[] allHeaders, byte[] responseBody, Charset charset) {
		super();
		this.statusCode = statusCode;
		this.allHeaders = allHeaders;
		this.responseBody = responseBody;
		this.charset = charset;
	}
	
	public SyncNetResult() {}
	
	/**
	 * Checks only that no Throwable is stored. statusCode is never read, so any status counts as
	 * success.
	 */
	public boolean isSuccess() {
		return e == null;
	}

	public static SyncNetResult error(Throwable e) {
		SyncNetResult sr = new SyncNetResult();
		sr.e = e;
		return sr;
	}
	
	/**
	 * Needs responseBody and charset, which error() leaves null. Returns null when NetTools.parse
	 * throws JSONException.
	 */
	public <T> NetResult<T> parse(TypeReference<T> typeReference) {
        String bodyStr = new String(responseBody, charset);
        NetResult<T> result = null;
        try {
            result = NetTools.parse(bodyStr, typeReference);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
