package com.drarono.partner.module.register;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.module.login.Registration;
import com.drarono.partner.module.user.FakeMediaStore;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.module.user.UserUpdateHeadImgActivity;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Identity verification after the profile: both cards from the album, uploaded, submitted; then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadIdentityImageActivityTest {

	private static Button submit(Activity a) {
		return ((TitleView) a.findViewById(R.id.title_view)).getRightTxtBtn();
	}

	private static void fromAlbum(UploadIdentityImageActivity id, int button, int label) {
		id.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.second_btn).performClick();
		UserUpdateHeadImgActivity picker = (UserUpdateHeadImgActivity) next(id);
		GridView grid = (GridView) picker.findViewById(R.id.gv_gallery);
		waitUntil(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
		assertTrue(picker.isFinishing());
		shadowOf(id).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TextView state = (TextView) id.findViewById(label);
		waitUntil(() -> "上传完毕".equals(state.getText().toString()));
	}

	@Test
	public void newUserVerifiesIdentityAndReachesMainScreen() throws Exception {
		FakeMediaStore.install().addPhoto(100, 100);
		UserInfoActivity info = Registration.register();
		((EditText) info.findViewById(R.id.et_name)).setText("李四");
		submit(info).performClick();
		UploadIdentityImageActivity id = (UploadIdentityImageActivity) next(info);
		assertFalse("submit waits for both pictures", submit(id).isEnabled());

		fromAlbum(id, R.id.btn_identity, R.id.tv_identity);
		fromAlbum(id, R.id.btn_ming_pian, R.id.tv_ming_pian);
		assertTrue(submit(id).isEnabled());
		submit(id).performClick();
		waitUntil(id::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
		assertEquals("3", UserPreferenceUtils.getStep());
		assertEquals("2", UserPreferenceUtils.getUserStatus());

		shadowOf(info).receiveResult(id.getIntent(), Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void underReviewPickersAndSubmitAreLocked() {
		UserPreferenceUtils.putUserStatus("2");
		UploadIdentityImageActivity id = launch(UploadIdentityImageActivity.class, null);
		assertFalse(id.findViewById(R.id.btn_identity).isEnabled());
		assertFalse(id.findViewById(R.id.btn_ming_pian).isEnabled());
		assertFalse(submit(id).isEnabled());
	}
}
