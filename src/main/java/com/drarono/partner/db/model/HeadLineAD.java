/*
 * Extends News with two int fields, index and pingyou, each 0 until set and exposed through
 * getters and setters.
 */
package com.drarono.partner.db.model;

public class HeadLineAD extends News{

    private int index;
    private int pingyou;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPingyou() {
        return pingyou;
    }

    public void setPingyou(int pingyou) {
        this.pingyou = pingyou;
    }
}
