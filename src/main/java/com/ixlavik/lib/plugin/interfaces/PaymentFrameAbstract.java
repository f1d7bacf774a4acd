package com.ixlavik.lib.plugin.interfaces;

import java.util.Map;

/** The "payment" frame: the pay configuration of each channel id (appId, appKey, ...). */
public abstract class PaymentFrameAbstract {
    public abstract Map<String, Object> getPayConfig(int channelId);

    public abstract Map<String, Object> getPayConfigFromAll(int channelId);
}
