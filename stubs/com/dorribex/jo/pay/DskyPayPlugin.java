/*
 * Stand-in for the billing SDK ("pay" plugin). Nothing can be paid here: every purchase ends in
 * onPayFailed(order, "unpaid") and no product counts as purchased. Prices come from its own
 * product table; the exit dialog is the game's own ("normal" plugin).
 */
package com.dorribex.jo.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorribex.jo.api.b;
import com.ixlavik.single.pack.Constants;
import com.ixlavik.single.pack.ExitCallbackListener;
import com.ixlavik.single.pack.PayCallback;
import com.ixlavik.single.pack.PayInitCallback;
import com.ixlavik.single.pack.PaymentCallbackListener;
import com.ixlavik.single.pack.Whale;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;

import java.util.HashMap;
import java.util.Map;

public class DskyPayPlugin extends Plugin implements b {
    static final String TAG = "DskyPayPlugin";
    static final String UNPAID = "unpaid";
    /** Product id to price in fen. */
    static final Map<String, Integer> PRODUCTS = new HashMap<String, Integer>();

    static {
        PRODUCTS.put("coins_100", 600);
        PRODUCTS.put("coins_600", 3000);
    }

    private String appKey;
    private Map<String, Object> loginInfo;

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void initDskyPay(Activity activity, String key, String secret, PayInitCallback callback) {
        appKey = key;
        callback.onInitSucceeded("pay ready for " + appKey);
    }

    @Override
    public void getPrice(String productId, PayCallback callback) {
        callback.getPrice(price(productId, ""));
    }

    private Map<Object, Object> price(String productId, String orderId) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(Constants.PARAM_PRICE, PRODUCTS.containsKey(productId) ? PRODUCTS.get(productId) : 0);
        map.put(Constants.PARAM_ORDERID, orderId);
        map.put(Constants.PARAM_CHANNEL, "stub");
        map.put(Constants.PARAM_ICCID, 0);
        map.put(Constants.PARAM_BILLING_ID, productId);
        return map;
    }

    @Override
    public boolean hasPaymentMethod(String productId) {
        return PRODUCTS.containsKey(productId);
    }

    @Override
    public void purchaseProduct(Activity activity, String productId, String orderId, PayCallback callback) {
        Map<Object, Object> map = price(productId, orderId);
        map.put("identifier", productId);
        map.put("extral_info", "dskypay" + orderId);
        callback.getPrice(map);
    }

    @Override
    public void purchaseProduct(Activity activity, String productId, String orderId, PayResultListener listener) {
        listener.onPayFailed(orderId, UNPAID);
    }

    @Override
    public void purchaseProductWithThirdPay(Activity activity, String identifier, String extralInfo, PayResultListener listener) {
        listener.onPayFailed(extralInfo, UNPAID);
    }

    @Override
    public void setLoginInfo(Map<String, Object> info, PayCallback callback) {
        loginInfo = info;
        Log.i(TAG, "login info: " + loginInfo);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void showRedeemView(Activity activity, PaymentCallbackListener listener) {
        listener.onPaymentUnsupportReedemCode("redeem codes are not supported");
    }

    @Override
    public boolean isProductPurchased(String productId) {
        return false;
    }

    @Override
    public void showExit(Activity activity, ExitCallbackListener listener) {
        ((GameInterface) PluginManager.getDefault(null).findPlugin("normal")).showExit(activity, listener);
    }

    @Override
    public boolean isSoundEnabled() {
        return true;
    }

    @Override
    public int getSoundStatus() {
        return Whale.SOUND_STATUS_ON;
    }

    @Override
    public boolean isOperaterVersion() {
        return false;
    }
}
