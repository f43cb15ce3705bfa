package com.drarono.partner.finals;

import android.os.Environment;

import java.io.File;

/**
 * 文件保存路径
 */
public class Paths {

    /**
     * 保存图片的目录
     */
    public static final String PATH_SAVE_IMAGE = Environment.getExternalStorageDirectory() + File.separator + "autoeasy" + File.separator + "image";
}
