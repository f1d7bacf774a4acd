package com.ixlavik.zenvidex.unifylogin.tools.manger;

import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;

import java.util.ArrayList;

/** Tracks the SDK's open dialogs; queued dialogs open one after another. */
public class UnifyLoginDialogManger {
    private static final ArrayList<BaseDialog> showing = new ArrayList<>();
    private static final ArrayList<BaseDialog> queue = new ArrayList<>();

    public static void onShow(BaseDialog dialog) {
        if (!showing.contains(dialog)) showing.add(dialog);
    }

    /** Called when a dialog closes: opens the next queued one once none is open. */
    public static void onDismiss(BaseDialog dialog) {
        showing.remove(dialog);
        if (showing.isEmpty() && !queue.isEmpty()) queue.remove(0).show();
    }

    public static void closeAlldialog() {
        queue.clear();
        for (BaseDialog d : new ArrayList<>(showing)) d.dismiss();
    }

    public static void orderFloatDialog(BaseDialog dialog) {
        if (showing.isEmpty()) dialog.show();
        else queue.add(dialog);
    }
}
