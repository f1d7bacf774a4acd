package com.ixlavik.lib.utils;

import android.content.Context;

import com.ixlavik.android.dark.item.SimCardTypeUtils;

/** Carrier of the SIM, on the SimCardTypeUtils scale (1 CMCC, 2 Unicom, 3 Telecom, 4 airplane, -1). */
public class DeviceUtils {

    public static int getSimOperatorType(Context context) {
        return SimCardTypeUtils.getSimCardType(context);
    }
}
