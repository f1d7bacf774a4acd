/*
 * Base class for the SDK's dialogs. It removes the title bar and picks a portrait or landscape
 * layout by resource name, using the activity's current orientation. It attaches click listeners
 * to views found by id name and reports each show and dismiss to UnifyLoginDialogManger, which
 * tracks the open dialogs. showAlert builds a one- or two-button message box on the same base.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

/** The SDK's dialogs: views are found by resource name; open ones are tracked by UnifyLoginDialogManger. */
public class BaseDialog extends Dialog {
    protected Activity activity;
    protected ResourceTools resourceTools;

    public BaseDialog(Context context) {
        super(context);
        // The cast requires an Activity; passing any other Context throws ClassCastException here.
        activity = (Activity) context;
        resourceTools = new ResourceTools(context);
        // requestWindowFeature must run before any setContentView, so it is placed in the
        // constructor, ahead of the subclasses' layout calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The orientation is read when this is called, so the layout matches the screen at that
     * moment.
     */
    protected void setLayoutByName(String portrait, String landscape) {
        setContentView(resourceTools.getLayout(isLandscape() ? landscape : portrait));
    }

    /** The view of that id name, or null; the listener is set when both are there. */
    protected View findViewAndsetOnClickListener(String idName, View.OnClickListener listener) {
        View view = findViewById(resourceTools.getid(idName));
        if (view != null && listener != null) view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void show() {
        // Registration follows super.show() and removal follows super.dismiss(), which keeps
        // UnifyLoginDialogManger's record in step with the screen.
        super.show();
        UnifyLoginDialogManger.onShow(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UnifyLoginDialogManger.onDismiss(this);
    }

    /**
     * A message with one or two buttons: btn1 answers code 0, btn2 (none when null) code 1; the
     * listener may be null.
     */
    public static void showAlert(Context context, String title, String msg, final String btn1, final String btn2, final UnifyListener listener) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(dialog.resourceTools.getLayout("unifylogin_alertdialog"));
        // The dialog is not cancelable, so back and outside taps cannot close it; it closes only
        // through a button.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewAndsetOnClickListener("txt_title", null)).setText(title);
        ((TextView) dialog.findViewAndsetOnClickListener("txt_msg", null)).setText(msg);
        // Each button dismisses the dialog before calling the listener, so a listener that opens
        // another dialog does not stack it on this one.
        TextView neg = (TextView) dialog.findViewAndsetOnClickListener("btn_neg", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onResult(0, btn1);
            }
        });
        neg.setText(btn1);
        TextView pos = (TextView) dialog.findViewAndsetOnClickListener("btn_pos", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onResult(1, btn2);
            }
        });
        // When btn2 is null, the second button and its img_line divider are hidden, leaving btn1
        // as the only way out; pos keeps its listener but cannot be tapped.
        if (btn2 == null) {
            pos.setVisibility(View.GONE);
            dialog.findViewAndsetOnClickListener("img_line", null).setVisibility(View.GONE);
        } else {
            pos.setText(btn2);
        }
        dialog.show();
    }
}
