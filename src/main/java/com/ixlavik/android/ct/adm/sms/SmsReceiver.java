/*
 * Handles the broadcast for the billing SMS send. It writes the result code into the plugin's
 * shared statusCode, then stops listening. The outcome is reported with the order id: RESULT_OK
 * opens the plugin's success dialog, and any other code becomes a failed payment with status
 * ERROR.
 */
package com.ixlavik.android.ct.adm.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlavik.lib.plugin.PluginResult;

/** Takes the SMS-sent broadcast: stores the send result, ends the watch and reports it. */
class SmsReceiver extends BroadcastReceiver {
	private final SmsAdmCtPlugin plugin;
	private final Activity activity;

	SmsReceiver(SmsAdmCtPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		plugin.statusCode = getResultCode();
		// Unregistering here ends the watch that TimeoutTask would otherwise end.
		plugin.unregisterSmsReceiver(activity);
		JsonObject json = new JsonObject();
		// sms_statue carries the raw result code and cpparam carries the plugin's current order
		// id.
		json.addProperty("sms_statue", plugin.statusCode);
		json.addProperty("cpparam", plugin.orderId);
		if (plugin.statusCode == Activity.RESULT_OK) {
			plugin.showPaySuccessDialog(activity, json);
		} else {
			plugin.notifyPayFailed(json, PluginResult.Status.ERROR);
		}
	}
}
