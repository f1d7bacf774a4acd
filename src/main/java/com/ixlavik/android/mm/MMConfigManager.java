/*
 * Keeps an in-memory list of stop windows, decoded from an encrypted preference, and uses it to
 * pick the first channel that is not currently stopped. refreshStopConfig hands a
 * StopConfigUpdater to the shared thread pool, which fetches the config and stores it encrypted
 * under p_server_mm_stop_config. loadStopConfig decrypts that entry and parses it into the static
 * list that pickActiveChannel reads. loadStopConfig has to run before pickActiveChannel for any
 * stop to apply, because an empty list removes nothing.
 */
package com.ixlavik.android.mm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.utils.StringCipher;

import java.util.ArrayList;
import java.util.List;

public final class MMConfigManager {
	private static final String tag = "MMConfigManager";
	/**
	 * Package-private so StopConfigUpdater encrypts with the same key; each side can read back
	 * what the other wrote only while both use this key.
	 */
	final static String cipherKey = "CIPHER_KEY_PLACEHOLDER";
	private static MMConfigManager instance = new MMConfigManager();
	private static List<StopConfig> stopConfigs = new ArrayList<StopConfig>();

	private MMConfigManager() {

	}

	private static MMConfigManager getInstance() {
		return instance;
	}

	public static void loadStopConfig(Context context) {
		// The list is loaded only while it is empty, so once it holds entries, later calls leave
		// it as is even if the updater has stored a newer config since.
		if (stopConfigs == null || stopConfigs.isEmpty()) {
			SharedPreferences deploySharedPrefrences = PreferenceManager
					.getDefaultSharedPreferences(context);
			String key = "p_server_mm_stop_config";
			StringCipher cipher = new StringCipher(cipherKey);
			String deployBaseString = deploySharedPrefrences
					.getString(key, null);
			String deployString = cipher.decrypt(deployBaseString);
			if (!TextUtils.isEmpty(deployString)) {
				if (DebugConfig.DEBUG) {
					Log.i(tag, "mm stop config:" + deployString);
				}

				// The parse result is appended only when it is non-empty; a null or empty parse
				// leaves the list empty, so the next call tries the preference again.
				List<StopConfig> tmp = StopConfig.parse(deployString);
				if (tmp != null && !tmp.isEmpty()) {
					stopConfigs.addAll(tmp);
				}
			} else {
				if (DebugConfig.DEBUG) {
					Log.i(tag, "mm stop config is empty!");
				}
			}
		}
	}

	/**
	 * Uses the same key, preference name and cipher as loadStopConfig, returning the decrypted
	 * text without parsing it.
	 */
	private static String readStopConfig(Context context) {
		SharedPreferences deploySharedPrefrences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String key = "p_server_mm_stop_config";
		StringCipher cipher = new StringCipher(cipherKey);
		String deployBaseString = deploySharedPrefrences
				.getString(key, null);
		return cipher.decrypt(deployBaseString);
	}

	/**
	 * Mirrors StopConfigUpdater's write: the result is encrypted with cipherKey and committed
	 * under p_server_mm_stop_config.
	 */
	private static void saveStopConfig(Context context, String result) {
		SharedPreferences deploySharedPrefrences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String key = "p_server_mm_stop_config";
		StringCipher cipher = new StringCipher(cipherKey);
		String deployValue = result;
		deployValue = cipher.encrypt(deployValue);
		deploySharedPrefrences.edit().putString(key, deployValue).commit();
	}

	/**
	 * Channel positions in the "::"-separated string match StopConfig.company counted from 1.
	 * Example: "a::b::c" with a stop for company 2 whose window covers now returns "a"; a stop for
	 * company 1 instead would return "b".
	 */
	public static String pickActiveChannel(String channels) {
		String selectedChannel = null;
		if (TextUtils.isEmpty(channels)) {
			return null;
		}
		String[] channelArray = channels.split("::");
		List<String> activeChannelList = new ArrayList<String>();
		for (int i = 0; i < channelArray.length; i++) {
			activeChannelList.add(channelArray[i]);
		}

		final List<String> removedCompanys = new ArrayList<String>();
		if (stopConfigs != null && !stopConfigs.isEmpty()) {
			for (int i = 0; i < stopConfigs.size(); i++) {
				final StopConfig currentStopConfig = stopConfigs.get(i);
				// Times are compared in seconds, so startTime and endTime are epoch seconds, and
				// both bounds are exclusive.
				final long currentTime = System.currentTimeMillis() / 1000;
				if (currentTime > currentStopConfig.startTime
						&& currentTime < currentStopConfig.endTime) {
					if (DebugConfig.DEBUG) {
						Log.i(tag, "company:" + currentStopConfig.company
								+ " by stop");
					}

					int company = currentStopConfig.company;
					// Company numbers are 1-based; a value that falls outside the channel list
					// after shifting is ignored.
					company = company - 1;

					if (company >= 0 && company < activeChannelList.size()) {
						removedCompanys.add(activeChannelList.get(company));
					}

				}

			}

			// Removal waits until after the loop so indexes stay stable while stops are checked;
			// removeAll drops every entry equal to a stopped channel, duplicates included.
			activeChannelList.removeAll(removedCompanys);
		}

		// Null is returned when every channel is stopped, and also for empty input, which returns
		// earlier.
		if (activeChannelList.isEmpty()) {
			selectedChannel = null;
		} else {
			selectedChannel = activeChannelList.get(0);
		}
		return selectedChannel;
	}

	/**
	 * Returns at once; the download runs on the pool, and the in-memory list is not reloaded here.
	 */
	public static void refreshStopConfig(Context context) {
		RequestExecutor.getThreadPoolExecutor().execute(
				new StopConfigUpdater(context));
	}


}
