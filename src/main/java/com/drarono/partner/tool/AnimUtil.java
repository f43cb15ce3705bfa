package com.drarono.partner.tool;

import android.app.Activity;

import com.drarono.partner.R;

/**
 * Activity动画帮助类
 */
public class AnimUtil {

	public static void overrideCommonOpenAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
	}

	public static void overrideCommonCloseAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}

	public static void overrideSlideUpOpenAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.do_nothing);
	}

	public static void overrideSlideDownCloseAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.do_nothing, R.anim.slide_down_exit);
	}
}
