/*
 * Fills numbered placeholders in image URL templates. Null input returns an empty string.
 */
package com.drarono.partner.tool;

/**
 * 对于字符串做一些过滤处理
 */
public class StringFilter {

    /**
     * 品牌图片过滤
     *
     * @param str
     * @return
     */
    public static String filterBrandImage(String str) {
        if(str == null) return "";
        // Every "{0}" becomes the fixed value "3".
        String retStr = str.replace("{0}", "3");
        return retStr;
    }

    /**
     * 图片尺寸过滤
     *
     * @param url
     * @param baseWidth
     */
    public static String imgUrlFilter(String url, int baseWidth) {
        if(url == null) return "";
        // Fills "{0}" with the width and "{1}" with "0", so ".../{0}_{1}.jpg" with 200 gives
        // ".../200_0.jpg".
        String newUrl = url.replace("{0}", baseWidth + "").replace("{1}", "0");
        return newUrl;
    }



}
