package com.renronor.plugin.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.renronor.plugin.util.Debug;

/**
 * The catcher window has FLAG_WATCH_OUTSIDE_TOUCH, so a touch outside it arrives here and closes
 * an open menu. Returning false leaves the touch unconsumed.
 */
final class OutsideTouchListener implements View.OnTouchListener {
    final  FloatWindow owner;
    OutsideTouchListener(FloatWindow owner){
        this.owner = owner;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if(owner.menuLayout.getVisibility() ==View.VISIBLE){
                Debug.log("va","出来");
                owner.menuLayout.setVisibility(View.GONE);
            }
        }
        return false;
    }
}
