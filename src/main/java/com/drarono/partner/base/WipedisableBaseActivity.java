/*
 * Activity base that turns off BaseFragmentActivity's swipe-back gesture. onWipeToRight still runs
 * the onWipeFinsih hook and then finish if it is called directly.
 */
package com.drarono.partner.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarono.partner.gesture.OnWipeToRightListener;

/**
 * 禁用滑动返回的Activity基类
 */

public abstract class WipedisableBaseActivity extends BaseFragmentActivity implements OnWipeToRightListener {
    /**
     * Shadows the parent's field and is never assigned here, so this class's dispatchTouchEvent
     * always skips its detector branch.
     */
    protected GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nulling the parent's detector, not this class's field, is what makes the parent's
        // dispatchTouchEvent skip gesture handling.
        super.detector = null;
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
            // With both detectors null, every event reaches normal dispatch unchanged.
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }
}
