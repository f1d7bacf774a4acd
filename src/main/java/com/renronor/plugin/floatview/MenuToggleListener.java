package com.renronor.plugin.floatview;

import android.view.View;

import com.renronor.plugin.util.EventTracker;

final class MenuToggleListener implements View.OnClickListener {
    final  FloatWindow owner;
    MenuToggleListener(FloatWindow owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        // A click ending a drag leaves the menu unchanged, and ACTION_DOWN resets dragging. The
        // event is logged either way.
        if(!owner.dragging){
            if(owner.menuLayout.getVisibility() == View.VISIBLE){
                owner.menuLayout.setVisibility(View.GONE);
            }else{
                owner.menuLayout.setVisibility(View.VISIBLE);
            }
        }
        EventTracker.onEvent(owner.hostActivity, "VA00000008");
    }
}
