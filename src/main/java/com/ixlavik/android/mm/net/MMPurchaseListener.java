/*
 * The listener that MMPlugin.onAppInit passes to Purchase_.init. Only onInitFinish acts: it turns
 * the status code into reason text via Purchase_.getReason and passes both to
 * MMPlugin.reportMMInit. Every other callback only logs.
 */
package com.ixlavik.android.mm.net;

import android.util.Log;

import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

final class MMPurchaseListener implements OnPurchaseListener {
	/**
	 * Kept so the init result can reach reportMMInit, which is package-private for this call.
	 */
	final MMPlugin plugin;

	MMPurchaseListener(MMPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onUnsubscribeFinish(String code) {
		final String reason = "退订结果：" + Purchase_.getReason(code);
		LogUtil.d("MMPlugin", "onUnsubscribeFinish:" + reason);
	}

	@Override
	public final void onQueryFinish(String code, HashMap<String, Object> result) {
		// The result map is ignored; only the status code is logged.
		Log.d("MMPlugin", "license finish, status code = " + code);
	}

	@Override
	public final void onInitFinish(String code) {
		final String reason = "初始化结果：" + Purchase_.getReason(code);
		LogUtil.d("MMPlugin", String.format("Init finish, status code = %s, result = %s", code, reason));
		plugin.reportMMInit(code, reason);
	}

	@Override
	public final void onBillingFinish(String code, HashMap<String, String> result) {
		// Billing results are only logged here; pay hands its own PayResultListener to order.
		LogUtil.d("MMPlugin", "onBillingFinish, status code = " + code);
	}

	@Override
	public final void onBeforeDownload() {
		LogUtil.d("MMPlugin", "onBeforeDownload");
	}

	@Override
	public final void onBeforeApply() {
		LogUtil.d("MMPlugin", "onBeforeApply");
	}

	@Override
	public final void onAfterDownload() {
		LogUtil.d("MMPlugin", "onAfterDownload");
	}

	@Override
	public final void onAfterApply() {
		LogUtil.d("MMPlugin", "onAfterApply");
	}
}
