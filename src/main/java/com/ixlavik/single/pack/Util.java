package com.ixlavik.single.pack;

import android.app.Activity;
import android.util.Log;

class Util {
    /** Called once the bind-phone dialog reports its final success. */
    static void bindPhoneSucess(Activity activity) {
        Log.i(Whale.TAG, "bind phone succeeded in " + activity);
    }
}
