// 替身：com.hans.net 的持久化 Cookie 存储（未提供），交给 loopj 1.4.5 完成
package com.hans.net;

import android.content.Context;

public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

    public PersistentCookieStore(Context context) {
        super(context);
    }
}
