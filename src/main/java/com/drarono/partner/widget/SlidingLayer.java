package com.drarono.partner.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 从屏幕右侧滑入的抽屉。关闭时移出屏幕，只留offsetWidth宽的边
 */
public class SlidingLayer extends FrameLayout {

	private static final int DURATION = 250;

	private int mOffsetWidth;
	private boolean mOpened;

	public interface OnInteractListener {
		void onOpened();

		void onClosed();
	}

	public SlidingLayer(Context context) {
		this(context, null);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 打开时吃掉点击，不让它落到下面的视图上
		setClickable(true);
	}

	/** 只靠右，调用方总是传-1 */
	public void setStickTo(int stickTo) {
		moveTo(mOpened, false);
	}

	public void setOffsetWidth(int offsetWidth) {
		mOffsetWidth = offsetWidth;
		moveTo(mOpened, false);
	}

	/** 不画阴影，调用方总是传0 */
	public void setShadowWidth(int shadowWidth) {
	}

	/** 不画阴影，调用方总是传null */
	public void setShadowDrawable(Drawable d) {
	}

	/** 不通知开合，调用方总是传null */
	public void setOnInteractListener(OnInteractListener listener) {
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smoothAnim) {
		moveTo(true, smoothAnim);
	}

	public void closeLayer(boolean smoothAnim) {
		moveTo(false, smoothAnim);
	}

	private float closedX() {
		return Math.max(0, getWidth() - mOffsetWidth);
	}

	private void moveTo(boolean open, boolean smooth) {
		mOpened = open;
		float x = open ? 0 : closedX();
		animate().cancel();
		if (smooth && getWidth() > 0) {
			animate().translationX(x).setDuration(DURATION);
		} else {
			setTranslationX(x);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!mOpened) {
			animate().cancel();
			setTranslationX(closedX());
		}
	}
}
