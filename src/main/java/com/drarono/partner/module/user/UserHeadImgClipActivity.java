package com.drarono.partner.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.AlbumItem;
import com.drarono.partner.tool.BitmapUtil;
import com.drarono.partner.tool.FileUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像：显示选中的照片，取中间的正方形保存，返回其路径
 */
public class UserHeadImgClipActivity extends BaseFragmentActivity {
    private static final String ALBUM_ITEM = "album_item";
    private static final String PHOTO_PATH = "photo_path";
    private static final int MAX_SIZE = 960;
    private Bitmap mBitmap;

    /**
     * item 为相册里的照片；item 为空时裁剪 photoPath（拍照所得）
     */
    public static void openActivityForResult(Activity activity, AlbumItem item, String photoPath, int requestCode) {
        Intent intent = new Intent(activity, UserHeadImgClipActivity.class);
        intent.putExtra(ALBUM_ITEM, item);
        intent.putExtra(PHOTO_PATH, photoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_headimg_clip);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setCenterTitieText(R.string.cai_jian_tou_xiang);
        mTitleView.setRightTxtBtnText(R.string.finish);
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        AlbumItem item = (AlbumItem) getIntent().getSerializableExtra(ALBUM_ITEM);
        String path = item != null ? FileUtil.uriToFilePath(Uri.parse(item.getPath())) : getIntent().getStringExtra(PHOTO_PATH);
        mBitmap = decode(path);
        if (mBitmap == null) {
            ToastUtil.showMessageShort(this, "文件为空，或者不存在！！！");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(mBitmap);
    }

    /**
     * 按不超过 MAX_SIZE 的尺寸读入，并按照片的旋转角度摆正
     */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = BitmapUtil.readPictureDegree(path);
        if (bitmap != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private void clip() {
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
        File file = new File(FileUtil.getFileGenDirectory(this) + File.separator + "picture"
                + File.separator + "head_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            return;
        }
        Intent data = new Intent();
        data.putExtra("USER_HEADIMG_CLIP_DATA_RESULT", file.getPath());
        setResult(RESULT_OK, data);
        finish();
    }
}
