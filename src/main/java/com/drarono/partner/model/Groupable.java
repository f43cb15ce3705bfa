/*
 * Lets an object report the group name it belongs to.
 */
package com.drarono.partner.model;

public interface Groupable {

	public String getGroupName();
	
}
