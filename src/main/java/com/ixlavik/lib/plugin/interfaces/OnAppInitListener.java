package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

/** A plugin that wants the framework's onAppInit call. */
public interface OnAppInitListener {
    void onAppInit(Activity activity);
}
