/*
 * Plain holder for one contact entry: a username, a phone number and the isinvated value, all kept
 * as Strings in public fields with matching getters and setters.
 */
package com.drarono.partner.model;

public class AddFriendModel {
	public String contact_username;
	public String contact_phone;
	public String isinvated;

	public String getContact_username() {
		return contact_username;
	}

	public void setContact_username(String contact_username) {
		this.contact_username = contact_username;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getIsinvated() {
		return isinvated;
	}

	public void setIsinvated(String isinvated) {
		this.isinvated = isinvated;
	}
}
