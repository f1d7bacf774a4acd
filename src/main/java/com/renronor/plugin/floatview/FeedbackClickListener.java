package com.renronor.plugin.floatview;

import android.app.Activity;
import android.view.View;

import com.renronor.plugin.util.EventTracker;

final class FeedbackClickListener implements View.OnClickListener {
    final FloatWindow owner;
    final Activity activity;
    FeedbackClickListener(FloatWindow owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // suppressed is set before hiding so later foreground checks keep showFloat a no-op.
        // Nothing shown here clears it.
        owner.suppressed = true;
        owner.hide();
        owner.menuLayout.setVisibility(View.GONE);
        EventTracker.onEvent(activity, "VA00000006");
    }
}
