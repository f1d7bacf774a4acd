package com.ixlavik.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Screen and SIM facts of the device. */
public class DeviceUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The subscriber id (IMSI), "" without a SIM or the READ_PHONE_STATE permission. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
