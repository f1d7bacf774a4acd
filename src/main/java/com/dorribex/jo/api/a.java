/*
 * Declares the calls the program makes on this SDK interface. The void calls return their outcome
 * through the listener passed with them, while the channel-enable and exit-dialog checks answer
 * directly as booleans.
 */
package com.dorribex.jo.api;

import android.app.Activity;

import com.ixlavik.single.pack.ExitCallbackListener;
import com.ixlavik.single.pack.LogoutListener;
import com.ixlavik.single.pack.SwitchAccountListener;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.ixlavik.single.pack.notifier.PushListener;
import com.ixlavik.single.pack.notifier.ReportListener;

import java.util.Map;

/**
 * The channel SDK ("jo" plugin): channel payment, account, exit dialog and push.
 */
public interface a {
    boolean isChannelEnable(Activity activity);

    void channelPay(Activity activity, Map<Object, Object> order, PayResultListener listener);

    void logout(Activity activity, LogoutListener listener);

    boolean isShowExitDialog();

    void exit(Activity activity, ExitCallbackListener listener);

    void reportUserInfo(Activity activity, Map info, ReportListener listener);

    void switchAccount(Activity activity, SwitchAccountListener listener);

    void registerPush(Activity activity, PushListener listener);

    /**
     * Unlike registerPush, this takes no activity or listener.
     */
    void unRegisterPush();
}
