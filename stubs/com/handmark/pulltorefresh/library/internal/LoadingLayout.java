// 替身：Android-PullToRefresh 库的加载提示视图（未提供），用代码搭出的两行文字
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
    private final TextView mLabel;
    private final TextView mLastUpdated;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在加载...";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel);
        mLastUpdated = new TextView(context);
        mLastUpdated.setGravity(Gravity.CENTER);
        mLastUpdated.setVisibility(GONE);
        addView(mLastUpdated);
        reset();
    }

    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated.setText(label);
        mLastUpdated.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /** Shown while dragging: the pull label, or the release label once far enough. */
    public void pull(boolean farEnough) {
        show(farEnough ? mReleaseLabel : mPullLabel);
    }

    public void refreshing() {
        show(mRefreshingLabel);
    }

    public void reset() {
        mLabel.setText(mPullLabel);
        setVisibility(GONE);
    }

    private void show(CharSequence label) {
        mLabel.setText(label);
        setVisibility(View.VISIBLE);
    }
}
