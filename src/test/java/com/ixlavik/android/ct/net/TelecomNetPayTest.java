/*
 * Checks TelecomNetPlugin and its listener. pay forwards the pay code to EgamePay, whose answer
 * here ends the call with ERROR sms_pay_fail. A TelecomPayListener over a TelecomPaySession turns
 * payCancel into CANCEL and paySuccess into OK carrying the plugin's order id. Once success has
 * been answered, later answers add nothing.
 */
package com.ixlavik.android.ct.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelecomNetPayTest {

    @Test
    public void egameAnswersReachTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelecomNetPlugin plugin = (TelecomNetPlugin) PluginManager.getInstance(activity).getPluginByName("ct_net");
        List<PluginResult> results = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("payCode", "tool7");
        params.put("order.id", "o9");
        plugin.pay(params, results::add);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertEquals("sms_pay_fail", results.get(0).getMessage());
        assertEquals("tool7", EgamePay.lastOrder.get("payCode"));

        // The session is built over the same plugin, so the OK message o9 is the order id from the
        // pay call above.
        TelecomPayListener listener = new TelecomPayListener(new TelecomPaySession(plugin, results::add));
        listener.payCancel(null);
        assertEquals(PluginResult.Status.CANCEL, results.get(1).getStatus());
        listener.paySuccess(null);
        assertEquals(PluginResult.Status.OK, results.get(2).getStatus());
        assertEquals("o9", results.get(2).getMessage());
        // A cancel after success adds nothing, so the result count stays at 3.
        listener.payCancel(null);
        assertEquals(3, results.size());
    }
}
