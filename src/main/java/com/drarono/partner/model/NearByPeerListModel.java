/*
 * Holds one page of NearByPeerModel entries and the total page count.
 */
package com.drarono.partner.model;

import java.util.List;

public class NearByPeerListModel {
	
	/**
	 * 总页数
	 */
	public String pagecount;
	
	public List<NearByPeerModel> list;

}
