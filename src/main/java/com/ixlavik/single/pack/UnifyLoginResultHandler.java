package com.ixlavik.single.pack;

import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Reports a unify login to the listener set by Whale.setUnifyLoginListener: OK carries the
 * account, ERROR a map {"code","error"}, CANCEL nothing.
 */
class UnifyLoginResultHandler implements PluginResultHandler {
    @Override
    public void onHandlePluginResult(PluginResult result) {
        Whale.UnifyLoginListener listener = Whale.unifyloginListener;
        if (listener == null) {
            return;
        }
        Object message = result.getMessage();
        if (result.getStatus() == PluginResult.Status.OK) {
            listener.onLoginSuccess((UnifyUserInfo) message);
        } else if (result.getStatus() == PluginResult.Status.CANCEL) {
            listener.onCancel();
        } else {
            listener.onLoginFailed(PluginUnifyListener.code(message), PluginUnifyListener.error(message));
        }
    }
}
