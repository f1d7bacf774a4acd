package com.zenvidex.library.nuuid.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DevicesUtil {
	/**
	 * A name-based UUID of the Android id and the build fingerprint: the same on every call on one
	 * device, ASCII only.
	 */
	public static String getUuidForDevices(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String source = androidId + "/" + Build.FINGERPRINT;
		return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
