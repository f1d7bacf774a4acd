/*
 * Real-name verification form. It checks that both name and ID number are filled in, sends them to
 * UnifyLoginRequest.verifyID and reports the result through a SettingCallback. scene is used only
 * to label the cancel message. Callers may hide the back or close button; both lead to the same
 * cancel path.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;

/**
 * Real-name form. A refused verification is shown and the form stays open (onFail); closing it
 * gives onCancel. scene: 0 after login, 2 before a payment.
 */
public class VerifyIDDialog extends BaseDialog implements View.OnClickListener {
    private final SettingCallback callback;
    private final int scene;
    private final EditText nameEdit;
    private final EditText idEdit;

    public VerifyIDDialog(Activity activity, int scene, SettingCallback callback) {
        super(activity);
        this.scene = scene;
        this.callback = callback;
        setLayoutByName("unifylogin_verifyid_dialog", "unifylogin_verifyid_land_dialog");
        setCancelable(false);
        nameEdit = (EditText) findViewAndsetOnClickListener("unifylogin_verifyid_name", null);
        idEdit = (EditText) findViewAndsetOnClickListener("unifylogin_verifyid_id", null);
        findViewAndsetOnClickListener("unifylogin_verifyid_verify", this);
        findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
    }

    /**
     * The lookup helper is called with a null listener only to find the view; the click listener
     * set in the constructor is left in place.
     */
    public void hideBackButton() {
        findViewAndsetOnClickListener("unifylogin_phonelogin_back", null).setVisibility(View.GONE);
    }

    public void hideCloseButton() {
        findViewAndsetOnClickListener("unifylogin_phonelogin_close", null).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the verify button (back or close) cancels, with a message such as
        // "scene 2 closed".
        if (v.getId() != resourceTools.getid("unifylogin_verifyid_verify")) {
            dismiss();
            callback.onCancel("scene " + scene + " closed");
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        // An empty name is reported first; the ID prompt appears only when the name is filled in
        // and the ID is empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            Toast.makeText(activity, resourceTools.getString(TextUtils.isEmpty(name)
                    ? "unifylogin_verifyid_please_input_name" : "unifylogin_verifyid_please_input_card"), Toast.LENGTH_SHORT).show();
            return;
        }
        UnifyLoginRequest.getInstance().verifyID(name, id, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                dismiss();
                callback.onSuccess(object);
            }

            @Override
            public void onFail(int code, Object error) {
                // On refusal the form stays open for a retry, but onFail still fires each time, so
                // the caller may hear several failures before one success or cancel.
                Toast.makeText(activity, String.valueOf(error), Toast.LENGTH_SHORT).show();
                callback.onFail(error);
            }
        });
    }
}
