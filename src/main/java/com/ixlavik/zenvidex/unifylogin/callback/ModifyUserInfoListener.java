package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/** Told when the current account changes (old: the account before): type 1 = phone bound, 2 = real name verified. */
public interface ModifyUserInfoListener {
    void modifyUserInfo(UserInfo userInfo, int type);
}
