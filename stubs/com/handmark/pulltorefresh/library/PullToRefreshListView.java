// 替身：Android-PullToRefresh 库的下拉刷新 ListView（未提供）
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /** A plain list: the XML attributes (id, visibility, ...) stay with this outer view; its empty view is placed in this view. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context) {
            @Override
            public void setEmptyView(View emptyView) {
                attachEmptyView(emptyView);
                super.setEmptyView(emptyView);
            }
        };
    }
}
