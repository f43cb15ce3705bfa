/*
 * Holds an image's path, id and URI, plus two boolean flags.
 */
package com.drarono.partner.model;

public class ImageBean {
	public String imagePath;
	public String imageId;
	public String imageUri;
	public boolean isHigh;
	public boolean isUp; 

}
