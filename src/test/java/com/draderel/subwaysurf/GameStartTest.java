/*
 * Runs the whole game start in one test. Servers and static state are prepared first, then the
 * launcher activity is set up. The test then waits for the asynchronous login to start the message
 * channel before it checks push delivery to Unity, MM payment setup, activity results and
 * lifecycle forwarding. The AccountServer answers the login, and the MMDeployServer answers the MM
 * stop-config query that the launch sends. Each stage prints a line, so the run reads in order.
 */
package com.draderel.subwaysurf;

import static com.ixlavik.single.pack.WhaleTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.ixlavik.android.mm.MMConfigManagerTest;
import com.ixlavik.android.mm.SmsMmPluginTest;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.stub.MMDeployServer;
import com.mobgi.MobgiAds;
import com.s1.lib.internal.cf;
import com.s1.lib.server.AccountServer;
import com.talvetro.messagechannel.MessageChannelMainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's start as the host runs it: the Application, then the launcher activity through its
 * lifecycle. Also the README's start command: it prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launchInitialisesLogsInStartsTheChannelAndPushReachesUnity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        AccountServer server = new AccountServer();
        // Points the login at the local account server before launch. The server is stopped only
        // at the end of the test.
        cf.a(app).a("base_url", server.start());
        UnityPlayer.sentMessages.clear();
        // Clears the channel listener so the await below can pass only once this launch has
        // started the channel.
        Field listener = MessageChannelPlugin.class.getDeclaredField("sListener");
        listener.setAccessible(true);
        listener.set(null, null);
        MMDeployServer deploy = new MMDeployServer();
        IxlavikCache.get(app).put("server_url", deploy.baseUrl());
        // The subscriber id, the cleared MM stops and the reset purchase app info are all set
        // before launch, so the MM state checked later comes from this launch alone.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        new MMConfigManagerTest().clearLoadedStops();
        Purchase_.getInstance().setAppInfo(null, null);

        ActivityController<MessageChannelMainActivity> launch = Robolectric.buildActivity(MessageChannelMainActivity.class).setup();
        System.out.println("application hooks: ads SDK " + MobgiAds.calls);
        // Login finishes asynchronously, and the listener becomes non-null once its success has
        // started the channel.
        await(() -> MessageChannelPlugin.getListener() != null);
        System.out.println("init: key " + cf.a().d("consumer_key"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageChannel")) {
            System.out.println("login: " + item.msg + " -> message channel started");
        }
        assertTrue(ShadowLog.getLogsForTag("MessageChannel").get(0).msg.startsWith("_LoginSuccessHandler: 1, "));
        assertTrue(MobgiAds.calls.contains("init:YOUR_MOBGI_APP_KEY"));

        // A custom push must reach Unity as exactly one OnReceivePushContent message carrying the
        // raw JSON.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"gift\":1}"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnityPlayer.sentMessages.size());
        String[] sent = UnityPlayer.sentMessages.get(0);
        System.out.println("Unity got " + sent[0] + "." + sent[1] + "(" + sent[2] + ")");
        assertEquals("OnReceivePushContent", sent[1]);
        assertEquals("{\"gift\":1}", sent[2]);

        MessageChannelMainActivity activity = launch.get();
        // Waits for the single stop-config query the launch sent before closing the deploy server.
        await(() -> deploy.queries.size() == 1);
        deploy.close();
        System.out.println("payment plugins: MM init with appId " + Purchase_.getInstance().appId);
        assertEquals("300000000001", Purchase_.getInstance().appId);
        List<String> paid = new ArrayList<>();
        ((AbstractPaymentPlugin) PluginManager.getInstance(app).getPluginByName("mm_sms"))
                .pay(SmsMmPluginTest.payParams(activity, "p1"), r -> paid.add(r.getMessage()));
        assertEquals("[bill_not_paid]", paid.toString());
        // Of these two results, only request code 10001 reaches the push platform interface, as
        // its recorded calls below show.
        activity.onActivityResult(10001, 0, null);
        activity.onActivityResult(7, 0, null);
        // Tearing the activity down forwards pause, stop and destroy to the payment plugin, the
        // push interface and the ads SDK.
        launch.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("SmsMmPlugin").stream().map(l -> l.msg).toList().containsAll(List.of("onResume", "onPause")));
        // Reads the activity's private push interface to check, in order, the lifecycle and result
        // calls it received.
        Field push = MessageChannelMainActivity.class.getDeclaredField("_pushInterface");
        push.setAccessible(true);
        assertEquals("[onStart, onActivityResult:10001, onStop]", ((JPluginPlatformInterface) push.get(activity)).calls.toString());
        // The manifest must resolve the action made of the package name plus .MessageChannel,
        // which the push receiver starts, to this activity.
        assertEquals(MessageChannelMainActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(app.getPackageName() + ".MessageChannel"), 0).activityInfo.name);
        System.out.println("lifecycle to the ads SDK: " + MobgiAds.calls);
        assertTrue(MobgiAds.calls.contains("onDestroy"));
        server.stop();
    }
}
