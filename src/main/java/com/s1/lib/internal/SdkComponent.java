package com.s1.lib.internal;

/**
 * Marks a class as a component of the SDK.
 */
public interface SdkComponent {
}
