package com.ixlavik.android.ct.net;

import com.ixlavik.lib.plugin.PluginResultHandler;

/** One Telecom net payment: the plugin that started it and the handler waiting for its result. */
class TelecomPaySession {
	final TelecomNetPlugin plugin;
	final PluginResultHandler resultHandler;

	TelecomPaySession(TelecomNetPlugin plugin, PluginResultHandler resultHandler) {
		this.plugin = plugin;
		this.resultHandler = resultHandler;
	}
}
