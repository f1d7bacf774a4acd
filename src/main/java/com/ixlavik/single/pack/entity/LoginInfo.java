package com.ixlavik.single.pack.entity;

/**
 * Login data handed to the pay plugin.
 */
public class LoginInfo {
    public int loginType;
    public String appId;
    public String openId;
    public String token;
}
