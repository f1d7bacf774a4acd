package com.s1.lib.utils;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Calls a method by name and exact parameter types on plugins. A missing plugin, class or method
 * is skipped, and a failing call is logged.
 */
public class l {
    static final String TAG = "PluginCaller";

    /** On every registered plugin that has the method. */
    public static void a(String method, Class<?>[] types, Object[] args) {
        for (PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(PluginInterface.class)) {
            call(plugin.getClass(), plugin, method, types, args);
        }
    }

    /** On the plugin registered under that name. */
    public static void a(String pluginName, String method, Class<?>[] types, Object[] args) {
        PluginInterface plugin = PluginManager.getDefault(null).findPlugin(pluginName);
        if (plugin != null) {
            call(plugin.getClass(), plugin, method, types, args);
        }
    }

    /** On the registered plugin of that class, or statically on the class. */
    public static void b(String className, String method, Class<?>[] types, Object[] args) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtil.d(TAG, "no class " + className);
            return;
        }
        List<PluginInterface> plugins = PluginManager.getDefault(null).findAllPlugins(clazz);
        call(clazz, plugins.isEmpty() ? null : plugins.get(0), method, types, args);
    }

    private static void call(Class<?> clazz, Object target, String method, Class<?>[] types, Object[] args) {
        Method m;
        try {
            m = clazz.getMethod(method, types == null ? new Class<?>[0] : types);
        } catch (NoSuchMethodException e) {
            return;
        }
        if (target == null && !Modifier.isStatic(m.getModifiers())) {
            return;
        }
        try {
            m.invoke(target, args);
        } catch (Throwable e) {
            LogUtil.e(TAG, clazz.getName() + "." + method + " failed: " + e);
        }
    }
}
