package com.renronor.plugin.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renronor.plugin.util.ResourceUtils;

/**
 * Runs on the thread that created FloatWindow, so timer tasks use it for view changes.
 */
final class FloatWindowHandler extends Handler {
    final FloatWindow owner;
    FloatWindowHandler(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // fadeMessage applies once per scheduleFade. It clears fadePending, dims to 0.7 alpha,
        // shows the edge image and closes the menu.
        if(msg.what == FloatWindow.fadeMessage){
            if(owner.fadePending){
                owner.fadePending = false;
                if(owner.snappedRight){
                    owner.iconImage.setImageResource(ResourceUtils.getDrawable(owner.hostActivity, "pj_image_float_right"));
                }else{
                    owner.iconImage.setImageResource(ResourceUtils.getDrawable(owner.hostActivity, "pj_image_float_left"));
                }

                owner.floatParams.alpha = 0.7f;
                owner.windowManager.updateViewLayout(owner, owner.floatParams);
                owner.applyDockSide(owner.snappedRight);
                owner.menuLayout.setVisibility(View.GONE);
            }
        }else if(msg.what == FloatWindow.hideMessage){
            owner.notifyImage.clearAnimation();
            owner.notifyImage.setVisibility(View.GONE);
            owner.autoHideEnabled = false;
        }
        super.handleMessage(msg);
    }
}
