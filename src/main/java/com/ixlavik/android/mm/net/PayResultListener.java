/*
 * Receives the MM purchase SDK's callbacks for a net payment started by MMPlugin and acts only on
 * onBillingFinish; every other callback is empty. The code is matched against the OK, auth and
 * weak-order codes for OK and against the cancel code for CANCEL; anything else is ERROR.
 */
package com.ixlavik.android.mm.net;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;
import mm.purchasesdk.core.PurchaseCode_;

/**
 * Hands an MM net order's result to the pay handler: an order, auth or weak-order OK code is OK,
 * the cancel code is CANCEL, any other code ERROR with the SDK's reason.
 */
final class PayResultListener implements OnPurchaseListener {
	final MMPlugin plugin;
	final PluginResultHandler handler;
	/**
	 * appId is used only in the log line, to tell which app's order finished.
	 */
	final String appId;

	PayResultListener(MMPlugin plugin, PluginResultHandler handler, String appId) {
		this.plugin = plugin;
		this.handler = handler;
		this.appId = appId;
	}

	@Override
	public void onBillingFinish(String code, HashMap<String, String> result) {
		LogUtil.d("MMPlugin", "pay finish, appId=" + appId + ", status code = " + code);
		PluginResult.Status status = PluginResult.Status.ERROR;
		if (PurchaseCode_.BILL_ORDER_OK.equals(code) || PurchaseCode_.AUTH_OK.equals(code)
				|| PurchaseCode_.WEAK_ORDER_OK.equals(code)) {
			status = PluginResult.Status.OK;
		} else if (PurchaseCode_.BILL_CANCEL_FAIL.equals(code)) {
			status = PluginResult.Status.CANCEL;
		}
		// With no handler the result is dropped after logging.
		if (handler != null) {
			// On OK the message is plugin.orderId as read now, when billing finishes, so a later
			// pay on the same plugin has already changed it; otherwise it is the SDK's reason text
			// for the code.
			handler.onHandlePluginResult(new PluginResult(status,
					status == PluginResult.Status.OK ? plugin.orderId : Purchase_.getReason(code)));
		}
	}

	@Override
	public void onInitFinish(String code) {
	}

	@Override
	public void onQueryFinish(String code, HashMap<String, Object> result) {
	}

	@Override
	public void onUnsubscribeFinish(String code) {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}
}
