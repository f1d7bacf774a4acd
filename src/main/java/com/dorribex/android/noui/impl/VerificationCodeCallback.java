/*
 * Sends the verification code request's SDK result to the handler as OK or ERROR, via
 * SdkResultCallback's success-code check.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.getVerificationCode. */
final class VerificationCodeCallback extends SdkResultCallback {
    VerificationCodeCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
