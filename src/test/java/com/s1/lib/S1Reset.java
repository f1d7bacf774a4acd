package com.s1.lib;

import com.dorribex.android.noui.impl.UserChannelLogin;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginManager;

import java.lang.reflect.Field;

/** Drops the s1 singletons, which outlive Robolectric's per-test application. */
public final class S1Reset {

    public static void singletons() throws Exception {
        appStarted();
        for (Class<?> c : new Class<?>[]{PluginManager.class, ConfigStore.class, UserChannelLogin.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits for the work the Application's start posted to the SDK's API thread (plugin creation). */
    public static void appStarted() {
        org.robolectric.Shadows.shadowOf(com.s1.lib.utils.k.b().getLooper()).idle();
    }
}
