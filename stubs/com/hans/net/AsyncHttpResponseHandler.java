// 替身：com.hans.net 的响应回调（未提供），交给 loopj 1.4.5 完成
package com.hans.net;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    /**
     * Never reports synchronous mode, so a handler made on a thread without a Looper is accepted
     * by the async client; its callbacks then run on the worker thread.
     */
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }
}
