package com.drarono.partner.finals;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class FilePaths {

    /**
     * 应用内部缓存目录
     */
    public static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * SD 卡可用时用外部缓存目录，否则用内部缓存目录
     */
    public static String getCachePath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
        return dir != null ? dir.getAbsolutePath() : getInternalCachePath(context);
    }
}
