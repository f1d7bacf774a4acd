package com.ixlavik.single.pack;

import com.ixlavik.single.pack.notifier.PollingListener;

/**
 * Carries the game's polling listener to the "polling" plugin.
 */
public class PayPollingListener {
    final PollingListener listener;

    public PayPollingListener(PollingListener listener) {
        this.listener = listener;
    }

    public void onPollingResult(String orderId, String state) {
        listener.onPollingResult(orderId, state);
    }
}
