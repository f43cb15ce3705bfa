/*
 * Collapses runs of newlines, and looks up string resources through the application singleton.
 */
package com.drarono.partner.tool;

import com.drarono.partner.DraroNoPartnerApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 去掉连续的换行符
     *
     * @param str
     * @return
     */
    public static String getTrim(String str) {
        // 匹配连续的换行符
        Pattern pattern = Pattern.compile("\\n+");
        // For example, " a\n\n\nb\n " becomes " a\nb\n ", then "a\nb" after trim. A null str
        // throws here.
        Matcher matcher = pattern.matcher(str);
        // 将多个换行替换成一个换行,并去除前后空格
        str = matcher.replaceAll("\n").trim();
        return str;
    }


    public static String getString(int id) {
        // Needs the application instance to exist before it is called.
        return DraroNoPartnerApplication.getInstance().getString(id);
    }
}
