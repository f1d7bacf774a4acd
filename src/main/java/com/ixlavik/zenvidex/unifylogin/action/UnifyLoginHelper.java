/*
 * Shows the after-login offer to bind a phone. WorthUserTools decides whether to ask; on its
 * success an alert offers "next" or "bind now", and only the second opens BindPhoneDialog.
 * UnifyLoginRequest.login calls this after a new session when no real-name prompt is shown.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.BindPhoneDialog;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;

public class UnifyLoginHelper {
    private static final UnifyLoginHelper sInstance = new UnifyLoginHelper();

    public static UnifyLoginHelper getInstance() {
        return sInstance;
    }

    /** Offers to bind a phone when WorthUserTools says the player should be asked. */
    public void showSafeDilaogByWorth(final Activity activity) {
        // A failed or negative check shows nothing.
        WorthUserTools.checkUserAndShowSafeDialog(activity, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                ResourceTools r = new ResourceTools(activity);
                BaseDialog.showAlert(activity, activity.getString(r.getString("unifylogin_safedialog_notify")),
                        activity.getString(r.getString("unifylogin_safedialog_content")),
                        activity.getString(r.getString("unifylogin_safedialog_next")),
                        activity.getString(r.getString("unifylogin_safedialog_bing_now")), new UnifyListener() {
                            @Override
                            public void onResult(int code, Object message) {
                                // Code 0 is the first button, which only closes. The bind dialog
                                // gets a null listener, so its outcome goes to no caller here.
                                if (code != 0) new BindPhoneDialog(activity, null).show();
                            }
                        });
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }
}
