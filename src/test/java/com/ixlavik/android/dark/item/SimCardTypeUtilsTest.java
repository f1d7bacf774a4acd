/*
 * getSimCardType classifies the SIM carrier from the subscriber id when there is one, and from the
 * network operator when there is not. It returns UNKNOWN before the SIM is set up or when the code
 * is not recognised. Airplane mode overrides the carrier, and a missing READ_PHONE_STATE
 * permission overrides both.
 */
package com.ixlavik.android.dark.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimCardTypeUtilsTest {

    @Test
    public void carrierComesFromTheFirstKnownOperatorCode() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Before the SIM state and ids are set, the type is UNKNOWN.
        assertEquals(SimCardTypeUtils.SIM_TYPE_UNKNOWN, SimCardTypeUtils.getSimCardType(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460030123456789");
        assertEquals(SimCardTypeUtils.SIM_TYPE_TELECOM, SimCardTypeUtils.getSimCardType(app));
        shadowOf(tm).setSubscriberId("000001234567890");
        assertEquals(SimCardTypeUtils.SIM_TYPE_CMCC, SimCardTypeUtils.getSimCardType(app));
        // With no subscriber id, the network operator code decides.
        shadowOf(tm).setSubscriberId(null);
        shadowOf(tm).setNetworkOperator("46001");
        assertEquals(SimCardTypeUtils.SIM_TYPE_UNICOM, SimCardTypeUtils.getSimCardType(app));
        shadowOf(tm).setNetworkOperator("31026");
        assertEquals(SimCardTypeUtils.SIM_TYPE_UNKNOWN, SimCardTypeUtils.getSimCardType(app));

        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals(SimCardTypeUtils.SIM_TYPE_AIRPLANE, SimCardTypeUtils.getSimCardType(app));
        // Clearing the requested permissions makes checkPermission false, and the type falls back
        // to UNKNOWN even with airplane mode still on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        assertEquals(false, SimCardTypeUtils.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertEquals(SimCardTypeUtils.SIM_TYPE_UNKNOWN, SimCardTypeUtils.getSimCardType(app));
    }
}
