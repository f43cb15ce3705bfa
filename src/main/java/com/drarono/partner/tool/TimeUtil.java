package com.drarono.partner.tool;

import android.text.format.DateUtils;

import com.drarono.partner.db.model.CachedModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式与缓存过期判断
 */
public class TimeUtil {

    private static final long FOUR_DAYS = 4 * DateUtils.DAY_IN_MILLIS;
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 下拉刷新的“最后更新”时间
     */
    public static String getFormattedLastRefreshTime(long time) {
        return "最后更新：" + format("MM-dd HH:mm", new Date(time));
    }

    public static String getFormattedLastRefreshTime(String millis) {
        try {
            return getFormattedLastRefreshTime(Long.parseLong(millis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * updateTime（毫秒字符串）是否超过 maxAge，无法解析的算过期
     */
    private static boolean isDeprecated(String updateTime, long maxAge) {
        try {
            return System.currentTimeMillis() - Long.parseLong(updateTime) > maxAge;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isDeprecated4Day(String updateTime) {
        return isDeprecated(updateTime, FOUR_DAYS);
    }

    public static boolean isListDeprecated4Day(List<? extends CachedModel> list) {
        return isListDeprecated(list, FOUR_DAYS);
    }

    /**
     * 以第一条的写入时间为准；空列表算过期，null 不算
     */
    public static boolean isListDeprecated(List<? extends CachedModel> list, long maxAge) {
        return list != null && (list.isEmpty() || isDeprecated(list.get(0).getUpdateTime(), maxAge));
    }

    /**
     * "yyyy/MM/dd HH" 转毫秒，解析失败返回 0
     */
    public static long getYMDHmillions(String time) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy/MM/dd" 是星期几
     */
    public static String getWeekByDate(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(date));
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * days 天之后的日期 yyyy/MM/dd
     */
    public static String getNextDay(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy/MM/dd", c.getTime());
    }

    /**
     * 把显示的 "yyyy年MM月dd日  HH:00" 转成上传用的 yyyy-MM-dd HH:mm:ss
     */
    public static String getUploadTime(String shown) {
        try {
            return format("yyyy-MM-dd HH:mm:ss", new SimpleDateFormat("yyyy年MM月dd日  HH:mm", Locale.CHINA).parse(shown));
        } catch (Exception e) {
            return shown;
        }
    }

    /**
     * 会话列表时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return format("HH:mm", date);
        } else if (isYesterday) {
            return "昨天 " + format("HH:mm", date);
        } else if (sameYear) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }
}
