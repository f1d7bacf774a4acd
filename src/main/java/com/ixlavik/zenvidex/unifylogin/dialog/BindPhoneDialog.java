/*
 * Binds a phone number to the signed-in account in two server calls through UnifyLoginRequest:
 * sendCode with the typed number, then bindPhone with the number and the code. Each click reads
 * the phone field fresh. Failures show a toast and leave the dialog open, so the user can retry
 * either step.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;

/**
 * Binds a phone to the current account: send a code, enter it, bind. The listener (may be null)
 * gets errCode_Success "Final Callback" when bound, errCode_Cancel when closed.
 */
public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    private final UnifyListener listener;
    private final EditText phoneEdit;
    private final EditText codeEdit;

    public BindPhoneDialog(Activity activity, UnifyListener listener) {
        super(activity);
        this.listener = listener;
        setLayoutByName("unifylogin_validate_new_phone_dialog", "unifylogin_validate_new_phone_land_dialog");
        // The dialog is not cancelable, so leaving it always goes through the close button and the
        // listener hears errCode_Cancel.
        setCancelable(false);
        phoneEdit = (EditText) findViewAndsetOnClickListener("unifylogin_validate_new_phone_edittext", null);
        codeEdit = (EditText) findViewAndsetOnClickListener("unifylogin_phonelogin_edittext", null);
        findViewAndsetOnClickListener("unifylogin_validate_used_phone_getcode", this);
        findViewAndsetOnClickListener("unifylogin_validate_new_phone_next", this);
        findViewAndsetOnClickListener("unifylogin_validate_new_phone_close", this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone = phoneEdit.getText().toString().trim();
        // This callback is built on every click but used only by the bind branch; on success it
        // reports before dismissing, so the listener runs while the dialog is still showing.
        RequestCallback bound = new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                if (listener != null) listener.onResult(UnifyErrorCode.errCode_Success, "Final Callback");
                dismiss();
            }

            @Override
            public void onFail(int code, Object error) {
                Toast.makeText(activity, String.valueOf(error), Toast.LENGTH_SHORT).show();
            }
        };
        if (id == resourceTools.getid("unifylogin_validate_used_phone_getcode")) {
            // A successful send gives no visible feedback here; only a failure is reported, as a
            // toast showing the error's text.
            UnifyLoginRequest.getInstance().sendCode(phone, "bindtype", new RequestCallback() {
                @Override
                public void onSuccess(int code, Object object) {
                }

                @Override
                public void onFail(int code, Object error) {
                    Toast.makeText(activity, String.valueOf(error), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == resourceTools.getid("unifylogin_validate_new_phone_next")) {
            UnifyLoginRequest.getInstance().bindPhone(phone, codeEdit.getText().toString().trim(), bound);
        } else {
            dismiss();
            if (listener != null) listener.onResult(UnifyErrorCode.errCode_Cancel, "close");
        }
    }
}
