package com.renronor.plugin.util;

/**
 * Hidden member names for reflective calls. The code keeps the name of an ActivityManager method
 * here in encoded form; neither the encoded value nor its decoder is part of this build, so
 * {@link #decode} yields no name and callers fail inside their own error handling.
 */
public final class ReflectUtils {
    public static final String taskMethodName = "";

    public static String decode(String encoded) {
        return null;
    }
}
