/*
 * Wraps a list of SerialModel entries in one public field.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.SerialModel;

import java.util.List;

public class SerialListModel {

    public List<SerialModel> list;
}
