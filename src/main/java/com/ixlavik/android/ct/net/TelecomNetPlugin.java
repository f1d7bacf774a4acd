package com.ixlavik.android.ct.net;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.utils.OrderNumWorker;

import java.util.HashMap;
import java.util.Map;

/**
 * China Telecom net billing through the Egame pay SDK. pay hands the item's payCode and the order
 * id to the SDK; its answer comes back through TelecomPayListener.
 */
public class TelecomNetPlugin extends AbstractPaymentPlugin {
	String orderId;
	String methodId;
	boolean paid;
	PluginResultHandler resultHandler;
	int sequence;

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/** Reads context (an Activity), methodid, payCode and optionally order.id. */
	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		methodId = (String) params.get("methodid");
		orderId = (String) params.get("order.id");
		if (orderId == null || orderId.isEmpty()) {
			orderId = OrderNumWorker.maker(16);
		}
		paid = false;
		sequence++;
		Map<String, String> order = new HashMap<String, String>();
		order.put("payCode", (String) params.get("payCode"));
		order.put("orderId", orderId);
		EgamePay.pay((Activity) params.get("context"), order,
				new TelecomPayListener(new TelecomPaySession(this, handler)));
	}

	void notifySuccess() {
		if (resultHandler != null) {
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, orderId));
		}
	}
}
