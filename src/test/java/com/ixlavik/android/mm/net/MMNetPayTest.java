/*
 * Runs the network billing plugin, found as "mm_net", which is enabled once the cached pay type is
 * "net". Init hands an app id to the purchase SDK, pay forwards the request's own pay code and
 * order id, and the filter keeps only requests that carry an "mm_net" entry.
 */
package com.ixlavik.android.mm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlavik.android.mm.SmsMmPluginTest;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMNetPayTest {

    @Test
    public void netInitAndPayReachTheSdkAndReportUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxlavikCache.get(activity).put("pay_type", "net");
        MMPlugin plugin = (MMPlugin) PluginManager.getInstance(activity).getPluginByName("mm_net");
        assertTrue(plugin.isEnabled());
        plugin.onAppInit(activity);
        assertEquals("300000000003", Purchase_.getInstance().appId);

        List<PluginResult> results = new ArrayList<>();
        HashMap<String, Object> params = SmsMmPluginTest.payParams(activity, "p7");
        plugin.pay(params, results::add);
        assertEquals("p7", Purchase_.getInstance().lastPayCode);
        // Unlike the SMS plugin, this one passes the request's "o1" through as the order id.
        assertEquals("o1", Purchase_.getInstance().lastOrderId);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        // Of the next two calls, one with an empty order id and one that also lacks the app key,
        // only one produces a result, and that result is not_supported.
        params.put("order.id", "");
        plugin.pay(params, results::add);
        params.remove("appKey");
        plugin.pay(params, results::add);
        assertEquals(2, results.size());
        assertEquals("not_supported", results.get(1).getMessage());

        HashMap<String, Object> filter = new HashMap<>();
        filter.put("pluginName", "mm_net");
        filter.put("mm_net", SmsMmPluginTest.payParams(activity, "p7"));
        assertFalse(plugin.shouldFilter(filter));
        filter.remove("mm_net");
        // Without "mm_net" parameters the request is filtered out.
        assertTrue(plugin.shouldFilter(filter));
    }
}
