/*
 * Base for the UnifyLoginApi callbacks. It shows the subclass name, code and message as a tip,
 * then lets UnifyloginPlugin.handerResult answer the handler, reporting success only when the code
 * equals errCode_Success.
 */
package com.dorribex.android.noui.impl;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.s1.lib.plugin.PluginResultHandler;

/** Answers the handler once from an SDK result: OK(message) on success, else ERROR(message). */
class SdkResultCallback implements UnifyListener {
    final UnifyloginPlugin plugin;
    final PluginResultHandler handler;

    SdkResultCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object message) {
        plugin.showTips(getClass().getSimpleName() + " code:" + code + " msg:" + message);
        // A null message becomes the string "null".
        plugin.handerResult(handler, code == UnifyErrorCode.errCode_Success, String.valueOf(message));
    }
}
