// Stand-in for the WfAPI payment-tracking SDK: records each start and stop call.
package com.wf.plugin.API;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WfAPI {
    public static final List<String> calls = new ArrayList<String>();

    public static void startWf(Activity activity, int type) {
        calls.add("start " + type);
    }

    public static void stopWf(Activity activity, int type, int result, float price) {
        calls.add("stop " + type + " " + result + " " + price);
    }
}
