/*
 * Bridges the plugin framework's unified-login interface to the UnifyLoginApi SDK. onInitialize
 * creates the AccountStore and registers LoginListenerAdapter and UserTaskCallback with the SDK,
 * and onCreate initialises the SDK with the app key and secret. After that, each interface method
 * forwards to the SDK with a small callback object wrapping the caller's PluginResultHandler.
 * Login and logout handlers live in static fields so the listener adapter, which outlives any
 * single call, can answer them; each new login or logout call replaces the previous handler.
 * Successful logins are persisted through saveToken and putIsAuthorized into both AccountStore and
 * ConfigStore.
 */
package com.dorribex.android.noui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UnifyLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UnifyloginPlugin extends Plugin implements UnifyLoginInterface, OnLifeCycleListener {

    String tag = UnifyloginPlugin.class.getSimpleName();
    private Activity activity;
    /**
     * Set by login and channelLoginUserInfo and read by LoginListenerAdapter; because it is
     * static, only the latest caller's handler gets the answer.
     */
    static PluginResultHandler loginHandler;
    static PluginResultHandler logoutHandler;
    static PluginResultHandler userTaskHandler;
    static PluginResultHandler taskTransferHandler;
    /**
     * When set, setUserGameData passes the game data to this listener.
     */
    static UnifyListener mUnifyListener;
    /**
     * Created in onInitialize; saveToken depends on that having run first.
     */
    private AccountStore accountStore;

    @Override
    protected void onInitialize(Context context) {
        showTips("onInitialize");
        accountStore = new AccountStore(context);
        UnifyLoginApi.getInstance().setLoginListener(new LoginListenerAdapter(this));
        UnifyLoginApi.getInstance().setmUserTaskCallback(new UserTaskCallback(this));

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        this.showTips("onCreate  Bundle");
        this.activity = activity;
        String appKey = ConfigStore.forContext(activity).getAppKey();
        String appSecret = ConfigStore.forContext(activity).getAppSecret();

        // Key and secret are passed only when both are non-empty. Otherwise the SDK is initialised
        // without them and the values are logged, with a non-empty secret shown as ***.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("UnifyKey_AppKey", appKey);
            paramMap.put("UnifyKey_AppSecret", appSecret);
            UnifyLoginApi.getInstance().init(activity, paramMap);
        } else {
            UnifyLoginApi.getInstance().init(activity);
            this.showTips(" Unify int key :" + appKey + "/secret" + (TextUtils.isEmpty(appSecret) ? appSecret : "***"));
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d(tag, "onResume");
        UnifyLoginApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void login(Activity activity, int loginType, PluginResultHandler callbackHandler) {
        this.showTips("login loginType ：" + loginType);
        // Maps framework login codes to SDK login types. 301 gives 1, 302 gives 2, and 303 and 304
        // both give 6 with an extra "type" of qq or wechat. Any other code gives 0 with a null
        // map; for example, 304 calls login(activity, 6, {type=wechat}).
        int type = 0;
        HashMap<String, Object> otherMap = null;
        switch (loginType) {
            case 301:
                type = 1;
                break;
            case 302:
                type = 2;
                break;
            case 303:
                type = 6;
                otherMap = new HashMap<>();
                otherMap.put("type", "qq");
                break;
            case 304:
                type = 6;
                otherMap = new HashMap<>();
                otherMap.put("type", "wechat");
                break;
            default:
                break;
        }
        // Stored before the SDK call so that a callback arriving during login already finds the
        // handler.
        loginHandler = callbackHandler;
        // Copies the app key from ConfigStore into the SDK cache on every login.
        UnifyLoginCache.get().setAppKey(ConfigStore.getInstance().getAppKey());
        UnifyLoginApi.getInstance().login(activity, type, otherMap);
    }

    @Override
    public void bindPhone(Activity activity, Map<String, Object> paramMap,
                          PluginResultHandler callbackHandler) {
        this.showTips("bindPhone");
        UnifyLoginApi.getInstance().bindPhone(activity, paramMap, new BindPhoneCallback(this, callbackHandler));

    }

    @Override
    public void getVerificationCode(Activity activity, Map<String, Object> paramMap,
                                    PluginResultHandler callbackHandler) {
        this.showTips("getVerificationCode");
        // Writes into the caller's map, replacing any "type" entry it had; paramMap must be
        // non-null and modifiable.
        paramMap.put("type", "bindtype");
        UnifyLoginApi.getInstance().getVerificationCode(activity, paramMap, new VerificationCodeCallback(this,
                callbackHandler));
    }

    @Override
    public void verifyID(Activity activity, Map<String, Object> paramMap,
                         PluginResultHandler callbackHandler) {
        this.showTips("verifyID");
        UnifyLoginApi.getInstance().verifyID(activity, paramMap, new VerifyIdCallback(this, callbackHandler));

    }

    @Override
    public void verifyRealName(Activity activity,
                               Map<String, Object> paramMap,
                               PluginResultHandler callbackHandler) {
        // A null handler returns before any work, since the task could not report its result.
        if (callbackHandler == null) {
            LogUtil.d(tag, "resultHandler is null");
            return;
        }
        // Reads the ID under "identifier"; paramMap must be non-null and the value a String or
        // null, otherwise the cast throws.
        String verifyID = (String) paramMap.get("identifier");

        // 实名认证在临时线程上执行
        ThreadManager.getHandler(ThreadManager.ThreadType.TempThread).post(new VerifyRealNameTask(this, verifyID, callbackHandler));

    }

    /**
     * Wraps a boolean outcome and a message into an OK or ERROR PluginResult; callbackHandler must
     * be non-null.
     */
    final void handerResult(PluginResultHandler callbackHandler, boolean is_success, String message) {
        PluginResult result = new PluginResult(is_success ? PluginResult.Status.OK
                : PluginResult.Status.ERROR, message);
        callbackHandler.onHandlePluginResult(result);
    }

    @Override
    public void showUserCenter(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("showUserCenter");
        UnifyLoginApi.getInstance().showUserCenter(activity, new UserCenterCallback(this, callbackHandler));
    }

    @Override
    public void showAlertPopUp(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("showAlertPopUp");
        UnifyLoginApi.getInstance().showAlertPopUp(activity, new AlertPopUpCallback(this, callbackHandler));
    }

    @Override
    public void logout(Activity activity, PluginResultHandler callbackHandler) {
        // Stored before the SDK call; LoginListenerAdapter.loginout answers it after clearing the
        // session.
        logoutHandler = callbackHandler;
        UnifyLoginApi.getInstance().logout(activity);
    }

    @Override
    public void getUserAccount(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("getUserAccount");
        UnifyLoginApi.getInstance().getUserAccount(activity, new UserAccountCallback(this, callbackHandler));
    }

    @Override
    public void showUserAgreementView(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("showUserAgreementView");
        UnifyLoginApi.getInstance().showUserAgreementView(activity, new UserAgreementCallback(this, callbackHandler));
    }

    @Override
    public void setmUserTaskCallback(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("setmUserTaskCallback");
        userTaskHandler = callbackHandler;
    }

    @Override
    public void setTaskTransferCallback(Activity activity, PluginResultHandler callbackHandler) {
        this.showTips("setTaskTransferCallback");
        taskTransferHandler = callbackHandler;
    }

    @Override
    public void setUserGameData(JSONArray jsonArray) {
        this.showTips("setTaskTransferCallback:" + mUnifyListener);
        // The array is sent with result code 0; when no listener is set the data is only logged
        // and dropped.
        if (mUnifyListener != null)
            mUnifyListener.onResult(0, jsonArray);
        else
            this.showTips("setTaskTransferCallback: mUnifyListener  is null ");
    }

    @Override
    public void setUserDataType(int type) {
        this.showTips("setUserDataType : " + type);
        UnifyLoginApi.getInstance().setUserdataType(type);
    }

    /**
     * Finds every plugin registered as an OnLoginListener and posts one UnifyLoginNotifyTask per
     * plugin to the main looper. Each notification therefore runs later on the UI thread rather
     * than inside the login callback.
     */
    final void invokeOnLoginListener() {
        List<PluginInterface> onLoginListenerList = PluginManager.getDefault(null)
                .findAllPlugins(OnLoginListener.class);
        for (PluginInterface plugin : onLoginListenerList) {
            if (plugin instanceof OnLoginListener) {
                new Handler(Looper.getMainLooper()).post(new UnifyLoginNotifyTask(plugin));
            }
        }
    }

    final void dlogLoginTrack(String playerId, String openId, String gameId) {
        // Skips all tracking unless the tracking SDK class can be loaded.
        if (!dlogIsEnable()) {
            return;
        }
        this.showTips("dlogLoginTrack playerId:" + playerId + " gameId:" + gameId + "  GameUid:" + (String) ConfigStore.getInstance().get("GameUid"));
        try {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("player_id", playerId);
            infoMap.put("open_id", openId);
            infoMap.put("Game_id", gameId);
            // Game_uid is read back from ConfigStore rather than passed in, so it reflects what
            // loginSuccess stored just before.
            infoMap.put("Game_uid", (String) ConfigStore.getInstance().get("GameUid"));
            // Any exception from the plugin lookup or the reflective call is logged and swallowed,
            // so tracking cannot interrupt the login flow.
            PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogin", new Class<?>[]{Map.class},
                    new Object[]{infoMap});
        } catch (Exception e) {
            LogUtil.d(tag, e.getMessage());
        }
    }

    private static boolean dlogIsEnable() {
        try {
            // With initialize set to false the class is only loaded and its static initialisers do
            // not run; any Throwable, such as NoClassDefFoundError, counts as disabled.
            Class.forName("com.dsstate.v2.DsStateV2API", false, UnifyloginPlugin.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    public void saveToken(String token, String secret) {
        // Both values must be non-empty; otherwise nothing is stored and only a log line is
        // written, showing an empty value as is and a non-empty one as ***.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            LogUtil.d("UnifyloginPlugin", (TextUtils.isEmpty(token) ? token : "***") + "---" + (TextUtils.isEmpty(secret) ? secret : "***"));
            return;
        }

        accountStore.saveToken(token, secret);

        // 到这里保存当前成功登录的用户信息
        ConfigStore store = ConfigStore.getInstance();
        store.put("access_token", token);
        store.put("token_secret", secret);
        store.put("is_token_ready", true);
        // is_token_ready marks the pair as usable, and the commit persists all three puts
        // together.
        store.commit();
    }


    /**
     * 显示绑定手机页面
     */
    @Override
    public void showBindPhoneDialog(Activity activity, HashMap<String, Object> config, PluginResultHandler handler) {
        this.showTips("showBindPhoneDialog");
        // A null config is built from the token, secret and Userid that an earlier successful
        // login put in ConfigStore; a non-null config is passed through unchanged.
        if (config == null) {
            config = new HashMap<>();
            config.put("UnifyKey_AccessToken", ConfigStore.getInstance().getAccessToken());
            config.put("UnifyKey_TokenSecret", ConfigStore.getInstance().getTokenSecret());
            config.put("UnifyKey_playerId", ConfigStore.getInstance().get("Userid"));

        }
        UnifyLoginApi.getInstance().showBindPhoneDialog(activity, config, new BindPhoneDialogCallback(this, handler));
    }

    @Override
    public void setThirdLoginButtonHide(int loginType) {
        this.showTips("setThirdLoginButtonHide loginTyepe： " + loginType);
        UnifyLoginApi.getInstance().setThirdLoginButtonHide(loginType);
    }

    /**
     * 修改个人信息后回调
     */
    @Override
    public void setModifyUserInfoListener(PluginResultHandler handler) {
        UnifyLoginApi.setModifyUserInfoListener(new ModifyUserInfoCallback(this, handler));
    }

    @Override
    public void setDebug() {
    }

    /**
     * Logs to both Logcat and the library's LogUtil under the class tag.
     */
    final void showTips(String tip) {
        Log.d(tag, tip);
        LogUtil.d(tag, tip);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.showTips("onRequestPermissionsResult ");
        UnifyLoginApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 渠道的登录到unity
     */
    public static void channelLoginUserInfo(Activity activity, String token, String secret, PluginResultHandler callbackHandler) {

        // Token and secret appear in logs as *** unless they are empty.
        Log.d("UnifyloginPlugin", "channelLoginUserInfo token:" + (TextUtils.isEmpty(token) ? token : "***"));
        LogUtil.d("UnifyloginPlugin", "channelLoginUserInfo token:" + (TextUtils.isEmpty(token) ? token : "***") + " secret " + (TextUtils.isEmpty(secret) ? secret : "***"));
        HashMap<String, Object> tokenMap = new HashMap<>();
        // Sets the shared loginHandler, which LoginListenerAdapter answers. It then calls the SDK
        // login with type 2 and the channel's token and secret in place of the usual extra map.
        loginHandler = callbackHandler;
        UnifyLoginCache.get().setAppKey(ConfigStore.getInstance().getAppKey());
        tokenMap.put("accessToken", token);
        tokenMap.put("tokenSecret", secret);
        UnifyLoginApi.getInstance().login(activity, 2, tokenMap);
    }


    /**
     * The commit also persists the puts that loginSuccess made just before calling this.
     */
    final void putIsAuthorized() {
        ConfigStore.getInstance().put("IsAuthorized", true);
        ConfigStore.getInstance().commit();
    }

}
