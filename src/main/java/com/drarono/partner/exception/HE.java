package com.drarono.partner.exception;

import com.drarono.partner.model.NetResult;

/**
 * 异常工厂
 */
public class HE {

    public static CApiException api(NetResult<?> netResult) {
        return new CApiException(netResult);
    }

    public static CIOException io(Throwable t, String desc) {
        CIOException e = new CIOException(t, desc);
        // 调用 HE.io 的位置
        StackTraceElement[] trace = new Throwable().getStackTrace();
        e.location = trace.length > 1 ? " at " + trace[1] : "";
        return e;
    }

    public static CParseException parse(Throwable t) {
        return new CParseException(t, null);
    }

    public static CParseException parse(Throwable t, String response) {
        return new CParseException(t, response);
    }
}
