/*
 * Turns server timestamps into relative Chinese labels. StringToDate hands the trimmed text to
 * parse, which tries a 13-digit millisecond value first and then each pattern in INPUT_PATTERNS
 * from most to least detailed. StringToDate then picks a label from the age of the parsed date.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态的发布时间显示。
 */
public class TimeUtils {

    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    private TimeUtils() {
    }

    /**
     * 把服务器给的时间（"yyyy-MM-dd HH:mm:ss"，也接受 "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd"，
     * 或 13 位毫秒数）换成相对当前的说法：
     * 不到 1 分钟（含将来的时间）为“刚刚”，不到 1 小时为“N分钟前”，不到 24 小时为“N小时前”，
     * 更早的同一年内为 "MM-dd HH:mm"，往年为 "yyyy-MM-dd HH:mm"。
     * 空串返回空串；认不出的格式原样返回。
     */
    public static String StringToDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time.trim());
        if (date == null) {
            return time;
        }
        // Example: a post from 90 minutes ago gives a diff of 5,400,000 ms, past the one-hour
        // limit. 5,400,000 / 3,600,000 = 1, so the result is "1小时前"; integer division rounds down.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same-year test follows
        // local time.
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        // Exactly 13 digits is read as epoch milliseconds. Any other digit-only string falls
        // through to the date patterns and fails there.
        if (time.length() == 13 && TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
            // next year.
            format.setLenient(false);
            try {
                Date date = format.parse(time);
                // 要求整串都被解析，避免 "yyyy-MM-dd" 吃掉带时间的字符串的前半截
                if (format.format(date).length() == time.length()) {
                    return date;
                }
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
