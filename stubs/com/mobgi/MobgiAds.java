// Stand-in for the ad SDK's entry class (the ad service can't be had here): records init and the
// lifecycle calls it is told; ads become ready once the SDK has been initialised.
package com.mobgi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobgiAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    static String sAppKey;

    /** Every call this stand-in was told, oldest first ("init:key", "onPause", ...). */
    public static final List<String> calls = new ArrayList<>();

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
        record("init:" + appKey);
    }

    static boolean isInitialized() {
        return sAppKey != null;
    }

    public static void onDestroy() {
        record("onDestroy");
    }

    public static void onPause() {
        record("onPause");
    }

    public static void onResume() {
        record("onResume");
    }

    public static void onStart() {
        record("onStart");
    }

    public static void onStop() {
        record("onStop");
    }

    static void record(String call) {
        Log.i("MobgiAds", call);
        calls.add(call);
    }
}
