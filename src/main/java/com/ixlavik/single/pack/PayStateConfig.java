package com.ixlavik.single.pack;

import android.content.Context;

/**
 * Remembers, per pay code, the last order id and pay code of a purchase.
 */
public class PayStateConfig {
    static final String PREFS = "whale_pay_state";

    public static void saveSaveOrderid(Context context, String payCode, String orderId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("orderid_" + payCode, orderId).apply();
    }

    public static void savePayCode(Context context, String payCode, String code) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("paycode_" + payCode, code).apply();
    }
}
