/*
 * Callbacks for an account-switch outcome, each given an untyped info object.
 */
package com.ixlavik.single.pack;

public interface SwitchAccountListener {
    void onSwitchSucceed(Object callbackinfo);

    void onSwitchFailed(Object callbackinfo);
}
