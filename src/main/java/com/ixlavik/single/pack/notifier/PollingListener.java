package com.ixlavik.single.pack.notifier;

public interface PollingListener {
}
