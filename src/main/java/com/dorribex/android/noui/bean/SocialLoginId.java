package com.dorribex.android.noui.bean;

/** The account server's answer to account/openid_sessionid. */
public class SocialLoginId {
    public String open_id;
    public String session_id;
}
