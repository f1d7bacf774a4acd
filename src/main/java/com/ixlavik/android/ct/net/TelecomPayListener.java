package com.ixlavik.android.ct.net;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.google.gson.JsonObject;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.EventReporter;
import com.ixlavik.lib.utils.LogUtil;

import java.util.Map;

class TelecomPayListener implements EgamePayListener {
	final TelecomPaySession paySession;

	TelecomPayListener(TelecomPaySession paySession) {
		this.paySession = paySession;
	}

	@Override
	public void paySuccess(Map<String, String> extenMap) {
		LogUtil.i("TelecomNetPlugin", "paySuccess,alias:" + extenMap);
		Count.onActionReportEventOne(paySession.plugin.orderId,
				Count.CT_PAY_SUCCESS, paySession.plugin.methodId);
		paySession.plugin.paid = true;
		paySession.plugin.resultHandler = paySession.resultHandler;
		paySession.plugin.notifySuccess();
	}

	@Override
	public void payFailed(Map<String, String> extenMap, int errorInt) {
		LogUtil.e("TelecomNetPlugin", "payFailed,alias:" + extenMap
				+ "  errorInt:" + errorInt);
		Count.onActionReportEventOne(paySession.plugin.orderId,
				Count.CT_PAY_FAIL, paySession.plugin.methodId);
		if (paySession.resultHandler != null) {
			JsonObject json = new JsonObject();
			json.addProperty("key0", paySession.plugin.orderId);
			json.addProperty("key1", String.valueOf(paySession.plugin.sequence));
			EventReporter.report(EventReporter.context, "sms_pay_fail_event",
					"telecom_pay_fail", json.toString());
			PluginResult result = new PluginResult(PluginResult.Status.ERROR,
					"sms_pay_fail");
			paySession.resultHandler.onHandlePluginResult(result);
		}
	}

	@Override
	public void payCancel(Map<String, String> extenMap) {
		if (!paySession.plugin.paid) {
			LogUtil.i("TelecomNetPlugin", "payCancel,alias:" + extenMap);
			Count.onActionReportEventOne(paySession.plugin.orderId,
					Count.CT_PAY_CANCEL, paySession.plugin.methodId);
			if (paySession.resultHandler != null) {
				PluginResult result = new PluginResult(
						PluginResult.Status.CANCEL);
				paySession.resultHandler.onHandlePluginResult(result);
			}
		}
	}
}
