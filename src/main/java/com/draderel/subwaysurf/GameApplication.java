/*
 * Runs the SDK's application hooks. Whale gets attachBaseContext and onCreate, then Other and both
 * InitMMHelper classes are initialized in that order after super.onCreate.
 */
package com.draderel.subwaysurf;

import android.app.Application;
import android.content.Context;

import com.draderel.subwaysurf.others.Other;
import com.ixlavik.single.pack.Whale;

/**
 * The game's Application: runs the SDK hooks that belong to the application class.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before Whale receives the application.
        Whale.onAppAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Whale.onAppCreate(this);
        Other.applicationInit(this);
        com.ixlavik.android.mm.InitMMHelper.mmhelper319(this);
        com.ixlavik.android.mm.net.InitMMHelper.mmhelper319(this);
    }
}
