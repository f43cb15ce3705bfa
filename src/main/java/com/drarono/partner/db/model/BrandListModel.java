/*
 * Holds a list of BrandModel entries in one public field.
 */
package com.drarono.partner.db.model;

import java.util.List;

public class BrandListModel {
	public List<BrandModel> list;
}
