package com.s1.lib.utils;

/**
 * Login timing log.
 */
public class h {
    /** One record: the event and its time in milliseconds. */
    public static String a(String msg, String time) {
        return msg + " @" + time;
    }

    public static void b(String id, String data) {
        LogUtil.d("LoginTrack", id + ": " + data);
    }
}
