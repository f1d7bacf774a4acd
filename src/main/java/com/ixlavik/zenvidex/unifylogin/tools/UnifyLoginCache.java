/*
 * Process-wide singleton holding the session's activity, app key and token pair; each setter just
 * replaces the stored value, and each getter returns null until its value is set.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;

/** The SDK's session state: current activity, app key and the token pair in use. */
public class UnifyLoginCache {
    private static final UnifyLoginCache sCache = new UnifyLoginCache();
    /**
     * Holds a strong reference to the last activity set; LocalAccounts.saveRamData writes
     * preferences through it, so it must be set before accounts are saved.
     */
    private Activity mActivity;
    private String appKey;
    private String accessToken;
    private String tokenSecret;
    private int gametype;

    public static UnifyLoginCache get() {
        return sCache;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public int getGametype() {
        return gametype;
    }
}
