package com.s1.lib.plugin;

import android.content.Context;

import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.s1.lib.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Creates and keeps the SDK's plugins by name. The name → class table is the asset "s1/plugins"
 * (lines "name=class"). A plugin is created once, through its static getInstance() where the class
 * has one, else its no-arg constructor, and then initialised with the application context.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final String TABLE = "s1/plugins";
    private static PluginManager instance;

    private Context context;
    private Properties table;
    private final Map<String, PluginInterface> plugins = new HashMap<String, PluginInterface>();

    /** The one manager; it keeps the application of the first non-null context it is given. */
    public static synchronized PluginManager getDefault(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            ConfigStore.forContext(instance.context);
        }
        return instance;
    }

    /** The plugin registered under this name, or null when there is none or it cannot be created. */
    public synchronized PluginInterface findPlugin(String name) {
        PluginInterface plugin = plugins.get(name);
        String className = table().getProperty(name);
        if (plugin != null || className == null) {
            return plugin;
        }
        try {
            Class<?> clazz = Class.forName(className.trim());
            Object created;
            try {
                Method getInstance = clazz.getMethod("getInstance");
                created = Modifier.isStatic(getInstance.getModifiers())
                        ? getInstance.invoke(null) : clazz.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                created = clazz.getDeclaredConstructor().newInstance();
            }
            if (created instanceof Plugin) {
                ((Plugin) created).onInitialize(context);
            }
            plugins.put(name, (PluginInterface) created);
            return (PluginInterface) created;
        } catch (Throwable e) {
            LogUtil.e(TAG, "cannot create plugin " + name + " (" + className + "): " + e);
            return null;
        }
    }

    public boolean existsPlugin(String name) {
        return findPlugin(name) != null;
    }

    /** Every registered plugin that is an instance of type, each once. */
    public synchronized List<PluginInterface> findAllPlugins(Class<?> type) {
        List<PluginInterface> found = new ArrayList<PluginInterface>();
        for (String name : new TreeSet<String>(table().stringPropertyNames())) {
            PluginInterface plugin = findPlugin(name);
            if (type.isInstance(plugin) && !found.contains(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }

    public void onApplicationCreate() {
        for (PluginInterface plugin : findAllPlugins(OnLifeCycleListener.class)) {
            ((OnLifeCycleListener) plugin).onApplicationCreate(context);
        }
    }

    private Properties table() {
        if (table != null) {
            return table;
        }
        Properties loaded = new Properties();
        if (context == null) {
            return loaded;
        }
        try (InputStream in = context.getAssets().open(TABLE)) {
            loaded.load(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "no plugin table: " + e);
        }
        table = loaded;
        return table;
    }
}
