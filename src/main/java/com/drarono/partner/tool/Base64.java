package com.drarono.partner.tool;

public class Base64 {

    public static byte[] decode(char[] data) {
        return android.util.Base64.decode(new String(data), android.util.Base64.DEFAULT);
    }
}
