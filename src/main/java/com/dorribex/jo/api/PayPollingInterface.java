package com.dorribex.jo.api;

import com.ixlavik.single.pack.PayPollingListener;

/**
 * Asks the pay server about orders ("polling" plugin).
 */
public interface PayPollingInterface {
    void initialQueryOrder(PayPollingListener listener);

    void pollingOrder(String orderId, PayPollingListener listener);

    void loopingUpdateState(String orderId, PayPollingListener listener);
}
