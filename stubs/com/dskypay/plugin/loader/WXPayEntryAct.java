// Stand-in for the pay SDK's WeChat pay result page (WeChat pay can't be had here): like any
// billing stand-in it answers not paid, then finishes.
package com.dskypay.plugin.loader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXPayEntryAct extends Activity {

    /** The last answer this page gave; null before any. */
    public static String lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastResult = "not paid";
        Log.i("WXPayEntryAct", "WeChat pay result: " + lastResult);
        finish();
    }
}
