package com.ixlavik.lib.config;

/** Button ids PayConfirmationDialog hands to its DialogButtonChickListener. */
public class OpenConstants {
    public static final int BUTTON_TYPE_PAY = 1;
    public static final int BUTTON_TYPE_CLOSE = 2;
}
