// Stand-in for the Egame (China Telecom) pay SDK's pay call. No billing service can be reached
// here, so every payment fails as not paid; the last order is kept.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static final int NOT_PAID = -1;
    public static Map<String, String> lastOrder;

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        lastOrder = params;
        listener.payFailed(params, NOT_PAID);
    }
}
