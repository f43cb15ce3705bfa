package com.drarono.partner.module.user;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.DealerModel;
import com.drarono.partner.module.login.Registration;
import com.drarono.partner.module.register.UploadIdentityImageActivity;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile after registering: name, avatar and dealer sent, the server's answer stored, identity next. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Test
	public void profileIsSubmittedStoredAndLeadsToIdentity() throws Exception {
		String photo = FakeMediaStore.install().addPhoto(60, 60);
		UserInfoActivity info = Registration.register();
		((EditText) info.findViewById(R.id.et_name)).setText("张三");

		info.findViewById(R.id.iv_avatar).performClick();
		Intent picker = shadowOf(info).getNextStartedActivity();
		assertEquals(UserUpdateHeadImgActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("USER_HEADIMG_CLIP_DATA_RESULT", photo));
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		info.findViewById(R.id.tv_dealer).performClick();
		DealerModel dealer = new DealerModel();
		dealer.setMastbrandid("1");
		dealer.setBrandid("11");
		dealer.setDealer_id("1001");
		dealer.setDealer_name("北京中汽南方奥迪4S店");
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("dealermodel", dealer));

		((TitleView) info.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(UploadIdentityImageActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", UserPreferenceUtils.getStep());
		assertEquals("张三", UserPreferenceUtils.getUserNickName());
		assertEquals("奥迪", UserPreferenceUtils.getUserMasterBrand());
		assertEquals("一汽-大众奥迪", UserPreferenceUtils.getUserBrand());
		assertEquals("北京中汽南方奥迪4S店", PreferenceTool.get(UserPreferenceUtils.DEALER_NAME));
		assertTrue(UserPreferenceUtils.getUserAvatarNet().startsWith(startServer().baseUrl() + "files/"));
	}
}
