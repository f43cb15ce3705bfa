/*
 * Base row view for a list item of type D. Only the single-argument constructor inflates
 * getLayoutID() into this view and then runs findViews() and init(), so subclasses must return a
 * valid layout before those hooks run.
 */
package com.drarono.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BI<D> extends RelativeLayout implements View.OnClickListener {

    protected D d;
    protected int postion;

    protected abstract int getLayoutID();

    protected abstract void setData(D data, int position);

    public abstract BI<D> newView(Context context);

    public BI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BI(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        findViews();
        init();
    }

    /**
     * The position is always stored, but a null item keeps the previous data and skips setData.
     */
    public void onSetData(D d, int position) {
        this.postion = position;
        if (d != null) {
            this.d = d;
            setData(d, position);
        }
    }

    public D getData() {
        return d;
    }

    protected void init() {
    }

    protected void findViews() {
    }

    @Override
    public void onClick(View view) {

    }
}
