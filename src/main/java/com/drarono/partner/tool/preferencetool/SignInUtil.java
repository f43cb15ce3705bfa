/*
 * Holds sign-in helpers: clear empties the private "signin" SharedPreferences file, and
 * countLoginUser compares the login time saved in the PreferenceTool store with the current time
 * to tell whether a new calendar day has started.
 */
package com.drarono.partner.tool.preferencetool;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarono.partner.tool.Logger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignInUtil {
    private static final String PREFERENCES_NAME = "signin";

    private static long strToDateLong(String strDate) {
        // The pattern separates date and time with a no-break space (U+00A0), so text using an
        // ordinary space does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate.getTime();
    }

    public static void clear(Context context) {
        Logger.i(PREFERENCES_NAME, "clear sign in");
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     *
     * 获取上次登录时间，与当前时间比较
     * 是否跨天，true：跨天，false：没跨天
     */
    public static boolean countLoginUser(Context context) {
        // With no saved time the default 0 is the epoch, whose year is earlier than the current
        // one, so the result is true.
        long compileTime = PreferenceTool.get(PreferenceUtils.SP_USER_LOGIN_TIME, 0l);
        Calendar now = Calendar.getInstance(); // 获取当前时间
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar oldTime = Calendar.getInstance();
        oldTime.setTimeInMillis(compileTime);

        int Oldyear = oldTime.get(Calendar.YEAR);
        int Oldmonth = oldTime.get(Calendar.MONTH);
        int Oldday = oldTime.get(Calendar.DAY_OF_MONTH);

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

         // True when any saved field is smaller than today's: saved day 14 and today 15 in the
         // same year and month gives true; equal year, month and day gives false.
         return Oldyear<year||Oldmonth<month||Oldday<day;
    }
}
