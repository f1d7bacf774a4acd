package com.ixlavik.android.mm;

import android.content.Context;

import com.ixlavik.lib.internal.IxlavikCache;

/** The app's channel id for MM billing, from the framework config ("" when unset). */
public final class ChannelHelper {

	public static String getChannelId(Context context) {
		return IxlavikCache.get(context).getChannelId();
	}
}
