/*
 * Robolectric tests that drive the unifylogin plugin through its interface against a test server.
 * They check what each call gives the handlers and leaves in ConfigStore and AccountManager. setUp
 * resets singletons, stores the consumer key and secret, loads the plugin, creates an Activity,
 * passes it to the plugin's onCreate, and then calls pointAtServer with an empty JSON object. Each
 * test makes its calls in order, and handler appends every answer to one list, so the counts given
 * to next track how many answers have been expected so far.
 */
package com.dorribex.android.noui.impl;

import static com.ixlavik.zenvidex.unifylogin.UnifyLoginTesting.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.s1.lib.S1Reset;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UnifyLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifyloginPluginTest {
    /**
     * handler is results::add, so each answer sent to handler is appended here in arrival order.
     */
    private final List<PluginResult> results = new ArrayList<>();
    private final PluginResultHandler handler = results::add;
    private Activity activity;
    private UnifyLoginInterface plugin;

    @Before
    public void setUp() throws Exception {
        S1Reset.singletons();
        ConfigStore.forContext(RuntimeEnvironment.getApplication()).put("consumer_key", "game-key");
        ConfigStore.getInstance().put("consumer_secret", "game-secret");
        // The same plugin object is used as UnifyLoginInterface here and as OnLifeCycleListener on
        // the next line.
        plugin = (UnifyLoginInterface) PluginManager.getDefault(RuntimeEnvironment.getApplication()).findPlugin("unifylogin");
        activity = Robolectric.setupActivity(Activity.class);
        ((OnLifeCycleListener) plugin).onCreate(activity, null);
        pointAtServer("{}");
    }

    /**
     * Waits until at least count answers exist, then returns the count-th one, counting from 1:
     * next(3) returns results.get(2). If count has already been reached, it returns at once.
     */
    private PluginResult next(int count) throws InterruptedException {
        await(() -> results.size() >= count);
        return results.get(count - 1);
    }

    /**
     * kv alternates keys and values: map("phone", "1", "code", "2") gives {phone=1, code=2}. kv
     * must have an even length, or reading the last value throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> map(String... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void loginAndLogoutAnswerTheHandlers() throws Exception {
        // This login shows views, and clicking the close view must answer CANCEL as the first
        // result.
        plugin.login(activity, 0, handler);
        click("unifylogin_phonelogin_close");
        assertEquals(PluginResult.Status.CANCEL, next(1).getStatus());

        // The 301 login answers without any click. The asserts below check that it copies the
        // player id, the consumer key and two TRUE flags into ConfigStore.
        plugin.login(activity, 301, handler);
        assertTrue(next(2).getMessage() instanceof UnifyUserInfo);
        String player = AccountManager.getInstance().getplayerid();
        ConfigStore store = ConfigStore.getInstance();
        assertEquals(player, store.get("Userid"));
        assertEquals("game-key", store.get("Gameid"));
        assertEquals(Boolean.TRUE, store.get("is_token_ready"));
        assertEquals(Boolean.TRUE, store.get("IsAuthorized"));

        // The 302 login keeps the same player and leaves ConfigStore's access token equal to
        // token_key in the account manager's login result.
        plugin.login(activity, 302, handler);
        assertEquals(PluginResult.Status.OK, next(3).getStatus());
        assertEquals(player, store.get("Userid"));
        assertEquals(store.getAccessToken(), AccountManager.getInstance().getUnifyLoginResult().token_key);

        // This channel login fails with code 1001 in its message map, and the getUserAccount
        // answer after it shows the player from the 301 login is still in place.
        UnifyloginPlugin.channelLoginUserInfo(activity, "stale", "token", handler);
        assertEquals(PluginResult.Status.ERROR, next(4).getStatus());
        assertEquals(1001, ((HashMap<?, ?>) results.get(3).getMessage()).get("code"));
        plugin.getUserAccount(activity, handler);
        assertEquals(PluginResult.Status.OK, next(5).getStatus());
        assertEquals(player, AccountManager.getInstance().getplayerid());

        plugin.login(activity, 304, handler);
        assertEquals("Hwx", ((UnifyUserInfo) next(6).getMessage()).getAccount_info().getBindtype());

        // logout gets its own list and is read at index 0 right after the call, without waiting,
        // so its answer must arrive synchronously.
        List<PluginResult> logout = new ArrayList<>();
        plugin.logout(activity, logout::add);
        assertEquals(PluginResult.Status.OK, logout.get(0).getStatus());
        assertNull(AccountManager.getInstance().getUnifyLoginResult());
    }

    @Test
    public void accountActionsAnswerFromTheServer() throws Exception {
        // Logs in and waits for that answer, so the account calls below run with a player set.
        plugin.login(activity, 301, handler);
        next(1);
        List<PluginResult> tasks = new ArrayList<>(), modified = new ArrayList<>();
        plugin.setmUserTaskCallback(activity, tasks::add);
        plugin.setModifyUserInfoListener(modified::add);

        // Binding without a code fails. After getVerificationCode, the code the server recorded
        // for the number is sent, the bind succeeds and the modify listener gets type 1.
        plugin.bindPhone(activity, map("phone", "13800000001"), handler);
        assertEquals(PluginResult.Status.ERROR, next(2).getStatus());
        plugin.getVerificationCode(activity, map("phone", "13800000001"), handler);
        assertEquals(PluginResult.Status.OK, next(3).getStatus());
        plugin.bindPhone(activity, map("phone", "13800000001", "code", server.smsCode("13800000001")), handler);
        assertEquals(PluginResult.Status.OK, next(4).getStatus());
        assertEquals(1, ((HashMap<?, ?>) modified.get(0).getMessage()).get("type"));

        // verifyID with this pair answers ERROR. verifyRealName is then driven by hand: wait for
        // btn_pos, confirm, fill in both fields, submit, wait for txt_title and dismiss it.
        plugin.verifyID(activity, map("name", "张三", "idcard", "110105194912310021"), handler);
        assertEquals(PluginResult.Status.ERROR, next(5).getStatus());
        plugin.verifyRealName(activity, map("identifier", "6"), handler);
        await(() -> view("btn_pos") != null && view("btn_pos").isShown());
        click("btn_pos");
        ((EditText) view("unifylogin_verifyid_name")).setText("张三");
        ((EditText) view("unifylogin_verifyid_id")).setText("11010519491231002X");
        click("unifylogin_verifyid_verify");
        await(() -> view("txt_title") != null);
        click("btn_neg");
        // PluginResult's string form is the status, a colon and the message. The same success also
        // reaches the task callback as readName.
        assertEquals("OK: 认证成功", next(6).toString());
        assertEquals("OK: readName", tasks.get(0).toString());

        // The three dialogs closed below give results 8 to 10, which subList(7, 10) reads as
        // indexes 7, 8 and 9.
        plugin.getUserAccount(activity, handler);
        assertTrue(next(7).getMessage() instanceof UnifyUserInfo);
        plugin.showUserCenter(activity, handler);
        click("btn_neg");
        plugin.showAlertPopUp(activity, handler);
        click("btn_neg");
        plugin.showUserAgreementView(activity, handler);
        click("btn_pos");
        assertEquals("[OK: close, OK: close, OK: agree]", results.subList(7, 10).toString());

        // Enters a new number, asks for a code, waits until the server holds one for it, types the
        // code and goes on; the final answer is result 11.
        plugin.showBindPhoneDialog(activity, null, handler);
        ((EditText) view("unifylogin_validate_new_phone_edittext")).setText("13800000002");
        click("unifylogin_validate_used_phone_getcode");
        await(() -> server.smsCode("13800000002") != null);
        ((EditText) view("unifylogin_phonelogin_edittext")).setText(server.smsCode("13800000002"));
        click("unifylogin_validate_new_phone_next");
        assertEquals("OK: Final Callback", next(11).toString());

        // setUserDataType hands 7 straight to the transfer callback. setUserGameData uploads the
        // array, and the test polls the server until data for this player and type 7 appears.
        List<PluginResult> transfer = new ArrayList<>();
        plugin.setTaskTransferCallback(activity, transfer::add);
        plugin.setUserDataType(7);
        assertEquals("OK: 7", transfer.get(0).toString());
        plugin.setUserGameData(new JSONArray("[{\"level\":3}]"));
        String player = AccountManager.getInstance().getplayerid();
        await(() -> server.gameData(player, "7") != null);
        assertEquals("[{\"level\":3}]", server.gameData(player, "7"));
    }
}
