/*
 * Static helper that schedules a runnable to run on the given view's next animation frame.
 */
package com.drarono.partner.widget.chat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

    /**
     * SDK进行封装
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class SDK16 {
        public static void postOnAnimation(View view, Runnable r) {
            view.postOnAnimation(r);
        }
    }
