package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** Hands the answer of a form get/post to the caller as it came. */
final class FormRequestHandler extends RequestResultHandler {

    FormRequestHandler(UserChannelLogin login, String uri, PluginResultHandler handler) {
        super(login, uri, handler);
    }
}
