/*
 * Shows a non-cancelable dialog holding a ProgressBar and keeps at most one on screen.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/** One modal progress spinner at a time. */
public class LoadingDialogUtil {
    private static final LoadingDialogUtil sInstance = new LoadingDialogUtil();
    /**
     * Null when nothing is showing; closeLoadingBar resets it, so a second close does nothing.
     */
    private Dialog dialog;

    public static LoadingDialogUtil getInstance() {
        return sInstance;
    }

    public void showLoadingBar(Activity activity) {
        // Any earlier spinner is dismissed first, so repeated calls replace it instead of
        // stacking.
        closeLoadingBar();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void closeLoadingBar() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
