package com.zenvidex.library.nuuid.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvidex.library.nuuid.UuidGetManager;

/**
 * "Ignore": fetches the UDID without the storage permission (no file is read or written).
 */
class ApplyDialogIgnoreListener implements DialogInterface.OnClickListener {
	private final PermissionInitManager mManager;
	private final Context mContext;

	ApplyDialogIgnoreListener(PermissionInitManager manager, Context context) {
		mManager = manager;
		mContext = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UuidGetManager.getInstance().start(mContext, mManager.mBuilder, mManager.mCallback);
	}
}
