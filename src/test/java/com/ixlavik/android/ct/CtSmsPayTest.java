/*
 * Drives the ct_adm_sms and ct_tykj_sms payment plugins through PluginManager. Each pay call gets
 * a params map, and a confirmation dialog appears once the params are complete. The tests press
 * its buttons by tag and read the PluginResult list the callback fills. Incomplete params end the
 * call before any dialog, either with no answer or with ERROR. The rest of the flow depends on
 * main-looper time and, for tykj, on a sent-SMS broadcast.
 */
package com.ixlavik.android.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlavik.lib.config.OpenConstants;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.ui.PayConfirmationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CtSmsPayTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and result
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<PluginResult> results = new ArrayList<>();

    private AbstractPaymentPlugin plugin(String name) {
        return (AbstractPaymentPlugin) PluginManager.getInstance(activity).getPluginByName(name);
    }

    /**
     * Every params map carries the activity as context and methodid m1, plus the given alternating
     * key/value strings.
     */
    private HashMap<String, Object> params(String... kv) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", activity);
        p.put("methodid", "m1");
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Presses the button whose view tag is the given button type on the latest dialog. It fails
     * first if that dialog is not a showing PayConfirmationDialog.
     */
    private static void click(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayConfirmationDialog && dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag(which).performClick();
    }

    @Test
    public void admSmsPayAsksThenEndsInOkAfterTheWait() {
        AbstractPaymentPlugin adm = plugin("ct_adm_sms");
        // Without serverNum, the adm plugin shows no dialog and answers nothing.
        adm.pay(params("ctCode", "CODE1"), results::add);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(results.isEmpty());

        adm.pay(params("ctCode", "CODE1", "serverNum", "10661234", "order.id", "o42"), results::add);
        // Closing the confirmation answers CANCEL.
        click(OpenConstants.BUTTON_TYPE_CLOSE);
        assertEquals(PluginResult.Status.CANCEL, results.get(0).getStatus());

        adm.pay(params("ctCode", "CODE1", "serverNum", "10661234", "order.id", "o42"), results::add);
        click(OpenConstants.BUTTON_TYPE_PAY);
        // After paying, three seconds of main-looper time pass and a second confirmation is
        // pressed. Only then does the pay answer OK.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(OpenConstants.BUTTON_TYPE_PAY);
        assertEquals(PluginResult.Status.OK, results.get(1).getStatus());
        JsonObject json = JsonParser.parseString(results.get(1).getMessage()).getAsJsonObject();
        assertEquals(888, json.get("sms_statue").getAsInt());
        // The answer is JSON with sms_statue 888 and cpparam set to # followed by the order id,
        // here #o42.
        assertEquals("#o42", json.get("cpparam").getAsString());
    }

    @Test
    public void tykjSmsPayChecksItsParamsAndEndsOnTheSentBroadcast() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460030123456789");
        AbstractPaymentPlugin tykj = plugin("ct_tykj_sms");
        // Without apsecret, the tykj plugin answers ERROR at once and shows no dialog.
        tykj.pay(params("serverNum", "10661234", "payCode", "1f2e"), results::add);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertNull(ShadowDialog.getLatestDialog());

        results.clear();
        tykj.pay(params("serverNum", "10661234", "payCode", "1f2e", "apsecret", "s3"), results::add);
        click(OpenConstants.BUTTON_TYPE_PAY);
        // The ordered broadcast on the sent action carries initial result code 1, and the plugin
        // reports that code as sms_statue.
        activity.sendOrderedBroadcast(new Intent("com.ixlavik.android.ct.tykj.nonproxy.sms.send.action"),
                null, null, null, 1, null, null);
        // Idling 30 seconds checks that nothing after the broadcast adds a second answer.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertEquals(1, JsonParser.parseString(results.get(0).getMessage()).getAsJsonObject()
                .get("sms_statue").getAsInt());
    }
}
