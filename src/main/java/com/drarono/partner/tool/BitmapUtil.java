package com.drarono.partner.tool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.drarono.partner.model.AlbumInfo;

import java.util.ArrayList;

/**
 * 图片与系统相册相关
 */
public class BitmapUtil {

    /**
     * 读取图片 EXIF 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 取不小于目标尺寸的最大 2 的幂采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 通知系统扫描 SD 卡上的图片
     */
    public static void scanMedia(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));
    }

    /**
     * 系统相册列表
     */
    public static ArrayList<AlbumInfo> getSystemAlbumInfos(Context context) {
        ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();
        Cursor cursor = MediaStoreCursorHelper.openPhotosCursor(context, MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI);
        if (cursor != null) {
            MediaStoreCursorHelper.photosCursorToBucketList(cursor, list);
            cursor.close();
        }
        return list;
    }

    /**
     * 系统相机照片的根目录（DCIM）
     */
    public static String getSystemCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * 图片的缩略图路径，没有缩略图时用原图路径
     */
    public static String getSystemThumbnailsPath(Context context, String imageId) {
        String path = queryData(context, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID, imageId);
        return path != null ? path : queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID, imageId);
    }

    private static String queryData(Context context, Uri uri, String idColumn, String id) {
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, idColumn + "=?", new String[]{id}, null);
        if (c == null) {
            return null;
        }
        String data = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return data;
    }
}
