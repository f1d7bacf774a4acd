/*
 * Keeps the current login result in a singleton; readers must handle null before login and after
 * logout.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;

/** The current login; null before login and after logout. */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();
    private UnifyLoginResult result;

    public static AccountManager getInstance() {
        return sInstance;
    }

    public UnifyLoginResult getUnifyLoginResult() {
        return result;
    }

    public void setUnifyLoginResult(UnifyLoginResult result) {
        this.result = result;
    }

    public String getplayerid() {
        // A stored result's player must be non-null for this lookup.
        return result == null ? null : result.player.player_id;
    }

    public boolean isBindPhone() {
        // A phone counts as bound when the account's phone is non-empty; null and "" both read as
        // unbound.
        return result != null && !TextUtils.isEmpty(result.account.phone);
    }
}
