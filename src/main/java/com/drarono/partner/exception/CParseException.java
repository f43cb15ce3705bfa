package com.drarono.partner.exception;

/**
 * 响应解析失败
 */
public class CParseException extends Exception {

    public CParseException(Throwable cause, String response) {
        super((cause == null ? "" : cause.getMessage()) + (response == null ? "" : " response:" + response), cause);
    }
}
