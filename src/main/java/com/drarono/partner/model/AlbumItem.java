package com.drarono.partner.model;

import java.io.Serializable;

/**
 * 相册里的一张照片
 */
public class AlbumItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String path;
	public String thumPath;

	public AlbumItem(int id, String path, String thumPath) {
		this.id = id;
		this.path = path;
		this.thumPath = thumPath;
	}

	public String getPath() {
		return path;
	}

	public String getThumPath() {
		return thumPath;
	}
}
