/*
 * Runs the SMS billing plugin, found by the name "mm_sms", against a Purchase_ singleton that
 * records the last app id, app key, pay code and order id it was given. The first test writes an
 * encrypted stop window for company 1 that is open now, then checks how init and pay reach the SDK
 * and how the filter and channel id answer. The second checks that a billing result closes WF
 * tracking and the SMS-sent receiver. The third maps billing codes to result statuses and watches
 * the code letter.
 */
package com.ixlavik.android.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.StringCipher;
import com.wf.plugin.API.WfAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase_;
import mm.purchasesdk.core.PurchaseCode_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmsMmPluginTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The net plugin's test also uses this request; app id and key each hold two values joined by
     * "::", and the price 6 is what WF tracking later reports as 6.0.
     */
    public static HashMap<String, Object> payParams(Activity activity, String payCode) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", activity);
        p.put("price", 6f);
        p.put("id", "item1");
        p.put("methodid", "m1");
        p.put("appId", "300000000011::300000000012");
        p.put("appKey", "KEY1::KEY2");
        p.put("payCode", payCode);
        p.put("order.id", "o1");
        return p;
    }

    @Test
    public void initAndPayUseTheActiveChannelAndReportUnpaid() throws Exception {
        // Drops any stop config already loaded, so the plugin reads the window written just below.
        new MMConfigManagerTest().clearLoadedStops();
        long now = System.currentTimeMillis() / 1000;
        // The stop config is stored encrypted with MMConfigManager's key; its single window for
        // company 1 runs from 60 seconds ago to 3600 seconds ahead, so it is open for the whole
        // test.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("p_server_mm_stop_config",
                new StringCipher(MMConfigManager.cipherKey).encrypt(
                        "[{\"company\":1,\"startTime\":" + (now - 60) + ",\"endTime\":" + (now + 3600) + "}]")).commit();
        activity.getSharedPreferences("ixlavik_p", 0).edit().putString("ixlavik_playerid", "P9").commit();
        // A loopback server URL keeps any request on the machine.
        IxlavikCache.get(activity).put("server_url", "http://127.0.0.1:1/");
        SmsMmPlugin plugin = (SmsMmPlugin) PluginManager.getInstance(activity).getPluginByName("mm_sms");
        assertTrue(plugin.isEnabled());

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460030123456789");
        // Clearing the app info first lets the null check show that init with a ready SIM and this
        // subscriber id handed nothing to the SDK.
        Purchase_.getInstance().setAppInfo(null, null);
        plugin.onAppInit(activity);
        assertEquals(null, Purchase_.getInstance().appId);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);

        // Once the SIM state is unknown, init hands an app id and key to the SDK and the plugin
        // counts as initialized.
        plugin.onAppInit(activity);
        assertEquals("300000000002", Purchase_.getInstance().appId);
        assertEquals("MMSMSKEY0002", Purchase_.getInstance().appKey);
        assertTrue(plugin.isInitialized());

        List<PluginResult> results = new ArrayList<>();
        // The SDK gets the second of the two pay codes and, as order id, the player code "1001P9a"
        // instead of the request's "o1"; its not-paid code comes back as an ERROR result.
        plugin.pay(payParams(activity, "p1::p2"), results::add);
        assertEquals("p2", Purchase_.getInstance().lastPayCode);
        assertEquals("1001P9a", Purchase_.getInstance().lastOrderId);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertEquals(PurchaseCode_.BILL_NOT_PAID, results.get(0).getMessage());
        // A pay code with no "::" pair is answered with not_supported.
        plugin.pay(payParams(activity, "p1"), results::add);
        assertEquals("not_supported", results.get(1).getMessage());

        HashMap<String, Object> filter = new HashMap<>();
        filter.put("pluginName", "mm_sms");
        // The request is filtered out while no "mm" entry holds pay parameters, and kept once one
        // does.
        assertTrue(plugin.shouldFilter(filter));
        filter.put("mm", payParams(activity, "p1::p2"));
        assertFalse(plugin.shouldFilter(filter));
        plugin.onPause(activity);
        plugin.onResume(activity);
        assertEquals("1", plugin.getPayChannelId());
    }

    @Test
    public void billingResultEndsTheSmsWatchAndWfTracking() {
        // With the WF flag set, pay has to open tracking as "start 1" and the billing result has
        // to close it as "stop 1 0 6.0".
        IxlavikCache.get(activity).put("is_wfsdk", "true");
        WfAPI.calls.clear();
        ((SmsMmPlugin) PluginManager.getInstance(activity).getPluginByName("mm_sms")).pay(payParams(activity, "p1::p2"), null);
        assertEquals("[start 1, stop 1 0 6.0]", WfAPI.calls.toString());
        // Once billing ends, no receiver for the SMS-sent action remains, and a Count log records
        // the send-timeout event.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("aspire.iap.SMS_SEND_ACTIOIN")));
        assertTrue(ShadowLog.getLogsForTag("Count").stream().anyMatch(l -> l.msg.startsWith(Count.MM_PAY_SEND_MESSAGE_TIMEOUT)));
    }

    @Test
    public void billingCodesMapToStatusesAndOkKeepsTheLetter() {
        IxlavikCache.get(activity);
        activity.getSharedPreferences("ixlavik_p", 0).edit().putString("ixlavik_playerid", "P9").commit();
        List<PluginResult> results = new ArrayList<>();
        SmsMmPlugin.MMpayOnPurchaseListener listener = new SmsMmPlugin().new MMpayOnPurchaseListener(activity, results::add, "a");
        assertEquals("1001P9a", PlayerCodeHelper.buildPlayerCode());
        // A cancel code gives CANCEL and leaves the letter unchanged; WEAK_ORDER_OK gives OK and
        // persists the letter, so the next code ends in 'b'.
        listener.onBillingFinish(PurchaseCode_.BILL_CANCEL_FAIL, null);
        assertEquals("1001P9a", PlayerCodeHelper.buildPlayerCode());
        listener.onBillingFinish(PurchaseCode_.WEAK_ORDER_OK, null);
        assertEquals("1001P9b", PlayerCodeHelper.buildPlayerCode());
        assertEquals(PluginResult.Status.CANCEL, results.get(0).getStatus());
        assertEquals(PluginResult.Status.OK, results.get(1).getStatus());
    }
}
