package com.ixlavik.single.pack;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.single.pack.entity.LoginInfo;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.ixlavik.single.pack.notifier.LoginListener;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.ixlavik.single.pack.notifier.PollingListener;
import com.ixlavik.single.pack.notifier.PushListener;
import com.ixlavik.single.pack.notifier.ReportListener;
import com.dorribex.jo.api.PayPollingInterface;
import com.dorribex.jo.api.b;
import com.dorribex.jo.c.a;
import com.dorribex.jo.channel.JointOperate;
import com.s1.lib.d.a.c;
import com.s1.lib.d.b.f;
import com.s1.lib.internal.cf;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UnifyLoginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StackChecker;
import com.s1.lib.utils.e;
import com.s1.lib.utils.h;
import com.s1.lib.utils.k;
import com.s1.lib.utils.l;
import com.s1.lib.utils.t;
import com.s1.lib.utils.y;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so each process and class loader has exactly one SDK state; the class is
 * final and is used only through its static methods.
 */
@SuppressWarnings("deprecation")
public final class Whale {
    static String TAG = "WhaleApi";

    /**
     * When true, dskyPay, realChannelPay and showRedeemView show the diagnostic dialog instead of
     * doing real work, and showTip and showTips also raise a toast.
     */
    protected static boolean isDebug = false;//屏蔽对外接口
    /**
     * Holds the proxy stub built by setWhaleLoginListener, not the caller's object; it stays null
     * until that method is called.
     */
    static WhaleLoginListener notifer;
    static UnifyLoginListener unifyloginListener;
    /**
     * Created once by initSubApiHandler from k.b(); onPause and onResume post their analytics
     * calls on it and only log an error while it is still null.
     */
    public static Handler sApiHandler;
    static String channel_orderId;

    /**
     * Forwards every LoginListener event to notifer only when notifer is set, so events that
     * arrive before setWhaleLoginListener are dropped without error.
     */
    static LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(UserInfo info) {
            if (notifer != null) {
                notifer.onLoginSuccess(info);
            }
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            if (notifer != null) {
                notifer.onLoginFailed(code, msg);
            }
        }

        @Override
        public void onLoginOut() {
            if (notifer != null) {
                notifer.onLoginOut();
            }
        }

        @Override
        public void onCancel() {
            if (notifer != null) {
                notifer.onCancel();
            }
        }
    };

    /**
     * Wraps the caller's listener in WhaleLoginProxy and keeps the stub returned by
     * getInvocationStub().a(); a second call replaces the earlier stub.
     */
    public static void setWhaleLoginListener(WhaleLoginListener listener){
        notifer = new WhaleLoginProxy(listener).getInvocationStub().a();
    }

    /**
     * Set this before initialize: init reports a missing key or secret only through this listener,
     * and does nothing visible when it is null.
     */
    public static void setInitListener(WhaleCallBack listener) {
        mInitListener = listener;
    }

    static WhaleCallBack mInitListener;
    /**
     * Set to true by the Runnable handed to y.a; onResume clears it and calls init once, which is
     * how a deferred start-up resumes.
     */
    static boolean isSettingPer = false;
    /**
     * Chooses between immediate and deferred start-up from the profile value "isCheckPermission":
     * only the exact string "false" runs init now; any other value goes through y.a and waits for
     * the flag to be consumed by onResume.
     */
    public static void initialize(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONCREATE);

        // The handler is created before either branch, so onPause and onResume can post their
        // analytics calls even while init is still deferred.
        initSubApiHandler();

        String param = cf.a(activity).d("isCheckPermission");
        Log.d(TAG, "show dialog:" + param);
        if (!param.equals("false")) {
            Log.d(TAG, "show dialog");
            y.a(activity, new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "runner");
                    isSettingPer = true;
                }
            });
        } else {
            init(activity);
        }
    }

    /**
     * Creates the handler only on the first call; later calls from initialize and onAppCreate keep
     * the same instance.
     */
    private static void initSubApiHandler() {
        if(sApiHandler == null){
            sApiHandler = k.b();
        }
    }

    /**
     * Reads app_key and app_secret from the JSON asset whale/config; an I/O or parse error only
     * prints a trace and leaves both values empty, which then ends in the failure callback.
     */
    static void init(final Activity activity) {
        String key = "";
        String secret = "";

        try {
            InputStream in = activity.getAssets().open("whale/config");
            String config = a.a(in);
            JSONObject obj = new JSONObject(config);
            key = obj.optString("app_key");
            secret = obj.optString("app_secret");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONObject.optString returns "" for an absent key, so a config such as {"app_key":"k1"}
        // without app_secret takes this branch and reports onFailed(-1, "key or secret is null").
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            if (mInitListener != null) {
                mInitListener.onFailed(-1, "key or secret is null");
            }
            return;
        }

        // The key and secret are written to the profile before c(), a(activity) and the task
        // start, so anything those calls read from the profile already sees these values.
        final cf profile = cf.a(activity);
        profile.a("consumer_key", key);
        profile.a("consumer_secret", secret);
        profile.c();
        profile.a(activity);
        profile.a(activity, new CheckInitFinishTask(activity, key, secret));
    }

    /**
     * 开始初始化各个模块.
     *
     * @param activity 请传递Application Context或者Activity Context的引用，否则可能导致内存泄漏,支付模块初始化依赖callback传递进来的内容.
     * @param cAppKey
     * @param cSecret
     */
    static void initModules(final Activity activity, final String cAppKey, final String cSecret) {
        // Both steps run inside one Runnable on k.b(); baseLibInit only posts its own work, so
        // initPaySDK is called right after that post and does not wait for executeInitialRunnable
        // to run.
        k.b().post(new Runnable() {
            @Override
            public void run() {

                /* 初始化计费SDK
                 */
                baseLibInit(activity, cAppKey, cSecret);
                initPaySDK(activity, cAppKey, cSecret);
            }
        });
    }

    /**
     * Does no work inline: it posts a Runnable to k.b() that calls k.a().executeInitialRunnable();
     * the three parameters are not passed on.
     */
    static void baseLibInit(final Activity activity, final String cAppKey,
                            final String cSecret) {

        final Runnable target = new Runnable() {
            @Override
            public void run() {

                k.a().executeInitialRunnable();

            }
        };

        k.b().post(target);
    }

    /**
     * 初始化支付SDK.
     *
     * @param cAppKey
     * @param cSecret
     */
    static void initPaySDK(final Activity activity, final String cAppKey,
                           final String cSecret) {
        Log.d(TAG, "initPaySDK, key: " + cAppKey);
        showTips(activity, "initPaySDK");
        LogUtil.d(TAG, "initPaySDK, key: " + cAppKey);
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        PayInitCallback callBack = new PayInitCallback(activity);
        payPlugin.initDskyPay(activity, cAppKey, cSecret, callBack);
    }

    // Reflectively calls the ad tracking manager
    static void invokeAds(Context context, String method, String appid, String channelid, String event) {
        try {
            Object inst = t.a("com.talvetro.tool.adtrack.AdsTrackManagerInland").a("getInstance", new Object[0]).a();
            Object[] params = {context, appid, channelid, event, cf.a().m(), cf.a().l()};
            t.a(inst).a(method, params);
        } catch (Exception e) {
            LogUtil.d(TAG, "invokeAds call failed");
        }
    }

    /**
     * Passes an empty order id, so on the branch without SMS permission extral_info becomes
     * exactly "dskynosms", which realChannelPay strips to "".
     */
    public static void dskyPay(final Activity activity, final String productId, final PayResultListener listener) {
        LogUtil.d(TAG, "dskyPay(Activity activity,  String productId, PayResultListener listener)");
        dskyPay(activity, productId, "", listener);
    }

    /**
     * Outside debug mode the purchase is posted to k.a(), so this method returns before any
     * payment starts and the listener is called later from the plugins.
     */
    public static void dskyPay(final Activity activity, final String productId, final String orderid, final PayResultListener listener) {
        LogUtil.d(TAG, "dskyPay" + activity + " " + productId + " " + orderid);
        if (isDebug) {
            showDialog(activity, "dskyPay", productId, listener);
        } else {
            k.a().post(new Runnable() {
                @Override
                public void run() {
                    realDskyPay(activity, productId, orderid, listener);
                }
            });
        }
    }

    /**
     * Stores pay_start_time and picks one of three routes. When com.s1.lib.utils.b.a answers false
     * for the SEND_SMS permission string it takes the channel route with a "dskynosms" prefix.
     * Otherwise, when b.t(activity) is true, it uses the plugin purchase with a price callback if
     * the product has a payment method, or the plain channel route if not. In every other case the
     * caller's listener goes to purchaseProduct unchanged.
     */
    static void realDskyPay(final Activity activity, final String productId, final String orderid, final PayResultListener listener) {
        cf.a().a("pay_start_time", Long.valueOf(System.currentTimeMillis()));
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        if (!com.s1.lib.utils.b.a(activity, "android.permission.SEND_SMS")) {
            payPlugin.getPrice(productId, new PayCallback() {
                public void getPrice(Map<Object, Object> map) {
                }
            });
            // Example: order id "A1" becomes extral_info "dskynosmsA1"; realChannelPay strips it
            // back to "A1" and marks the order, so a success later triggers channelPayNotify or
            // linkPayNotify with the dskypay flag false.
            channelPay(activity, 0, productId, "dskynosms" + orderid, listener);
        } else {
            if (com.s1.lib.utils.b.t(activity)) {
                if (payPlugin.hasPaymentMethod(productId)) {
                    // The plugin's map must hold Integer values for PARAM_PRICE and PARAM_ICCID,
                    // because unboxing a missing entry throws NullPointerException. The order id
                    // read here shadows the outer parameter and is the one saved for this product.
                    PayCallback payCallback = new PayCallback() {
                        @Override
                        public void getPrice(Map<Object, Object> map) {
                            final int price = (Integer) map.get(Constants.PARAM_PRICE);
                            String orderid = (String) map.get(Constants.PARAM_ORDERID);
                            final String channelName = (String) map.get(Constants.PARAM_CHANNEL);
                            final int iccid = (Integer) map.get(Constants.PARAM_ICCID);
                            PayResultNotifier noti = new PayResultNotifier();
                            noti.PayStartNotify(activity, iccid, Constants.CODE_GET_PRICE_SUCCESS, channelName, price, "", "");

                            final String payCode = productId;
                            // Both the order id and the pay code are saved under the product id as
                            // key, and the pay code is the product id itself.
                            PayStateConfig.saveSaveOrderid(activity, payCode, orderid);
                            PayStateConfig.savePayCode(activity, payCode, payCode);
                            // Only success is enriched: it goes through PayResultNotifier with the
                            // price, iccid and channel captured above and also records
                            // PurchaseSuccess with "0", while failure and cancel are forwarded
                            // unchanged.
                            PayResultListener dskyPayListener = new PayResultListener() {
                                PayResultNotifier noti = new PayResultNotifier();

                                @Override
                                public void onPaySucceeded(String s) {
                                    Log.i(TAG, "dispatch onPaySucceeded: " + s);
                                    noti.onPaySucceeded(listener, s, price, 0, iccid, channelName, "");
                                    noti.PurchaseSuccess(activity, payCode, price, "0", channelName, "", "");
                                }

                                @Override
                                public void onPayFailed(String s, String s1) {
                                    Log.i(TAG, "dispatch onPayFailed: " + s);
                                    noti.onPayFailed(listener, s, s1);
                                }

                                @Override
                                public void onCanceled(String s) {
                                    Log.i(TAG, "dispatch onCanceled: " + s);
                                    noti.onCanceled(listener, s);
                                }
                            };
                            // The plugin's own map is sent on, so checkOrderParma requires that
                            // map to contain "identifier" or the posted task throws.
                            channelPay(activity, map, dskyPayListener);
                        }
                    };
                    payPlugin.purchaseProduct(activity, productId, orderid, payCallback);
                } else {
                    // Here the order id has no prefix, so after a success realChannelPay reports
                    // no price notification for this order.
                    channelPay(activity, 0, productId, orderid, listener);
                }
            } else {
                payPlugin.purchaseProduct(activity, productId, orderid, listener);
            }
        }
    }

    /**
     * Deprecated overload: the product id is also used as the bill id, so channelPay(act, "p1", l)
     * sends pay_type 0, identifier "p1" and extral_info "p1".
     */
    @Deprecated
    public static void channelPay(final Activity activity, final String productId, final PayResultListener listener) {
        LogUtil.d(TAG, "channelPay(Activity activity, String productId, PayResultListener listener)");
        channelPay(activity, 0, productId, productId, listener);
    }

    /**
     * Deprecated overload: it works like the one above but with the given pay type.
     */
    @Deprecated
    public static void channelPay(final Activity activity, final int payType, final String productId, final PayResultListener listener) {
        LogUtil.d(TAG, "channelPay(Activity activity, int payType, String productId, PayResultListener listener)");
        channelPay(activity, payType, productId, productId, listener);
    }

    /**
     * The key spellings "pay_type", "identifier" and "extral_info" must match what checkOrderParma
     * and realChannelPay read.
     */
    @Deprecated
    public static void channelPay(final Activity activity, final int payType, final String productId, final String billid, final PayResultListener listener) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("pay_type", payType);
        map.put("identifier", productId);
        map.put("extral_info", billid);

        channelPay(activity, map, listener);
    }

    /**
     * The log line reads map.size() on the caller's thread, so a null map fails there; validation
     * and payment run later on k.a(), where NullPointerExceptions from checkOrderParma are thrown
     * on that thread and not to the caller.
     */
    public static void channelPay(final Activity activity, final Map<Object, Object> map, final PayResultListener listener) {
        LogUtil.d(TAG, "channelPay" + activity + " " + map.size());
        k.a().post(new Runnable() {

            @Override
            public void run() {
                checkOrderParma(map, listener);
                realChannelPay(activity, map, listener);
            }
        });
    }

    /**
     * checkOrderParma has always run first, so extral_info is non-null here. A "dskypay" or
     * "dskynosms" prefix is removed and remembered as a flag: "dskypayX9" becomes "X9" with
     * isDskyPay true, "dskynosmsX9" becomes "X9" with isDskyNoSms true, and "X9" stays "X9" with
     * both flags false.
     */
    static void realChannelPay(final Activity activity, final Map<Object, Object> map, final PayResultListener listener) {
        LogUtil.d(TAG, "channelPay(Activity activity, Map<Object, Object> paramMap,PayResultListener listener)");

        String identifier = (String) map.get("identifier");

        if (isDebug) {
            showDialog(activity, "channelPay", identifier, listener);
        } else {
            String extral_info = (String) map.get("extral_info");

            cf.a().a("pay_start_time", Long.valueOf(System.currentTimeMillis()));

            boolean isDskyPay = extral_info.startsWith("dskypay");
            boolean isDskyNoSms = extral_info.startsWith("dskynosms");

            if (isDskyPay) {
                extral_info = extral_info.substring("dskypay".length());
            } else if (isDskyNoSms) {
                extral_info = extral_info.substring("dskynosms".length());
            }

            // The stripped value is written back into the caller's map, so the map sent to the jo
            // plugin carries no prefix.
            map.put("extral_info", extral_info);
            // The anonymous listeners below capture these final copies of the two flags.
            final boolean finalIsDskyPay = isDskyPay;
            final boolean finalIsDskyNoSms = isDskyNoSms;

            com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
            final b mPayPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");

            //start to pay
            if (joPlugin.isChannelEnable(activity)) {
                //网游计费优先
                joPlugin.channelPay(activity, map, new PayResultListener() {
                    @Override
                    public void onPaySucceeded(String s) {
                        Log.i(TAG, "dispatch onPaySucceeded: " + s);
                        listener.onPaySucceeded(s);
                        channelPayNotify(new PayResult(0, s), finalIsDskyPay, finalIsDskyNoSms, identifier, mPayPlugin);
                    }

                    @Override
                    public void onPayFailed(String s, String s1) {
                        Log.i(TAG, "dispatch onPayFailed: " + s);

                        listener.onPayFailed(s, s1);
                    }

                    @Override
                    public void onCanceled(String s) {
                        Log.i(TAG, "dispatch onCanceled: " + s);
                        listener.onCanceled(s);
                    }
                });
            } else {
                //s1计费执行迁跃
                linkPurchasePay(activity, listener, identifier, extral_info, finalIsDskyPay, finalIsDskyNoSms, mPayPlugin);
            }
        }
    }

    /**
     * The fallback route used when the jo channel is disabled: it buys through
     * purchaseProductWithThirdPay with the stripped extral_info and follows the same order as the
     * channel route, caller first and then linkPayNotify on success.
     */
    private static void linkPurchasePay(final Activity activity, final PayResultListener listener, final String identifier, final String extral_info, final boolean finalIsDskyPay, final boolean finalIsDskyNoSms, final b mPayPlugin) {
        mPayPlugin.purchaseProductWithThirdPay(activity, identifier, extral_info, new PayResultListener() {
            @Override
            public void onPaySucceeded(String s) {
                Log.i(TAG, "dispatch onPaySucceeded: " + s);
                listener.onPaySucceeded(s);
                linkPayNotify(new PayResult(0, s), finalIsDskyPay, finalIsDskyNoSms, identifier, mPayPlugin);
            }

            @Override
            public void onPayFailed(String s, String s1) {
                Log.i(TAG, "dispatch onPayFailed: " + s);
                listener.onPayFailed(s, s1);
            }

            @Override
            public void onCanceled(String s) {
                Log.i(TAG, "dispatch onCanceled: " + s);
                listener.onCanceled(s);
            }
        });
    }

    /**
     * Reports nothing unless code is 0 and the order carried one of the two prefixes; both callers
     * in this class pass code 0. It then asks the pay plugin for the price of the identifier and
     * sends PurchaseSuccess and onPaySuccessed, whose last argument is true for "dskypay" and
     * false for "dskynosms".
     */
    static void channelPayNotify(PayResult result, final boolean finalIsDskyPay, final boolean finalIsDskyNoSms, final String identifier, b mPayPlugin) {
        if (result.code == 0) {
            if (finalIsDskyPay || finalIsDskyNoSms) {
                mPayPlugin.getPrice(identifier, new PayCallback() {
                    public void getPrice(final Map<Object, Object> map) {
                        // The same unboxing rule as in realDskyPay applies: PARAM_PRICE and
                        // PARAM_ICCID must be present as Integer values.
                        int price = (Integer) map.get(Constants.PARAM_PRICE);
                        String orderid = (String) map.get(Constants.PARAM_ORDERID);
                        String channelName = (String) map.get(Constants.PARAM_CHANNEL);
                        int iccid = (Integer) map.get(Constants.PARAM_ICCID);
                        PayResultNotifier noti = new PayResultNotifier();
                        String billid = (String) map.get(Constants.PARAM_BILLING_ID);
                        noti.PurchaseSuccess(null, iccid, price, orderid, channelName, "", "");
                        if (finalIsDskyPay) {
                            noti.onPaySuccessed(null, iccid, price, orderid, channelName, billid, "", true);
                        } else {
                            noti.onPaySuccessed(null, iccid, price, orderid, channelName, billid, "", false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Has the same body as channelPayNotify and is reached from linkPurchasePay, so a change to
     * the price report has to be made in both methods.
     */
    static void linkPayNotify(PayResult result, final boolean finalIsDskyPay, final boolean finalIsDskyNoSms, final String identifier, b mPayPlugin) {
        if (result.code == 0) {
            if (finalIsDskyPay || finalIsDskyNoSms) {
                mPayPlugin.getPrice(identifier, new PayCallback() {
                    public void getPrice(final Map<Object, Object> map) {
                        int price = (Integer) map.get(Constants.PARAM_PRICE);
                        String orderid = (String) map.get(Constants.PARAM_ORDERID);
                        String channelName = (String) map.get(Constants.PARAM_CHANNEL);
                        int iccid = (Integer) map.get(Constants.PARAM_ICCID);
                        PayResultNotifier noti = new PayResultNotifier();
                        String billid = (String) map.get(Constants.PARAM_BILLING_ID);
                        noti.PurchaseSuccess(null, iccid, price, orderid, channelName, "", "");
                        if (finalIsDskyPay) {
                            noti.onPaySuccessed(null, iccid, price, orderid, channelName, billid, "", true);
                        } else {
                            noti.onPaySuccessed(null, iccid, price, orderid, channelName, billid, "", false);
                        }
                    }
                });
            }
        }
    }


    /**
     * The "jo" plugin is cast to JointOperate here, while other methods cast the same plugin to
     * com.dorribex.jo.api.a.
     */
    public static void setExtraPayInfo(Activity activity,
                                       HashMap<String, Object> param) {
        // The param map goes to the plugin unchanged and runs on the caller's thread.
        showTips(activity, "setExtraPayInfo");
        JointOperate joPlugin = (JointOperate) PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.setExtraPayInfo(activity,param);
    }

    /**
     * showTips reads loginInfo.loginType on the caller's thread, so a null loginInfo fails at
     * once, while the fields are copied later on k.a(). appId, openId and token are sent under the
     * keys GAMEID, CONSUMERID and ACCESSTOKEN, and loginType under "type"; fields that were left
     * null are sent as null values.
     */
    public static void setLoginInfo(final Activity activity, final LoginInfo loginInfo) {
        showTips(activity, "setLoginInfo  " + loginInfo.loginType);
        k.a().post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("GAMEID", loginInfo.appId);
                extra.put("CONSUMERID", loginInfo.openId);
                extra.put("ACCESSTOKEN", loginInfo.token);

                extra.put("type", loginInfo.loginType);

                // Unlike most lookups in this class, this one passes the activity to
                // PluginManager.getDefault.
                b mPayPlugin = (b) PluginManager.getDefault(activity).findPlugin("pay");

                mPayPlugin.setLoginInfo(extra, new PayCallback() {
                    @Override
                    public void getPrice(Map<Object, Object> map) {
                    }
                });
            }
        });
    }


    /**
     * Stores the login start time and posts a type-1 login to the "user" plugin on the caller's
     * thread. On success uid and openId both receive IDS_CODE and sessionId receives ACCESS_TOKEN;
     * this is the only login path here that sets loginStatus. On failure the code is always -1
     * with the message's status text.
     */
    public static void guestLogin(final Activity activity) {
        showTips(activity, "guestLogin");
        cf.a().a("guestLogin_start_login_time", Long.valueOf(System.currentTimeMillis()));
        UserLoginInterface inf = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("user");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", 1);
        inf.post("login", map, new IDSLoginListener() {
            @Override
            public void loginSuccessAction(IDSUserInfo loginAccount) {
                UserInfo userInfo = new UserInfo();
                userInfo.uid = loginAccount.get("IDS_CODE");
                userInfo.openId = loginAccount.get("IDS_CODE");
                userInfo.sessionId = loginAccount.get("ACCESS_TOKEN");
                userInfo.gameId = loginAccount.get("GAMEID");
                userInfo.nickname = loginAccount.get("IDS_NICKNAME");
                userInfo.username = loginAccount.get("IDS_LOGINNAME");
                userInfo.loginStatus = IDSUser.LOGIN_SUCCEED;

                notifer.onLoginSuccess(userInfo);
            }

            @Override
            public void loginFailedAction(IDSErrorMsg msg) {
                notifer.onLoginFailed(-1, msg.getStatus());
            }
        });
    }

    /**
     * Checks for the class with Class.forName without initializing it; any Throwable, including a
     * missing class, yields false and an error log.
     */
    private static boolean dlogIsEnable(){
        boolean result = true;
        try {
            Class.forName("com.dsstate.v2.DsStateV2API", false, Whale.class.getClassLoader());
        }catch (Throwable e) {
            result = false;
            Log.e("SkynetDlog", "dlog jar is no found!");
        }
        return result;
    }

    /**
     * Logs out of the "user" plugin without UI and then out of the jo channel. Success and failure
     * both end in notifer.onLoginOut() and, when the class is present, reset the account id to "".
     */
    public static void logout(final Activity activity) {
        showTips(activity, "logout");
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("user")).ledouNoUiAccountLogout(null);
        com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.logout(activity, new LogoutListener() {
            @Override
            public void onLogoutSucceed(Object o) {
                notifer.onLoginOut();
                if (dlogIsEnable()) {
                    com.dsstate.v2.DsStateV2API.resetAccountID("");
                }
            }

            @Override
            public void onLogoutFailed(Object o) {
                notifer.onLoginOut();
                if (dlogIsEnable()) {
                    com.dsstate.v2.DsStateV2API.resetAccountID("");
                }
            }
        });
    }

    /**
     * The same arguments go out twice: once through l.a by method name and once to
     * com.dorribex.tencent.qq.TencentUserPlugin through l.b.
     */
    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook records its event with StackChecker and then passes the same name,
        // parameter types and values to l.a or l.b; each Class array must match the parameter list
        // of the method it targets.
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONACTIVITYRESULT);
        Log.i("Msdk-Whale", "onActivityResult");
        showTips(activity, "onActivityResult");
        Class<?>[] param1 = new Class<?>[] {int.class, int.class, Intent.class};
        Object[] object1 = new Object[]{requestCode, resultCode, data};
        // The same request code, result code and intent are passed twice, with separate arrays for
        // each call.
        l.a("onActivityResult", param1, object1);

        Class<?>[] param2 = new Class<?>[] {int.class, int.class, Intent.class};
        Object[] object2 = new Object[]{requestCode, resultCode, data};
        l.b("com.dorribex.tencent.qq.TencentUserPlugin", "onActivityResult", param2, object2);
    }

    /**
     * Forwards onStart with the activity as the only argument.
     */
    public static void onStart(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONSTART);
        showTips(activity, "onStart");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onStart", param1, object1);
    }

    /**
     * Besides the forward through l.a, the pay plugin receives onPause directly, and the analytics
     * onPause is posted to sApiHandler; if that handler was never created the event is dropped
     * with an error log.
     */
    public static void onPause(final Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONPAUSE);
        showTips(activity, "onPause");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onPause", param1, object1);
        b mPayPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        mPayPlugin.onPause(activity);
        Runnable emitter = new Runnable() {
            @Override
            public void run() {
                com.dsstate.track.DsStateAPI.onPause(activity);
            }
        };
        if(null != sApiHandler){
            sApiHandler.post(emitter);
        }else{
            LogUtil.e(TAG, "sApiHandler is null,invoke com.dsstate.track.DsStateAPI.onPause() failed!");
        }
    }

    /**
     * The Bundle value is always null here, so the targets of onCreate never receive saved state
     * through this path.
     */
    public static void onCreate(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONCREATE);
        showTips(activity, "onCreate");
        Class<?>[] param1 = new Class<?>[] {Activity.class, Bundle.class};
        Object[] object1 = new Object[]{activity, null};
        l.a("onCreate", param1, object1);
    }

    /**
     * Everything after the forward through l.a runs only when the "pay" plugin exists, including a
     * start-up deferred by initialize. The flag is cleared before init runs, so one deferred
     * start-up leads to exactly one init call.
     */
    public static void onResume(final Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONRESUME);
        showTips(activity, "onResume");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onResume", param1, object1);

        if (PluginManager.getDefault(null).existsPlugin("pay")) {
            b mPayPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
            mPayPlugin.onResume(activity);
            Runnable emitter = new Runnable() {
                @Override
                public void run() {
                    com.dsstate.track.DsStateAPI.onResume(activity);
                }
            };
            if(null != sApiHandler){
                sApiHandler.post(emitter);
            }else{
                LogUtil.e(TAG, "sApiHandler is null,invoke com.dsstate.track.DsStateAPI.onResume() failed!");
            }

            if(isSettingPer){
                isSettingPer = false;
                init(activity);
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONNEWINTENT);
        showTips(activity, "onNewIntent");
        Class<?>[] param1 = new Class<?>[] {Intent.class};
        Object[] object1 = new Object[]{intent};
        l.a("onNewIntent", param1, object1);
    }

    /**
     * This hook does not call StackChecker, unlike the other activity hooks.
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        showTips(activity, "onSaveInstanceState");
        Class<?>[] param1 = new Class<?>[] {Activity.class, Bundle.class};
        Object[] object1 = new Object[]{activity, outState};
        l.a("onSaveInstanceState", param1, object1);
    }

    public static void onStop(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONSTOP);
        showTips(activity, "onStop");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onStop", param1, object1);
    }

    public static void onDestroy(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONDESTROY);
        showTips(activity, "onDestroy");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onDestroy", param1, object1);
    }

    public static void onRestart(Activity activity) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONRESTART);
        showTips(activity, "onRestart");
        Class<?>[] param1 = new Class<?>[] {Activity.class};
        Object[] object1 = new Object[]{activity};
        l.a("onRestart", param1, object1);
    }

    /**
     * 应用开启时调用，需卸载到application类
     * @param application
     */
    public static void onAppAttachBaseContext(Application application) {
        // MultiDex.install is guarded with a catch of any Throwable, so an app without the
        // MultiDex library only logs and goes on to the reflective onAttachBaseContext call, which
        // receives the application and its base context.
        Log.i(TAG, "onAppAttachBaseContext");
        StackChecker.a(application, StackChecker.a.APPLICATION_ATTACHBASECONTEXT);

        try {
            MultiDex.install(application);
        }catch (Throwable e){
            Log.i(TAG, "MultiDex jar not found");
        }

        Class<?>[] param1 = new Class<?>[] {Application.class, Context.class};
        Object[] object1 = new Object[]{application, application.getBaseContext()};
        l.b("com.ixlavik.android.IxlavikInit", "onAttachBaseContext", param1, object1);
    }

    /**
     * 应用开启时调用，需卸载到application类
     * @param application
     */
    public static void onAppCreate(Application application) {
        // Makes sure sApiHandler exists, calls onApplicationCreate on JointOperate through t on
        // the caller's thread, and only then posts PluginManager.onApplicationCreate() to
        // sApiHandler, so the JointOperate call always comes first.
        Log.i(TAG, "onAppCreate");
        StackChecker.a(application.getApplicationContext(), StackChecker.a.APPLICATION_ONCREATE);
        initSubApiHandler();
        final PluginManager manager = PluginManager.getDefault(application);
        t.a(JointOperate.class).b().a("onApplicationCreate", application);
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.onApplicationCreate();
            }
        });
    }

    /**
     * Like every method guarded by com.s1.lib.utils.b.d(), this only logs "not unify version" and
     * returns when that check is false; otherwise the result goes only to the "unifylogin" plugin
     * and not through l.a.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        StackChecker.b(activity.getApplicationContext(),StackChecker.a.ACTIVITY_ONREQUESTPERMISSIONSRESULT);
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version onRequestPermissionsResult");
            return;
        }
        showTip(activity, "onRequestPermissionsResult");
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    /**
     * Runs on k.a(). When the "user" plugin already has a session, success is reported right away
     * from its stored code, token, game id and profile fields with no new login; otherwise a login
     * of type LOGIN_TYPE_UNKNOWN is posted and its outcome is mapped the same way as in
     * guestLogin.
     */
    public static void login(final Activity activity) {
        showTips(activity, "login");
        k.a().post(new Runnable() {
            @Override
            public void run() {
                UserLoginInterface inf = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("user");

                HashMap<String, Object> map = new HashMap<String, Object>();
                //检测用户是否登录，是否要切换账号
                if (inf.isLogined()) {
                    UserInfo info = new UserInfo();
                    info.uid = inf.getIDSCode();
                    info.openId = inf.getIDSCode();
                    info.sessionId = inf.getToken();
                    info.gameId = inf.getGameId();
                    info.nickname = inf.getBUserInfo().get("IDS_NICKNAME");
                    info.username = inf.getBUserInfo().get("IDS_LOGINNAME");

                    notifer.onLoginSuccess(info);
                } else {
                    map.put("type", Constants.LOGIN_TYPE_UNKNOWN);
                    inf.post("login", map, new IDSLoginListener() {

                        @Override
                        public void loginSuccessAction(IDSUserInfo loginAccount) {
                            UserInfo info = new UserInfo();
                            info.uid = loginAccount.get("IDS_CODE");
                            info.openId = loginAccount.get("IDS_CODE");
                            info.sessionId = loginAccount.get("ACCESS_TOKEN");
                            info.gameId = loginAccount.get("GAMEID");
                            info.nickname = loginAccount.get("IDS_NICKNAME");
                            info.username = loginAccount.get("IDS_LOGINNAME");

                            notifer.onLoginSuccess(info);
                        }

                        @Override
                        public void loginFailedAction(IDSErrorMsg msg) {
                            notifer.onLoginFailed(-1, msg.getStatus());
                        }
                    });
                }
            }
        });
    }


    /**
     * 开启兑换码对话框
     * @param activity
     * @param listener
     */
    public static void showRedeemView(final Activity activity, final WhaleCallBack listener) {
        // In debug mode the dialog calls onSucceeded at once; otherwise an unsupported redeem code
        // and a rejected submit both report -1 with the plugin's message, and only an accepted
        // submit reports success.
        if (isDebug) {
            showDialog(activity, "showRedeemView", listener);
        } else {
            b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
            payPlugin.showRedeemView(activity, new PaymentCallbackListener() {
                @Override
                public void onPaymentUnsupportReedemCode(String message) {
                    listener.onFailed(-1, message);
                }

                @Override
                public void onPaymentSubmitReedemCode(boolean result, String message) {
                    Log.d(TAG, "showRedeemView result:" + result + ",message:" + message);

                    if (result) {
                        listener.onSucceeded(message);
                    } else {
                        listener.onFailed(-1, message);
                    }
                }
            });
        }
    }

    /**
     * The plugin is asked twice, once for the tip text and once for the return value.
     */
    public static boolean isProductPurchased(Activity activity, String productId) {
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        showTips(activity, "isProductPurchased" + payPlugin.isProductPurchased(productId));
        return payPlugin.isProductPurchased(productId);
    }

    /**
     * Before start-up is done the callback, when non-null, receives onExitCanceled and nothing
     * else happens. After start-up cb must be non-null. When the jo channel wants its own exit
     * dialog, confirming it ends the flow and cancelling it goes on to the pay plugin's exit
     * prompt, so the user can see two prompts in a row.
     */
    public static void showExit(final Activity activity, final ExitCallback cb) {
        Log.i(TAG, "showExit");

        if(!isInitDone()){
            if(cb != null){
                Log.i(TAG, "SDK not init ,callback onExitConfirmed");
                cb.onExitCanceled();
            }

            return;
        }


        final com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
        final b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");

        boolean showExitDialog = joPlugin.isShowExitDialog();
        Log.i(TAG, "isShowExitDialog:" + showExitDialog);
        if (showExitDialog) {
            joPlugin.exit(activity, new ExitCallbackListener() {
                @Override
                public void onConfirmExit() {
                    cb.onExitConfirmed();
                }

                @Override
                public void onCancelExit() {
                    userPayExit(activity, cb);
                }
            });
        } else {
            userPayExit(activity, cb);
        }
    }

    /**
     * Shows the pay plugin's exit prompt; if that throws anything, including a failing cast or
     * lookup, the "normal" GameInterface plugin shows its own prompt with the same callback
     * mapping.
     */
    private static void userPayExit(final Activity activity, final ExitCallback cb) {
        Log.i(TAG, "userPayExit");

        try {
            final b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
            payPlugin.showExit(activity, new ExitCallbackListener() {
                @Override
                public void onConfirmExit() {
                    cb.onExitConfirmed();
                }

                @Override
                public void onCancelExit() {
                    cb.onExitCanceled();
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
            Log.i(TAG, "printStackTrace");
            GameInterface normalPlugin = (GameInterface) PluginManager.getDefault(null).findPlugin("normal");
            normalPlugin.showExit(activity, new ExitCallbackListener() {
                @Override
                public void onConfirmExit() {
                    cb.onExitConfirmed();
                }

                @Override
                public void onCancelExit() {
                    cb.onExitCanceled();
                }
            });
        }
    }

    /**
     * Forwards only after start-up is done, and passes null for both the parameter types and the
     * values.
     */
    public static void onEixt(final Activity activity) {
        showTips(activity, "onEixt");
        if(isInitDone()){
            l.a("dlog", "onExit", null, null);
        }
    }

    /**
     * Starts false; showExit and onEixt read it through isInitDone, and no method in this class
     * sets it.
     */
    protected static boolean sHasInitializingDone = false;
    private static boolean isInitDone(){
        return sHasInitializingDone;
    }

    /**声音设置状态  开*/
    public static final int SOUND_STATUS_ON = 1;
    /**声音设置状态  关*/
    public static final int SOUND_STATUS_OFF = 2;
    /**上次声音设置状态  */
    public static final int SOUND_STATUS_LAST_SET = 3;
    /**
     * The tip text always shows a fixed "true", not the value the pay plugin returns; the same
     * holds for the two methods below.
     */
    public static boolean isSoundEnabled(Activity activity){
        showTip(activity, "isSoundEnabled:" + true);
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        return payPlugin.isSoundEnabled();
    }

    public static int getSoundStatus(Activity activity){
        showTip(activity, "getSoundStatus:" + true);
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        return payPlugin.getSoundStatus();
    }

    public static boolean isOperaterVersion(Activity activity){
        showTip(activity, "isOperaterVersion:" + true);
        b payPlugin = (b) PluginManager.getDefault(null).findPlugin("pay");
        return payPlugin.isOperaterVersion();
    }

    /**
     * Writes to both LogUtil and Log, whereas showTips writes only to LogUtil; the toast is posted
     * through runOnUiThread, so either method may be called from posted worker code.
     */
    public static void showTip(final Activity activity, String msg){
        LogUtil.d(TAG, msg + "--接口接入正常");
        Log.d(TAG, msg + "--接口接入正常");
        if(isDebug) {
            final String text = msg + "--接口接入正常";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showTips(final Activity activity, String msg){
        LogUtil.d(TAG, msg + "--接口接入正常");
        if(isDebug) {
            final String text = msg + "--接口接入正常";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Uses a 12-hour clock with CJK unit markers; for example 15:04:05.006 formats as
     * "03时04分05秒006". It is only used inside Runnables posted to mainHandler, so every use runs on
     * the main thread.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("hh时mm分ss秒SSS", Locale.getDefault());
    /**
     * Bound to the main looper when the class loads, so the debug dialogs are built on the UI
     * thread whatever thread calls showDialog.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Logs the method name of the direct caller from stack frame 1. On the main thread it builds
     * the dialog, reports onCanceled with the current time string as its argument and then shows
     * it, so in debug mode every payment ends as a cancel.
     */
    public static void showDialog(final Activity act, final String methodName, final String paramInfo, final PayResultListener listener){

        String infoMethodName = new Throwable().getStackTrace()[1].getMethodName();
        LogUtil.d(TAG, "methodName = " + infoMethodName);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(act, com.ixlavik.single.pack.Constants.TYPE_DIALOG_TEMP);
                dialog.setContentView(getActView());

                listener.onCanceled(SDF.format(new Date(System.currentTimeMillis())));

                dialog.show();
            }

            // Builds a white vertical layout of seven black 32sp lines: the method name, the
            // parameter, a heading, three hint lines and a second timestamp.
            private View getActView() {
                LinearLayout mainView = new LinearLayout(act);
                mainView.setOrientation(LinearLayout.VERTICAL);
                mainView.setGravity(Gravity.CENTER_HORIZONTAL);
                mainView.setBackgroundColor(Color.WHITE);

                TextView methodText = new TextView(act);
                methodText.setTextColor(Color.BLACK);
                methodText.setTextSize(32);
                methodText.setText(methodName + " 执行");
                mainView.addView(methodText);

                TextView infoText = new TextView(act);
                infoText.setTextColor(Color.BLACK);
                infoText.setTextSize(32);
                infoText.setText("参数" + " : " + paramInfo);
                mainView.addView(infoText);

                TextView textView = new TextView(act);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(32);
                textView.setText("出现此界面代表:");
                mainView.addView(textView);

                TextView integratedText = new TextView(act);
                integratedText.setTextColor(Color.BLACK);
                integratedText.setTextSize(32);
                integratedText.setText("1>代表该方法接入过了，方法用法可在集成文档查看");
                mainView.addView(integratedText);

                TextView paramsText = new TextView(act);
                paramsText.setTextColor(Color.BLACK);
                paramsText.setTextSize(32);
                paramsText.setText("2>接口的参数没有达到要求， 若一直参数已正确输入，请检查Key和Secret");
                mainView.addView(paramsText);

                TextView logText = new TextView(act);
                logText.setTextColor(Color.BLACK);
                logText.setTextSize(32);
                logText.setText("3>若出现该页面，Demo页面的Log可多加分析");
                mainView.addView(logText);


                TextView timeText = new TextView(act);
                timeText.setTextColor(Color.BLACK);
                timeText.setTextSize(32);
                timeText.setText(SDF.format(new Date(System.currentTimeMillis())));
                mainView.addView(timeText);

                return mainView;
            }
        });

    }
    /**
     * Works like the payment variant but reports onSucceeded("Whale Dialog " + time) and shows no
     * parameter line.
     */
    public static void showDialog(final Activity act, final String methodName, final WhaleCallBack listener){

        String infoMethodName = new Throwable().getStackTrace()[1].getMethodName();
        LogUtil.d(TAG, "methodName = " + infoMethodName);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(act, com.ixlavik.single.pack.Constants.TYPE_DIALOG_TEMP);
                dialog.setContentView(getActView());

                listener.onSucceeded("Whale Dialog "+SDF.format(new Date(System.currentTimeMillis())));

                dialog.show();
            }

            private View getActView() {
                LinearLayout mainView = new LinearLayout(act);
                mainView.setOrientation(LinearLayout.VERTICAL);
                mainView.setGravity(Gravity.CENTER_HORIZONTAL);
                mainView.setBackgroundColor(Color.WHITE);

                TextView methodText = new TextView(act);
                methodText.setTextColor(Color.BLACK);
                methodText.setTextSize(32);
                methodText.setText(methodName + " 执行");
                mainView.addView(methodText);

                TextView textView = new TextView(act);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(32);
                textView.setText("出现此界面代表:");
                mainView.addView(textView);

                TextView integratedText = new TextView(act);
                integratedText.setTextColor(Color.BLACK);
                integratedText.setTextSize(32);
                integratedText.setText("1>该方法接入过了，方法用法可在集成文档查看");
                mainView.addView(integratedText);

                TextView paramsText = new TextView(act);
                paramsText.setTextColor(Color.BLACK);
                paramsText.setTextSize(32);
                paramsText.setText("2>接口的参数没有达到要求， 若一直参数已正确输入，");
                mainView.addView(paramsText);


                TextView logText = new TextView(act);
                logText.setTextColor(Color.BLACK);
                logText.setTextSize(32);
                logText.setText("3>若出现该页面，Demo页面的Log可多加分析");
                mainView.addView(logText);

                TextView timeText = new TextView(act);
                timeText.setTextColor(Color.BLACK);
                timeText.setTextSize(32);
                timeText.setText(SDF.format(new Date(System.currentTimeMillis())));
                mainView.addView(timeText);

                return mainView;
            }
        });

    }



    /**
     * Has the same two methods as ExitCallback; showExit takes ExitCallback.
     */
    public interface WhaleExitListener {
        void onExitConfirmed();
        void onExitCanceled();
    }

    public interface ExitCallback {
        void onExitConfirmed();
        void onExitCanceled();
    }

    public interface WhaleDownloadListener {
        void onSuccess(Object value);
        void onFailed(int errorCode, String errorDesc);
    }

    public static interface WhaleCompleteListener {
        void onComplete(Object object);
    }

    /**
     * 上报用户信息到渠道
     * @param listener
     */
    public static void reportUserInfo(Activity activity,Map map,ReportListener listener){
        // The map and listener are passed to the jo plugin as they are, on the caller's thread.
        showTip(activity, "reportUserInfo:" + true);
        com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a)PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.reportUserInfo(activity,map,listener);
    }

    /**
     * The plugin's callback object is cast to String, so a non-String value throws
     * ClassCastException inside the callback; failures are always reported with code -1.
     */
    public static void switchAccount(final Activity activity, final WhaleCallBack listener) {
        showTip(activity, "switchAccount");
        com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.switchAccount(activity, new SwitchAccountListener() {
            @Override
            public void onSwitchSucceed(Object callbackinfo) {
                listener.onSucceeded((String) callbackinfo);
            }

            @Override
            public void onSwitchFailed(Object callbackinfo) {
                listener.onFailed(-1, (String) callbackinfo);
            }
        });
    }

    /**
     * Checks for the billing class with the activity's class loader without initializing it; when
     * it is absent it prints the trace and returns false.
     */
    static boolean isCMEnabled(Activity activity) {
        boolean result = true;
        try {
            Class.forName("cn.cmgame.billing.api.GameInterface", false,activity.getClass().getClassLoader());
        } catch (Throwable e) {
            result = false;
            e.printStackTrace();
        }
        LogUtil.i(TAG, "isEnabled=" + result);
        return result;
    }

    /**
     * The activity only feeds the tip; the plugin receives the activity and listener directly.
     */
    public static void registerPush(Activity activity, PushListener listener) {
        showTip(activity, "registerPush");
        com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.registerPush(activity, listener);
    }

    public static void unRegisterPush(Activity activity) {
        showTip(activity, "unRegisterPush");
        com.dorribex.jo.api.a joPlugin = (com.dorribex.jo.api.a) PluginManager.getDefault(null).findPlugin("jo");
        joPlugin.unRegisterPush();
    }

    /**
     * Each polling call wraps the caller's listener in a new PayPollingListener, so no wrapper is
     * shared between calls.
     */
    public static void initialQueryOrder(final PollingListener listener){
        PayPollingInterface payPolling = (PayPollingInterface) PluginManager.getDefault(null).findPlugin("polling");
        payPolling.initialQueryOrder(new PayPollingListener(listener));
    }

    public static void pollingOrder(String orderId,final PollingListener listener) {
        PayPollingInterface payPolling = (PayPollingInterface) PluginManager.getDefault(null).findPlugin("polling");
        payPolling.pollingOrder(orderId,new PayPollingListener(listener));
    }

    public static void loopingUpdateState(final String orderId,final PollingListener listener) {
        PayPollingInterface payPolling = (PayPollingInterface) PluginManager.getDefault(null).findPlugin("polling");
        payPolling.loopingUpdateState(orderId,new PayPollingListener(listener));
    }

    /*
        以下接口为统一sdk专用接口
     */
    public static void setUnifyLoginListener(UnifyLoginListener listener) {
        // Works like setWhaleLoginListener but uses WhaleUnifyLoginProxy and stores the stub in
        // unifyloginListener, not in notifer.
        unifyloginListener = new WhaleUnifyLoginProxy(listener).getInvocationStub().a();
    }
    /*
        新版中游客登录是通过loginUnify接口传入200登录的
    */
    @Deprecated
    public static void guestLoginUnify(final Activity activity) {
        showTip(activity,"guestLoginUnify");
        loginUnify(activity,200);
    }
    /*
        新版中第三方登录是通过loginUnify接口传入非200类型
    */
    @Deprecated
    public static void loginWithThirdPartyUnify(Activity activity, int loginType) {
        showTip(activity,"loginWithThirdPartyUnify loginType: "+loginType);
        loginUnify(activity, loginType);
    }
    /*
        login有传入参数,登录类型
    */
    public static void loginUnify(final Activity activity, int loginType) {
        showTip(activity,"loginUnify type "+loginType);
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version loginUnify");
            return;
        }
        // Logs the start of the unify login with the login type and the current time through h.
        h.b("0",h.a("start login unify "+loginType,String.valueOf(System.currentTimeMillis())));
        if(loginType == 205 || loginType == 206
                || loginType == 201 || loginType == 202
                || loginType == 203){
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loginType = loginType;
            setLoginInfo(activity,loginInfo);
            channelLogin(activity);
            showTip(activity,"loginUnify  channelLoginUserInfo loginType："+loginType);
        }else {
            if(loginType == 301 && isChannelYsdk(activity)){
                LoginInfo ysdkLoginInfo = new LoginInfo();
                ysdkLoginInfo.loginType = 204;
                setLoginInfo(activity,ysdkLoginInfo);
                channelLogin(activity);
            }
            final UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
            k.a().post(new Runnable() {
                @Override
                public void run() {
                    myLogin.login(activity, loginType, new UnifyLoginResultHandler());
                }
            });
        }
    }

    /**
     * Has the same flow as login, session check first, and is used only by loginUnify; success and
     * failure go to notifer.
     */
    private static void channelLogin(final Activity activity){
        showTips(activity, "login");
        k.a().post(new Runnable() {
            @Override
            public void run() {
                UserLoginInterface inf = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("user");

                HashMap<String, Object> map = new HashMap<String, Object>();
                //检测用户是否登录，是否要切换账号
                if (inf.isLogined()) {
                    UserInfo info = new UserInfo();
                    info.uid = inf.getIDSCode();
                    info.openId = inf.getIDSCode();
                    info.sessionId = inf.getToken();
                    info.gameId = inf.getGameId();
                    info.nickname = inf.getBUserInfo().get("IDS_NICKNAME");
                    info.username = inf.getBUserInfo().get("IDS_LOGINNAME");

                    notifer.onLoginSuccess(info);
                } else {
                    map.put("type", Constants.LOGIN_TYPE_UNKNOWN);
                    inf.post("login", map, new IDSLoginListener() {

                        @Override
                        public void loginSuccessAction(IDSUserInfo loginAccount) {
                            UserInfo info = new UserInfo();
                            info.uid = loginAccount.get("IDS_CODE");
                            info.openId = loginAccount.get("IDS_CODE");
                            info.sessionId = loginAccount.get("ACCESS_TOKEN");
                            info.gameId = loginAccount.get("GAMEID");
                            info.nickname = loginAccount.get("IDS_NICKNAME");
                            info.username = loginAccount.get("IDS_LOGINNAME");

                            notifer.onLoginSuccess(info);
                        }

                        @Override
                        public void loginFailedAction(IDSErrorMsg msg) {
                            notifer.onLoginFailed(-1, msg.getStatus());
                        }
                    });
                }
            }
        });
    }

    /**
     * When the b.d() check fails, this method and the unify wrappers below return without calling
     * the callback, so the caller is never told. Otherwise the plugin's success string and failure
     * code are passed to callback unchanged.
     */
    public static void bindPhoneUnify(final Activity activity, Map<String, Object> param, final WhaleCallBack callback) {
        showTip(activity,"bindPhoneUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version bindPhone");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.bindPhone(activity,param,new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                callback.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i,s);
            }
        });
    }

    /**
     * Forwards the param map to the plugin unchanged and maps both outcomes one-to-one onto
     * callback.
     */
    public static void getVerificationCodeUnify(final Activity activity, Map<String, Object> param, final WhaleCallBack callback) {
        showTip(activity,"getVerificationCodeUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version getVerification");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.getVerificationCode(activity,param,new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                callback.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i,s);
            }
        });
    }

    /**
     * Works the same way as getVerificationCodeUnify, but for verifyID.
     */
    public static void verifyIDUnify(final Activity activity, Map<String, Object> param, final WhaleCallBack callback) {
        showTip(activity,"verifyIDUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version verifyId");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.verifyID(activity,param,new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                callback.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i,s);
            }
        });
    }

    /**
     * Forwards to the plugin's showUserCenter and maps both outcomes one-to-one onto callback.
     */
    public static void showUserCenterUnify(final Activity activity, final WhaleCallBack callback) {
        showTip(activity,"showUserCenterUnify");

        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version userCenter");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.showUserCenter(activity, new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                callback.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i,s);
            }
        });

    }

    /**
     * Forwards to the plugin's showAlertPopUp and maps both outcomes one-to-one onto callback.
     */
    public static void showAlertPopUpUnify(final Activity activity,final WhaleCallBack callback) {
        showTip(activity,"showAlertPopUpUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version showAlertPop");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.showAlertPopUp(activity, new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                callback.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i,s);
            }
        });
    }

    public static interface  ModifyUserInfoListener{
        public void modifyUserInfo(UnifyUserInfo oldUnifyUserInfo, int type);
    }

    /**
     * The lookup and registration are posted to k.b(); the caller's listener is adapted to the
     * library interface of the same name and receives the old user info and type unchanged.
     */
    public static void setModifyUserInfoListener(final ModifyUserInfoListener listener) {
        LogUtil.d(TAG,"setModifyUserInfoListener");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version ModifyUserInfo");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setModifyUserInfoListener(new com.s1.lib.plugin.leisure.interfaces.ModifyUserInfoListener() {
                    @Override
                    public void modifyUserInfo(UnifyUserInfo oldUnifyUserInfo, int type) {
                        listener.modifyUserInfo(oldUnifyUserInfo,type);
                    }
                });
            }
        });
    }

    /**
     * Both plugin outcomes are reported to notifer as onLoginOut, not to unifyloginListener.
     */
    public static void logoutUnify(final Activity activity){
        showTip(activity,"logoutUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version logout");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.logout(activity,new LogoutNotifier() {
            @Override
            public void onLogoutSuccess() {
                notifer.onLoginOut();
            }

            @Override
            public void onLogoutFailed() {
                notifer.onLoginOut();
            }
        });
    }

    @Deprecated
    public interface WhalePayResultListener {
        void onPaySucceeded(String orderId);
        void onPayFailed(String orderId, String errorDesc);
        void onCanceled(String orderId);
    }

    public static    interface  UnifyLoginInfoListener{
            public void onSuccess(UnifyUserInfo uui);
            public void onFailed(int code,String err);
    }

    public interface UnifyLoginListener {
        void onCancel();

        void onLoginSuccess(UnifyUserInfo uui);

        void onLoginFailed(int msgCode, String errMsg);

        void onLogout();
    }

    /**
     * Posted to k.b(); the plugin's result is forwarded unchanged to listener.
     */
    public static void getUserAccountUnify(final Activity activity,final UnifyLoginInfoListener listener){
        showTip(activity,"getUserAccountUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG,"not unify version getUserAccount");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.getUserAccount(activity, new PluginUnifyInfoListener() {
                    @Override
                    public void onSuccess(UnifyUserInfo uui) {
                        listener.onSuccess(uui);
                    }

                    @Override
                    public void onFailed(int code, String err) {
                        listener.onFailed(code,err);
                    }
                });
            }
        });
    }

    /**
     * Forwards to the plugin's showUserAgreementView and maps both outcomes one-to-one onto
     * listener.
     */
    public static void showUserAgreementViewUnify(final Activity activity,final WhaleCallBack listener) {
        showTip(activity,"showUserAgreementViewUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version showUserAgreementView");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.showUserAgreementView(activity,new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                listener.onSucceeded(s);
            }

            @Override
            public void onFailed(int i, String s) {
                listener.onFailed(i, s);
            }
        });
    }

    /**
     * The plugin receives null as its parameter map. On success the listener is told first, and
     * only the exact string "Final Callback" then also triggers Util.bindPhoneSucess.
     */
    public static void showBindPhoneDialogUnify(final Activity activity,final WhaleCallBack listener) {
        showTip(activity,"showBindPhoneDialogUnify");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version showBindPhoneDialog");
            return;
        }
        UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        myLogin.showBindPhoneDialog(activity, null, new PluginUnifyListener() {
            @Override
            public void onSucceeded(String s) {
                listener.onSucceeded(s);
                if("Final Callback".equals(s)){ //failsafe,如果子sdk有特殊处理，上层不想处理这部分代码，使用提取字段返回
                    Util.bindPhoneSucess(activity);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                listener.onFailed(i, s);
            }
        });
    }

    /**
     * The parameter notifer hides the static login listener of the same name, so inside this
     * method notifer is the caller's WhaleNotifier.
     */
    public static void setUserTaskCallback(final Activity activity, final WhaleNotifier notifer) {
        showTip(activity,"setUserTaskCallback");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version showUserTaskCallback");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setmUserTaskCallback(activity, new Notifier() {
                    @Override
                    public void onNotifier(String s) {
                        notifer.onNotifier(s);
                    }
                });
            }
        });
    }

    public static abstract class WhaleNotifier{
        public abstract void onNotifier(String msg);
    }

    /**
     * Posted to k.b(); dataType is passed on as it is.
     */
    public static void setUserDataType(final int dataType) {
        LogUtil.d(TAG,"setUserDataType --接口接入正常");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version setUserDataType");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setUserDataType(dataType);
            }
        });
    }

    /**
     * Like setUserTaskCallback, its parameter hides the static notifer, and the registration runs
     * on k.b().
     */
    public static void setTaskTransferCallback(final Activity activity, final WhaleNotifier notifer) {
        showTip(activity,"setTaskTransferCallback");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version setTaskTransferCallback");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setTaskTransferCallback(activity, new Notifier() {
                    @Override
                    public void onNotifier(String s) {
                        notifer.onNotifier(s);
                    }
                });
            }
        });
    }
    /**
     * The same JSONArray object is handed to the plugin on k.b(), so changes the caller makes
     * before the task runs are seen by the plugin.
     */
    public static void setUserGameData(final JSONArray array) {
        LogUtil.d(TAG,"setUserGameData --接口接入正常");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version setUserGameData");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setUserGameData(array);
            }
        });
    }

    /**
     * Posted to k.b(); loginType is passed on as it is.
     */
    public static void setThirdLoginButtonHideUnify(final int loginType) {
        LogUtil.d(TAG,"setThirdLoginButtonHideUnify --接口接入正常");
        if(!com.s1.lib.utils.b.d()) {
            Log.d(TAG, "not unify version setThirdLogButton");
            return;
        }
        k.b().post(new Runnable() {
            @Override
            public void run() {
                UnifyLoginInterface myLogin = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
                myLogin.setThirdLoginButtonHide(loginType);
            }
        });
    }

    public static interface  MsdkWakeupListener{
        void onWakeup(int platform, Map<String, Object> map);
    }

    /**
     * 设置渠道拉起游戏监听
     * @param listener
     */
    public static void setMsdkWakeupListener(final MsdkWakeupListener listener){
        // Adapts the caller's listener to the library callback type and registers it reflectively
        // on the named class through l.b; the Class array must match that method's single
        // parameter, and no b.d() check applies here.
        com.s1.lib.plugin.leisure.interfaces.b.a callback = new com.s1.lib.plugin.leisure.interfaces.b.a() {
            @Override
            public void onWakeup(int platform, Map<String, Object> map) {
                listener.onWakeup(platform,map);
            }
        };
        l.b("com.dorribex.jo.msdk.Msdk", "setMsdkWakeupListener", new Class<?>[]{com.s1.lib.plugin.leisure.interfaces.b.a.class}, new Object[] {callback});
    }
    /**
     * Throws NullPointerException, in this order, for a null listener, a null map or a missing
     * "identifier". When extral_info is missing it is set to the literal "extral_info" and
     * pay_type is left as it is; otherwise a missing pay_type becomes 0.
     */
    static void checkOrderParma(Map<Object,Object> paramInf, PayResultListener listener){
        if(listener == null){
            throw new NullPointerException("pay resultListener not allow NULL");
        }
        if(paramInf == null){
            throw new NullPointerException("param map not allow NULL");
        }
        Object identifier = paramInf.get("identifier");
        Object extrl_info = paramInf.get("extral_info");
        Object payType = paramInf.get("pay_type");
        if(identifier == null ){
            throw new NullPointerException("order identifier not allow NULL");
        }
        if(extrl_info == null ){
            paramInf.put("extral_info","extral_info");
        }else if(payType ==null){
            paramInf.put("pay_type",0);
        }
    }
    /**
     * Returns true only when the Ysdk class loads through the activity's class loader; loginUnify
     * uses it to decide the 301 case.
     */
    private static   boolean isChannelYsdk(Activity activity) {
        boolean result = true;
        try {
            Class.forName("com.dorribex.jo.ysdk.Ysdk", false,activity.getClass().getClassLoader());
        } catch (Throwable e) {
            result = false;
            e.printStackTrace();
        }
        LogUtil.i(TAG, "isEnabled=" + result);
        return result;
    }

    /*
     *  刘海屏接口初始化
     *  判断设备是否是刘海屏设备
     */
    public static boolean isCutout() {
        return e.a().a();
    }

    /*
     *  刘海屏接口初始化
     *  刘海尺寸
     */
    public static int[] cutoutSize() {
        return e.a().b();
    }

    /**
     * When the b.d() check fails it reports OK with "ok" at once. Otherwise iccid is sent under
     * the key "identifier" to verifyRealName; an exception is only logged, and in that case the
     * handler is not called.
     */
    static void interuptePay(Activity activity, String iccid,final PluginResultHandler pluginResultHandler ){
        if(!com.s1.lib.utils.b.d()){
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,"ok"));
            return;
        }
        try {
            HashMap<String,Object> param = new HashMap<>();
            param.put("identifier",iccid);
            UnifyLoginInterface unifyLogin = (UnifyLoginInterface) PluginManager.getDefault(activity).findPlugin("unifylogin");
            unifyLogin.verifyRealName(activity,param,pluginResultHandler);
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
    /**
     * Pairs UnifyLoginListener with the f.class annotation value; setUnifyLoginListener uses it
     * only through getInvocationStub().a().
     */
    @com.s1.lib.d.a.a(a = f.class)
    public  static class WhaleUnifyLoginProxy extends com.s1.lib.d.a.b<c<UnifyLoginListener>> {
        public WhaleUnifyLoginProxy(final UnifyLoginListener listener) {
            super(new c<UnifyLoginListener>(listener));
        }
    }

    /**
     * Pairs WhaleLoginListener with the com.s1.lib.d.b.e annotation value; setWhaleLoginListener
     * uses it only through getInvocationStub().a().
     */
    @com.s1.lib.d.a.a(a = com.s1.lib.d.b.e.class)
    public  static class WhaleLoginProxy extends com.s1.lib.d.a.b<c<WhaleLoginListener>> {
        public WhaleLoginProxy(final WhaleLoginListener listener) {
            super(new c<WhaleLoginListener>(listener));
        }
    }
    /**
     * The common success or failure callback used by the init, redeem, account and unify wrappers.
     */
    public static abstract class WhaleCallBack {
        public abstract void onSucceeded(String param);

        public abstract void onFailed(int errorCode, String errorDesc);
    }

    public interface WhaleCommonListener {
        void onSucceed(Object data);

        void onFailed(int errorCode, String errorDesc);

        void onCanceled();
    }

    /**
     * The login paths in this class copy the IDS code into both uid and openId and the access
     * token into sessionId; loginStatus is only set on guest login.
     */
    public static class UserInfo {
        public String username;

        public String uid;
        //IDS CODE
        public String openId;
        //IDS Token
        public String token;
        public String sessionId;
        public String nickname;

        public String gameId;

        public String channelUserId;
        public String channelUserName;
        public String head;


        public int loginStatus;
    }

    public static interface WhaleLoginListener {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(int errCode, String errMessage);

        void onLoginOut();

        void onCancel();
    }

    /**
     * Not guarded by b.d(); only success reaches callBack, and an exception thrown while getting
     * or calling the plugin is logged without calling callBack.
     */
    public static void unifyServiceInit(final Activity activity, HashMap<String,Object> map, final WhaleCallBack callBack){
        try {
            com.s1.lib.plugin.h.a(activity).unifyServiceInit(activity, map, new Notifier() {
                @Override
                public void onNotifier(String s) {
                    callBack.onSucceeded(s);
                }
            });
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
    /**
     * Each message change is reported as onComplete(null); an exception thrown while registering
     * is only logged.
     */
    public static void setUnReadMessageListener(final WhaleCompleteListener listener){
        try {
            com.s1.lib.plugin.h.a(null).setMessageChangeListener(new com.s1.lib.plugin.leisure.interfaces.plugins.k.MessageChangeListener() {
                @Override
                public void onMessageChange() {
                    listener.onComplete(null);
                }
            });
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
    /**
     * The floating button and menu methods below all swallow exceptions and only log them, so a
     * missing or failing plugin leaves the caller without any signal.
     */
    public static void showFloatButton(Activity activity){
        try {
            com.s1.lib.plugin.h.a(activity).show(activity);
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
    /**
     * The position and alpha are passed on without checks.
     */
    public static void showFloatButton(Activity activity ,int x, int y, float alpha){
        try {
            com.s1.lib.plugin.h.a(activity).show(activity,x,y,alpha);
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }
    }
    public static void hideFloatButton(){
        try {
            com.s1.lib.plugin.h.a(null).hide();
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }
    }
    public static void showFloatMenu(Activity activity){
        try {
            com.s1.lib.plugin.h.a(activity).showMenuView(activity);
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
    public static void hideFloatMenu(){
        try {
            com.s1.lib.plugin.h.a(null).hideMenuView();
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }
    }

    /**
     * The count arrives as a String through onSucceed; this method never calls onFailed or
     * onCanceled.
     */
    public static void getUnreadMessageCount(final WhaleCommonListener listener){
        try {
            com.s1.lib.plugin.h.a(null).getUnreadMessageCount(new Notifier() {
                @Override
                public void onNotifier(String s) {
                    listener.onSucceed(s);
                }
            });
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }
    }

    /**
     * The tip says "onFinish", and the call is forwarded with the activity; an exception is only
     * logged.
     */
    public static void finish(Activity activity){
        showTips(activity, "onFinish");
        try {
            com.s1.lib.plugin.h.a(activity).onFinish(activity);
        }catch (Exception e){
            LogUtil.d(TAG,"e:"+e);
        }

    }
}
