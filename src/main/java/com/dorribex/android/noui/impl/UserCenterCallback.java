/*
 * Answers the handler with the user center's SDK result, mapped to OK or ERROR by
 * SdkResultCallback.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.showUserCenter. */
final class UserCenterCallback extends SdkResultCallback {
    UserCenterCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
