package com.drarono.partner.cache;

import com.drarono.partner.tool.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按年龄失效的文件缓存：每个 key 一个文件，文件名为 key 的 MD5；
 * 读取时给出最长年龄，文件最后修改时间超过它就不返回
 */
public class AgeLimitedDiscCache {

    protected File cacheDir;

    public AgeLimitedDiscCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getFile(String key) {
        return new File(cacheDir, MD5.getMD5(key));
    }

    public void put(String key, String content) throws IOException {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(getFile(key));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 不论年龄，没有缓存时返回 null
     */
    public String get(String key) throws IOException {
        return get(key, Long.MAX_VALUE);
    }

    /**
     * 没有缓存或已超过 maxAge 毫秒时返回 null
     */
    public String get(String key, long maxAge) throws IOException {
        File file = getFile(key);
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    public void delete(String key) {
        getFile(key).delete();
    }
}
