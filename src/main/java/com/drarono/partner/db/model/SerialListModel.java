/*
 * Holds a list of SerialModel entries in one public field.
 */
package com.drarono.partner.db.model;

import java.util.List;

/**
 * 车系列表Model
 * 
 */
public class SerialListModel {
    
    public List<SerialModel> list;

}
