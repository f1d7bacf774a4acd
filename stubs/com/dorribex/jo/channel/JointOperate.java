/*
 * Stand-in for the channel SDK ("jo" plugin). No channel is present here: channel payment is off,
 * the exit dialog is left to the billing SDK, logout succeeds and there is no channel account to
 * switch to. It keeps the extra pay info, the reported user info and the push listener, to which its
 * push service delivers each message handed to it (receive) until push is unregistered.
 */
package com.dorribex.jo.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dorribex.jo.api.a;
import com.ixlavik.single.pack.ExitCallbackListener;
import com.ixlavik.single.pack.LogoutListener;
import com.ixlavik.single.pack.SwitchAccountListener;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.ixlavik.single.pack.notifier.PushListener;
import com.ixlavik.single.pack.notifier.ReportListener;
import com.s1.lib.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

public class JointOperate extends Plugin implements a {
    static final String TAG = "JointOperate";
    public final HashMap<String, Object> extraPayInfo = new HashMap<String, Object>();
    public Map<?, ?> userInfo;
    public PushListener pushListener;

    @Override
    protected void onInitialize(Context context) {
    }

    public void onApplicationCreate(Application application) {
        Log.i(TAG, "onApplicationCreate " + application.getPackageName());
    }

    public void setExtraPayInfo(Activity activity, HashMap<String, Object> param) {
        extraPayInfo.putAll(param);
    }

    @Override
    public boolean isChannelEnable(Activity activity) {
        return false;
    }

    @Override
    public void channelPay(Activity activity, Map<Object, Object> order, PayResultListener listener) {
        listener.onPayFailed((String) order.get("extral_info"), "no channel billing");
    }

    @Override
    public void logout(Activity activity, LogoutListener listener) {
        listener.onLogoutSucceed(null);
    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    @Override
    public void exit(Activity activity, ExitCallbackListener listener) {
        listener.onCancelExit();
    }

    @Override
    public void reportUserInfo(Activity activity, Map info, ReportListener listener) {
        userInfo = info;
        Log.i(TAG, "user info: " + info);
    }

    @Override
    public void switchAccount(Activity activity, SwitchAccountListener listener) {
        listener.onSwitchFailed("no channel account");
    }

    @Override
    public void registerPush(Activity activity, PushListener listener) {
        pushListener = listener;
    }

    @Override
    public void unRegisterPush() {
        pushListener = null;
    }

    /** A message from the channel's push service. */
    public void receive(String message) {
        if (pushListener != null) pushListener.onPushMessage(message);
    }
}
