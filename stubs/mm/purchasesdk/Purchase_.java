// Stand-in for the MM purchase SDK's entry point. No billing service can be reached here: init
// checks that app info was set, and every order is answered as not paid. The last order is kept.
package mm.purchasesdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import mm.purchasesdk.core.PurchaseCode_;

public class Purchase_ {
    private static Purchase_ instance;
    public String appId;
    public String appKey;
    public String lastPayCode;
    public String lastOrderId;
    private boolean initialized;

    public static synchronized Purchase_ getInstance() {
        if (instance == null) {
            instance = new Purchase_();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        listener.onInitFinish(initialized ? PurchaseCode_.INIT_OK : PurchaseCode_.INIT_FAILED);
    }

    public void order(Context context, String payCode, String tradeId, int count, String orderId,
            boolean needInput, OnPurchaseListener listener) {
        lastPayCode = payCode;
        lastOrderId = orderId;
        listener.onBillingFinish(initialized ? PurchaseCode_.BILL_NOT_PAID : PurchaseCode_.NOT_INIT,
                new HashMap<String, String>());
    }

    public static String getReason(String code) {
        if (PurchaseCode_.INIT_OK.equals(code)) {
            return "initialised";
        }
        return PurchaseCode_.BILL_NOT_PAID.equals(code) ? "not paid" : "failed: " + code;
    }
}
