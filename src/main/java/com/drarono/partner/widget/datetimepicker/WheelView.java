package com.drarono.partner.widget.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动或甩动选择一项，停下时对齐到中间一项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 400;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	/** 当前项离中线的像素，正数表示向下 */
	private int mOffset;
	private int mItemHeight;
	private Scroller mScroller;
	private int mLastScrollY;
	private boolean mScrolling;
	private boolean mJustifying;
	private boolean mDragging;
	private final GestureDetector mGestureDetector;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		mItemHeight = (int) (mPaint.getTextSize() * 2);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				mJustifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7fffff, 0x7fffff);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		mScroller.forceFinished(true);
		mScroller = new Scroller(getContext(), interpolator);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		}
		mOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	/**
	 * 当前项的文字
	 */
	public String getCurrentContent() {
		return mAdapter == null ? null : mAdapter.getItem(mCurrentItem);
	}

	/**
	 * 适配器内容变了之后重画
	 */
	public void localInvalidate() {
		invalidate();
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		mJustifying = false;
		if (mScrolling) {
			mScrolling = false;
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		mOffset += delta;
		int steps = mOffset / mItemHeight;
		int pos = mCurrentItem - steps;
		if (mCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			steps = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = mCurrentItem - count + 1;
			pos = count - 1;
		}
		mOffset -= steps * mItemHeight;
		if (!mCyclic) {
			// 到头后最多再拉出半项
			if (pos == 0) {
				mOffset = Math.min(mOffset, mItemHeight / 2);
			}
			if (pos == count - 1) {
				mOffset = Math.max(mOffset, -mItemHeight / 2);
			}
		}
		changeCurrent(pos);
		invalidate();
	}

	private void justify() {
		int delta = mOffset > mItemHeight / 2 ? mItemHeight - mOffset
				: mOffset < -mItemHeight / 2 ? -mItemHeight - mOffset : -mOffset;
		if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == itemsCount() - 1 && mOffset < 0))) {
			delta = -mOffset;
		}
		mJustifying = true;
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScrolling || mDragging) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			doScroll(y - mLastScrollY);
			mLastScrollY = y;
			invalidate();
		} else if (!mJustifying && mOffset != 0) {
			justify();
		} else {
			mOffset = 0;
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mDragging = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling && mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int len = mAdapter == null ? 2 : Math.max(2, mAdapter.getMaximumLength());
		int w = (int) (mPaint.measureText("0") * len) + getPaddingLeft() + getPaddingRight();
		int h = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mItemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		mPaint.setColor(0xffcccccc);
		canvas.drawLine(0, cy - mItemHeight / 2f, getWidth(), cy - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, cy + mItemHeight / 2f, getWidth(), cy + mItemHeight / 2f, mPaint);
		if (count == 0) {
			return;
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = cy + i * mItemHeight + mOffset;
			mPaint.setColor(Math.abs(y - cy) < mItemHeight / 2f ? 0xff333333 : 0xffaaaaaa);
			canvas.drawText(text, cx, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}
}
