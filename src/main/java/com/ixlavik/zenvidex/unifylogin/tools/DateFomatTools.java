package com.ixlavik.zenvidex.unifylogin.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFomatTools {
    /** time in milliseconds, shown as "yyyy-MM-dd HH:mm". */
    public static String getStringByTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
