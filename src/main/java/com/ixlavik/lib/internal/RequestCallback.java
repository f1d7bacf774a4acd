package com.ixlavik.lib.internal;

/** Work a plugin runs once the user has confirmed a request. */
public interface RequestCallback {
    void handle();
}
