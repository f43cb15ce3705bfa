package com.drarono.partner.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.model.AlbumInfo;
import com.drarono.partner.model.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaStoreCursorHelper {

    public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * These columns are all that the cursor readers below use. A column left out here would make
     * getColumnIndex return -1 for it.
     */
    public static final String[] PHOTOS_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID
    };

    public static final String CAMERA = "Camera";

    /**
     * Newest first, so the first row seen for each bucket is its most recently added photo.
     */
    public static final String PHOTOS_ORDER_BY = MediaStore.Images.Media.DATE_ADDED + " desc";


    /**
     * 获得赛选出来的照片
     *
     * @param c
     * @return
     */
    public static AlbumItem getAlbumItem(Cursor c) {
        // The cursor must already sit on a row. DATA is required, because getColumnIndexOrThrow
        // fails when it is missing.
        int _id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
        String path = "file://" + c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        String thumPath = "file://" + BitmapUtil.getSystemThumbnailsPath(DraroNoPartnerApplication.getInstance(), String.valueOf(_id));
        AlbumItem item = new AlbumItem(_id, path, thumPath);
        return item;

    }

    /**
     * 获得照片图库的目录列表，添加到传入的列表中
     *
     * @param cursor
     * @param arrayList
     */
    public static void photosCursorToBucketList(Cursor cursor, ArrayList<AlbumInfo> arrayList) {

        // Maps each bucket id to its album, so every bucket becomes exactly one AlbumInfo however
        // many photos it has.
        HashMap<String, AlbumInfo> albumIds = new HashMap<String, AlbumInfo>();
        int bitmapIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst()) {
            do {
                try {
                    String id = cursor.getString(idColumn);

                    // The first row of a bucket sets its name, cover path and cover image id, with
                    // a count of 1. Each later row of that bucket only adds 1 to the count. A row
                    // that throws is printed and skipped.
                    if (!albumIds.containsKey(id)) {
                        String name = cursor.getString(nameColumn);
                        String path = "file://" + cursor.getString(dataColumn);
                        int pathid = cursor.getInt(bitmapIdColumn);
                        AlbumInfo album = new AlbumInfo(id, name, path, path, 1, pathid);
                        albumIds.put(id, album);
                    } else {
                        AlbumInfo album = albumIds.get(id);
                        album.setPicturecount(album.getPicturecount() + 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }


        // Albums come out in HashMap order, not cursor order, so callers that need an order must
        // sort or call getCameraFirst.
        Iterator iter = albumIds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            AlbumInfo val = (AlbumInfo) entry.getValue();
            arrayList.add(val);
        }
    }

    /**
     * 打开照片游标
     *
     * @return
     */
    public static Cursor openPhotosCursor(Context context, Uri storeContentUri) {
        // Uses the given content URI with the shared projection and newest-first order. The caller
        // owns the returned cursor, which may be null, and must close it.
        Cursor cursor = context.getContentResolver().query(
                storeContentUri,
                PHOTOS_PROJECTION,
                null,
                null,
                PHOTOS_ORDER_BY);
        return cursor;
    }

    /**
     * 获取照相机相册放在第一位
     *
     * @param list
     */
    public static void getCameraFirst(ArrayList<AlbumInfo> list) {
        if (CollectionsWrapper.isEmpty(list)) {
            return;
        }
        // Stays 0 if no album matches, so the list is left unchanged in that case.
        int cameraPositon = 0;
        // An album counts as the camera one only if its path contains the system camera path plus
        // "/Camera" and its display name is exactly "Camera".
        String cameraPathKey = BitmapUtil.getSystemCameraPath() + File.separator + CAMERA;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!list.get(i).getPath().contains(cameraPathKey)) {
                continue;
            }

            if (TextUtils.equals(list.get(i).displayName, CAMERA)) {
                cameraPositon = i;
                break;
            }

        }
        // Moves the match to index 0 by removing it first, so the other albums keep their relative
        // order.
        AlbumInfo item = list.get(cameraPositon);
        list.remove(cameraPositon);
        list.add(0, item);
    }

}
