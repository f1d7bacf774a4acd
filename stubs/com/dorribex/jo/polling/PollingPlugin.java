/*
 * Stand-in for the pay server's order polling ("polling" plugin). No order is paid here (the billing
 * stand-in sells nothing), so each order asked about is answered "unpaid".
 */
package com.dorribex.jo.polling;

import android.content.Context;
import android.util.Log;

import com.dorribex.jo.api.PayPollingInterface;
import com.ixlavik.single.pack.PayPollingListener;
import com.s1.lib.plugin.Plugin;

public class PollingPlugin extends Plugin implements PayPollingInterface {
    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void initialQueryOrder(PayPollingListener listener) {
        // no order is left pending here: each purchase of the billing stand-in ends at once, unpaid
    }

    @Override
    public void pollingOrder(String orderId, PayPollingListener listener) {
        Log.i("PollingPlugin", "order " + orderId + ": unpaid");
        listener.onPollingResult(orderId, "unpaid");
    }

    @Override
    public void loopingUpdateState(String orderId, PayPollingListener listener) {
        pollingOrder(orderId, listener);
    }
}
