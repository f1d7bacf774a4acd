package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.server.SignInServer;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the unify-login tests: one stand-in server, an initialised SDK, waiting, clicking. */
public final class UnifyLoginTesting {
    public static SignInServer server;
    public static final List<String> events = new ArrayList<>();

    /** A fresh activity with the SDK initialised against the stand-in server (switches given as JSON). */
    public static Activity start(String switches) throws Exception {
        com.s1.lib.S1Reset.appStarted();
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnifyLoginApi.getInstance().init(activity);
        pointAtServer(switches);
        return activity;
    }

    /** After init: the SDK talks to the stand-in server, which answers these switches. */
    public static void pointAtServer(String switches) throws Exception {
        if (server == null) server = SignInServer.start(0);
        server.setSwitches(switches);
        events.clear();
        UnifyLoginDialogManger.closeAlldialog(); // dialogs and the login left by earlier tests
        AccountManager.getInstance().setUnifyLoginResult(null);
        UnifyLoginConfig.UNIFYLOGIN_URL = server.url();
        Object before = SwitchManager.getInstance().getSwitchInfo();
        SwitchManager.getInstance().update();
        await(() -> SwitchManager.getInstance().getSwitchInfo() != before); // no test sees the last test's switches
    }

    /** Records login events as "success:<player>", "fail:<code>", "logout", "cancel". */
    public static void recordLogins() {
        UnifyLoginApi.getInstance().setLoginListener(new UnifyLoginListener() {
            public void loginSuccess(UserInfo u) { events.add("success:" + u.account_info.player_id); }
            public void loginFail(int code, String msg) { events.add("fail:" + code); }
            public void loginout() { events.add("logout"); }
            public void onCancel() { events.add("cancel"); }
        });
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Clicks the view of that id name in the latest dialog. */
    public static void click(String idName) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of that id name in the latest dialog; null while there is none. */
    public static View view(String idName) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
    }
}
