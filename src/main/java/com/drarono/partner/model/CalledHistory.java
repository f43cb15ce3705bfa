package com.drarono.partner.model;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CachedModel;

/**
 * 询价通 拨打电话 订单数
 */
@Table("called_history")
public class CalledHistory extends CachedModel {

    public static final String TABLE_NAME = "called_history";

    public static final String ORDERSN = "orderSn";

    public static final String COUNT = "count";

    @Column(ORDERSN)
    private String orderSn;// 某个订单库

    /**
     * count is stored as text, so parse it before comparing or summing.
     */
    @Column(COUNT)
    private String count;// 数目

    /**
     * @return the orderSn
     */
    public String getOrderSn() {
        return orderSn;
    }

    /**
     * @param orderSn Value to set
     */
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * @return the count
     */
    public String getCount() {
        return count;
    }

    /**
     * @param count Value to set
     */
    public void setCount(String count) {
        this.count = count;
    }

}
