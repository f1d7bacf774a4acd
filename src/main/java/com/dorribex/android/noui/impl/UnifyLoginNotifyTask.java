package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

/** Tells one OnLoginListener plugin that the unify login is done. */
final class UnifyLoginNotifyTask implements Runnable {
    private final PluginInterface listener;

    UnifyLoginNotifyTask(PluginInterface listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((OnLoginListener) listener).onLogin();
    }
}
