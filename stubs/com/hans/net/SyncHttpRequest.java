// 替身：com.hans.net 的同步请求（未提供）；用 loopj 客户端里的 HttpClient、Cookie 与请求头在当前线程发出请求
package com.hans.net;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

public class SyncHttpRequest {
    private final AsyncHttpClient mClient;

    public SyncHttpRequest(AsyncHttpClient client) {
        mClient = client;
    }

    public NR get(String url, RequestParams params) throws IOException {
        return execute(new HttpGet(AsyncHttpClient.getUrlWithQueryString(mClient.isUrlEncodingEnabled(), url, params)));
    }

    public NR post(String url, RequestParams params) throws IOException {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            post.setEntity(params.getEntity(AsyncHttpClient.discard()));
        }
        return execute(post);
    }

    /** A status of 300 or more is thrown as an HttpResponseException, as the async client fails it. */
    private NR execute(HttpUriRequest request) throws IOException {
        HttpResponse response = mClient.getHttpClient().execute(request, mClient.getHttpContext());
        HttpEntity entity = response.getEntity();
        byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300) {
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
        Charset charset = entity == null ? null : ContentType.getOrDefault(entity).getCharset();
        return new NR(status, response.getAllHeaders(), body, charset != null ? charset : Charset.forName("UTF-8"));
    }
}
