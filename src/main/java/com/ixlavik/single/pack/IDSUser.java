/*
 * Declares only LOGIN_SUCCEED, the value 1 for a succeeded login.
 */
package com.ixlavik.single.pack;

public class IDSUser {
    public static final int LOGIN_SUCCEED = 1;
}
