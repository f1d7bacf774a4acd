/*
 * Wraps a caller's callback so that a resolved UDID is cached and saved before the result goes to
 * the task queue's notifier; failure messages are passed on as failed results.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.util.Log;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;

final class UdidSaveCallback implements UuidCallback {
	private UuidCallback mCallback;
	private Context mContext;
	private String mFilePath;
	private ResultNotifier mNotifier;

	UdidSaveCallback(Context context, String filePath, ResultNotifier notifier, UuidCallback callback) {
		mContext = context;
		mFilePath = filePath;
		mNotifier = notifier;
		mCallback = callback;
	}

	@Override
	public final void onFailed(String message) {
		if (mNotifier != null) {
			mNotifier.complete(new UuidResult().failed(message, mCallback));
		}
	}

	@Override
	public final void onSuccess(String udid) {
		// If saving throws, the notifier gets only a failure result.
		try {
			// Stored under the key that fetchUdid checks first, so later fetches return this value
			// without reading files or calling the network.
			UuidPreferencesUtil.putString(mContext, "first_udid", udid);
			// The file copy is written only when external storage is mounted and both read and
			// write permissions are held.
			if (UdidStorage.isSdCardMounted() && UdidStorage.hasStoragePermissions(mContext)) {
				UdidStorage.writeUdidFile(mContext, udid, mFilePath);
			}
			Log.e("ConfigUDIDUtil", "newUdidSecureFilePath ==> " + mFilePath);
			if (mNotifier != null) {
				mNotifier.complete(new UuidResult(udid, mCallback));
			}
		} catch (Exception e) {
			Log.e("ConfigUDIDUtil", "getNudid:" + e.getMessage());
			if (mNotifier != null) {
				mNotifier.complete(new UuidResult().failed("failure", mCallback));
			}
		}
	}
}
