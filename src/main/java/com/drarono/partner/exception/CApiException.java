package com.drarono.partner.exception;

import com.drarono.partner.model.NetResult;

/**
 * 接口返回失败（status 不为 1）
 */
public class CApiException extends Exception {

    private final NetResult<?> mNetResult;

    public CApiException(NetResult<?> netResult) {
        super(netResult == null ? null : netResult.msg);
        mNetResult = netResult;
    }

    public NetResult<?> getNetResult() {
        return mNetResult;
    }
}
