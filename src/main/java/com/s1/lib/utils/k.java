/*
 * Both handlers are created lazily on a new HandlerThread and rebuilt once their thread has died.
 * The work handler delivers nothing until executeInitialRunnable releases the messages it holds.
 */
package com.s1.lib.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's two worker threads: a() runs the SDK work, which waits for the base library's init;
 * b() runs background API calls at once.
 */
public class k {
    private static a sWork;
    private static Handler sApi;

    public static synchronized a a() {
        // A replacement handler starts with an empty buffer again, so its messages wait for
        // another executeInitialRunnable call.
        if (sWork == null || !sWork.getLooper().getThread().isAlive()) {
            sWork = new a(start("s1-work"));
        }
        return sWork;
    }

    public static synchronized Handler b() {
        if (sApi == null || !sApi.getLooper().getThread().isAlive()) {
            sApi = new Handler(start("s1-api"));
        }
        return sApi;
    }

    private static Looper start(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }

    /**
     * Holds every message sent before executeInitialRunnable, then sends them in order.
     */
    public static class a extends Handler {
        private List<Message> initial = new ArrayList<Message>();

        a(Looper looper) {
            super(looper);
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Uses the same lock as the swap in executeInitialRunnable, so no message joins a list
            // that has already been taken. Held messages return true as if they were queued.
            synchronized (this) {
                if (initial != null) {
                    initial.add(msg);
                    return true;
                }
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        public void executeInitialRunnable() {
            List<Message> held;
            synchronized (this) {
                held = initial;
                // Setting the list to null sends later messages straight to the queue and makes a
                // second call do nothing.
                initial = null;
            }
            if (held != null) {
                for (Message msg : held) {
                    // Each held message is sent at the current uptime in posting order, so any
                    // delay given before release is dropped.
                    super.sendMessageAtTime(msg, SystemClock.uptimeMillis());
                }
            }
        }
    }
}
