// 替身：Android-PullToRefresh 库的基类（未提供）。竖排的 LinearLayout：上为提示头，下为可刷新的视图；
// 在顶部下拉（或在底部上拉）松手后回调监听器，onRefreshComplete 收起提示。
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Only a constructor parameter; the loading view has one look. */
    public enum AnimationStyle {
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private int mTouchSlop;
    private int mReleaseDistance;
    private float mDownY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    private int mPull;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    /** Builds the view that scrolls under the header. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mFooterLayout = new LoadingLayout(context);
        if (mRefreshableView instanceof ListView) {
            // A list keeps the pull-up view as its last footer row (collapsed while hidden).
            FrameLayout frame = new FrameLayout(context);
            frame.addView(mFooterLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ((ListView) mRefreshableView).addFooterView(frame, null, false);
        } else {
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** A list's empty view is shown in place of the list, inside this view. */
    protected void attachEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null) {
            mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public OnRefreshListener2<T> getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header refreshing and calls onPullDownToRefresh (onPullUpToRefresh in PULL_FROM_END mode). */
    public void setRefreshing() {
        if (!mRefreshing && mMode != Mode.DISABLED) {
            startRefresh(mMode != Mode.PULL_FROM_END);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    protected LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (fromStart) {
            mHeaderLayout.refreshing();
        } else {
            mFooterLayout.refreshing();
            if (mRefreshableView instanceof ListView) {
                ListView list = (ListView) mRefreshableView;
                list.setSelection(list.getCount() - 1);
            }
        }
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean canPull() {
        return mMode != Mode.DISABLED && !mRefreshing && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPull() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        track(ev);
        return true;
    }

    /** Follows one gesture; returns true while it is a pull this view handles. */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            mPull = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPull == 0) {
                if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && !mRefreshableView.canScrollVertically(-1)) {
                    mPull = 1;
                } else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                        && !mRefreshableView.canScrollVertically(1)) {
                    mPull = -1;
                } else {
                    break;
                }
            }
            (mPull > 0 ? mHeaderLayout : mFooterLayout).pull(dy * mPull > mReleaseDistance);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPull != 0) {
                boolean fromStart = mPull > 0;
                mPull = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * (fromStart ? 1 : -1) > mReleaseDistance) {
                    startRefresh(fromStart);
                } else {
                    (fromStart ? mHeaderLayout : mFooterLayout).reset();
                }
                return true;
            }
            break;
        }
        return mPull != 0;
    }
}
