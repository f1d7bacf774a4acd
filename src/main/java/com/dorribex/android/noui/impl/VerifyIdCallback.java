/*
 * Reports the ID verification's SDK result to the handler, mapped to OK or ERROR by
 * SdkResultCallback.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.verifyID. */
final class VerifyIdCallback extends SdkResultCallback {
    VerifyIdCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
