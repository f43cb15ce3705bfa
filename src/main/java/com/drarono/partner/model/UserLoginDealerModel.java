/*
 * Pairs dealer_id with dealer_name. Both fields are public, so the getters and setters are not the
 * only path to them.
 */
package com.drarono.partner.model;

public class UserLoginDealerModel {
    public String dealer_id;
    public String dealer_name;

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public String getDealer_name() {
        return dealer_name;
    }
}
