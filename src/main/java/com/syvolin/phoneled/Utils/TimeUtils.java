package com.syvolin.phoneled.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TimeUtils {

    /** 今天的日期, yyyy-MM-dd */
    public static String getTime() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** A key different on every call (a glowing word's id). */
    public static String createID() {
        return UUID.randomUUID().toString();
    }

    /** 当前日期和时间, yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
