/*
 * Holds what a login returns: identity strings, session_id, a dealer object, a PushModel message
 * and hx_userid, on top of whatever NetResult holds. Every field is public and can also be reached
 * through accessors. Some fields have two accessor names for the same storage, so a change made
 * through one name shows through the other. The class can be written with Java serialization.
 */
package com.drarono.partner.model;

import java.io.Serializable;

public class UserLoginModel extends NetResult implements Serializable{

    public String uid;

    public String session_id;

    public String uname;

    public String phone;

    public String masterbrand;

    public String nickname;

    public String photo;

    public String brand;

    public String user_status;

    public String step;

    /**
     * Shared by two setter names, setDealer and setDealerModels, and two getter names, getDealer
     * and getDealerModels. All four read or write this one field.
     */
    public UserLoginDealerModel dealer;

    public String city_id;

    //环信ID
    public String hx_userid;

    /**
     * getPush and getMessage both return this field, and setPush and setMessage both replace it.
     * Whichever setter is called last wins.
     */
    public PushModel message;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMasterbrand() {
        return masterbrand;
    }

    public void setMasterbrand(String masterbrand) {
        this.masterbrand = masterbrand;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same effect as setDealer below. Either one replaces the stored dealer.
     */
    public void setDealerModels(UserLoginDealerModel dealerModels) {
        this.dealer = dealerModels;
    }

    public void setDealer(UserLoginDealerModel dealerModel) {
        this.dealer = dealerModel;
    }

    /**
     * Alias of getMessage. It returns the same PushModel instance.
     */
    public PushModel getPush() {
        return message;
    }

    public void setPush(PushModel pushModel) {
        this.message = pushModel;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getUser_status() {
        return user_status;
    }

    public String getStep() {
        return step;
    }

    public UserLoginDealerModel getDealer() {
        return dealer;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUname() {
        return uname;
    }

    public String getPhone() {
        return phone;
    }

    public UserLoginDealerModel getDealerModels() {
        return dealer;
    }


    public String getHx_userid() {
        return hx_userid;
    }

    public void setHx_userid(String hx_userid) {
        this.hx_userid = hx_userid;
    }

    public PushModel getMessage() {
        return message;
    }

    public void setMessage(PushModel message) {
        this.message = message;
    }
}
