package com.ixlavik.android.ct.adm.sms;

import android.app.Activity;

/** Ends the SMS watch once the wait is over; a send still unanswered then counts as sent. */
class TimeoutTask implements Runnable {
	private final SmsAdmCtPlugin plugin;
	private final Activity activity;

	TimeoutTask(SmsAdmCtPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		plugin.unregisterSmsReceiver(activity);
	}
}
