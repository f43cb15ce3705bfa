package com.drarono.partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：按住或滑过某个字母时通知监听者
 */
public class LetterListView extends View {

	private String[] mPrefixes = new String[0];
	private OnTouchingLetterChangedListener mListener;
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	public void fillPrefixes(String[] prefixes) {
		mPrefixes = prefixes == null ? new String[0] : prefixes;
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChoose != -1) {
			canvas.drawColor(0x40000000);
		}
		int n = mPrefixes.length;
		if (n == 0) {
			return;
		}
		float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) n;
		float x = getWidth() / 2f;
		for (int i = 0; i < n; i++) {
			mPaint.setColor(i == mChoose ? Color.WHITE : 0xff666666);
			mPaint.setFakeBoldText(i == mChoose);
			float y = getPaddingTop() + h * i + (h - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(mPrefixes[i] == null ? "" : mPrefixes[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = mPrefixes.length;
		if (n == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			return true;
		}
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		int index = h <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) * n / h);
		index = Math.max(0, Math.min(n - 1, index));
		if (index != mChoose) {
			mChoose = index;
			invalidate();
			if (mListener != null) {
				mListener.onTouchingLetterChanged(mPrefixes[index]);
			}
		}
		return true;
	}
}
