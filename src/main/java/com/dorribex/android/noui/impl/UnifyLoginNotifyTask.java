package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

/** Tells one OnLoginListener plugin that the unify login is done. */
final class UnifyLoginNotifyTask implements Runnable {
    private final UnifyloginPlugin plugin;
    private final PluginInterface listener;

    UnifyLoginNotifyTask(UnifyloginPlugin plugin, PluginInterface listener) {
        this.plugin = plugin;
        this.listener = listener;
    }

    @Override
    public void run() {
        ((OnLoginListener) listener).onLogin();
    }
}
