/*
 * Builds the pay confirmation dialog in code from the params map and a ResourceManager. onCreate
 * lays out a vertical column of optional texts and one or two buttons, taking labels and the
 * background from resources, then sizes the window to the given width and height. Button taps go
 * straight to the DialogButtonChickListener with the button type. A user cancel goes to the
 * optional DialogClosedListener with a running count.
 */
package com.ixlavik.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.lib.config.OpenConstants;
import com.ixlavik.lib.internal.ResourceManager;

import java.util.HashMap;

/**
 * Asks the user to confirm a payment: the item (params desc), its price and the notify text, with
 * a pay and a close button. In success mode it shows notifySuccessText and one OK button, which
 * counts as BUTTON_TYPE_PAY. A user's cancel (back key) goes to the DialogClosedListener; a
 * dismiss() by code does not.
 */
public class PayConfirmationDialog extends Dialog {

    /**
     * Receives OpenConstants.BUTTON_TYPE_PAY or BUTTON_TYPE_CLOSE for the tapped button; the
     * dialog does not dismiss itself on a tap.
     */
    public interface DialogButtonChickListener {
        void buttonListener(int which);
    }

    public interface DialogClosedListener {
        /** byUser: closed by the user; count: how many closes so far. */
        boolean isClose(boolean byUser, int count);
    }

    private final ResourceManager res;
    private final HashMap<String, Object> params;
    private final boolean successMode;
    private final int width;
    private final int height;
    private final DialogButtonChickListener buttonListener;
    /**
     * Optional and may be set after construction; it is read only when a cancel fires, so setting
     * it any time before the user cancels is enough.
     */
    private DialogClosedListener closedListener;
    /**
     * Counts user cancels over the dialog's life; it is incremented before being passed, so the
     * first cancel reports 1.
     */
    private int closeCount;

    public PayConfirmationDialog(Activity activity, ResourceManager res, HashMap<String, Object> params,
            boolean cancelable, boolean successMode, int width, int height,
            DialogButtonChickListener buttonListener) {
        super(activity);
        this.res = res;
        this.params = params;
        this.successMode = successMode;
        this.width = width;
        this.height = height;
        this.buttonListener = buttonListener;
        // With cancelable false, the back key does not cancel, so the closed listener is never
        // called.
        setCancelable(cancelable);
        // The boolean returned by isClose is ignored here.
        setOnCancelListener(d -> {
            if (closedListener != null) {
                closedListener.isClose(true, ++closeCount);
            }
        });
    }

    public void setOnClosedListener(DialogClosedListener listener) {
        closedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Drawable bg = res.getDrawable("pay_dialog_bg");
        if (bg != null) {
            root.setBackground(bg);
        }
        if (!successMode) {
            // addText skips null or empty values, so a missing desc or price leaves no blank row.
            addText(root, params.get("desc"));
            addText(root, params.get("price"));
        }
        addText(root, params.get(successMode ? "notifySuccessText" : "notifyText"));
        addButton(root, successMode ? "pay_dialog_ok" : "pay_dialog_pay", OpenConstants.BUTTON_TYPE_PAY);
        if (!successMode) {
            addButton(root, "pay_dialog_close", OpenConstants.BUTTON_TYPE_CLOSE);
        }
        setContentView(root);
        // Width and height are passed through as given, after the content view is set.
        getWindow().setLayout(width, height);
    }

    private void addText(LinearLayout root, Object text) {
        // A non-String value, such as an Integer price, passes this check and is shown through
        // String.valueOf.
        if (text != null && !"".equals(text)) {
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(text));
            root.addView(view);
        }
    }

    private void addButton(LinearLayout root, String label, final int which) {
        Button button = new Button(getContext());
        // label is a resource name; the visible text comes from res.getString.
        button.setText(res.getString(label));
        button.setTag(which);
        button.setOnClickListener(v -> buttonListener.buttonListener(which));
        root.addView(button);
    }
}
