package com.drarono.partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 从屏幕一侧滑入的抽屉。关闭时移出屏幕，只留offsetWidth宽的边
 */
public class SlidingLayer extends FrameLayout {

	public static final int STICK_TO_RIGHT = -1;
	public static final int STICK_TO_LEFT = -2;

	private static final int DURATION = 250;

	private int mStickTo = STICK_TO_RIGHT;
	private int mOffsetWidth;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private boolean mOpened;
	private OnInteractListener mOnInteractListener;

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

	public void setStickTo(int stickTo) {
		mStickTo = stickTo;
		moveTo(mOpened, false);
	}

	public void setOffsetWidth(int offsetWidth) {
		mOffsetWidth = offsetWidth;
		moveTo(mOpened, false);
	}

	public void setShadowWidth(int shadowWidth) {
		mShadowWidth = shadowWidth;
		invalidate();
	}

	public void setShadowDrawable(Drawable d) {
		mShadowDrawable = d;
		invalidate();
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mOnInteractListener = listener;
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
		int hidden = Math.max(0, getWidth() - mOffsetWidth);
		return mStickTo == STICK_TO_LEFT ? -hidden : hidden;
	}

	private void moveTo(boolean open, boolean smooth) {
		boolean changed = open != mOpened;
		mOpened = open;
		float x = open ? 0 : closedX();
		animate().cancel();
		if (smooth && getWidth() > 0) {
			animate().translationX(x).setDuration(DURATION);
		} else {
			setTranslationX(x);
		}
		if (changed && mOnInteractListener != null) {
			if (open) {
				mOnInteractListener.onOpened();
			} else {
				mOnInteractListener.onClosed();
			}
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

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 阴影画在朝向屏幕内的一边
		if (mShadowDrawable != null && mShadowWidth > 0) {
			int left = mStickTo == STICK_TO_LEFT ? getWidth() - mShadowWidth : 0;
			mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
