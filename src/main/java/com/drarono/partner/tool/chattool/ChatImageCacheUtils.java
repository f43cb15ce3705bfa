package com.drarono.partner.tool.chattool;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片内存缓存，占最大内存的 1/8
 */
public class ChatImageCacheUtils {

    private static ChatImageCacheUtils instance;
    private final LruCache<String, Bitmap> cache;

    private ChatImageCacheUtils() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ChatImageCacheUtils getInstance() {
        if (instance == null) {
            instance = new ChatImageCacheUtils();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
