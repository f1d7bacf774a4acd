/*
 * Drives the Whale entry points in the order a host game calls them. Before each test the
 * singletons are reset, the Application hooks run, an Activity is built and an init listener is
 * set. await keeps calling drain, which idles the loopers of k.a(), k.b() and the main thread,
 * until a condition holds or five seconds pass. Each test asserts on the strings its listeners
 * append to heard, so the order of those strings is part of what is checked.
 */
package com.ixlavik.single.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorribex.jo.channel.JointOperate;
import com.dorribex.jo.msdk.Msdk;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginTesting;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.s1.lib.S1Reset;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.internal.cf;
import com.s1.lib.server.AccountServer;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.utils.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The game's side of Whale: its Application and Activity call the hooks and listen. */
@RunWith(RobolectricTestRunner.class)
public class WhaleTest {
    /**
     * Every listener appends here and await polls it; the list is synchronized because appends may
     * come from looper threads other than the test's.
     */
    final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    Application app;
    Activity activity;

    /** An activity whose assets hold no whale/config. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // System resources carry none of the app's assets, so init finds no key and secret and
            // fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void start() throws Exception {
        // Resetting first stops singletons left by an earlier test from carrying over.
        S1Reset.singletons();
        app = RuntimeEnvironment.getApplication();
        // attachBaseContext runs before onAppCreate, the order in which an Application calls them.
        Whale.onAppAttachBaseContext(app);
        Whale.onAppCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Whale.setInitListener(new Whale.WhaleCallBack() {
            public void onSucceeded(String param) {
                heard.add("init ok");
            }

            public void onFailed(int errorCode, String errorDesc) {
                heard.add("init " + errorCode + " " + errorDesc);
            }
        });
    }

    public static void drain() {
        // Repeating the rounds lets a message that one looper posts to another during a round run
        // in a later round.
        for (int i = 0; i < 3; i++) {
            shadowOf(k.b().getLooper()).idle();
            shadowOf(k.a().getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 5000 ms; if the condition is still false at the deadline,
        // the final assert fails the test.
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            drain();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    void initNow() throws Exception {
        // With the permission check off, init goes straight on instead of waiting for a resume, as
        // the permission test shows.
        cf.a(activity).a("isCheckPermission", "false");
        Whale.initialize(activity);
        await(() -> heard.contains("init ok"));
    }

    PayResultListener payListener() {
        return new PayResultListener() {
            public void onPaySucceeded(String orderId) {
                heard.add("paid " + orderId);
            }

            public void onPayFailed(String orderId, String errorDesc) {
                heard.add("failed " + orderId + " " + errorDesc);
            }

            public void onCanceled(String orderId) {
                heard.add("canceled " + orderId);
            }
        };
    }

    Whale.ExitCallback exitCallback() {
        return new Whale.ExitCallback() {
            public void onExitConfirmed() {
                heard.add("exit");
            }

            public void onExitCanceled() {
                heard.add("stay");
            }
        };
    }

    @Test
    public void initStoresTheKeysAndAnswersOncePaySdkIsReadyAndOnlyThenExitAsks() throws Exception {
        // While init counts as not done, showExit answers onExitCanceled at once and shows no
        // dialog.
        Whale.sHasInitializingDone = false;
        Whale.showExit(activity, exitCallback());
        assertEquals("[stay]", heard.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        initNow();
        // Init stores the app key from the config as consumer_key.
        assertEquals("local-app-key", cf.a().d("consumer_key"));
        Whale.showExit(activity, exitCallback());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Once init is done the exit dialog appears, and its positive button confirms the exit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[stay, init ok, exit]", heard.toString());
    }

    @Test
    public void permissionStepAsksForManifestPermissionsAndInitRunsAtNextResume() throws Exception {
        cf.a(activity).a("isCheckPermission", "true");
        Whale.initialize(activity);
        // With the check on, initialize requests at least one permission and reports nothing until
        // the next onResume.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        drain();
        assertTrue(heard.isEmpty());
        Whale.onResume(activity);
        await(() -> heard.contains("init ok"));
    }

    @Test
    public void initFailsWithoutKeyAndSecret() {
        cf.a(activity).a("isCheckPermission", "false");
        Whale.initialize(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        // The failure arrives without any drain, as error -1.
        assertEquals("[init -1 key or secret is null]", heard.toString());
    }

    @Test
    public void dskyPayPricesTheOrderAndTheGameHearsUnpaid() throws Exception {
        initNow();
        shadowOf(app).grantPermissions("android.permission.SEND_SMS");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // Needs SEND_SMS and a ready SIM; the game's order id A1 comes back as unpaid and is saved
        // under the product's key in the pay-state prefs.
        Whale.dskyPay(activity, "coins_100", "A1", payListener());
        await(() -> heard.contains("failed A1 unpaid"));
        assertEquals("A1", app.getSharedPreferences(PayStateConfig.PREFS, 0).getString("orderid_coins_100", null));
    }

    @Test
    public void channelPayFillsTheOrderAndTheGameHearsUnpaid() throws Exception {
        initNow();
        Map<Object, Object> order = new HashMap<Object, Object>();
        order.put("identifier", "coins_600");
        // The order names only the product, so the failure reports "extral_info" as its order id.
        Whale.channelPay(activity, order, payListener());
        await(() -> heard.contains("failed extral_info unpaid"));
    }

    @Test
    public void nothingCountsAsPurchasedAndRedeemCodesAreRefused() {
        // Nothing counts as purchased, and the redeem view fails with -1 before any looper is
        // idled.
        assertFalse(Whale.isProductPurchased(activity, "coins_100"));
        Whale.showRedeemView(activity, new Whale.WhaleCallBack() {
            public void onSucceeded(String param) {
                heard.add("redeemed");
            }

            public void onFailed(int errorCode, String errorDesc) {
                heard.add("redeem " + errorCode);
            }
        });
        assertEquals("[redeem -1]", heard.toString());
    }

    @Test
    public void channelExtrasReachTheChannelAndPollingPlugins() {
        // The "jo" channel plugin is looked up by name; its receive feeds push messages, and it
        // keeps whatever user and pay info Whale hands it.
        JointOperate jo = (JointOperate) PluginManager.getDefault(null).findPlugin("jo");
        Whale.registerPush(activity, message -> heard.add("push " + message));
        jo.receive("m1");
        // After unRegisterPush, "m2" reaches no listener.
        Whale.unRegisterPush(activity);
        jo.receive("m2");
        Map<String, String> info = Collections.singletonMap("role", "r1");
        Whale.reportUserInfo(activity, info, null);
        assertEquals(info, jo.userInfo);
        Whale.setExtraPayInfo(activity, new HashMap<String, Object>(Collections.singletonMap("server", "s1")));
        assertEquals("s1", jo.extraPayInfo.get("server"));
        // Polling order H8 reports it unpaid, and an Msdk wakeup reaches the listener with its
        // platform number and map.
        Whale.pollingOrder("H8", (orderId, state) -> heard.add(orderId + " " + state));
        Whale.setMsdkWakeupListener((platform, map) -> heard.add("wakeup " + platform + " " + map));
        Msdk.wakeup(2, Collections.singletonMap("launch", "qq"));
        assertEquals("[push m1, H8 unpaid, wakeup 2 {launch=qq}]", heard.toString());
    }

    @Test
    public void floatButtonShowsAndTheGameHearsOfUnreadMessages() {
        Whale.setUnReadMessageListener(object -> heard.add("changed"));
        Whale.WhaleCommonListener count = new Whale.WhaleCommonListener() {
            public void onSucceed(Object data) {
                heard.add("unread " + data);
            }

            public void onFailed(int errorCode, String errorDesc) {
            }

            public void onCanceled() {
            }
        };
        Whale.showFloatButton(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // showFloatButton adds its Button as the last child of the decor view.
        Button button = (Button) decor.getChildAt(decor.getChildCount() - 1);
        // A received message raises the unread count to 1 and fires the changed listener; the
        // click below clears the count and fires it again.
        com.s1.lib.plugin.h.a(null).receive("hello");
        Whale.getUnreadMessageCount(count);
        button.performClick();
        Whale.getUnreadMessageCount(count);
        Whale.hideFloatButton();
        assertNull(button.getParent());
        assertEquals("[changed, unread 1, changed, unread 0]", heard.toString());
    }

    @Test
    public void accountLoginLogoutAndSwitchReachTheGamesLoginListener() throws Exception {
        AccountServer server = new AccountServer();
        // The base URL points at a local account server started for this test.
        cf.a(activity).a("base_url", server.start());
        initNow();
        List<Whale.UserInfo> logins = new ArrayList<>();
        Whale.setWhaleLoginListener(new Whale.WhaleLoginListener() {
            public void onLoginSuccess(Whale.UserInfo u) {
                logins.add(u);
                heard.add("login " + u.nickname + " " + u.gameId + " " + u.loginStatus + " " + (u.sessionId != null));
            }

            public void onLoginFailed(int errCode, String errMessage) {
                heard.add("login failed " + errCode);
            }

            public void onLoginOut() {
                heard.add("logout");
            }

            public void onCancel() {
            }
        });
        // With no saved account, login fails with -1.
        Whale.login(activity);
        await(() -> heard.contains("login failed -1"));
        Whale.guestLogin(activity);
        // Guest login reports nickname guest1, the app key as game id, login status 1 and a
        // session id.
        await(() -> heard.contains("login guest1 local-app-key 1 true"));
        S1Reset.singletons(); // the game is started again: the guest's session is kept
        // Only the Application hook runs again; init is not repeated before this login.
        Whale.onAppCreate(app);
        Whale.login(activity);
        await(() -> logins.size() == 2);
        assertEquals(logins.get(0).uid, logins.get(1).uid);
        assertEquals(logins.get(0).sessionId, logins.get(1).sessionId);
        assertEquals("guest1", logins.get(1).username);
        Whale.logout(activity);
        // After logout no session remains, so login fails a second time.
        Whale.login(activity);
        await(() -> Collections.frequency(heard, "login failed -1") == 2);
        Whale.switchAccount(activity, new Whale.WhaleCallBack() {
            public void onSucceeded(String param) {
            }

            public void onFailed(int errorCode, String errorDesc) {
                heard.add("switch " + errorCode + " " + errorDesc);
            }
        });
        // switchAccount logs the user out and, with no channel account, fails with -1; the main
        // looper is idled so its callbacks are delivered.
        ShadowLooper.idleMainLooper();
        assertTrue(heard.containsAll(Arrays.asList("logout", "switch -1 no channel account")));
        server.stop();
    }

    @Test
    public void lifecycleHooksReachTheUnifyLoginPlugin() throws Exception {
        initNow();
        Whale.onCreate(activity);
        // onCreate after init gives the login cache the stored app key, and onResume hands it the
        // newly resumed activity.
        assertEquals("local-app-key", UnifyLoginCache.get().getAppKey());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Whale.onResume(next);
        assertEquals(next, UnifyLoginCache.get().getmActivity());
    }

    @Test
    public void unifyLoginAccountAndLogoutReachTheGame() throws Exception {
        AccountServer server = new AccountServer();
        cf.a(activity).a("base_url", server.start());
        // Clearing the cached key first lets the later game id check show that init's key still
        // reaches unify login.
        UnifyLoginCache.get().setAppKey(null);
        Whale.onCreate(activity); // as the host on a first start: before init has stored the key
        initNow();
        UnifyLoginTesting.pointAtServer("{}");
        Whale.setWhaleLoginListener(new Whale.WhaleLoginListener() {
            public void onLoginSuccess(Whale.UserInfo userInfo) {
                heard.add("session " + userInfo.uid + " " + userInfo.nickname + " " + userInfo.sessionId.isEmpty());
            }

            public void onLoginFailed(int errCode, String errMessage) {
                heard.add("login failed");
            }

            public void onLoginOut() {
                heard.add("logout");
            }

            public void onCancel() {
            }
        });
        Whale.setUnifyLoginListener(new Whale.UnifyLoginListener() {
            public void onCancel() {
                heard.add("cancel");
            }

            public void onLoginSuccess(UnifyUserInfo uui) {
                UnifyUserInfo.PlayerInfo a = uui.getAccount_info();
                heard.add("unify login " + uui.getOpen_id().equals("o" + a.getPlayer_id()) + " " + uui.getSession_id().isEmpty() + " [" + a.getPhone() + "] " + uui.getGame_info().getGame_id());
            }

            public void onLoginFailed(int msgCode, String errMsg) {
                heard.add("unify failed " + msgCode);
            }

            public void onLogout() {
            }
        });
        // Type 303 goes through unify login: the open id is "o" plus the player id, a session id
        // is set, the phone is empty and the game id is the app key.
        Whale.loginUnify(activity, 303);
        await(() -> heard.contains("unify login true false [] local-app-key"));
        // Type 201 reaches the game's Whale login listener instead, with the unify open id as uid
        // and the stored Username as nickname.
        Whale.loginUnify(activity, 201);
        await(() -> heard.contains("session " + AccountManager.getInstance().getUnifyLoginResult().open_id + " "
                + ConfigStore.getInstance().get("Username") + " false"));
        Whale.getUserAccountUnify(activity, new Whale.UnifyLoginInfoListener() {
            public void onSuccess(UnifyUserInfo uui) {
                heard.add("account " + (uui.getAccount_info() != null));
            }

            public void onFailed(int code, String err) {
                heard.add("account failed " + code);
            }
        });
        await(() -> heard.contains("account true"));
        // An empty map fails with -1; that result is checked only after the logout has been heard.
        Whale.bindPhoneUnify(activity, new HashMap<String, Object>(), new Whale.WhaleCallBack() {
            public void onSucceeded(String param) {
                heard.add("bound");
            }

            public void onFailed(int errorCode, String errorDesc) {
                heard.add("bind " + errorCode + " " + errorDesc);
            }
        });
        Whale.logoutUnify(activity);
        await(() -> heard.contains("logout"));
        assertTrue(heard.contains("bind -1 phone or code is empty"));
        Whale.login(activity);
        // After logoutUnify, a plain login has no session and fails.
        await(() -> heard.contains("login failed"));
        server.stop();
    }

    @Test
    public void noCutoutOnTheDefaultDisplay() {
        // The default Robolectric display reports no cutout and a size of 0 by 0.
        assertFalse(Whale.isCutout());
        assertArrayEquals(new int[]{0, 0}, Whale.cutoutSize());
    }
}
