// 替身内部：环信 EaseMob SDK 替身与应用服务器聊天中转接口（chat/login、send、fetch、upload）的 HTTP 往来
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class EMRelay {
    static final int ERROR_NETWORK = -1001;
    static final int ERROR_SERVER = -1002;

    /** 服务器基址：应用的字符串资源 server_url */
    static String base(Context ctx) throws EaseMobException {
        if (ctx == null) {
            throw new EaseMobException(ERROR_SERVER, "EMChat not initialised");
        }
        int id = ctx.getResources().getIdentifier("server_url", "string", ctx.getPackageName());
        if (id == 0) {
            throw new EaseMobException(ERROR_SERVER, "server_url missing");
        }
        return ctx.getString(id);
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /** GET（form 为 null）或表单 POST，返回信封里的 data；status 不为 1 时抛出带 message 的异常 */
    static JSONObject call(Context ctx, String path, Map<String, String> form) throws EaseMobException {
        try {
            HttpURLConnection c = open(base(ctx) + path);
            if (form != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    sb.append(sb.length() > 0 ? "&" : "").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(sb.toString().getBytes("UTF-8"));
                out.close();
            }
            return envelope(c);
        } catch (EaseMobException e) {
            throw e;
        } catch (Exception e) {
            throw new EaseMobException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    /** multipart 上传，文件部分名为 file，返回可 GET 的地址 */
    static String upload(Context ctx, File file, EMCallBack progress) throws EaseMobException {
        try {
            String boundary = "----em" + System.currentTimeMillis();
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName().replace("\"", "") + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            HttpURLConnection c = open(base(ctx) + "chat/upload");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
            OutputStream out = c.getOutputStream();
            out.write(head);
            copy(new FileInputStream(file), out, file.length(), progress);
            out.write(tail);
            out.close();
            return envelope(c).getString("url");
        } catch (EaseMobException e) {
            throw e;
        } catch (Exception e) {
            throw new EaseMobException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    static void download(String url, File dest, Map<String, String> headers, EMCallBack progress) throws EaseMobException {
        try {
            HttpURLConnection c = open(url);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    c.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (c.getResponseCode() != 200) {
                throw new EaseMobException(ERROR_SERVER, "HTTP " + c.getResponseCode());
            }
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(dest);
            try {
                copy(c.getInputStream(), out, c.getContentLength(), progress);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            dest.delete();
            throw e instanceof EaseMobException ? (EaseMobException) e
                    : new EaseMobException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        return c;
    }

    private static JSONObject envelope(HttpURLConnection c) throws Exception {
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, bytes, -1, null);
        }
        JSONObject env = new JSONObject(bytes.toString("UTF-8"));
        if (env.optInt("status") != 1) {
            throw new EaseMobException(ERROR_SERVER, env.optString("message", "HTTP " + code));
        }
        JSONObject data = env.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    /** 复制并关闭输入，total 已知时按百分比报告进度 */
    private static void copy(InputStream in, OutputStream out, long total, EMCallBack progress) throws Exception {
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int n, last = -1;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null && total > 0 && (int) (done * 100 / total) != last) {
                    last = (int) (done * 100 / total);
                    progress.onProgress(last, null);
                }
            }
        } finally {
            in.close();
        }
    }
}
