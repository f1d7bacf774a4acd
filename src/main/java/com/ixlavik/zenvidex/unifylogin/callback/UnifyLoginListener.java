package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/** The host's login listener, set through UnifyLoginApi.setLoginListener. */
public interface UnifyLoginListener {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String msg);

    void loginout();

    void onCancel();
}
