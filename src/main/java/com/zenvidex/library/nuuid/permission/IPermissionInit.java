package com.zenvidex.library.nuuid.permission;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;

public interface IPermissionInit {
	/**
	 * Keeps the request to run once the permission question is answered.
	 */
	IPermissionInit buildConfig(Context context, UuidBuilder builder, UuidCallback callback);

	void applyPermission(Context context);

	/**
	 * The host Activity forwards its permission results here.
	 */
	void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);
}
