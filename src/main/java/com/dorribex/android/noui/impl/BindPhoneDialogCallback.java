package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.showBindPhoneDialog (success message "Final Callback"). */
final class BindPhoneDialogCallback extends SdkResultCallback {
    BindPhoneDialogCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
