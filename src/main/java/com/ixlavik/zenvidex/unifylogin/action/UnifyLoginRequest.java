/*
 * Talks to the sign-in server and keeps the SDK's login state in step with its answers. Every
 * request goes through post, which adds the app key and token pair from UnifyLoginCache and turns
 * the JSON envelope into onSuccess or onFail. Sign-ins then pass through login, which makes the
 * answer the current account in AccountManager, the cached and saved token pair, and an entry in
 * LocalAccounts before the caller hears of it. Phone and real-name changes edit the current
 * account in memory, persist the local list and notify the host with a snapshot taken before the
 * change.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.RequestHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Requests to the sign-in server (UnifyLoginConfig.UNIFYLOGIN_URL + path). The server answers
 * {"code":0,"result":{..}} or {"code":n,"msg":".."}.
 */
public class UnifyLoginRequest {
    private static final UnifyLoginRequest sInstance = new UnifyLoginRequest();

    public static UnifyLoginRequest getInstance() {
        return sInstance;
    }

    /** Keeps the token pair for the next start (keys token_key/token_secret/login_type). */
    public static void saveToken(int loginType, String token, String secret) {
        // The Activity comes from the cache, so one must have been stored by init, login or
        // onResume before any sign-in or logout. A null token or secret removes that key.
        Activity a = UnifyLoginCache.get().getmActivity();
        SharedPreferencesUtil.sharedPreferencesSet(a, "login_type", String.valueOf(loginType));
        SharedPreferencesUtil.sharedPreferencesSet(a, "token_key", token);
        SharedPreferencesUtil.sharedPreferencesSet(a, "token_secret", secret);
    }

    /** Sends params with the app key and the token pair in use (unless params carry one); onSuccess gets the "result" text. */
    public void post(String path, HashMap<String, String> params, final RequestCallback callback) {
        UnifyLoginCache cache = UnifyLoginCache.get();
        // The caller's map is changed in place. app_key always overwrites, while putIfAbsent keeps
        // a pair the caller supplied and fills a key whose value is null.
        params.put("app_key", cache.getAppKey());
        params.putIfAbsent("token_key", cache.getAccessToken());
        params.putIfAbsent("token_secret", cache.getTokenSecret());
        RequestHelper.stringRequest(UnifyLoginConfig.UNIFYLOGIN_URL + path, params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                JSONObject json;
                try {
                    // A reply that is not JSON fails with errCode_Fail and the raw text as the
                    // error.
                    json = new JSONObject((String) object);
                } catch (Exception e) {
                    callback.onFail(UnifyErrorCode.errCode_Fail, object);
                    return;
                }
                // Example: {"code":0,"result":{..}} gives onSuccess(0, the result object as JSON
                // text); {"code":3,"msg":"expired"} gives onFail(3, "expired"); a reply without
                // "code" fails with errCode_Fail.
                int serverCode = json.optInt("code", UnifyErrorCode.errCode_Fail);
                if (serverCode == 0) callback.onSuccess(0, json.optString("result"));
                else callback.onFail(serverCode, json.optString("msg"));
            }

            @Override
            public void onFail(int code, Object error) {
                // Transport failures pass through with the request layer's code.
                callback.onFail(code, error);
            }
        });
    }

    /**
     * A sign-in: the answer becomes the current account, the newest local one and the saved token;
     * a sign-in of another player than the current one then gets the after-login prompts.
     */
    private void login(String path, HashMap<String, String> params, final RequestCallback callback) {
        post(path, params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // Gson fills UnifyLoginResult from the result text by field name.
                UnifyLoginResult result = new Gson().fromJson(object.toString(), UnifyLoginResult.class);
                // Read before the next line replaces the current account, since afterwards both
                // ids would match; a re-verification of the same player is therefore not a new
                // session.
                boolean newSession = !result.player.player_id.equals(AccountManager.getInstance().getplayerid());
                AccountManager.getInstance().setUnifyLoginResult(result);
                UnifyLoginCache.get().setAccessToken(result.token_key);
                UnifyLoginCache.get().setTokenSecret(result.tokenSecret);
                // login_type is looked up as a LoginType name, so "Hqq" is saved as login_type
                // "2".
                saveToken(LoginType.valueOf(result.player.login_type).getValue(), result.token_key, result.tokenSecret);
                LocalAccounts.getInstance().addAccount(result);
                // The caller hears of success before any prompt is shown.
                callback.onSuccess(0, result);
                // A new session gets the real-name prompt when the switches ask for it, else the bind-phone offer.
                if (newSession && !VerifyIDUtil.showRealnameViewAfterLogin()) {
                    UnifyLoginHelper.getInstance().showSafeDilaogByWorth(UnifyLoginCache.get().getmActivity());
                }
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }

    /** Signs in again with the token pair in UnifyLoginCache, or the one extra carries; extra may be null. */
    public void verifyCredentials(HashMap<String, String> extra, RequestCallback callback) {
        // A map carrying token_key/token_secret takes precedence over the cache because post only
        // fills missing keys; that pair becomes current only through login's success path.
        login("account/verify_credentials", extra == null ? new HashMap<String, String>() : extra, callback);
    }

    /** A guest account bound to this install. */
    public void guestLogin(RequestCallback callback) {
        Activity a = UnifyLoginCache.get().getmActivity();
        // The id is made once and stored, so every guest sign-in from this install sends the same
        // id until the app's preferences are cleared.
        String deviceId = (String) SharedPreferencesUtil.get(a, "device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferencesUtil.sharedPreferencesSet(a, "device_id", deviceId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        login("login/guest", params, callback);
    }

    /** Signs in with a QQ ("qq") or WeChat ("wechat") authorization code. */
    public void thirdLogin(String type, String authCode, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("code", authCode);
        login("login/third", params, callback);
    }

    /** onSuccess when the server counts the current player as worth a bind-phone prompt. */
    public void checkisWorthUser(final RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The player id is sent explicitly, besides the token pair that post adds.
        params.put("player_id", AccountManager.getInstance().getplayerid());
        post("account/worth", params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                boolean worth;
                try {
                    // Only "worth":1 counts. 0, a missing key or unparsable text go to onFail with
                    // the same code, so a successful request can still end in onFail(0, ..).
                    worth = new JSONObject(object.toString()).optInt("worth") == 1;
                } catch (Exception e) {
                    worth = false;
                }
                if (worth) callback.onSuccess(code, object);
                else callback.onFail(code, object);
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }

    public void sendCode(String phone, String type, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // type may be null; it is sent as given.
        params.put("type", type);
        post("sms/send", params, callback);
    }

    /** Binds the phone to the current account and tells the host (modify type 1). */
    public void bindPhone(final String phone, String smsCode, final RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", smsCode);
        post("account/bind_phone", params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // Taken before the edit, so the host gets the account as it was, along with change
                // type 1.
                UserInfo old = UserInfo.createUserInfo();
                UnifyLoginResult current = AccountManager.getInstance().getUnifyLoginResult();
                // Without a current account only the notice is sent and nothing local changes.
                if (current != null) {
                    current.account.phone = phone;
                    // Persists the local account list after the phone edit.
                    LocalAccounts.getInstance().saveRamData();
                }
                CallBackManager.getInstance().notifyModifyUserInfo(old, 1);
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }

    /** Verifies the real name of the current account and tells the host (modify type 2). */
    public void verifyID(final String name, String idNumber, final RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idNumber);
        post("account/verify_id", params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // Same order as bindPhone: snapshot, edit, persist, notify the host (type 2), then
                // answer the caller.
                UserInfo old = UserInfo.createUserInfo();
                UnifyLoginResult current = AccountManager.getInstance().getUnifyLoginResult();
                if (current != null) {
                    current.player.real_name = name;
                    LocalAccounts.getInstance().saveRamData();
                }
                CallBackManager.getInstance().notifyModifyUserInfo(old, 2);
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }
}
