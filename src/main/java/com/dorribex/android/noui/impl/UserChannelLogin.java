/*
 * Implements the framework's user-login interface for the channel account path, mostly through
 * HTTP requests made with RequestHelper; many of the lifecycle and social methods are empty. One
 * instance is shared through getInstance, and its gameUid and extraInfo fields carry state between
 * steps. requestUserInfo stores them, and getAccountInfo runs AccountInfoTask on RequestHelper's
 * executor. onAccountRetrieveSucceeded starts the game-uid check on the same executor, and
 * requestOpenId stores the account before posting for the open id. Logout and the token savers
 * write the same ConfigStore keys as UnifyloginPlugin.
 */
package com.dorribex.android.noui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.internal.RequestHelper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserChannelLogin extends Plugin implements UserLoginInterface {

    private static final String TAG = "UserChannelLogin";
    private int authState = -1;
    /**
     * Set by requestUserInfo(String, String, ...) and read by requestOpenId; on the shared
     * singleton, a second request made before the first finishes replaces them.
     */
    String gameUid = null;
    String extraInfo = "";
    Context context;
    private AccountStore accountStore;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    /**
     * volatile, so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile UserChannelLogin instance;

    public interface AccountCallback {
        void onSuccess();

        void onFailure(ServerError stateCode);
    }

    private UserChannelLogin() {
        // The context comes from ConfigStore, so ConfigStore must already hold a context before
        // the first getInstance call.
        context = ConfigStore.getInstance().getContext();
        accountStore = new AccountStore(context);
    }

    public static UserChannelLogin getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserChannelLogin();
                }
            }
        }
        return instance;
    }

    @Override
    public void channelLogin(HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "channelLoginUserInfo:" + (String) params.get("loginUrl"));
        // The whole params map, loginUrl included, is sent as the request parameters; 257 is the
        // same code RequestManager uses for GET.
        RequestHelper.request("GET", (String) params.get("loginUrl"), params, 257, null, new ChannelLoginHandler(this, pluginResultHandler));
    }

    public void requestUserInfo(PluginResultHandler pluginResultHandler) {
        // autoFill and store are both true; the caller's handler is wrapped as the AccountCallback
        // and is also passed on to the task.
        getAccountInfo(new UserInfoCallback(pluginResultHandler), true, true, pluginResultHandler);
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ArrayList<String> getAccountList() {
        return null;
    }

    @Override
    public void get(String uri, HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "get ：" + uri);
        RequestManager("GET", uri, params, pluginResultHandler);
    }

    @Override
    public void post(String uri, HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "post : " + uri);
        RequestManager("POST", uri, params, pluginResultHandler);
    }

    public void RequestManager(String type, String uri, HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "RequestManager  type" + type + "/actionName:" + uri);
        int requestType;
        if ("GET".equals(type)) {
            // GET uses 257, and every other type, not only POST, uses 4353.
            requestType = 257;
        } else {
            requestType = 4353;
        }
        // The form path is taken only when "noui_form" equals "noui_form". params must be
        // non-null.
        if (params.get("noui_form") != null && params.get("noui_form").equals("noui_form")) {
            RequestHelper.requestForm(type, uri, params, requestType, new FormRequestHandler(this, uri, pluginResultHandler));
        } else {
            RequestHelper.request(type, uri, params, requestType, null, new RequestResultHandler(this, uri, pluginResultHandler));
        }

    }

    @Override
    public void socialLogin(Activity activity, int type, HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {

    }

    @Override
    public void socialInit(Activity activity, HashMap<String, Object> paramap) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Activity activity) {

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
    public void socialLogout(Context context, PluginResultHandler handler) {

    }

    @Override
    public void makeToast(CharSequence charSequence) {

    }

    @Override
    public void getVerifyCode(PluginResultHandler pluginResultHandler) {

    }


    @Override
    public void getQQWXUserInfo(PluginResultHandler pluginResultHandler) {

    }

    @Override
    public void ledouNoUiAccountLogout(PluginResultHandler pluginResultHandler) {
        // Clears the stored token pair and both readiness flags and commits at once; the handler
        // is never called, which lets LoginListenerAdapter pass null.
        accountStore.saveToken(null, null);
        ConfigStore store = ConfigStore.getInstance();
        store.put("access_token", null);
        store.put("token_secret", null);
        store.put("is_token_ready", false);
        store.put("IsAuthorized", false);
        store.commit();

    }


    @Override
    public void requestUserInfo(String mGameUid, String extra, PluginResultHandler pluginResultHandler) {
        // The fields are set before the chain starts because requestOpenId reads them later on
        // another thread.
        gameUid = mGameUid;
        extraInfo = extra;
        requestUserInfo(pluginResultHandler);
    }

    @Override
    public void showLoadingBar(Activity activity) {

    }

    @Override
    public void closeLoadingBar() {

    }

    @Override
    public void guestLogin(PluginResultHandler pluginResultHandler) {
    }

    @Override
    public Object invoke(String s, Class<?>[] classes, Object[] objects) {
        return null;
    }

    @Override
    public Object getExtendValue(String key) {
        return null;
    }

    @Override
    public void checkGameUid(String gameUid, PluginResultHandler pluginResultHandler) {
    }

    @Override
    protected void onInitialize(Context context) {

    }

    @Override
    public Context getApplicationContext() {
        return null;
    }


    public void getAccountInfo(AccountCallback callback, boolean autoFill, boolean store, PluginResultHandler pluginResultHandler) {
        // Runs on RequestHelper's executor; the task receives autoFill, the handler and the
        // callback.
        RequestHelper.getExecutor().execute(new AccountInfoTask(this, autoFill, pluginResultHandler, callback));
    }

    public void onAccountRetrieveSucceeded(Account account, PluginResultHandler pluginResultHandler) {
        // Reports event 1102 to the tracking class by reflection; if that class is absent the call
        // does nothing.
        invoke("com.dsstate.track.DsStateAPI", "onActionReportEvent", new Class[]{Integer.class}, new Object[]{1102});
        // Put without a commit; the commit in requestOpenId persists it along with the account
        // fields.
        ConfigStore.getInstance().put("IsAuthorized", true);
        checkGameUid(account, new GameUidCheckHandler(this, account, pluginResultHandler));
    }

    /**
     * 利用反射进行动态的加载
     */
    private static void invoke(String className, String method, Class<?>[] paramTypes,
                               Object[] args) {

        try {
            // Static methods are invoked with a null target, and instance methods on a new object
            // from the public no-arg constructor. Every exception, including a missing class or
            // method, is swallowed.
            Class<?> clazz = Class.forName(className);
            Method invokeMethod = clazz.getMethod(method, paramTypes);
            boolean isStatic = Modifier.isStatic(invokeMethod.getModifiers());
            Object target = isStatic ? null : clazz.newInstance();
            invokeMethod.invoke(target, args);
        } catch (Exception e) {

        }
    }

    public void checkGameUid(Account account, PluginResultHandler pluginResultHandler) {
        RequestHelper.getExecutor().execute(new GameUidCheckTask(this, account, pluginResultHandler));
    }

    final void requestOpenId(Account account, PluginResultHandler pluginResultHandler) {
        // Userid, Gameid and Username come from the account and GameUid from the field set by
        // requestUserInfo; all four are committed together.
        ConfigStore.getInstance().put("Userid", account.player.id);
        ConfigStore.getInstance().put("GameUid", gameUid);
        ConfigStore.getInstance().put("Gameid", account.game.id);
        ConfigStore.getInstance().put("Username", account.player.nickname);
        ConfigStore.getInstance().commit();
        LogUtil.d(TAG, "onAccountRetrieveSucceeded userId:" + account.player.id + ",gameUid:" + gameUid);
        // With a phone number, the phone is saved as both the first and the second value; without
        // one, the nickname and an empty string are saved. For example, phone "" and nickname "n1"
        // give saveAccount("n1", "", id, gameUid).
        if(!TextUtils.isEmpty(account.player.phone)){
            accountStore.saveAccount(account.player.phone, account.player.phone, account.player.id, gameUid);
        }else {
            accountStore.saveAccount(account.player.nickname, "", account.player.id, gameUid);
        }

        String playerId = account.player.id;
        String extra = extraInfo;
        OpenIdHandler openIdHandler = new OpenIdHandler(this, account, pluginResultHandler);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("player_id", playerId);
        // extraInfo is sent only when non-empty; its default is an empty string.
        if (!TextUtils.isEmpty(extra)) {
            params.put("extraInfo", extra);
        }
        params.put("sign_version", "0");

        // The answer is parsed as SocialLoginId and handed to OpenIdHandler together with the
        // account and the caller's handler.
        RequestHelper.request("POST", "account/openid_sessionid", params, 4353, SocialLoginId.class, openIdHandler);
    }

    /**
     * Same dispatch as in UnifyloginPlugin but with ChannelLoginNotifyTask: one main-looper post
     * per OnLoginListener plugin.
     */
    final void invokeOnLoginListener() {
        List<PluginInterface> onLoginListenerList = PluginManager.getDefault(null)
                .findAllPlugins(OnLoginListener.class);
        for (PluginInterface plugin : onLoginListenerList) {
            if (plugin instanceof OnLoginListener) {
                new Handler(Looper.getMainLooper()).post(new ChannelLoginNotifyTask(plugin));
            }
        }
    }


    final void dlogLoginTrack(String playerId, String openId, String gameId) {
        if (!dlogIsEnable()) {
            return;
        }
        LogUtil.d("UserChannelLogin", "dlogLoginTrack playerId:" + playerId + " gameId:" + gameId + "  GameUid:" + (String) ConfigStore.getInstance().get("GameUid"));
        try {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("player_id", playerId);
            infoMap.put("open_id", openId);
            infoMap.put("Game_id", gameId);
            infoMap.put("Game_uid", (String) ConfigStore.getInstance().get("GameUid"));
            PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogin", new Class<?>[]{Map.class},
                    new Object[]{infoMap});
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    private void dlogLogoutTrack(String playerId, String openId, String gameId) {
        if (!dlogIsEnable()) {
            return;
        }

        LogUtil.d(TAG, "dlogLogoutTrack inside userId:" + playerId + " openId:" + openId + " gameId:" + gameId);
        try {
            // PlayerLogout takes three String arguments instead of the map that PlayerLogin uses.
            PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogout", new Class<?>[]{
                            String.class, String.class, String.class},
                    new Object[]{playerId, openId, gameId});
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    private static boolean dlogIsEnable() {
        try {
            Class.forName("com.dsstate.v2.DsStateV2API", false,
                    UserChannelLogin.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            // Unlike the check in UnifyloginPlugin, a missing tracking class is logged as an error
            // on every call.
            LogUtil.e("SkynetDlog", "dlog jar is no found!");
        }
        return false;
    }

    /** Keeps the session of a login answer (IDS_* values), as the channel login keeps its own. */
    void saveLoginSession(String answer) {
        // optString gives an empty string for any missing key, but getString throws on a missing
        // ACCESS_TOKEN. In that case the earlier puts stay uncommitted and no token is saved,
        // since only saveToken commits.
        try {
            JSONObject json = new JSONObject(answer);
            ConfigStore store = ConfigStore.getInstance();
            store.put("IsAuthorized", true);
            store.put("open_id", json.optString("IDS_CODE"));
            store.put("Gameid", json.optString("GAMEID"));
            store.put("Username", json.optString("IDS_NICKNAME"));
            store.put("Loginname", json.optString("IDS_LOGINNAME"));
            // The secret is null, so token_secret is stored as null while is_token_ready still
            // becomes true.
            saveToken(json.getString("ACCESS_TOKEN"), null);
        } catch (JSONException e) {
            LogUtil.e(TAG, "no session in the login answer: " + e);
        }
    }

    public void saveToken(String token, String secret) {
        // There is no empty check here, unlike UnifyloginPlugin.saveToken: any token and secret,
        // null included, are stored, and is_token_ready is set true.
        accountStore.saveToken(token, secret);

        // 到这里保存当前成功登录的用户信息
        ConfigStore store = ConfigStore.getInstance();
        store.put("access_token", token);
        store.put("token_secret", secret);
        store.put("is_token_ready", true);
        store.commit();
    }

}
