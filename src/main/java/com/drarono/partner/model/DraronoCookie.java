/*
 * Holds one cookie's Domain, Path, Name, Value and Expires as public strings, and can be
 * serialized.
 */
package com.drarono.partner.model;

import java.io.Serializable;

/**
 * Cookie Model
 * 
 * @ClassName DraronoCookie
 */
public class DraronoCookie implements Serializable {
	private static final long serialVersionUID = 182822L;
	public String Domain;
	public String Path;
	public String Name;
	public String Value;
	public String Expires;
}
