package com.ixlavik.lib.config;

/** Debug switch read by the carrier SMS plugins; follows DebugConfig unless set. */
public class Config {
    public static boolean DEBUG = DebugConfig.DEBUG;
}
