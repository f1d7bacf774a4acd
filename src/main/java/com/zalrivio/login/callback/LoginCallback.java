package com.zalrivio.login.callback;

/**
 * Handed through LoginBridge to the login plugin, which calls it back.
 */
public interface LoginCallback {
}
