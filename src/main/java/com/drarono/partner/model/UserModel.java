/*
 * Groups a user's id, name, token, cookie list, contact fields, Car* fields and image list in
 * public fields. UserId starts at -1, so -1 marks an instance whose id was never assigned.
 */
package com.drarono.partner.model;

import java.io.Serializable;
import java.util.List;

public class UserModel implements Serializable{
	public int UserId = -1;
	public String UserName;
	public String Token;
	public List<DraronoCookie> Cookies;
	public String Nickname;
	public String Mobile;
	public String UserAvatar;
	public String CarSerialId;
	public String CarSerialName;
	public String CarMasterId;
	public String CarMasterName;
	public boolean IsExsitNickname;
	public boolean EnableMobileValidate;
	public List<String> Imgs;
	
}
