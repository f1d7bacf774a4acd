package com.ixlavik.lib.config;

/** Debug switch of the payment framework; off unless set. */
public class DebugConfig {
    public static boolean DEBUG = false;
}
