/*
 * A View that draws one dot per ViewPager page from a single Drawable and marks the pager's
 * current page with the selected state. On each draw it reads the page count and current item from
 * the bound pager, centres the row in the padded area, and draws the dots left to right. Its
 * measured size comes from the Drawable's intrinsic size, the dot count and the spacing. It
 * registers as the pager's page-change listener, so scrolling triggers redraws.
 */
package com.drarono.partner.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class PageIndicatorDrawable extends View implements ViewPager.OnPageChangeListener {

    /**
     * 默认重力
     */
    private static final int GRAVITY = Gravity.CENTER;

    /**
     * 默认点间距
     */
    private static final int DOT_SPACE_DP = 10;

    private Drawable mDrawable;//指示点的Drawable

    private ViewPager mVp;//绑定的ViewPager

    private Rect mContentRect = new Rect();//小圆点显示的区域

    private Rect mDrawRect = new Rect();//小圆点绘制的区域

    private int mSpace;//小圆点之间的点间距

    /**
     * The view's own state plus the selected state, applied only to the active dot.
     */
    private int[] mDrawableState;//当前激活小圆点状态

    /**
     * setDotCount only accepts positive values, so the count never drops below 1.
     */
    private int mDotCount = 1;//小圆点数量

    private int mActiveDot = 0;//当前激活点


    public PageIndicatorDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PageIndicatorDrawable(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PageIndicatorDrawable(Context context) {
        this(context, null);
    }

    private void init() {
        mSpace = DOT_SPACE_DP;//初始化dot间距
        // One extra slot is reserved so that SELECTED_STATE_SET can be merged into the view's
        // current state.
        mDrawableState = onCreateDrawableState(1);//初始化小圆点激活状态
        mergeDrawableStates(mDrawableState, SELECTED_STATE_SET);//合并drawable状态
    }

    /**
     * 当Drawable状态改变时，修改本空间的小圆点的Drawable状态，并刷新Drawable和控件
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Rebuilt when the view's state changes, so the active dot keeps the view's pressed,
        // focused and similar states.
        mDrawableState = onCreateDrawableState(1);
        mergeDrawableStates(mDrawableState, SELECTED_STATE_SET);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the dot Drawable, whose callback is this view, trigger a redraw of this view.
        return super.verifyDrawable(who) || who == mDrawable;
    }

    /**
     * 修改被激活小圆点位置
     * @param position 小圆点位置
     */
    public void setActiveDot(int position) {
        // Positions outside 0 to mDotCount-1 are ignored and leave the current dot unchanged.
        if (position>=0&&position< mDotCount) {
            mActiveDot = position;
            invalidate();
        }
    }

    /**
     * 修改小圆点数量
     * @param itemCnt 小圆点数量
     */
    public void setDotCount(int itemCnt) {
        // A count of 0 from an empty adapter is ignored, so the last count stays. A changed count
        // forces a new measure, because the width depends on it.
        if (itemCnt>0) {
            if (mDotCount != itemCnt) {
                requestLayout();//小圆点数量改变，重新测量
            }
            mDotCount = itemCnt;
            invalidate();
        }
    }

    /**
     * 修改小圆点Drawable,激活和不激活状态的图片在Drawable的状态列表中定义
     * @param drawable 小圆点Drawable
     */
    public void setDotDrawable(Drawable drawable) {
        if (null!=drawable && mDrawable!=drawable) {
            // Bounds sit at the origin at the intrinsic size. onDraw moves the canvas to each
            // dot's place instead of moving the bounds.
            drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            mDrawable = drawable;
            requestLayout();//小圆点尺寸可能改变，重新测量
            invalidate();//绘制小圆点
        }
    }

    /**
     * 绑定ViewPager，并修改小圆点位置
     * @param vp 绑定的ViewPager
     * @param item 当前页面
     */
    public void setViewPager(ViewPager vp, int item) {
        setViewPager(vp);
        setCurrentItem(item);
    }

    /**
     * 绑定ViewPager
     * @param vp 绑定的ViewPager
     */
    public void setViewPager(ViewPager vp) {
        if (mVp != vp) {
            mVp = vp;
            // The old single-listener API replaces any page-change listener already set on the
            // pager.
            mVp.setOnPageChangeListener(this);
            invalidate();
        }
    }

    /**
     * 修改ViewPager显示的页面
     * @param itemNum 显示的页面的位置
     */
    public void setCurrentItem(int itemNum) {
        if (null!=mVp) {
            mVp.setCurrentItem(itemNum);
            // Stored without a range check. The next onDraw resets it from the pager anyway.
            mActiveDot=itemNum;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null!=mVp) {
            // Reading the count and current item on each draw keeps the dots in step with adapter
            // swaps, such as EmojiPanelLayout resetting its adapter. So the drawn active dot is
            // always the pager's current item.
            setDotCount(mVp.getAdapter().getCount());
            setActiveDot(mVp.getCurrentItem());
            if (null != mDrawable) {//画小圆点
                final Drawable dotDrawable = mDrawable;
                final int count = mDotCount;//小圆点数目
                final int h = dotDrawable.getIntrinsicHeight();//Icon高度，所有小圆点都用一个Drawable，大小是一样的
                final int dotSpace = mDrawable.getIntrinsicWidth() + mSpace;//每个小点的占的宽度=icon宽度+小点间距
                // For example, 3 dots with an intrinsic width of 8 and a spacing of 10 give a
                // dotSpace of 18 and a total width of 3*18-10=44.
                final int w = Math.max(0, count * dotSpace - mSpace);//总宽度，最后一个点后面没有间距
                final Rect contentRect = mContentRect;//有效绘制区域
                final Rect dotRect = mDrawRect;//小圆点最后绘制的区域

                contentRect.set(
                        getPaddingLeft(),
                        getPaddingTop(),
                        getWidth() - getPaddingRight(),
                        getHeight() - getPaddingBottom()
                );//此时contenRect为有效绘制区域

                // Centres the w by h row inside the padded area and writes the result into
                // dotRect.
                Gravity.apply(GRAVITY,w,h,contentRect,dotRect);//获得最后小点的绘制区域rect
                canvas.save();
                canvas.translate(dotRect.left,dotRect.top);//画布按【left，top】平移
                for (int i=0;i<mDotCount;i++) {
                    if (dotDrawable.isStateful()) {
                        int[] state = getDrawableState();//普通状态
                        // Only a stateful Drawable can show a difference: the active dot gets the
                        // merged selected state, and the others get the plain view state.
                        if (i==mActiveDot ) {
                            state = mDrawableState;//激活状态
                        }
                        dotDrawable.setState(state);
                    }
                    dotDrawable.draw(canvas);
                    // Moves one dot width plus spacing to the right. canvas.restore afterwards
                    // undoes all of these moves.
                    canvas.translate(mSpace + dotDrawable.getIntrinsicWidth(), 0);
                }

                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w, h;

        h = 0;
        w = 0;
        if (null != mDrawable) {
            h = mDrawable.getIntrinsicHeight();//单个小圆点的高度
            // Uses the same formula as onDraw plus padding, so a wrap_content view fits the row
            // exactly.
            w = mDotCount * (mDrawable.getIntrinsicWidth() + mSpace) - mSpace; //小圆点总宽度，最后一个点后面没有间距
        }

        h += getPaddingBottom() + getPaddingTop();//控件高度=icon高度+上下padding
        w += getPaddingRight() + getPaddingLeft();//控件宽度=小圆点总宽度+左右padding

        // resolveSize lets an exact or at-most parent size override the computed width and height.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),resolveSize(h, heightMeasureSpec));

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

        // i is the first page currently visible, so the dot moves at once when swiping back but
        // only after a forward swipe settles. onDraw then applies getCurrentItem.
        mActiveDot = i;//当前页面的位置，设置为被激活小圆点
        setActiveDot(mActiveDot);

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
