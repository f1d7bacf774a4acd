package com.s1.lib.d.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Dispatch policy of the login listener: calls run on the main thread.
 */
public class e implements Executor {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            main.post(command);
        }
    }
}
