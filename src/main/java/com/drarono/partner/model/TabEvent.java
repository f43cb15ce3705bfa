/*
 * Carries one int type alongside three constants, 1 to 3, for it.
 */
package com.drarono.partner.model;

public class TabEvent {

    public static final int ORDER_QUOTE = 1;
    public static final int ORDER_ENQUIRY = 2;
    public static final int ORDER_BOTH = 3;

    public int type;
}
