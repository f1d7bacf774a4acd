/*
 * Single callback that gets each pushed message as plain text.
 */
package com.ixlavik.single.pack.notifier;

public interface PushListener {
    void onPushMessage(String message);
}
