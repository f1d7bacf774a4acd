package com.ixlavik.android.mm;

import android.text.TextUtils;

import com.ixlavik.lib.plugin.PluginResult;

import java.util.HashMap;

/**
 * Hands an MM order result to the pay handler on the UI thread: an order, auth or weak-order OK
 * code of either SDK version is OK (and keeps the player code's letter used), the cancel code is
 * CANCEL, any other code ERROR. The message is the code. First the pay is ended: its SMS watch is
 * unregistered (reporting the timeout when no SMS was seen) and WfAPI tracking is stopped with result
 * 1 when paid, else 0, and the price.
 */
final class BillingFinishTask implements Runnable {
	private final SmsMmPlugin.MMpayOnPurchaseListener listener;
	private final String code;

	BillingFinishTask(SmsMmPlugin.MMpayOnPurchaseListener listener, String code, HashMap map) {
		this.listener = listener;
		this.code = code;
	}

	@Override
	public void run() {
		PluginResult.Status status = PluginResult.Status.ERROR;
		if (is(listener.BILL_ORDER_OK_V317, listener.AUTH_OK_V317, listener.WEAK_ORDER_OK_V317,
				listener.BILL_ORDER_OK_V3510, listener.AUTH_OK_V3510, listener.WEAK_ORDER_OK_V3510)) {
			status = PluginResult.Status.OK;
			PlayerCodeHelper.persistSequence();
		} else if (is(listener.BILL_CANCEL_FAIL_V317, listener.BILL_CANCEL_FAIL_V3510)) {
			status = PluginResult.Status.CANCEL;
		}
		listener.plugin.unregisterSmsReceiver();
		listener.plugin.stopwfPlugin(listener.activity, status == PluginResult.Status.OK ? 1 : 0, listener.plugin.price);
		if (listener.handler != null) {
			listener.handler.onHandlePluginResult(new PluginResult(status, code));
		}
	}

	private boolean is(String... codes) {
		for (String c : codes) {
			if (!TextUtils.isEmpty(c) && c.equals(code)) {
				return true;
			}
		}
		return false;
	}
}
