/*
 * Stand-in for the DsState v2 tracking SDK: keeps the tracked account id and logs it.
 */
package com.dsstate.v2;

import android.util.Log;

public class DsStateV2API {
    private static String accountId = "";

    public static void resetAccountID(String id) {
        accountId = id;
        Log.d("DsStateV2API", "account id: " + accountId);
    }
}
