package com.dorribex.android.noui.impl;

import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;
import com.s1.lib.plugin.PluginResultHandler;

/** Asks the SDK whether the payment for identifier may go on: OK to pay, ERROR when blocked. */
final class VerifyRealNameTask implements Runnable {
    private final UnifyloginPlugin plugin;
    private final String identifier;
    private final PluginResultHandler handler;

    VerifyRealNameTask(UnifyloginPlugin plugin, String identifier, PluginResultHandler handler) {
        this.plugin = plugin;
        this.identifier = identifier;
        this.handler = handler;
    }

    @Override
    public void run() {
        VerifyIDUtil.getPaylimit(identifier, new SdkResultCallback(plugin, handler));
    }
}
