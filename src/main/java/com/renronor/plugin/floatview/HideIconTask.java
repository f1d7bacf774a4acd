package com.renronor.plugin.floatview;

import java.util.TimerTask;

final class HideIconTask extends TimerTask{
    final FloatWindow owner;
    HideIconTask(FloatWindow owner){
        this.owner = owner;
    }
    @Override
    public final void run(){
        // Runs on the Timer thread, so it only posts hideMessage to the handler.
        owner.handler.sendEmptyMessage(FloatWindow.hideMessage);
    }
}
