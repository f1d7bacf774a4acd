package com.zenvidex.library.nuuid.permission;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Go to settings": opens this app's details page in the system settings.
 */
final class SettingDialogConfirmListener implements DialogInterface.OnClickListener {
	private final PermissionInitManager mManager;
	private final Context mContext;

	SettingDialogConfirmListener(PermissionInitManager manager, Context context) {
		mManager = manager;
		mContext = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mManager.jumpSettingByPackage(mContext);
	}
}
