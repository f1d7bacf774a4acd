/*
 * Callbacks about redeem codes: not supported, or the result of a submit.
 */
package com.ixlavik.single.pack;

public interface PaymentCallbackListener {
    void onPaymentUnsupportReedemCode(String message);

    void onPaymentSubmitReedemCode(boolean result, String message);
}
