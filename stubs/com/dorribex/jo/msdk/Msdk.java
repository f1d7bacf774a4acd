/*
 * Stand-in for the channel SDK's Msdk, which can't be had here: it keeps the game's wake-up callback
 * and, when a channel app starts the game (wakeup), tells it the platform and map.
 */
package com.dorribex.jo.msdk;

import com.s1.lib.plugin.leisure.interfaces.b.a;

import java.util.Map;

public class Msdk {
    static a wakeupListener;

    public static void setMsdkWakeupListener(a listener) {
        wakeupListener = listener;
    }

    public static void wakeup(int platform, Map<String, Object> map) {
        wakeupListener.onWakeup(platform, map);
    }
}
