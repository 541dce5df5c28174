/*
 * Formats dates in fixed patterns with the China locale and maps a date string to a weekday name.
 */
package com.taldatec.wallet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 由 yyyy-MM-dd 开头的时间（如 2016-03-15 10:20:30）得到星期几；无法解析时返回空串
     */
    public static String getWeek(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            // parse reads only the leading yyyy-MM-dd and ignores trailing text, so "2016-03-15
            // 10:20:30" gives that day. A null argument throws NullPointerException, which is not
            // caught. A new formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
            // WEEK_NAMES, which starts at Sunday.
            return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    // 毫秒时间 → yyyy-MM-dd
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    // 当前时间 yyyy-MM-dd HH:mm:ss
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
