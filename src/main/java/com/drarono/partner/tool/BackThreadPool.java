package com.drarono.partner.tool;

import android.content.Context;

import com.drarono.partner.http.DraroNoFriendThreadPool;

/**
 * 后台线程池，交给 DraroNoFriendThreadPool 执行
 */
public class BackThreadPool {

    public static void post(Runnable runnable, Context context) {
        DraroNoFriendThreadPool.execute(runnable);
    }
}
