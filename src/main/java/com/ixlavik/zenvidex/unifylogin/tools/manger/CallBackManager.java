/*
 * Singleton that stores the host's login and account-change listeners; InternalUnifyLoginListener
 * reads the login listener at each event, and notifyModifyUserInfo forwards a change only when a
 * listener is set.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;

/** Holds the host's listeners. */
public class CallBackManager {
    private static final CallBackManager sInstance = new CallBackManager();
    private UnifyLoginListener loginListener;
    private ModifyUserInfoListener modifyUserInfoListener;

    public static CallBackManager getInstance() {
        return sInstance;
    }

    public UnifyLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(UnifyLoginListener loginListener) {
        // Replaces any earlier listener; setting null clears it, after which login events are
        // dropped.
        this.loginListener = loginListener;
    }

    public void setModifyUserInfoListener(ModifyUserInfoListener l) {
        modifyUserInfoListener = l;
    }

    /** Tells the host the current account changed (type: see ModifyUserInfoListener); old is it before. */
    public void notifyModifyUserInfo(UserInfo old, int type) {
        // With no listener set, the notification is dropped, not queued.
        if (modifyUserInfoListener != null) modifyUserInfoListener.modifyUserInfo(old, type);
    }
}
