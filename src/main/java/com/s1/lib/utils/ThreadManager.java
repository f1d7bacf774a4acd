/*
 * Hands out one Handler per ThreadType, each bound to a background HandlerThread that is started
 * on the first request and reused afterwards.
 */
package com.s1.lib.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.EnumMap;
import java.util.Map;

/** One background HandlerThread per type, started on first use. */
public class ThreadManager {

    public enum ThreadType { TempThread }

    private static final Map<ThreadType, Handler> handlers = new EnumMap<ThreadType, Handler>(ThreadType.class);

    /**
     * Synchronized so two first callers for the same type cannot start two threads.
     */
    public static synchronized Handler getHandler(ThreadType type) {
        Handler handler = handlers.get(type);
        if (handler == null) {
            // The thread name is "s1-" plus the enum name, for example s1-TempThread.
            HandlerThread thread = new HandlerThread("s1-" + type);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(type, handler);
        }
        return handler;
    }
}
