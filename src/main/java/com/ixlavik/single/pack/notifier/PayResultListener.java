/*
 * Per-order payment outcome callbacks: succeeded, failed with a description, or canceled.
 */
package com.ixlavik.single.pack.notifier;

public interface PayResultListener {
    void onPaySucceeded(String orderId);

    void onPayFailed(String orderId, String errorDesc);

    void onCanceled(String orderId);
}
