/*
 * Callbacks through which a plugin follows the host application and its activities.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** A plugin that follows the application and activity lifecycle. */
public interface OnLifeCycleListener {
    /**
     * PluginManager.onApplicationCreate calls this on each registered listener, passing the
     * application context it kept. Without a context the manager has no plugin table, so no
     * listener is called.
     */
    void onApplicationCreate(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onNewIntent(Intent intent);

    void onCreate(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
