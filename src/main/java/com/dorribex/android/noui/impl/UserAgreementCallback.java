/*
 * Hands the user agreement view's SDK result to the handler as OK or ERROR, through
 * SdkResultCallback's shared success-code check.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.showUserAgreementView. */
final class UserAgreementCallback extends SdkResultCallback {
    UserAgreementCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
