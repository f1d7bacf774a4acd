package com.zenvidex.library.nuuid.permission;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Authorize now" on the explain dialog: asks for the storage permission again.
 */
final class ApplyDialogConfirmListener implements DialogInterface.OnClickListener {
	private final PermissionInitManager mManager;
	private final Context mContext;

	ApplyDialogConfirmListener(PermissionInitManager manager, Context context) {
		mManager = manager;
		mContext = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mManager.applyPermission(mContext);
	}
}
