package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

/** Tells one OnLoginListener plugin that the channel login is done. */
final class ChannelLoginNotifyTask implements Runnable {

    private final PluginInterface plugin;

    ChannelLoginNotifyTask(PluginInterface plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ((OnLoginListener) plugin).onLogin();
    }
}
