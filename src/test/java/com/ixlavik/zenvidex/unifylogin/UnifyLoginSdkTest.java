/*
 * Drives the unify login SDK's dialogs and checks under Robolectric, using helpers from
 * UnifyLoginTesting. start takes a switch JSON that SwitchManager later reflects, recordLogins
 * fills events with "logout" and "success:<id>" entries, and view and click take resource names.
 * Each test logs in through UnifyLoginApi, then works the dialogs and asserts on events, stored
 * accounts or callback answers.
 */
package com.ixlavik.zenvidex.unifylogin;

import static com.ixlavik.zenvidex.unifylogin.UnifyLoginTesting.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.android.dark.item.ResourceLoader;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskListener;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifyLoginSdkTest {

    private static String id(UnifyLoginResult r) {
        return r.player.player_id;
    }

    @Test
    public void accountsDialogLogsInWithTheSelectedAccountDeletesOneAndOpensNewAccount() throws Exception {
        Activity activity = start("{}");
        recordLogins();
        // Type 1 logs in the guest; type 6 with type qq then adds a second account, stored first
        // with login type "Hqq".
        UnifyLoginApi.login(activity, 1, null);
        await(() -> events.size() == 1);
        HashMap<String, Object> qq = new HashMap<>();
        qq.put("type", "qq");
        UnifyLoginApi.login(activity, 6, qq);
        await(() -> events.size() == 2);
        List<UnifyLoginResult> stored = LocalAccounts.getInstance().getUnifyLoginResultList();
        String guest = id(stored.get(1)), qqPlayer = id(stored.get(0));
        assertEquals("Hqq", stored.get(0).player.login_type);

        new AccountsDialog(activity).show();
        // The dialog shows the first stored account, the qq player, until row 1, the guest, is
        // clicked.
        assertEquals("玩家ID：" + qqPlayer, ((TextView) view("unifylogin_accounts_item_playerid_last")).getText().toString());
        ListView list = (ListView) view("unifylogin_accounts_list");
        list.performItemClick(null, 1, 1);
        assertEquals("玩家ID：" + guest, ((TextView) view("unifylogin_accounts_item_playerid_last")).getText().toString());
        events.clear();
        // Logging in with the selected guest first logs the qq player out, then moves the guest to
        // the front of the stored list, as the last assert shows.
        click("unifylogin_accounts_login");
        await(() -> events.size() == 2);
        assertEquals("[logout, success:" + guest + "]", events.toString());
        assertEquals(guest, AccountManager.getInstance().getplayerid());
        assertEquals(guest, id(stored.get(0)));

        AccountsDialog dialog = new AccountsDialog(activity);
        dialog.show();
        list = (ListView) view("unifylogin_accounts_list");
        // With the guest now first, row 1 is the qq player.
        list.performItemClick(null, 1, 1); // the selected account is then deleted
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(activity.getResources().getIdentifier("unifylogin_accounts_item_delete", "id", activity.getPackageName())).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // On the confirm dialog the negative button is the one that deletes; after idling, one
        // account remains and the guest is still shown.
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored.size());
        assertEquals("玩家ID：" + guest, ((TextView) dialog.findViewById(activity.getResources().getIdentifier("unifylogin_accounts_item_playerid_last", "id", activity.getPackageName()))).getText().toString());
        events.clear();
        dialog.findViewById(activity.getResources().getIdentifier("unifylogin_accounts_login", "id", activity.getPackageName())).performClick();
        await(() -> events.size() == 2);
        assertEquals("[logout, success:" + guest + "]", events.toString());
        dialog.dismiss();
        // Reloading from storage shows that both the deletion and the order were saved.
        LocalAccounts.getInstance().load(activity);
        assertEquals(guest, id(LocalAccounts.getInstance().getUnifyLoginResultList().get(0)));

        new AccountsDialog(activity).show();
        click("unifylogin_accounts_createnew");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
    }

    @Test
    public void payLimitBlocksUntilTheRealNameIsVerified() throws Exception {
        Activity activity = start("{}");
        recordLogins();
        List<String> tasks = new ArrayList<>();
        UnifyLoginApi.getInstance().setmUserTaskCallback(new UserTaskListener() {
            public void onUserTaskComplete(String info) { tasks.add(info); }
            public void onTaskTransfer(String info, UnifyListener reply) { }
        });
        UnifyLoginApi.login(activity, 1, null);
        await(() -> events.size() == 1);
        List<String> answers = new ArrayList<>();
        UnifyListener answer = (code, msg) -> answers.add(code + " " + msg);

        // For the logged-in guest with no verified name, getPaylimit("6") shows the guard dialog,
        // and its negative button answers with the verify-cancel code.
        VerifyIDUtil.getPaylimit("6", answer);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("健康守护", ((TextView) view("txt_title")).getText().toString());
        click("btn_neg");
        assertEquals("[" + UnifyErrorCode.errCode_VerifyID_Cancel_close + " 阻断支付]", answers.toString());
        click("btn_neg");

        VerifyIDUtil.getPaylimit("6", answer);
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        // The positive button leads on to the ID dialog.
        click("btn_pos");
        VerifyIDDialog verify = (VerifyIDDialog) ShadowDialog.getLatestDialog();
        ((EditText) view("unifylogin_verifyid_name")).setText("张三");
        ((EditText) view("unifylogin_verifyid_id")).setText("110105194912310021");
        click("unifylogin_verifyid_verify");
        // The sleep and one await give the rejected check time to finish before the assert that
        // the dialog is still open.
        Thread.sleep(300);
        await(() -> true);
        assertTrue(verify.isShowing());
        ((EditText) view("unifylogin_verifyid_id")).setText("11010519491231002X");
        // The same number ending in X instead of 1 passes, so the dialog closes and a success
        // title shows.
        click("unifylogin_verifyid_verify");
        await(() -> !verify.isShowing());
        assertEquals("认证成功", ((TextView) view("txt_title")).getText().toString());
        click("btn_neg");
        // Closing it answers 0 and reports a "readName" task to the user task listener.
        assertEquals("0 认证成功", answers.get(1));
        assertEquals("[readName]", tasks.toString());

        VerifyIDUtil.getPaylimit("6", answer);
        // Once the name is verified, the check answers 0 without any dialog click.
        await(() -> answers.size() == 3);
        assertEquals("0 继续支付", answers.get(2));
    }

    @Test
    public void worthUserToolsAnswersByTheSwitches() throws Exception {
        Activity activity = start("{\"induce_bind\":0}");
        List<String> answers = new ArrayList<>();
        RequestCallback cb = new RequestCallback() {
            public void onSuccess(int code, Object o) { answers.add("yes"); }
            public void onFail(int code, Object e) { answers.add("no " + code); }
        };
        WorthUserTools.checkUserAndShowSafeDialog(activity, cb);
        // With induce_bind 0 the check fails with -1 right away.
        assertEquals("[no -1]", answers.toString());

        activity = start("{\"induce_bind\":1,\"induce_content\":{\"judge_value_users\":true}}");
        // Waits for the new switches to load; with judge_value_users true the user counts as worth
        // it and the callback succeeds.
        await(() -> SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1);
        WorthUserTools.checkUserAndShowSafeDialog(activity, cb);
        assertEquals("yes", answers.get(1));

        activity = start("{\"induce_bind\":1,\"induce_content\":{\"within_24_hour\":1,\"prompt_interval\":1}}");
        await(() -> !SwitchManager.getInstance().getSwitchInfo().getInduce_content().getJudgeValueUsers());
        // With the judge flag off but within_24_hour and prompt_interval set, the login itself
        // shows the account safety prompt.
        recordLogins();
        UnifyLoginApi.login(activity, 1, null);
        await(() -> view("txt_title") != null);
        assertEquals("账号安全提示", ((TextView) view("txt_title")).getText().toString());
        WorthUserTools.checkUserAndShowSafeDialog(activity, cb); // asked once already
        assertEquals("no -1", answers.get(2));
    }

    @Test
    public void realNamePromptFollowsTheFirstLoginOfAVersion() throws Exception {
        Activity activity = start("{\"force_realname_popup\":1}");
        // With force_realname_popup 1, the first login shows a prompt whose positive button opens
        // ID verification.
        await(() -> SwitchManager.getInstance().getSwitchInfo().getForce_realname_popup() == 1);
        recordLogins();
        UnifyLoginApi.login(activity, 1, null);
        await(() -> view("txt_title") != null);
        click("btn_pos");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyIDDialog);
        click("unifylogin_phonelogin_close");
        UnifyLoginApi.logout(activity);
        UnifyLoginApi.login(activity, 1, null);
        // The three events are the first login, the logout and the second login, and no prompt
        // shows after the second.
        await(() -> events.size() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkConfigPicksTheUrlOfTheConfiguredMode() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // An empty "pf" selects official mode and its URL; "2" selects sandbox.
        ResourceLoader.getDefault(context).putConfig("pf", "");
        UnifyLoginConfig.checkConfig(context);
        assertEquals("http://127.0.0.1:8642/", UnifyLoginConfig.UNIFYLOGIN_URL);
        assertEquals(UnifyLoginConfig.OFFICIAL_MODE, UnifyLoginConfig.CURRENT_MODE);
        ResourceLoader.getDefault(context).putConfig("pf", "2");
        UnifyLoginConfig.checkConfig(context);
        assertEquals("http://127.0.0.1:8643/", UnifyLoginConfig.UNIFYLOGIN_URL);
        assertEquals(UnifyLoginConfig.SANDBOX_MODE, UnifyLoginConfig.CURRENT_MODE);
        ResourceLoader.getDefault(context).putConfig("pf", "");
    }
}
