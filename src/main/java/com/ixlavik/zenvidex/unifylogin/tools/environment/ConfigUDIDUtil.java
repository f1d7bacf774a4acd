package com.ixlavik.zenvidex.unifylogin.tools.environment;

import android.content.Context;
import android.provider.Settings;

public class ConfigUDIDUtil {
    /** The device id that keys the external config.data; "" when unknown. */
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
