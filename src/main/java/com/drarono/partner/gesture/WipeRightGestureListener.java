/*
 * Turns fling events into left or right swipe callbacks when the motion is long, fast and mostly
 * horizontal. The constructor computes the pixel and velocity thresholds once, from screen density
 * and the system fling velocity. onFling then checks them through wipeable and picks the direction
 * from the sign of the horizontal velocity.
 */
package com.drarono.partner.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.tool.Logger;

public class WipeRightGestureListener extends GestureDetector.SimpleOnGestureListener
{

	private static final String TAG = "WipeRightGestureListener";

	/**
	 * 手势要生效的X 方向滑动距离
	 */
	public static final float DISTANCE_X = 80;

	/**
	 * 手势要生效时 X 方向距离须超过 Y 方向距离的倍数
	 */
	public static final float DISTANCE4Y = 2;

	/**
	 * 手势要生效的x 方向速率
	 */
	public static final float VELOCITY_X = 3;

	/**
	 * 手势要生效时 x 方向速率须超过 y 方向速率的倍数
	 */
	public static final float VELOCITY4Y = 1.5f;

	public float mDensity;

	public float mVelocity;

	private OnWipeToRightListener listener;

	public WipeRightGestureListener(OnWipeToRightListener listener)
	{
		this.listener = listener;

		DraroNoPartnerApplication mApp = DraroNoPartnerApplication.getInstance();
		ViewConfiguration cfg = ViewConfiguration.get(mApp);
		// Converts the 80 dp distance to pixels; at density 2.0 a swipe must cover more than 160
		// px.
		mDensity = DISTANCE_X * mApp.getResources().getDisplayMetrics().density;
		// Requires three times the platform's scaled minimum fling speed.
		mVelocity = VELOCITY_X * cfg.getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean ret = false;

		if (wipeable(e1, e2, velocityX, velocityY))
		{
			// The fling counts as handled even when no listener is set.
			ret = true;
			if (listener != null)
			{
				// Direction follows the sign of the velocity, not the distance between the two
				// events.
				if (velocityX > 0)
				{
					listener.onWipeToRight();
				}
				else
				{
					listener.onWipeToLeft();
				}
			}
		}

		return ret;
	}

	private boolean wipeable(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// If either event is null, both distances become 0, so the distance check fails and no
		// swipe is reported.
		boolean mH = (e1 != null && e2 != null);

		float verticalDistance = Math.abs(mH ? e1.getY() - e2.getY() : 0);
		float distanceX = Math.abs(mH ? e2.getX() - e1.getX() : 0);
		float xVelocity = Math.abs(velocityX);
		float yVelocity = Math.abs(velocityY);

		boolean b1 = (distanceX > mDensity);
		// Example: 200 px across and 90 px down passes, since 200 > 2 × 90.
		boolean b2 = (distanceX > DISTANCE4Y * Math.abs(verticalDistance));
		boolean b3 = (xVelocity > mVelocity);
		boolean b4 = (xVelocity > VELOCITY4Y * yVelocity);

		Logger.d(TAG, b1 + " " + b2 + " " + b3 + " " + b4);
		// All four checks must pass; the results go to Logger.d in order b1 to b4, which shows
		// which one failed.
		return b1 && b2 && b3 && b4;
	}
}
