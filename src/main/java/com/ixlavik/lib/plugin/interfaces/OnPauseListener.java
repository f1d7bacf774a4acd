package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

/** A plugin that wants the framework's onPause call. */
public interface OnPauseListener {
    void onPause(Activity activity);
}
