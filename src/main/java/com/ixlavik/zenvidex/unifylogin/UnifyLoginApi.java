/*
 * Public face of the unify-login SDK: the host calls it to sign in and out, show the SDK's dialogs
 * and change account details. Sign-ins go through UnifyLoginRequest, whose success path updates
 * AccountManager, the cached token pair and the local account list. Login results then reach the
 * host through an InternalUnifyLoginListener, while the per-call methods answer through the
 * UnifyListener they are given. UnifyLoginCache holds the state everything shares, above all the
 * current Activity and the token pair, so init, login or onResume must have stored an Activity
 * before any request saves a token or shows a prompt.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskListener;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.BindPhoneDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.ThirdAuth;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Entry point of the unify-login SDK. Results reach the login listener (set before init) or the
 * UnifyListener of each call; a missing input gives errCode_Param, no login errCode_NotLogin.
 */
public class UnifyLoginApi {
    private static final String TAG = "UnifyLoginApi";
    /**
     * Eagerly created single instance. It has no fields, so every caller shares only the static
     * and manager state.
     */
    private static final UnifyLoginApi sInstance = new UnifyLoginApi();
    /**
     * Login-type codes added by setThirdLoginButtonHide. The set is static, so it lasts for the
     * process, and nothing here removes an entry.
     */
    private static final HashSet<Integer> hiddenThirdLogin = new HashSet<>();

    public static UnifyLoginApi getInstance() {
        return sInstance;
    }

    public void setLoginListener(UnifyLoginListener listener) {
        CallBackManager.getInstance().setLoginListener(listener);
    }

    public void setmUserTaskCallback(UserTaskListener listener) {
        UserTaskManger.getInstance().setUserTaskListener(listener);
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    /** Key "UnifyKey_AppKey" names the game to the server; picks the server, loads the local accounts and the switches. */
    public void init(Activity activity, HashMap<String, Object> params) {
        // The cache is filled first so the steps below and every later post see this Activity and
        // the app key that post adds to each request.
        UnifyLoginCache cache = UnifyLoginCache.get();
        cache.setmActivity(activity);
        // With params null the app key is left as it was, so requests carry whatever the cache
        // already held.
        if (params != null) {
            cache.setAppKey((String) params.get("UnifyKey_AppKey"));
        }
        UnifyLoginConfig.checkConfig(activity);
        LocalAccounts.getInstance().load(activity);
        SwitchManager.getInstance().update();
    }

    public static void onResume(Activity activity) {
        // saveToken, guestLogin and the after-login prompt take their Activity from the cache, not
        // from their caller, so this keeps them on the visible screen.
        UnifyLoginCache.get().setmActivity(activity);
    }

    public static void setModifyUserInfoListener(ModifyUserInfoListener listener) {
        CallBackManager.getInstance().setModifyUserInfoListener(listener);
    }

    /**
     * type 1 guest, 2 token (extras "accessToken"/"tokenSecret", else the saved pair), 6 QQ or
     * WeChat (extras "type" = "qq"/"wechat"); any other type opens the sign-in UI: the accounts
     * list when there are local accounts, else the sign-in choice.
     */
    public static void login(Activity activity, int type, HashMap<String, Object> extras) {
        // Stored before anything else because guestLogin, saveToken and the after-login prompt
        // read the Activity from the cache.
        UnifyLoginCache.get().setmActivity(activity);
        // One listener per call; every branch reports through it, either directly or through
        // loggedIn.
        final InternalUnifyLoginListener listener = new InternalUnifyLoginListener();
        // Shared by the guest, token and third-party paths. On success it reads the account that
        // UnifyLoginRequest has just made current, so loginSuccess sees the new user as UserInfo,
        // not the raw server reply.
        RequestCallback loggedIn = new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                listener.loginSuccess(UserInfo.createUserInfo());
            }

            @Override
            public void onFail(int code, Object error) {
                // A null error becomes the text "null" through String.valueOf.
                listener.loginFail(code, String.valueOf(error));
            }
        };
        if (type == 1) {
            UnifyLoginRequest.getInstance().guestLogin(loggedIn);
        } else if (type == 2) {
            // A non-null extras map wins even when it lacks the keys: extras = {} gives token null
            // and ends in "no token", with no fallback to the saved pair. After logout the saved
            // pair has been removed, so extras == null also fails here.
            String token = extras == null ? (String) SharedPreferencesUtil.get(activity, "token_key") : (String) extras.get("accessToken");
            String secret = extras == null ? (String) SharedPreferencesUtil.get(activity, "token_secret") : (String) extras.get("tokenSecret");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
                listener.loginFail(UnifyErrorCode.errCode_Param, "no token");
                return;
            }
            // the pair is adopted only once the server accepts it; the current one stays otherwise
            HashMap<String, String> pair = new HashMap<>();
            pair.put("token_key", token);
            pair.put("token_secret", secret);
            UnifyLoginRequest.getInstance().verifyCredentials(pair, loggedIn);
        } else if (type == 6) {
            // extras null or without "type" gives null, which fails the check below with the
            // message "unknown third-party type null".
            final String third = extras == null ? null : (String) extras.get("type");
            if (!"qq".equals(third) && !"wechat".equals(third)) {
                listener.loginFail(UnifyErrorCode.errCode_Param, "unknown third-party type " + third);
                return;
            }
            // Two steps: ThirdAuth first yields an authorization code, which is then exchanged
            // with the server; a failure at either step ends in loginFail with that step's code.
            ThirdAuth.authorize(activity, third, new RequestCallback() {
                @Override
                public void onSuccess(int code, Object authCode) {
                    UnifyLoginRequest.getInstance().thirdLogin(third, (String) authCode, loggedIn);
                }

                @Override
                public void onFail(int code, Object error) {
                    listener.loginFail(code, String.valueOf(error));
                }
            });
        } else if (LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
            new UnifyLoginDialog(activity, false, listener).show();
        } else {
            new AccountsDialog(activity).show();
        }
    }

    /** Ends the current login; the saved token is dropped and the listener gets loginout. */
    public static void logout(Activity activity) {
        // The current account and cached pair are cleared first, so later requests send no token.
        // saveToken then writes login_type "-1" and nulls for the pair; a null putString removes
        // the key, so a type-2 login without extras fails afterwards. saveToken needs the cached
        // Activity.
        AccountManager.getInstance().setUnifyLoginResult(null);
        UnifyLoginCache.get().setAccessToken(null);
        UnifyLoginCache.get().setTokenSecret(null);
        UnifyLoginRequest.saveToken(-1, null, null);
        new InternalUnifyLoginListener().loginout();
    }

    /** Map "phone" and "code" (from getVerificationCode). */
    public void bindPhone(Activity activity, Map<String, Object> params, UnifyListener listener) {
        // params must not be null; a missing key reads as null and fails the check below with
        // errCode_Param.
        String phone = (String) params.get("phone");
        String code = (String) params.get("code");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            listener.onResult(UnifyErrorCode.errCode_Param, "phone or code is empty");
            return;
        }
        // answer replaces the server's reply with a fixed success text.
        UnifyLoginRequest.getInstance().bindPhone(phone, code, answer(listener, "bind phone success"));
    }

    /** Map "phone" and "type" (what the code is for). */
    public void getVerificationCode(Activity activity, Map<String, Object> params, UnifyListener listener) {
        String phone = (String) params.get("phone");
        if (TextUtils.isEmpty(phone)) {
            listener.onResult(UnifyErrorCode.errCode_Param, "phone is empty");
            return;
        }
        // "type" may be absent; it is then sent as null.
        UnifyLoginRequest.getInstance().sendCode(phone, (String) params.get("type"), answer(listener, "code sent"));
    }

    /** Map "name" and "idcard" (the ID number). */
    public void verifyID(Activity activity, Map<String, Object> params, UnifyListener listener) {
        String name = (String) params.get("name");
        String idNumber = (String) params.get("idcard");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            listener.onResult(UnifyErrorCode.errCode_Param, "name or ID number is empty");
            return;
        }
        UnifyLoginRequest.getInstance().verifyID(name, idNumber, answer(listener, "verify success"));
    }

    /**
     * Adapts a RequestCallback to a UnifyListener. Success always reports errCode_Success with the
     * fixed text, never the server reply. A failure keeps the server or HTTP code, but code 0,
     * which RequestCallback uses for success, becomes errCode_Fail. Example: onFail(0, "bad")
     * reaches the host as errCode_Fail, "bad".
     */
    private static RequestCallback answer(final UnifyListener listener, final String success) {
        return new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                listener.onResult(UnifyErrorCode.errCode_Success, success);
            }

            @Override
            public void onFail(int code, Object error) {
                listener.onResult(code == 0 ? UnifyErrorCode.errCode_Fail : code, error);
            }
        };
    }

    /** The account's details; "switch account" opens the sign-in UI. Answers once it closes. */
    public void showUserCenter(final Activity activity, final UnifyListener listener) {
        UserInfo info = UserInfo.createUserInfo();
        // createUserInfo leaves the account part empty when there is no current login, so a null
        // player_id means not signed in.
        if (info.account_info.player_id == null) {
            listener.onResult(UnifyErrorCode.errCode_NotLogin, "not logged in");
            return;
        }
        ResourceTools r = new ResourceTools(activity);
        // Without a phone the second line shows "-" instead of a number.
        String msg = activity.getString(r.getString("unifylogin_player_id")) + info.account_info.player_id
                + "\n" + activity.getString(r.getString("unifylogin_phone_number")) + (info.account_info.hasPhone ? info.account_info.mobile : "-");
        // The dialog answers 0 for the first (cancel) button and nonzero for the second (switch),
        // the same convention as the other alerts here.
        BaseDialog.showAlert(activity, activity.getString(r.getString("unifylogin_usercenter_title")), msg,
                activity.getString(r.getString("unifylogin_accounts_alert_cancel")),
                activity.getString(r.getString("unifylogin_usercenter_switching")), new UnifyListener() {
                    @Override
                    public void onResult(int code, Object message) {
                        // Both buttons report errCode_Success and the message tells them apart.
                        // After "switch" the host is answered first, then login type 3 opens the
                        // sign-in UI.
                        listener.onResult(UnifyErrorCode.errCode_Success, code == 0 ? "close" : "switch");
                        if (code != 0) login(activity, 3, null);
                    }
                });
    }

    public void showAlertPopUp(Activity activity, final UnifyListener listener) {
        ResourceTools r = new ResourceTools(activity);
        // Single button with no second label, so every close reports success "close".
        BaseDialog.showAlert(activity, activity.getString(r.getString("unifylogin_notify_title")),
                activity.getString(r.getString("unifylogin_notify_text")), activity.getString(r.getString("unifylogin_user_agreement_alert_continue")), null,
                new UnifyListener() {
                    @Override
                    public void onResult(int code, Object message) {
                        listener.onResult(UnifyErrorCode.errCode_Success, "close");
                    }
                });
    }

    /** The current account from the server, as UserInfo. */
    public void getUserAccount(Activity activity, final UnifyListener listener) {
        // Checked locally first, so no request goes out without a current account.
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            listener.onResult(UnifyErrorCode.errCode_NotLogin, "not logged in");
            return;
        }
        // With null extras verifyCredentials sends the cached pair. A success runs the full
        // sign-in path, so the current account, saved token and local list are refreshed before
        // UserInfo is built; when the server returns the same player, no after-login prompt
        // follows.
        UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                listener.onResult(UnifyErrorCode.errCode_Success, UserInfo.createUserInfo());
            }

            @Override
            public void onFail(int code, Object error) {
                // Same code mapping as answer: a failure code of 0 becomes errCode_Fail.
                listener.onResult(code == 0 ? UnifyErrorCode.errCode_Fail : code, error);
            }
        });
    }

    /** Agreeing answers errCode_Success "agree", refusing errCode_Cancel "refuse". */
    public void showUserAgreementView(Activity activity, final UnifyListener listener) {
        ResourceTools r = new ResourceTools(activity);
        BaseDialog.showAlert(activity, activity.getString(r.getString("unifylogin_user_agreement_title")),
                activity.getString(r.getString("unifylogin_user_agreement_content")),
                activity.getString(r.getString("unifylogin_user_agreement_alert_refuse")),
                activity.getString(r.getString("unifylogin_user_agreement_agree")), new UnifyListener() {
                    @Override
                    public void onResult(int code, Object message) {
                        listener.onResult(code == 0 ? UnifyErrorCode.errCode_Cancel : UnifyErrorCode.errCode_Success, code == 0 ? "refuse" : "agree");
                    }
                });
    }

    /** Config keys "UnifyKey_AccessToken"/"UnifyKey_TokenSecret" pick the account when given. */
    public void showBindPhoneDialog(Activity activity, HashMap<String, Object> config, UnifyListener listener) {
        // The given pair replaces the cached one for all later requests but is not saved to
        // preferences. An empty access token leaves the current pair untouched, and a missing
        // secret is stored as null.
        if (config != null && !TextUtils.isEmpty((String) config.get("UnifyKey_AccessToken"))) {
            UnifyLoginCache.get().setAccessToken((String) config.get("UnifyKey_AccessToken"));
            UnifyLoginCache.get().setTokenSecret((String) config.get("UnifyKey_TokenSecret"));
        }
        new BindPhoneDialog(activity, listener).show();
    }

    /** Asks the game for its data of this type (through the user-task callback) and uploads it. */
    public void setUserdataType(int type) {
        UserTaskManger.getInstance().requestGameData(type);
    }

    /** Hides the QQ (303) or WeChat (304) button of the sign-in choice. */
    public void setThirdLoginButtonHide(int loginType) {
        // The value is not checked, so any int can be added; adding the same code again changes
        // nothing.
        hiddenThirdLogin.add(loginType);
    }

    public static boolean isThirdLoginHidden(int loginType) {
        return hiddenThirdLogin.contains(loginType);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the request code.
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
