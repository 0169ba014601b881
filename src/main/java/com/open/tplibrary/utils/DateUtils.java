/*
 * Formats and parses times for display with the CHINA locale. Display methods take a millisecond
 * time or a Date and choose a form from how far back it is. Calendar-day distance comes from
 * daysAgo, which counts days from today's midnight. The parse helpers turn date strings, clock
 * text and durations into numbers and return 0 on bad input.
 */
package com.open.tplibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat each call, so no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getCurrentYYMMDD() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurrentMMDD() {
        return getCurrentMMDD(System.currentTimeMillis());
    }

    public static String getCurrentMMDD(long time) {
        return format("MM月dd日", time);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 发送时间：yyyy-MM-dd HH:mm
     */
    public static String getSendHomeworkDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 聊天式时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getNewChatDate(long time) {
        int days = daysAgo(time);
        if (days == 0) return format("HH:mm", time);
        if (days == 1) return "昨天 " + format("HH:mm", time);
        // Compares four-digit years as strings, so a time from last week that falls in an earlier
        // year gets the full date.
        if (format("yyyy", time).equals(format("yyyy", System.currentTimeMillis()))) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前（30天内），更早为yyyy-MM-dd
     */
    public static String getTimeFormatText(Date date) {
        // A future time gives a negative difference and shows as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) return "刚刚";
        // Integer division floors: 150000 ms is 2 minutes.
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        // Under 30 days: 29.9 days shows as 29天前, and 30 days gives the date.
        if (diff < 30 * DAY) return diff / DAY + "天前";
        return format("yyyy-MM-dd", date.getTime());
    }

    /**
     * 按天：今天 HH:mm，昨天 HH:mm，更早为yyyy-MM-dd
     */
    public static String getTimeFormatDayText(Date date) {
        long time = date.getTime();
        int days = daysAgo(time);
        if (days == 0) return "今天 " + format("HH:mm", time);
        if (days == 1) return "昨天 " + format("HH:mm", time);
        return format("yyyy-MM-dd", time);
    }

    /**
     * 两个yyyy-MM-dd（或带时分秒）日期相差的小时数，不能解析时为0
     */
    public static int getTimeDifferenceHour(String startDate, String endDate) {
        try {
            // Division truncates toward zero: 90 minutes gives 1, and an end 90 minutes before the
            // start gives -1.
            return (int) ((parse(endDate).getTime() - parse(startDate).getTime()) / HOUR);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Date parse(String date) throws java.text.ParseException {
        // Strings longer than 10 characters are taken as date and time, and shorter ones as date
        // only.
        String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /**
     * 计时器文字（mm:ss或HH:mm:ss）换成秒数
     */
    public static int getTimeSecond(String time) {
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                // Each part shifts the total by 60, so "01:05" gives 65 and "1:02:03" gives 3723.
                // Any non-number makes the whole result 0.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (Exception e) {
            return 0;
        }
        return seconds;
    }

    /**
     * 语音时长：5" 或 1'05"
     */
    public static String getTimeVoiceMinute(int seconds) {
        if (seconds < 60) return seconds + "\"";
        // 65 seconds gives 1 minute and 5 seconds, with the seconds padded to two digits: 1'05".
        return seconds / 60 + "'" + String.format(Locale.CHINA, "%02d", seconds % 60) + "\"";
    }

    /**
     * 毫秒时长换成mm:ss
     */
    public static String timeParse(long duration) {
        // Rounds to the nearest second: 61500 ms gives 62, which is "01:02". Minutes are not
        // capped at 59, so an hour shows as "60:00".
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 距今天相差的自然日数（今天为0）
     */
    private static int daysAgo(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        // Any time from midnight on, including future ones, counts as today.
        if (time >= start) return 0;
        // The minus 1 makes a time exactly 24 h before midnight count as yesterday: (DAY - 1) /
        // DAY is 0, plus 1 gives 1. One millisecond before midnight also gives 1.
        return (int) ((start - time - 1) / DAY) + 1;
    }
}
