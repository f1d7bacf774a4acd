/*
 * Passes the phone-binding SDK result to the handler as OK or ERROR, using SdkResultCallback's
 * success-code check.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.bindPhone. */
final class BindPhoneCallback extends SdkResultCallback {
    BindPhoneCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
