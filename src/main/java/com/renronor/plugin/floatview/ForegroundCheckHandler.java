package com.renronor.plugin.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ForegroundCheckHandler extends Handler {
    final FloatWindow owner;
    ForegroundCheckHandler(FloatWindow owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Checks the foreground, then posts itself again 1 s later. An exception in the check does
        // not stop the loop.
        if (message.what == 1) {
            try{owner.checkForeground();}catch (Exception e){e.printStackTrace();}
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
