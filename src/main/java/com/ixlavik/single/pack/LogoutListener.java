/*
 * Callbacks for a logout outcome, each given an untyped info object.
 */
package com.ixlavik.single.pack;

public interface LogoutListener {
    void onLogoutSucceed(Object info);

    void onLogoutFailed(Object info);
}
