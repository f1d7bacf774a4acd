/*
 * Runs the runtime request for external storage write permission before a UUID fetch starts. A
 * caller gets the shared instance, stores its builder and callback with buildConfig, calls
 * applyPermission with an Activity, and then forwards that Activity's permission result to
 * onRequestPermissionsResult. A grant hands the stored builder and callback to UuidGetManager. A
 * denial shows one of two non-cancelable dialogs, whose buttons go to listener objects given this
 * instance and the context.
 */
package com.zenvidex.library.nuuid.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.library.nuuid.wrapper.UuidDialog;

public class PermissionInitManager implements IPermissionInit {
	private final String TAG = PermissionInitManager.class.getSimpleName();
	public static final int REQUEST_CODE = 10001;
	private static PermissionInitManager mPermissionInitManager;
	/**
	 * Lets the explanation dialog appear at most once for the life of this instance; after that,
	 * every denial goes to the settings dialog.
	 */
	private boolean mNeedApplyDialog = true;

	UuidBuilder mBuilder;
	UuidCallback mCallback;

	/**
	 * Creates the shared instance lazily under a class lock, so all callers share the builder, the
	 * callback and the dialog flag.
	 */
	public static IPermissionInit getInstance() {
		synchronized (PermissionInitManager.class) {
			if (mPermissionInitManager == null) {
				mPermissionInitManager = new PermissionInitManager();
			}
			return mPermissionInitManager;
		}
	}

	private boolean isFirstRuning(Context context) {
		boolean isFirstRuning = UuidPreferencesUtil.getBoolean(context, "app_first_runing", true);
		UuidPreferencesUtil.putBoolean(context, "app_first_runing", false);
		return isFirstRuning;
	}

	/**
	 * The context must be an Activity, because the settings screen is started for a result with
	 * request code 1.
	 */
	final void jumpSettingByPackage(Context context) {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * Only stores the builder and callback, which are read when a grant arrives, so this must run
	 * before the result is forwarded.
	 */
	@Override public IPermissionInit buildConfig(Context context, UuidBuilder builder, UuidCallback callback) {
		mBuilder = builder;
		mCallback = callback;
		return this;
	}

	@Override public void applyPermission(Context context) {
		ApplyPermission.requestPermission((Activity) context, REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void showMemoryApplyDialog(Context context) {
		final UuidDialog dialog = new UuidDialog(context);
		dialog.title("开启存储空间权限")
				.message("允许应用存储数据有助于找回因卸载应用丢失的游戏进度。")
				.positiveButton("立即授权", new ApplyDialogConfirmListener(this, context))
				.negativeButton("忽略", new ApplyDialogIgnoreListener(this, context))
				.cancelable(false)
				.show();
	}

	private void showMemorySettingDialog(final Context context) {
		final UuidDialog dialog = new UuidDialog(context);
		dialog.title("开启存储空间权限")
				.message("允许应用存储数据有助于找回因卸载应用丢失的游戏进度。请在应用信息中找到权限选项并开启存储权限。")
				.positiveButton("去设置", new SettingDialogConfirmListener(this, context))
				.negativeButton("忽略", new SettingDialogIgnoreListener(this, context))
				.cancelable(false)
				.show();
	}

	@Override public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE:
				// An empty results array, as when the request is interrupted, fails both checks
				// and falls through to the settings dialog.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					UuidGetManager.getInstance()
							.start(context, mBuilder, mCallback);
				} else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)
						&& ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& mNeedApplyDialog) {
					mNeedApplyDialog = false;
					showMemoryApplyDialog(context);
				} else {
					showMemorySettingDialog(context);
				}
				break;
			default:
				break;
		}
	}
}
