package com.ixlavik.lib.plugin;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameAbstract;
import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * The "payment" frame. Reads the asset ixlavik/pay_config.txt, a JSON object keyed by channel id
 * whose values hold that channel's settings (appId, appKey: lists joined by "::").
 */
public class PaymentFrame extends PaymentFrameAbstract {
    private static final String TAG = "PaymentFrame";
    private JSONObject all;

    /** The channel's settings; empty when the channel or the asset is missing. */
    @Override
    public synchronized Map<String, Object> getPayConfig(int channelId) {
        Map<String, Object> config = new HashMap<String, Object>();
        try {
            if (all == null) {
                try (InputStream in = IxlavikCache.get().getApplicationContext().getAssets()
                        .open("ixlavik/pay_config.txt")) {
                    all = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
            }
            JSONObject channel = all.optJSONObject(String.valueOf(channelId));
            for (Iterator<String> it = channel == null ? null : channel.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                config.put(key, channel.get(key));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "pay config: " + e);
        }
        return config;
    }

    @Override
    public Map<String, Object> getPayConfigFromAll(int channelId) {
        return getPayConfig(channelId);
    }
}
