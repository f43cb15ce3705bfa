/*
 * Keeps a private list of UserInfoForNet with no accessors.
 */
package com.drarono.partner.model;

import java.util.ArrayList;

public class UserInfoQuery {

    private ArrayList<UserInfoForNet> list;

}
