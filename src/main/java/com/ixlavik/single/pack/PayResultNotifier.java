/*
 * Logs payment steps under the tag PayResultNotifier. For the three outcomes it forwards to the
 * game's PayResultListener after logging. The start, purchase and paid methods only log.
 */
package com.ixlavik.single.pack;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.single.pack.notifier.PayResultListener;

/**
 * Forwards pay results to the game's listener and logs the purchase events.
 */
public class PayResultNotifier {
    static final String TAG = "PayResultNotifier";

    /**
     * Logs the start of a payment and forwards nothing.
     */
    public void PayStartNotify(Activity activity, int iccid, int code, String channel, int price, String extra, String extra2) {
        Log.i(TAG, "pay start iccid:" + iccid + " code:" + code + " channel:" + channel + " price:" + price);
    }

    public void onPaySucceeded(PayResultListener listener, String orderId, int price, int code, int iccid, String channel, String extra) {
        Log.i(TAG, "pay succeeded order:" + orderId + " price:" + price + " channel:" + channel);
        // listener must be non-null: a null listener throws only after the log line is written,
        // and the same holds for the failed and canceled paths.
        listener.onPaySucceeded(orderId);
    }

    public void onPayFailed(PayResultListener listener, String orderId, String error) {
        Log.i(TAG, "pay failed order:" + orderId + " error:" + error);
        listener.onPayFailed(orderId, error);
    }

    public void onCanceled(PayResultListener listener, String orderId) {
        Log.i(TAG, "pay canceled order:" + orderId);
        listener.onCanceled(orderId);
    }

    /**
     * The two PurchaseSuccess overloads differ only in the id type, a String pay code or an int
     * iccid; the argument's static type picks one.
     */
    public void PurchaseSuccess(Activity activity, String payCode, int price, String orderId, String channel, String extra, String extra2) {
        Log.i(TAG, "purchase payCode:" + payCode + " price:" + price + " order:" + orderId + " channel:" + channel);
    }

    public void PurchaseSuccess(Activity activity, int iccid, int price, String orderId, String channel, String extra, String extra2) {
        Log.i(TAG, "purchase iccid:" + iccid + " price:" + price + " order:" + orderId + " channel:" + channel);
    }

    /**
     * Unlike the other success logs, this one also logs the bill id and the isDskyPay flag.
     */
    public void onPaySuccessed(Activity activity, int iccid, int price, String orderId, String channel, String billId, String extra, boolean isDskyPay) {
        Log.i(TAG, "paid iccid:" + iccid + " price:" + price + " order:" + orderId + " bill:" + billId + " dskypay:" + isDskyPay);
    }
}
