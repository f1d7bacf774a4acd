package com.ixlavik.android.mm.net;

import android.content.Context;

import com.ixlavik.android.mm.ChannelHelper;

/** The app's channel id for MM net billing; the same lookup as MM SMS billing. */
final class PayChannelHelper {

	static String getPayChannelId(Context context) {
		return ChannelHelper.getChannelId(context);
	}
}
