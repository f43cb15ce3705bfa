/*
 * Swipe-back activity base built on BaseFragmentActivity. It creates its own GestureDetector with
 * a WipeRightGestureListener, and its dispatchTouchEvent feeds each event to that detector and
 * swallows a handled finger-up. Other events go on to the parent's dispatch, which applies its own
 * detector and isWipeable check. onWipeToRight runs the onWipeFinsih hook before finish, so
 * subclasses can act before the screen closes.
 */
package com.drarono.partner.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarono.partner.gesture.OnWipeToRightListener;
import com.drarono.partner.gesture.WipeRightGestureListener;

/**
 * 支持滑动返回的Activity基类
 */

public abstract class WipeableBaseActivity extends BaseFragmentActivity implements OnWipeToRightListener {
    /**
     * This field hides the parent's detector, so both detectors see events that this class lets
     * through.
     */
    protected GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detector = new GestureDetector(WipeableBaseActivity.this, new WipeRightGestureListener(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWipeToRight() {
        onWipeFinsih();
        finish();
    }

    /**
     * Empty hook called just before finish on a right swipe.
     */
    public void onWipeFinsih() {

    }

    @Override
    public void onWipeToLeft() {


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        boolean wiped = false;
        if (null != detector && detector.onTouchEvent(ev)) {
            //手势识别器处理了事件且手指抬起时，直接消耗掉不再分发
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                wiped = true;
            }
        }
        if (!wiped) {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }



}
