/*
 * Drives the JPush receiver and the message channel end to end under Robolectric. Broadcasts built
 * here play the part of the push SDK, and the main looper is idled so receivers have run before
 * each assertion. Results are read from the channel's static token and listener, from the
 * JPushInterface counters and lists, or from PluginResult callbacks. Static fields are reset
 * before each test because the receiver, the third-party plugin and the channel keep state in
 * statics that would otherwise carry over between tests run in the same process.
 */
package com.dorvevio.lib_jiguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.dorvevio.messagechannel.entity.Player;
import com.dorribex.jo.api.MessageServiceApi;
import com.s1.lib.S1Reset;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.server.AccountServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the extras string of every message the channel hands to the listener started in
     * startChannel.
     */
    private final List<String> received = new ArrayList<>();

    /**
     * Resets every static the tests touch: the shared singletons, the receiver's first-run flag,
     * the plugin instance, the channel listener and token, and the list of reported opened ids.
     */
    @Before
    public void resetStatics() throws Exception {
        S1Reset.singletons();
        setStatic(JiGuangMessageReceiver.class, "isFirstRun", false);
        setStatic(JiguangPushThirdPlugin.class, "INSTANCE", null);
        setStatic(MessageChannelPlugin.class, "sListener", null);
        MessageChannelPlugin.setPushToken(null);
        JPushInterface.openedMessageIds.clear();
    }

    /**
     * Writes a private static field by reflection. The null receiver passed to set works only for
     * static fields, and a misspelt name throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Sends a broadcast whose extras come as alternating key/value strings, then idles the main
     * looper so the receiver has run before the caller asserts. An odd count of extras throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private void push(String action, String... extras) {
        Intent i = new Intent(action);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a connection-change broadcast with the given connected flag and idles the main looper,
     * so its handling is done on return.
     */
    private void connection(boolean connected) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, connected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the channel from a fresh activity with a default Player. Every delivered message adds
     * its extras string to received.
     */
    private void startChannel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MessageChannelPlugin.startService(activity, new Player(), m -> received.add(m.getMessageExtras()));
    }

    /**
     * Finds the msgchannel plugin and writes the config pairs into ConfigStore before starting it,
     * then returns the list its start callback fills. The pairs stay in the store for later calls
     * in the same test.
     */
    private List<PluginResult> startPlugin(Activity activity, String... config) {
        MessageServiceApi channel = (MessageServiceApi) PluginManager.getDefault(app).findPlugin("msgchannel");
        for (int k = 0; k < config.length; k += 2) ConfigStore.getInstance().put(config[k], config[k + 1]);
        List<PluginResult> results = new ArrayList<>();
        channel.startService(activity, results::add);
        return results;
    }

    @Test
    public void registrationTokenReachesChannelAndConnectResendsOnlyBeforeRegistration() throws Exception {
        // The registration broadcast hands the registration id to the channel as its push token.
        JPushInterface.register(app, "rid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rid-1", MessageChannelPlugin.getPushToken());

        MessageChannelPlugin.setPushToken(null);
        // Right after registration a connect does not resend the id, so the token cleared above
        // stays null.
        connection(true);
        assertNull(MessageChannelPlugin.getPushToken());

        // With the flag cleared, a disconnect leaves the token alone, and the next connect pushes
        // the stored registration id again.
        setStatic(JiGuangMessageReceiver.class, "isFirstRun", false);
        connection(false);
        assertNull(MessageChannelPlugin.getPushToken());
        connection(true);
        assertEquals("rid-1", MessageChannelPlugin.getPushToken());
    }

    @Test
    public void customMessageReachesStartedListener() throws Exception {
        // This message is sent before any listener is started, so it must not show up in received.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "dropped");
        int inits = JPushInterface.initCount;
        startChannel();
        // Starting the channel initialises JPush exactly once.
        assertEquals(inits + 1, JPushInterface.initCount);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hello",
                JPushInterface.EXTRA_TITLE, "t");
        assertEquals(List.of("hello"), received);

        // Logs in through the user plugin against a local account server first. poll waits up to
        // 10 seconds and returns null on timeout, which fails with a NullPointerException rather
        // than an assertion.
        AccountServer server = new AccountServer();
        ConfigStore.getInstance().put("base_url", server.start());
        ConfigStore.getInstance().put("consumer_key", "game-key");
        BlockingQueue<PluginResult> login = new ArrayBlockingQueue<>(1);
        ((UserLoginInterface) PluginManager.getDefault(app).findPlugin("user")).channelLogin(new HashMap<>(Map.of("loginUrl", "channel/login", "uid", "u1")), login::add);
        assertEquals(PluginResult.Status.OK, login.poll(10, TimeUnit.SECONDS).getStatus());
        server.stop();
        List<PluginResult> results = startPlugin(Robolectric.setupActivity(Activity.class));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "to plugin");
        // Once the plugin is started, a custom message answers its start callback exactly once,
        // with OK and the message text.
        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
        assertEquals("to plugin", results.get(0).getMessage());
    }

    @Test
    public void pluginAnswersErrorOnMissingConfigPlayerOrStartFailure() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no config at all, the player check fails first. The message text is matched
        // exactly.
        assertError("MessageChannel playedid is empty", startPlugin(activity));
        // With a player id but an empty app key, the config check fails.
        assertError("MessageChannel appid appkey channelId is empty", startPlugin(activity, "msgchannel_app_key", "", "Userid", "p1"));
        // With a key given, a null activity makes the start throw. The plugin turns this into an
        // ERROR whose message starts with the exception prefix.
        List<PluginResult> failed = startPlugin(null, "msgchannel_app_key", "key");
        assertEquals(PluginResult.Status.ERROR, failed.get(0).getStatus());
        assertTrue(((String) failed.get(0).getMessage()).startsWith("MessageChannel Exception:"));
    }

    /**
     * Checks that the start answered exactly once, with ERROR and the given text.
     */
    private static void assertError(String message, List<PluginResult> results) {
        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertEquals(message, results.get(0).getMessage());
    }

    @Test
    public void openedNotificationIsTaggedForwardedStartsChannelAndIsReported() throws Exception {
        startChannel();
        // The extras JSON is forwarded with isJpush and messageType added. The channel activity is
        // started by its action with FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from a non-activity context. The message id is reported as a number,
        // so 0123 comes back as 123.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"k\":\"v\"}",
                JPushInterface.EXTRA_MSG_ID, "0123");
        JSONObject json = new JSONObject(received.get(0));
        assertEquals("v", json.getString("k"));
        assertEquals(1, json.getInt("isJpush"));
        assertEquals(3, json.getInt("messageType"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".MessageChannel", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of("123"), JPushInterface.openedMessageIds);

        // Non-JSON extras are forwarded unchanged, and an id that is not a number is not reported.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "plain",
                JPushInterface.EXTRA_MSG_ID, "x");
        assertEquals("plain", received.get(1));
        assertEquals(List.of("123"), JPushInterface.openedMessageIds);

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "plain",
                JPushInterface.EXTRA_MSG_ID, "20266188888"); // push ids go past the int range
        // 20266188888 is above Integer.MAX_VALUE (2147483647) yet is reported intact, so the id is
        // read as a long.
        assertEquals(List.of("123", "20266188888"), JPushInterface.openedMessageIds);
    }
}
