package com.drarono.partner.exception;

/**
 * 网络或读写失败
 */
public class CIOException extends Exception {

    /**
     * 异常产生的位置
     */
    public String location;
    private final String desc;

    public CIOException(Throwable cause, String desc) {
        super(desc, cause);
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
