package com.ixlavik.lib.internal;

/** Marks a class whose static methods set a plugin up when the app starts. */
public interface InitHelper {
}
