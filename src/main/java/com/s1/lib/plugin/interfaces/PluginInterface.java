package com.s1.lib.plugin.interfaces;

/** What PluginManager hands out: any plugin can be called by method name. */
public interface PluginInterface {
    Object invoke(String method, Class<?>[] types, Object[] args);
}
