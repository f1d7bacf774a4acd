package com.ixlavik.single.pack;

import android.app.Activity;

/**
 * Run by the config store once the key pair is stored; starts the SDK modules.
 */
class CheckInitFinishTask implements Runnable {
    private final Activity activity;
    private final String appKey;
    private final String appSecret;

    CheckInitFinishTask(Activity activity, String appKey, String appSecret) {
        this.activity = activity;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void run() {
        Whale.initModules(activity, appKey, appSecret);
    }
}
