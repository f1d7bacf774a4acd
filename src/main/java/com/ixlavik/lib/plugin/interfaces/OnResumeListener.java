package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

/** A plugin that wants the framework's onResume call. */
public interface OnResumeListener {
    void onResume(Activity activity);
}
