/*
 * Dealer record with seven String fields, each bound to a column name constant through @Column.
 * Several bindings differ from what the field names suggest, as noted on the getters, so go by the
 * constants when mapping data.
 */
package com.drarono.partner.model;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.db.model.CachedModel;

/**
 * 经销商数据 bean
 */
public class DealerList extends CachedModel {
    /**
     * Column name constants; DEALERID, DEALER_COMPANY and DEALER_NAME are bound to fields with
     * unrelated names.
     */
    public static final String TABLE_NAME = "dealerList";

    public static final String CALLCENTERNUMBER = "call_number";

    public static final String DEALERID = "dealer_id";

    public static final String CITYID = "cityId";

    public static final String DEALER_COMPANY = "dealer_company";

    public static final String DEALER_NAME = "dealer_name";

    public static final String LONGITUDE = "lnt";

    public static final String LATITUDE = "lat";

    // 得到经销商的电话
    @Column(CALLCENTERNUMBER)
    private String callCenterNumber;

    // 得到经销商的地址
    @Column(DEALERID)
    private String dealerName;

    @Column(LATITUDE)
    private String lat;

    // 得到经销商的城市ID
    @Column(CITYID)
    private String city_id;

    /**
     * city_id is bound to the cityId column.
     */
    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * Returns the field bound to the lnt column through LONGITUDE.
     */
    public String getLnt() {
        return lnt;
    }

    public void setLnt(String lnt) {
        this.lnt = lnt;
    }

    @Column(LONGITUDE)
    private String lnt;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Backed by the call_number column.
     */
    public String getCallCenterNumber() {
        return callCenterNumber;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        this.callCenterNumber = callCenterNumber;
    }

    // 得到经销商的公司
    @Column(DEALER_COMPANY)
    private String vendorSaleAddr;

    // 得到 车系
    @Column(DEALER_NAME)
    private String carName;

    /**
     * Backed by the dealer_company column.
     */
    public String getVendorSaleAddr() {
        return vendorSaleAddr;
    }

    public void setVendorSaleAddr(String vendorSaleAddr) {
        this.vendorSaleAddr = vendorSaleAddr;
    }

    /**
     * Backed by the dealer_name column.
     */
    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * Backed by the dealer_id column, not by a name or address column.
     */
    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }
}
