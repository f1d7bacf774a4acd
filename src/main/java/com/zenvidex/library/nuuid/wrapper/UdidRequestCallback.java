package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpCallback;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.UuidTextUtil;

import org.json.JSONObject;

/**
 * Reads the udid from the getUdidByToken answer {"code":0,"data":{"udid":"..."}}. A network
 * error, a non-zero code or an answer without udid falls back to the local files or device id.
 */
final class UdidRequestCallback implements HttpCallback {
	private final UuidCallback mCallback;
	private final Context mContext;
	private final String mFilePath;

	UdidRequestCallback(UuidCallback callback, Context context, String filePath) {
		mCallback = callback;
		mContext = context;
		mFilePath = filePath;
	}

	@Override
	public void onSuccess(String body) {
		String udid = "";
		try {
			JSONObject json = new JSONObject(body);
			JSONObject data = json.optJSONObject("data");
			if (json.optInt("code", -1) == 0 && data != null) {
				udid = data.optString("udid", "");
			}
		} catch (Exception e) {
			Log.e("ConfigUDIDUtil", "getUdidByToken: " + e.getMessage());
		}
		if (UuidTextUtil.isEmpty(udid)) {
			UdidStorage.resolveUdid(mContext, mFilePath, mCallback);
		} else {
			mCallback.onSuccess(udid);
		}
	}

	@Override
	public void onFailure(String message) {
		Log.e("ConfigUDIDUtil", "getUdidByToken: " + message);
		UdidStorage.resolveUdid(mContext, mFilePath, mCallback);
	}
}
