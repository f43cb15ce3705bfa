/*
 * Groups CarSummary entries under one name and displacement label.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.CarSummary;

import java.util.ArrayList;

/**
 * 父分类实例(车系)
 */

public class CarGroup {
    private String Name_displacement; // 父分类(名称_排量)
    /**
     * Starts empty; setList swaps in the caller's list rather than copying it.
     */
    private ArrayList<CarSummary> list = new ArrayList<CarSummary>(); // 车型规格集合

    public String getName_displacement() {
        return Name_displacement;
    }

    public void setName_displacement(String name_displacement) {
        Name_displacement = name_displacement;
    }

    public ArrayList<CarSummary> getList() {
        return list;
    }


    public void setList(ArrayList<CarSummary> list) {
        this.list = list;
    }


}
