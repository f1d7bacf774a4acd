package com.s1.lib.utils;

/** The s1 library's name for the SDK's logging helper (d, i, e, ew over android.util.Log). */
public class LogUtil extends com.ixlavik.lib.utils.LogUtil {
}
