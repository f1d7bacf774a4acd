/*
 * Fetches the account behind the saved token with a GET of account/verify_credentials and reports
 * the outcome on the AccountCallback. A result counts as good only when its status is OK and its
 * message is an Account whose player and game are both set. Anything else goes to onFailure,
 * carrying the server's ServerError when one came back. On a good result with autoFill set,
 * UserChannelLogin.onAccountRetrieveSucceeded gets the account and the outer handler before
 * onSuccess runs.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.RequestHelper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** Fetches the account of the saved token (RequestHelper sends the token along). */
final class AccountInfoTask implements Runnable {

    private final UserChannelLogin login;
    private final boolean autoFill;
    private final PluginResultHandler handler;
    private final UserChannelLogin.AccountCallback callback;

    AccountInfoTask(UserChannelLogin login, boolean autoFill, PluginResultHandler handler,
                    UserChannelLogin.AccountCallback callback) {
        this.login = login;
        this.autoFill = autoFill;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Account.class is passed as the answer type, yet the message is still checked with
        // instanceof below, since a failed result can carry a ServerError instead.
        RequestHelper.request("GET", "account/verify_credentials", new HashMap<String, Object>(), 257, Account.class,
                new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        Object message = result.getMessage();
                        Account account = message instanceof Account ? (Account) message : null;
                        if (result.getStatus() != PluginResult.Status.OK || account == null || account.player == null
                                || account.game == null) {
                            // A message that is not a ServerError, such as an OK Account missing
                            // its game, is wrapped with code -1 and its text, so onFailure gets a
                            // ServerError on this path.
                            callback.onFailure(message instanceof ServerError ? (ServerError) message
                                    : new ServerError(-1, "no account in " + message));
                            return;
                        }
                        // Without autoFill the account is only checked, and onSuccess is the sole
                        // effect.
                        if (autoFill) {
                            login.onAccountRetrieveSucceeded(account, handler);
                        }
                        callback.onSuccess();
                    }
                });
    }
}
