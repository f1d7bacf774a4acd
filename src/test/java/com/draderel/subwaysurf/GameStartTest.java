package com.draderel.subwaysurf;

import static com.ixlavik.single.pack.WhaleTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.mobgi.MobgiAds;
import com.s1.lib.internal.cf;
import com.s1.lib.server.AccountServer;
import com.talvetro.messagechannel.MessageChannelMainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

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
        cf.a(app).a("base_url", server.start());
        UnityPlayer.sentMessages.clear();
        Field listener = MessageChannelPlugin.class.getDeclaredField("sListener");
        listener.setAccessible(true);
        listener.set(null, null);

        ActivityController<MessageChannelMainActivity> launch = Robolectric.buildActivity(MessageChannelMainActivity.class).setup();
        System.out.println("application hooks: ads SDK " + MobgiAds.calls);
        await(() -> MessageChannelPlugin.getListener() != null);
        System.out.println("init: key " + cf.a().d("consumer_key"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageChannel")) {
            System.out.println("login: " + item.msg + " -> message channel started");
        }
        assertTrue(ShadowLog.getLogsForTag("MessageChannel").get(0).msg.startsWith("_LoginSuccessHandler: 1, "));
        assertTrue(MobgiAds.calls.contains("init:YOUR_MOBGI_APP_KEY"));

        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"gift\":1}"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnityPlayer.sentMessages.size());
        String[] sent = UnityPlayer.sentMessages.get(0);
        System.out.println("Unity got " + sent[0] + "." + sent[1] + "(" + sent[2] + ")");
        assertEquals("OnReceivePushContent", sent[1]);
        assertEquals("{\"gift\":1}", sent[2]);

        MessageChannelMainActivity activity = launch.get();
        activity.onActivityResult(10001, 0, null);
        activity.onActivityResult(7, 0, null);
        launch.pause().stop().destroy();
        Field push = MessageChannelMainActivity.class.getDeclaredField("_pushInterface");
        push.setAccessible(true);
        assertEquals("[onStart, onActivityResult:10001, onStop]", ((JPluginPlatformInterface) push.get(activity)).calls.toString());
        assertEquals(MessageChannelMainActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(app.getPackageName() + ".MessageChannel"), 0).activityInfo.name);
        System.out.println("lifecycle to the ads SDK: " + MobgiAds.calls);
        assertTrue(MobgiAds.calls.contains("onDestroy"));
        server.stop();
    }
}
