/*
 * Forwards login lifecycle calls, by reflection, to com.dskylogin.api.DskyReflect. Each call asks
 * HotfixLoader to ensure its code is loaded, resolves the Class and caches it in reflectClass, and
 * finds the method of the same name by exact parameter types. It then invokes that method on a
 * fresh instance. Every failure is swallowed and printed only in HotfixLog debug mode, including
 * load, lookup and exceptions thrown inside the target. Callers get no signal and their callback
 * may never fire. initialize is the only method here that calls HotfixLoader.init and sends the
 * INIT broadcast, and onLoginResult is the only public entry point.
 */
package com.zalrivio.login;

import android.app.Activity;
import android.content.Intent;

import com.zalrivio.login.callback.InitCallback;
import com.zalrivio.login.callback.LoginCallback;
import com.zalrivio.login.callback.UserInfoCallback;
import com.dskywz.hotfix.loader.HotfixLoader;
import com.dskywz.hotfix.loader.PluginLoader;
import com.dskywz.hotfix.util.HotfixLog;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class LoginBridge {
    /**
     * Must match the fully qualified name of the loaded class exactly; a mismatch makes every
     * forwarded call a silent no-op.
     */
    public static final String REFLECT_CLASS_NAME = "com.dskylogin.api.DskyReflect";
    public static final String LOGIN_APK_NAME = "DskyLogin.apk";
    /**
     * Shared cache for all methods: the first successful Class.forName is reused, and a failed
     * lookup leaves it null so the next call tries again.
     */
    static Class<?> reflectClass = null;
    static PluginLoader hotfixLoader;

    private static void initialize(Activity activity, final HashMap<String, String> map, final InitCallback callback) {
        HotfixLog.d("hotfix", "initialize");
        try {
            // A failed init is caught on its own, so the broadcast and the load attempt below
            // still run.
            HotfixLoader.getInstance().init(activity);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
        // Sent whether or not init succeeded.
        activity.sendBroadcast(new Intent("com.dskywz.hotfix.INIT"));
        try {
            HotfixLog.d("hotfix", "initialize");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // getMethod finds only public methods whose declared parameters are exactly Activity,
            // HashMap and InitCallback; a target declared with Map instead of HashMap would not
            // match.
            Method method = reflectClass.getMethod("initialize", Activity.class, HashMap.class, InitCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // newInstance needs an accessible no-argument constructor. Each call gets a new
            // object, so the target cannot keep per-instance state between calls.
            method.invoke(reflectClass.newInstance(), activity, map, callback);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the forwarding methods, this does not call ensureLoaded first, so the class may not
     * be loadable yet.
     */
    private static Class<?> getReflectClass() throws ClassNotFoundException {
        if (reflectClass == null) {
            reflectClass = Class.forName(REFLECT_CLASS_NAME);
        }
        return reflectClass;
    }

    private static void dskyLogin(Activity activity, final HashMap<String, String> map, final LoginCallback callback) {
        try {
            HotfixLog.d("hotfix", "dskyLogin");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // Same lookup rule: the target must declare exactly (Activity, HashMap,
            // LoginCallback).
            Method method = reflectClass.getMethod("dskyLogin", Activity.class, HashMap.class, LoginCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            method.invoke(reflectClass.newInstance(), activity, map, callback);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void getUserInfo(Activity activity, final UserInfoCallback callback) {
        try {
            HotfixLog.d("hotfix", "getUserInfo");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // The target must declare exactly (Activity, UserInfoCallback).
            Method method = reflectClass.getMethod("getUserInfo", Activity.class, UserInfoCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            method.invoke(reflectClass.newInstance(), activity, callback);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            HotfixLog.d("hotfix", "onActivityResult");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // int.class matches only a primitive int parameter, not Integer; the ints passed below
            // are boxed by invoke and unboxed by reflection.
            Method method = reflectClass.getMethod("onActivityResult", int.class, int.class, Intent.class);
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            method.invoke(reflectClass.newInstance(), requestCode, resultCode, data);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void onDestroy(Activity activity) {
        try {
            HotfixLog.d("hotfix", "onDestory");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            // The lookup uses the exact string "onDestory"; the target's method must use that same
            // spelling.
            Method method = reflectClass.getMethod("onDestory", Activity.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            method.invoke(reflectClass.newInstance(), activity);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The target must declare exactly (Activity, Intent).
     */
    public static void onLoginResult(Activity activity, Intent data) {
        try {
            HotfixLog.d("hotfix", "onLoginResult");
            HotfixLoader.getInstance().ensureLoaded();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            Method method = reflectClass.getMethod("onLoginResult", Activity.class, Intent.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }
            method.invoke(reflectClass.newInstance(), activity, data);
        } catch (Exception e) {
            if (HotfixLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

}
