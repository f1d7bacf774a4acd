package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.ixlavik.single.pack.ExitCallbackListener;

/**
 * The game's own exit dialog ("normal" plugin).
 */
public interface GameInterface {
    void showExit(Activity activity, ExitCallbackListener listener);
}
