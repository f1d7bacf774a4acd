package com.ixlavik.lib.internal;

/** Marks a plugin's static helper class. */
public interface PluginHelper {
}
