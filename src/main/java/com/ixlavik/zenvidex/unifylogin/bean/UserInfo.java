/*
 * Snapshot of the current login in the form the host gets it. createUserInfo copies from
 * AccountManager's current UnifyLoginResult at call time, so later edits to the account never
 * reach an existing UserInfo. The bind and verify paths rely on this, taking one before they edit.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

/** What the host is told about the signed-in user. */
public class UserInfo {
    public String accessToken;
    public String openId;
    public String sessionId;
    /** 1 while the account lacks a phone or a real name. */
    public int usercenterRedDot;
    public AccountInfo account_info = new AccountInfo();
    public GameInfo game_info = new GameInfo();

    public static class AccountInfo {
        public String player_id;
        public String nick_name;
        public String gender;
        public String avatar_url;
        public String mobile;
        public String read_name;
        public String bind;
        public String uid;
        public boolean hasPhone;
        public String unionid;
    }

    public static class GameInfo {
        public String game_id;
        public String game_name;
    }

    public AccountInfo getAccountInfo() {
        return account_info;
    }

    /** Built from the current login (AccountManager); empty parts when there is none. */
    public static UserInfo createUserInfo() {
        UserInfo info = new UserInfo();
        UnifyLoginResult r = AccountManager.getInstance().getUnifyLoginResult();
        if (r == null) {
            // With no login every field stays null, hasPhone false and usercenterRedDot 0.
            return info;
        }
        // Copied field by field: bind gets the login type name and read_name the real name.
        info.accessToken = r.token_key;
        info.openId = r.open_id;
        info.sessionId = r.session_id;
        info.account_info.player_id = r.player.player_id;
        info.account_info.nick_name = r.player.nickname;
        info.account_info.gender = r.player.gender;
        info.account_info.avatar_url = r.player.image;
        info.account_info.mobile = r.account.phone;
        info.account_info.read_name = r.player.real_name;
        info.account_info.bind = r.player.login_type;
        info.account_info.uid = r.player.uid;
        info.account_info.unionid = r.player.unionid;
        // An empty string counts as no phone.
        info.account_info.hasPhone = !TextUtils.isEmpty(r.account.phone);
        // Example: phone set and real_name null gives 1; phone and real name both set give 0.
        info.usercenterRedDot = info.account_info.hasPhone && !TextUtils.isEmpty(r.player.real_name) ? 0 : 1;
        info.game_info.game_id = r.game.game_id;
        info.game_info.game_name = r.game.game_name;
        return info;
    }
}
