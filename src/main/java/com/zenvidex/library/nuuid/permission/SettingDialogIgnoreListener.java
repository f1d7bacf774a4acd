package com.zenvidex.library.nuuid.permission;

import android.content.Context;

/**
 * "Ignore" on the settings dialog: the same as on the explain dialog.
 */
final class SettingDialogIgnoreListener extends ApplyDialogIgnoreListener {
	SettingDialogIgnoreListener(PermissionInitManager manager, Context context) {
		super(manager, context);
	}
}
