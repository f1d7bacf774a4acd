/*
 * Wraps AlertDialog.Builder so a caller can chain the title, message, both buttons and
 * cancelability, with each setter returning this. show then builds and displays the dialog.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A chained AlertDialog; the context must be an Activity.
 */
public class UuidDialog {
	private final AlertDialog.Builder mBuilder;

	public UuidDialog(Context context) {
		mBuilder = new AlertDialog.Builder(context);
	}

	public UuidDialog title(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	public UuidDialog message(String message) {
		mBuilder.setMessage(message);
		return this;
	}

	public UuidDialog positiveButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(text, listener);
		return this;
	}

	public UuidDialog negativeButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(text, listener);
		return this;
	}

	/**
	 * With false, neither the back key nor an outside touch dismisses the dialog, so the user must
	 * press a button.
	 */
	public UuidDialog cancelable(boolean cancelable) {
		mBuilder.setCancelable(cancelable);
		return this;
	}

	/**
	 * Each call creates a new dialog from the builder's current settings.
	 */
	public void show() {
		mBuilder.show();
	}
}
