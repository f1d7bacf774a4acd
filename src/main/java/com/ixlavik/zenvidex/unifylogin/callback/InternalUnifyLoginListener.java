/*
 * Forwards each of the four login events to the listener registered in CallBackManager at the
 * moment the event fires, so a listener set or replaced after a dialog opens still gets the
 * result; when no listener is registered, the event is dropped.
 */
package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;

/** Used by the SDK's own dialogs: hands every event on to the host's login listener. */
public class InternalUnifyLoginListener implements UnifyLoginListener {
    @Override
    public void loginSuccess(UserInfo userInfo) {
        UnifyLoginListener l = CallBackManager.getInstance().getLoginListener();
        if (l != null) l.loginSuccess(userInfo);
    }

    @Override
    public void loginFail(int code, String msg) {
        UnifyLoginListener l = CallBackManager.getInstance().getLoginListener();
        if (l != null) l.loginFail(code, msg);
    }

    @Override
    public void loginout() {
        UnifyLoginListener l = CallBackManager.getInstance().getLoginListener();
        if (l != null) l.loginout();
    }

    @Override
    public void onCancel() {
        UnifyLoginListener l = CallBackManager.getInstance().getLoginListener();
        if (l != null) l.onCancel();
    }
}
