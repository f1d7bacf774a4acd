/*
 * Stand-in for the QQ and WeChat sign-in SDKs (authorization step only): there is no QQ or WeChat
 * app here, so it answers for a per-install user of that service, kept in the SDK preferences.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;

import java.util.UUID;

public class ThirdAuth {
    /** Answers onSuccess(0, authCode) on the main thread; type is "qq" or "wechat". */
    public static void authorize(Activity activity, final String type, final RequestCallback callback) {
        String user = (String) SharedPreferencesUtil.get(activity, "third_user_" + type);
        if (user == null) {
            user = UUID.randomUUID().toString();
            SharedPreferencesUtil.sharedPreferencesSet(activity, "third_user_" + type, user);
        }
        final String code = type + "-" + user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, code);
            }
        });
    }
}
