package com.dskywz.hotfix.loader;

/**
 * Makes a plugin's classes loadable by the host.
 */
public interface PluginLoader {
}
