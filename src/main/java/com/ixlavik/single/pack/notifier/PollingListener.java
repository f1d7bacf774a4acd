/*
 * Single callback that gets an order's state as a string.
 */
package com.ixlavik.single.pack.notifier;

public interface PollingListener {
    void onPollingResult(String orderId, String state);
}
