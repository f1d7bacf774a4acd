package com.ixlavik.android.ct.adm.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.ixlavik.lib.config.OpenConstants;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.ui.PayConfirmationDialog;
import com.ixlavik.lib.utils.DeviceUtil;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.OrderNumWorker;

import java.lang.reflect.Method;
import java.util.HashMap;

public class SmsAdmCtPlugin extends AbstractPaymentPlugin {

	private static final String TAG = "SmsAdmCtPlugin";

	private static final String SEND_SMS_ACTION = "com.ixlavik.android.payment.ct.adm.sms.send.action";

	Handler handler = new Handler();
	String appId = "";
	String methodId = "";
	String orderId;
	int statusCode = 888;
	ProgressDialog progressDialog;
	PayConfirmationDialog payDialog;
	private PayConfirmationDialog successDialog;
	private PluginResultHandler resultHandler;
	private HashMap<String, Object> params;
	private BroadcastReceiver smsReceiver;
	ResourceManager resourceManager = null;

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		appId = (String) params.get("");
		methodId = (String) params.get("methodid");
		resultHandler = handler;
		Activity activity = (Activity) params.get("context");
		String ctCode = (String) params.get("ctCode");
		String serverNum = (String) params.get("serverNum");
		orderId = (String) params.get("order.id");
		String desc = (String) params.get("desc");
		this.params = params;

		String notifyText = resourceManager.getString("");
		this.params.put("notifyText", notifyText);
		String notifySuccessText = resourceManager.getString("");
		this.params.put("notifySuccessText", notifySuccessText);

		if (com.ixlavik.lib.config.Config.DEBUG) {
			LogUtil.d(TAG, "===>ctCode = " + ctCode + ",serverNmu = "
					+ serverNum+",orderId="+orderId);
		}

		// 记录话费支付点击数
		Count.onActionReportEventOne(appId, Count.CT_ADM_SMS_PAY_CLICK,
				this.methodId);

		if (!TextUtils.isEmpty(ctCode) && !TextUtils.isEmpty(serverNum)
				&& activity != null) {
			if (TextUtils.isEmpty(orderId)) {
				orderId = OrderNumWorker
						.maker(24);
				LogUtil.d(TAG, "===>create orderId=" + orderId);

			} else {
				orderId = "#" + orderId;

			}
			showDialog(activity, null, desc, new RequestCallback() {

				@Override
				public void handle() {
					sendMsg(serverNum, ctCode);
					registerSmsReceiver(activity);
					showLoadDialog(activity);
					startTimer(activity);
				}
			});
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		// 清理android原生平台的广播接收器
		if (smsReceiver != null) {
			try {
				activity.unregisterReceiver(smsReceiver);
			} catch (Exception e) {
			}
			smsReceiver = null;
		}
		super.onDestroy(activity);
	}

	@Override
	protected void onInitialize(Context context) {
		initRes(context);
	}

	final void sendMsg(String serverNum, String ctCode) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("andro");
			sb.append("");
			sb.append("");
			sb.append("Pendin");
			sb.append("");
			sb.append("tent");
			Class clazz = Class.forName(sb.toString());
			Method m;
			m = clazz.getDeclaredMethod("getBroadcast", Context.class,
					int.class, Intent.class, int.class);
			Object sentPI = m.invoke(
					null,
					IxlavikCache.get().getApplicationContext(),
					0,
					new Intent(
							SEND_SMS_ACTION),
					0);
			sb.delete(0, sb.length());
			sb.append("and");
			sb.append("roid.");
			sb.append("");
			sb.append("lephony.S");
			sb.append("msMana");
			sb.append("");
			Class clazz_sm = Class.forName(sb.toString());
			sb.delete(0, sb.length());
			sb.append("");
			sb.append("");
			sb.append("ault");
			m = clazz_sm.getDeclaredMethod(sb.toString());
			Object android_sm = m.invoke(null);
			sb.delete(0, sb.length());
			sb.append("").append("").append("").append("sage");
			m = android_sm.getClass().getMethod(sb.toString(), String.class,
					String.class, String.class, PendingIntent.class,
					PendingIntent.class);
			m.invoke(android_sm, serverNum, null, ctCode, sentPI, null);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
		if (com.ixlavik.lib.config.Config.DEBUG) {
			LogUtil.d(TAG, serverNum + "" + ctCode);
		}
	}

	final void registerSmsReceiver(Activity act) {
		if (smsReceiver == null) {
			smsReceiver = new SmsReceiver(this, act);
		}
		IntentFilter intentF = new IntentFilter();
		intentF.addAction(SEND_SMS_ACTION);
		act.registerReceiver(smsReceiver, intentF);
	}

	final void unregisterSmsReceiver(Activity act) {

		// 清理android原生平台的广播接收器
		if (smsReceiver != null) {
			try {
				act.unregisterReceiver(smsReceiver);
			} catch (Exception e) {
			}
			smsReceiver = null;
		}

		if (888 == statusCode) {

			LogUtil.d(TAG, "");

			JsonObject json = new JsonObject();
			json.addProperty("sms_statue", statusCode);
			json.addProperty("cpparam", orderId);
			if (com.ixlavik.lib.config.Config.DEBUG) {
				Log.i(TAG, "sms_code=" + statusCode);
			}

			showPaySuccessDialog(act, json);

			// 记录短信支付等待回调超过三秒次数
			Count.onActionReportEventOne(appId,
					Count.CT_ADM_SMS_PAY_SEND_MESSAGE_FAIL, methodId);
		}
	}

	private void showDialog(Activity mainActivity, String title,
			String message, RequestCallback callback) {
		showPayDialog(mainActivity, callback);
	}

	private void initRes(Context context) {
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("ixlavik/resouce", "drawable");
		resourceManager.commit();
	}

	final void notifyPaySuccess(JsonObject json) {
		dissmissDialog();
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		if (resultHandler != null)
			resultHandler.onHandlePluginResult(result);
	}

	final void notifyPayFailed(JsonObject json, PluginResult.Status failed) {
		dissmissDialog();
		PluginResult result = new PluginResult(failed, json);
		if (resultHandler != null)
			resultHandler.onHandlePluginResult(result);
	}

	private void startTimer(Activity act) {
		handler.postDelayed(new TimeoutTask(this, act), 3000);
	}

	private void showLoadDialog(Activity act) {
		progressDialog = ProgressDialog.show(act, null,
				resourceManager.getString("alipay_agreenment_paying"));
	}

	private void dissmissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (payDialog != null) {
			payDialog.dismiss();
		}
		if (successDialog != null) {
			successDialog.dismiss();
		}

	}

	private void showPayDialog(final Activity activity,
			final RequestCallback callback) {
		LogUtil.d(TAG, "showPayDialog start");

		payDialog = new PayConfirmationDialog(activity, resourceManager,
				params, true, false,
				DeviceUtil.dipToPx(activity, 320.0F),
				DeviceUtil.dipToPx(activity, 272.0F),
				new PayConfirmationDialog.DialogButtonChickListener() {

					@Override
					public void buttonListener(int which) {
						switch (which) {
						case OpenConstants.BUTTON_TYPE_PAY:
							if (callback != null) {
								callback.handle();
							}
							payDialog.dismiss();
							break;
						case OpenConstants.BUTTON_TYPE_CLOSE:
							Count.onActionReportEventOne(appId,
									Count.CT_ADM_SMS_PAY_CANCEL, methodId);
							notifyPayFailed(null, PluginResult.Status.CANCEL);
							payDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});

		payDialog.setOnClosedListener(new PayConfirmationDialog.DialogClosedListener() {
			@Override
			public boolean isClose(boolean byUser, int count) {
				Count.onActionReportEventOne(appId,
						Count.CT_ADM_SMS_PAY_CANCEL, methodId);
				notifyPayFailed(null, PluginResult.Status.CANCEL);
				return true;
			}
		});

		payDialog.show();
	}

	final void showPaySuccessDialog(Activity activity, JsonObject json) {
		LogUtil.d(TAG, "showPaySuccessDialog start");
		successDialog = new PayConfirmationDialog(activity, resourceManager,
				params, true, true,
				DeviceUtil.dipToPx(activity, 320.0F),
				DeviceUtil.dipToPx(activity, 196.0F),
				new PayConfirmationDialog.DialogButtonChickListener() {

					@Override
					public void buttonListener(int which) {
						switch (which) {
						case OpenConstants.BUTTON_TYPE_PAY:
							notifyPaySuccess(json);
							break;
						default:
							break;
						}
					}
				});

		successDialog.setOnClosedListener(new PayConfirmationDialog.DialogClosedListener() {
			@Override
			public boolean isClose(boolean byUser, int count) {
				notifyPaySuccess(json);
				return true;
			}
		});
		successDialog.show();
	}
}
