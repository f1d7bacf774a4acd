/*
 * Stand-in for the pay server's order polling ("polling" plugin). No order is paid here, so each
 * query only records the order and logs it as unpaid.
 */
package com.dorribex.jo.polling;

import android.content.Context;
import android.util.Log;

import com.dorribex.jo.api.PayPollingInterface;
import com.ixlavik.single.pack.PayPollingListener;
import com.s1.lib.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class PollingPlugin extends Plugin implements PayPollingInterface {
    public final List<String> polled = new ArrayList<String>();

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void initialQueryOrder(PayPollingListener listener) {
        pollingOrder("", listener);
    }

    @Override
    public void pollingOrder(String orderId, PayPollingListener listener) {
        polled.add(orderId);
        Log.i("PollingPlugin", "order " + orderId + ": unpaid");
    }

    @Override
    public void loopingUpdateState(String orderId, PayPollingListener listener) {
        pollingOrder(orderId, listener);
    }
}
