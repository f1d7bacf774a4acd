package com.s1.lib.plugin.leisure.interfaces;

/** A plugin told after a login; the login values are already committed to ConfigStore. */
public interface OnLoginListener {
    void onLogin();
}
