/*
 * Holds a list of BrandModel entries with no other state.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.BrandModel;

import java.util.List;

public class BrandListModel {
	public List<BrandModel> list;
}
