/*
 * Robolectric tests for UserChannelLogin and the user plugin against an AccountServer that is
 * started for each test and stopped in tearDown. setUp resets singletons, starts the server, looks
 * up the user plugin, stores consumer_key and sets ConfigStore's base_url to the server's address.
 * Answers go into a bounded blocking queue, and result() takes the next one or fails after ten
 * seconds. The tests cover a full channel login, refused and tokenless logins, a token the server
 * never issued, and plain get and post calls.
 */
package com.dorribex.android.noui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginTesting;
import com.s1.lib.S1Reset;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.cf;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.server.AccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserChannelLoginTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AccountServer server = new AccountServer();
    /**
     * The queue holds 4 answers: add throws IllegalStateException on a fifth unread one, so each
     * test takes every answer with result() as it arrives.
     */
    private final BlockingQueue<PluginResult> results = new ArrayBlockingQueue<PluginResult>(4);
    private UserLoginInterface user;

    @Before
    public void setUp() throws Exception {
        S1Reset.singletons();
        String base = server.start();
        user = (UserLoginInterface) PluginManager.getDefault(app).findPlugin("user");
        cf.a(app).a("consumer_key", "game-key");
        ConfigStore.getInstance().put("base_url", base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * poll waits up to 10 seconds. A null there fails with "no answer" rather than with a
     * NullPointerException further on.
     */
    private PluginResult result() throws InterruptedException {
        PluginResult result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", result != null);
        return result;
    }

    /**
     * Values are Object so they can be numbers, as in type 1. Keys must be Strings or the cast
     * throws ClassCastException, and an odd count throws on the last key.
     */
    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void channelLoginRunsTheWholeChain() throws Exception {
        // One channelLogin call must run the whole chain and answer once. The info map in that
        // answer supplies the token and IDS code compared below.
        UserChannelLogin.getInstance().channelLogin(map("loginUrl", "channel/login", "uid", "u7", "nickname", "Nick", "phone", "13800000000"),
                results::add);
        PluginResult result = result();
        assertEquals(PluginResult.Status.OK, result.getStatus());
        Map<?, ?> info = (Map<?, ?>) result.getMessage();
        assertEquals("Nick", info.get("IDS_NICKNAME"));
        assertEquals("game-key", info.get("GAMEID"));

        ConfigStore store = ConfigStore.getInstance();
        assertEquals(info.get("ACCESS_TOKEN"), store.getAccessToken());
        // P1 is the player id this test expects, checked in SdkConfig, in the s1_config
        // preferences and as the key of the saved account row.
        assertEquals("P1", SdkConfig.getInstance().getValue("Userid"));
        assertEquals("game-key", store.get("Gameid"));
        assertEquals("Nick", store.get("Username"));
        assertEquals(Boolean.TRUE, store.get("IsAuthorized"));
        assertTrue(user.isLogined());
        assertEquals(info.get("IDS_CODE"), user.getIDSCode());
        assertEquals("13800000000", info.get("IDS_LOGINNAME"));
        assertEquals("13800000000", user.getBUserInfo().get("IDS_LOGINNAME"));
        assertEquals("P1", app.getSharedPreferences("s1_config", 0).getString("Userid", null));
        // The row is stored as JSON. If the key were missing, the {} default would make getString
        // throw JSONException and fail the test.
        JSONObject row = new JSONObject(app.getSharedPreferences("noui_account", 0).getString("account_P1", "{}"));
        assertEquals("13800000000", row.getString("name"));
        assertEquals(store.getAccessToken(), app.getSharedPreferences("noui_account", 0).getString("token", null));

        // requestUserInfo answers with the same IDS code and saves gu-501 both in ConfigStore and
        // in the account row.
        user.requestUserInfo("gu-501", "{\"server\":3}", results::add);
        assertEquals(info.get("IDS_CODE"), ((Map<?, ?>) result().getMessage()).get("IDS_CODE"));
        assertEquals("gu-501", store.get("GameUid"));
        assertEquals("gu-501", new JSONObject(app.getSharedPreferences("noui_account", 0).getString("account_P1", "{}")).getString("game_uid"));
        // dlog tracking follows the answer
        UnifyLoginTesting.await(() -> ShadowLog.getLogsForTag("DlogPlugin").stream().anyMatch(l -> l.msg.contains("Game_uid=gu-501")));
    }

    @Test
    public void refusedOrEmptyLoginEndsInErrorWithoutAToken() throws Exception {
        // A channel login with only loginUrl is refused with a ServerError of code 400.
        UserChannelLogin login = UserChannelLogin.getInstance();
        login.channelLogin(map("loginUrl", "channel/login"), results::add);
        PluginResult refused = result();
        assertEquals(PluginResult.Status.ERROR, refused.getStatus());
        assertEquals(400, ((ServerError) refused.getMessage()).code);

        // an answer without a token pair
        login.channelLogin(map("loginUrl", "login", "type", 1), results::add);
        assertEquals(PluginResult.Status.ERROR, result().getStatus());
        assertNull(ConfigStore.getInstance().getAccessToken());
        assertFalse(user.isLogined());
    }

    @Test
    public void unknownTokenStopsTheChainAtTheAccount() throws Exception {
        // A token the server never issued makes requestUserInfo fail with 401 before any Userid is
        // stored.
        UserChannelLogin login = UserChannelLogin.getInstance();
        login.saveToken("not-issued", "secret");
        login.requestUserInfo(results::add);
        PluginResult result = result();
        assertEquals(PluginResult.Status.ERROR, result.getStatus());
        assertEquals(401, ((ServerError) result.getMessage()).code);
        assertNull(ConfigStore.getInstance().get("Userid"));
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        // A guest login by post answers OK with the raw JSON body as a String. Its ACCESS_TOKEN is
        // then sent back in a form login, which must return the same IDS_CODE.
        user.post("login", map("type", 1), results::add);
        PluginResult guest = result();
        assertEquals(PluginResult.Status.OK, guest.getStatus());
        JSONObject body = new JSONObject((String) guest.getMessage());
        assertEquals("guest1", body.getString("IDS_NICKNAME"));

        user.post("login", map("type", 0, "noui_form", "noui_form", "access_token", body.getString("ACCESS_TOKEN")),
                results::add);
        PluginResult form = result();
        assertEquals(PluginResult.Status.OK, form.getStatus());
        assertEquals(body.getString("IDS_CODE"), new JSONObject((String) form.getMessage()).getString("IDS_CODE"));

        user.get("account/verify_credentials", map(), results::add); // with the guest session's token
        assertEquals(PluginResult.Status.OK, result().getStatus());
        // Once the logout drops the token, the same get fails with a 400 ServerError.
        user.ledouNoUiAccountLogout(null);
        user.get("account/verify_credentials", map(), results::add);
        PluginResult noToken = result();
        assertEquals(PluginResult.Status.ERROR, noToken.getStatus());
        assertEquals(400, ((ServerError) noToken.getMessage()).code);
    }
}
