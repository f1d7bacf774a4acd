package com.renronor.plugin.floatview;

import android.os.Message;

import java.util.TimerTask;

final class FadeTask extends TimerTask {
    final FloatWindow owner;
    FadeTask(FloatWindow owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        // Runs on the Timer thread. The handler ignores the message unless fadePending is set.
        Message message = owner.handler.obtainMessage();
        message.what = FloatWindow.fadeMessage;
        owner.handler.sendMessage(message);
    }
}
