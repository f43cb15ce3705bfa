/*
 * Prepares a local image and uploads it as an avatar. The file is decoded, scaled down to
 * MAX_HEAD_SIZE pixels wide if it is wider, and rotated by the degree BitmapUtil reads from it.
 * The result is then written back over the same path as a JPEG. That file is attached to signed
 * type/uid/sessionid parameters and posted through NetTools.postWithParse, which also receives the
 * callback and the UserAvatar type. Every failure before the post shows a toast and calls
 * onFailure, then returns.
 */
package com.drarono.partner.asyncontroller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.UserAvatar;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;
import com.drarono.partner.tool.BitmapUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UploadImageController {

    /**
     * Target width in pixels; the sample-size call below passes the literal 480 beside it.
     */
    public static final int MAX_HEAD_SIZE = 480;

    public static void uploadHeadImg(final ControlBack<UserAvatar> callBack, String filePath) {
        File file = new File(filePath);
        // A path that does not exist skips all decoding and goes to the final else branch.
        if (file != null && file.exists()) {
            HashMap<String, String> httpParams = new HashMap<String, String>();
            httpParams.put("type", "1");
            httpParams.put("uid", UserPreferenceUtils.getUid());
            httpParams.put("sessionid", UserPreferenceUtils.getSessionId());
            NetParams netParams = HttpUtil.getGetSign(httpParams);
            HttpUtil.getParams(netParams, httpParams);

            Bitmap bitmap = null;
            Bitmap bm = null;
            Bitmap newbm = null;
            FileOutputStream out = null;
            File f;

            // The degree is read from the original file, before the file is overwritten below.
            int rotaingImageView = BitmapUtil.readPictureDegree(filePath);
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int height = options.outHeight;
                int width = options.outWidth;
                float scaleWidth = 0;

                options.inJustDecodeBounds = false;
                if (width > MAX_HEAD_SIZE) {
                    // Example: a 1920×1080 image gives scale 0.25 and newHeight 270. The sample
                    // size is chosen for 480×270 using the bounds still held in options, and
                    // createScaledBitmap then produces exactly 480×270.
                    scaleWidth = (float) MAX_HEAD_SIZE / width;
                    float newHeight = scaleWidth * height;
                    options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 480, (int) newHeight);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    bm = Bitmap.createScaledBitmap(bitmap, MAX_HEAD_SIZE, (int) newHeight, false);
                } else {
                    // Images at most 480 wide are decoded at full size; in this branch bitmap
                    // stays null.
                    bm = BitmapFactory.decodeFile(filePath, options);
                }

                // decodeFile returns null when the file cannot be decoded as an image.
                if (bm == null) {
                    ToastUtil.showMessageShort("文件为空，或者不存在！！！");
                    callBack.onFailure(HE.io(null, "文件为空"));
                    return;
                }
                if (rotaingImageView != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotaingImageView);
                    // For 90 or 270 degrees, the new bitmap has width and height swapped.
                    newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                } else {
                    // With no rotation, newbm and bm are the same object.
                    newbm = bm;
                }

                // The scaled and rotated JPEG replaces the original file
                f = new File(filePath);

                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (f.exists()) {
                    f.delete();
                }
                out = new FileOutputStream(f);
                // JPEG at quality 100, written to the path that is uploaded below.
                newbm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMessageShort("文件为空，或者不存在！！！");
                callBack.onFailure(e);
                e.printStackTrace();
                return;
            } finally {
                // This runs on every exit from the try, including the early returns, so the stream
                // is flushed and closed before the upload or the failure callback.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                        out = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The pixels are no longer needed; the rewritten file, not a bitmap, is what gets
            // sent.
            recycle(bitmap);
            recycle(bm);
            recycle(newbm);
            try {
                // f is definitely assigned here, because each path through the try that does not
                // assign it returns first.
                netParams.put("image", f, "image/jpeg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showMessageShort("文件为空，或者不存在！！！");
                callBack.onFailure(e);
                return;
            }
            // Parsing the response into UserAvatar and calling the callback are done inside
            // postWithParse.
            NetTools.postWithParse(Urls.UPLOAD_AVATAR_URL, netParams, callBack, new TypeReference<UserAvatar>() {
            });
        } else {
            ToastUtil.showMessageShort("文件为空，或者不存在！！！");
            callBack.onFailure(HE.io(null, "文件为空"));
        }
    }

    /**
     * Null-safe, because bitmap and newbm may never have been assigned.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
