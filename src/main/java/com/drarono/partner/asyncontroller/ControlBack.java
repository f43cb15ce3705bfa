package com.drarono.partner.asyncontroller;

import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.PreProcess;

/**
 * 网络请求的回调，T 为 data 的类型
 */
public abstract class ControlBack<T> extends PreProcess {

    /**
     * 数据来源：0 网络，1 缓存
     */
    public int dataFrom;
    protected String url;
    protected NetParams params;

    public abstract void onSuccess(NetResult<T> result);

    public abstract void onFailure(Throwable t);

    /**
     * 上传进度 0-100
     */
    public void onProgress(int progress) {
    }

    public void setUrlAndParams(String url, NetParams params) {
        this.url = url;
        this.params = params;
    }
}
