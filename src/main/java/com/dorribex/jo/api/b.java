package com.dorribex.jo.api;

import android.app.Activity;

import com.ixlavik.single.pack.ExitCallbackListener;
import com.ixlavik.single.pack.PayCallback;
import com.ixlavik.single.pack.PayInitCallback;
import com.ixlavik.single.pack.PaymentCallbackListener;
import com.ixlavik.single.pack.notifier.PayResultListener;

import java.util.Map;

/**
 * The billing SDK ("pay" plugin).
 */
public interface b {
    void initDskyPay(Activity activity, String appKey, String appSecret, PayInitCallback callback);

    /** Hands the product's price map (Constants.PARAM_* keys) to the callback. */
    void getPrice(String productId, PayCallback callback);

    boolean hasPaymentMethod(String productId);

    /** Prices the order and hands the callback a map that also carries "identifier" and "extral_info". */
    void purchaseProduct(Activity activity, String productId, String orderId, PayCallback callback);

    void purchaseProduct(Activity activity, String productId, String orderId, PayResultListener listener);

    void purchaseProductWithThirdPay(Activity activity, String identifier, String extralInfo, PayResultListener listener);

    void setLoginInfo(Map<String, Object> info, PayCallback callback);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void showRedeemView(Activity activity, PaymentCallbackListener listener);

    boolean isProductPurchased(String productId);

    void showExit(Activity activity, ExitCallbackListener listener);

    boolean isSoundEnabled();

    int getSoundStatus();

    boolean isOperaterVersion();
}
