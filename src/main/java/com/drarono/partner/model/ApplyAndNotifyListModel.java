/*
 * Holds a list of ApplyAndNotifyModel entries with no other state.
 */
package com.drarono.partner.model;

import java.util.List;

public class ApplyAndNotifyListModel {
	public List<ApplyAndNotifyModel> list;
}
