package com.ixlavik.android.mm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the MM SDK's SMS-sent broadcast: stores the send result and ends the watch. */
class SmsReceiver extends BroadcastReceiver {
	private final SmsMmPlugin plugin;

	SmsReceiver(SmsMmPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		plugin.status = getResultCode();
		plugin.smsSentOk = plugin.status == Activity.RESULT_OK;
		plugin.unregisterSmsReceiver();
	}
}
