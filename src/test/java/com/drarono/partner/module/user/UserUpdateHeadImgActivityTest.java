package com.drarono.partner.module.user;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo picker in head-image mode: the tapped photo is cropped to a square and its file handed back. */
@RunWith(RobolectricTestRunner.class)
public class UserUpdateHeadImgActivityTest {

	@Test
	public void tappedPhotoIsCroppedToASquareAndReturned() throws Exception {
		FakeMediaStore.install().addPhoto(120, 80);
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		info.findViewById(R.id.iv_avatar).performClick();
		UserUpdateHeadImgActivity picker = (UserUpdateHeadImgActivity) next(info);
		GridView grid = (GridView) picker.findViewById(R.id.gv_gallery);
		waitUntil(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));

		UserHeadImgClipActivity clip = (UserHeadImgClipActivity) next(picker);
		((TitleView) clip.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		assertTrue(clip.isFinishing());
		String path = shadowOf(clip).getResultIntent().getStringExtra("USER_HEADIMG_CLIP_DATA_RESULT");
		BufferedImage square = ImageIO.read(new File(path));
		assertEquals(80, square.getWidth());
		assertEquals(80, square.getHeight());

		shadowOf(picker).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("USER_HEADIMG_CLIP_DATA_RESULT"));
	}

	@Test
	public void noPhotosSaysSo() {
		FakeMediaStore.install();
		UserUpdateHeadImgActivity picker = launch(UserUpdateHeadImgActivity.class, null);
		TextView empty = (TextView) picker.findViewById(R.id.tv_emoji_history);
		waitUntil(() -> "没有图片哦".equals(empty.getText().toString()));
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, picker.findViewById(R.id.fragment_container).getVisibility());
	}
}
