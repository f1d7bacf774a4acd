package com.s1.lib.plugin.leisure.interfaces.plugins.k;

/**
 * Told when the message centre's messages change.
 */
public interface MessageChangeListener {
    void onMessageChange();
}
