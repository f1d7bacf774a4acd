package com.ixlavik.single.pack;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Reads the "user" plugin's login answer: OK carries the account, anything else the error.
 */
public abstract class IDSLoginListener implements PluginResultHandler {
    public abstract void loginSuccessAction(IDSUserInfo loginAccount);

    public abstract void loginFailedAction(IDSErrorMsg msg);

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            loginSuccessAction(new IDSUserInfo(result.getMessage()));
        } else {
            loginFailedAction(new IDSErrorMsg(result.getStatus() + ": " + result.getMessage()));
        }
    }
}
