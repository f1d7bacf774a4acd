/*
 * A Runnable that downloads the stop config and stores it encrypted where
 * MMConfigManager.loadStopConfig reads it. It first throttles itself with a timestamp in the
 * ixlavik_mm_stop preferences, then makes a GET request. It records the check time unless the
 * request hit an IO or timeout error, and saves any String response under p_server_mm_stop_config
 * with MMConfigManager.cipherKey.
 */
package com.ixlavik.android.mm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResponseWrapper;
import com.ixlavik.lib.utils.AppInfoUtils;
import com.ixlavik.lib.utils.StringCipher;

import java.util.HashMap;

final class StopConfigUpdater implements Runnable {
	/**
	 * Used both for the preference files and for reading the app version.
	 */
	final Context context;

	StopConfigUpdater(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		final SharedPreferences sp = context.getSharedPreferences(
				"ixlavik_mm_stop", Context.MODE_PRIVATE);
		long lastCheckMMStopConfigTime = sp.getLong(
				"last_p_mm_stop_config_check_time", -1);
		long currCheckMMStopConfigTime = System.currentTimeMillis();
		long checkOffset = currCheckMMStopConfigTime
				- lastCheckMMStopConfigTime;
		// -1 means no check has been recorded; otherwise the task proceeds once 86,400,000 ms (24
		// hours) have passed. Example: a last check at 1,000,000 and now 50,000,000 gives
		// 49,000,000, under a day, so it returns.
		boolean shouldCheckMMStopConfig = (lastCheckMMStopConfigTime == -1 || checkOffset >= 24 * 60 * 60 * 1000);

		if (!shouldCheckMMStopConfig) {
			if (DebugConfig.DEBUG) {
				Log.i("MMConfigManager", "p_mm_stop_config update checked in less than 24h");
			}
			return;
		}

		final HashMap<String, String> params = new HashMap<String, String>();
		final String key = IxlavikCache.get().getConsumerKey();
		params.put("app_key", key);
		params.put("channel_id", IxlavikCache.get().getChannelId());
		params.put("app_version",
				AppInfoUtils.getAppVersion(context));
		// Runs on the pool thread that MMConfigManager.refreshStopConfig hands this task to.
		final Object responseObj = RequestExecutor.makeBlockRequest("GET",
				"change_mm_deploies", params, 0x1100000, null);
		// IO and timeout errors keep the old timestamp so the next run retries; any other result,
		// including a non-String one, counts as a check and defers the next one by a day.
		if (responseObj == ResponseWrapper.IO_ERROR
				|| responseObj == ResponseWrapper.TIMEOUT_ERROR) {
			// retry later
		} else {
			long lastReadTime = System.currentTimeMillis();
			sp.edit().putLong("last_p_mm_stop_config_check_time", lastReadTime)
					.commit();
		}

		// Only a String result is stored; it is trimmed and replaces any earlier value, and the
		// list already loaded in MMConfigManager is not touched.
		if (responseObj instanceof String) {
			String response = (String) responseObj;
			response = response.trim();
			SharedPreferences deploySharedPrefrences = PreferenceManager
					.getDefaultSharedPreferences(context);
			String prefKey = "p_server_mm_stop_config";
			String deployValue = response;
			StringCipher cipher = new StringCipher(
					MMConfigManager.cipherKey);
			deployValue = cipher.encrypt(deployValue);
			deploySharedPrefrences.edit().putString(prefKey, deployValue)
					.commit();
		}
	}
}
