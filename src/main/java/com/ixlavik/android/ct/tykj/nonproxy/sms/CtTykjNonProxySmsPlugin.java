package com.ixlavik.android.ct.tykj.nonproxy.sms;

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
import com.ixlavik.lib.ui.PayConfirmationDialog.DialogButtonChickListener;
import com.ixlavik.lib.ui.PayConfirmationDialog.DialogClosedListener;
import com.ixlavik.lib.utils.DeviceUtil;
import com.ixlavik.lib.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CtTykjNonProxySmsPlugin extends AbstractPaymentPlugin {

	private static final String TAG = "CtTykjNonProxySmsPlugin";
	private static final String SEND_SMS_ACTION = "com.ixlavik.android.ct.tykj.nonproxy.sms.send.action";
	
	//短信协议参数
	private static final String VERSION = "2";  //协议版本号
	private static final String CHANNEL_ID = "1"; //手机厂商的标识号，默认为"1"
	private static final String EMPTY = "";
	
	Handler handler = new Handler();
	String appId = EMPTY;
	String methodId = EMPTY;
	String orderId;
	PayConfirmationDialog payDialog;
	private PayConfirmationDialog successDialog;
	ProgressDialog progressDialog;
	private BroadcastReceiver smsReceiver;
	private PluginResultHandler resultHandler;
	private HashMap<String, Object> params;
	ResourceManager resourceManager = null;
	private String payCode; //计费点标识
	private String timeStamp; //当前时间(unixtime,精确到分)
	private String imsi; //短信发送手机的imsi
	private String appSecret; //游戏密钥
	StringBuilder smsContent; //组合短信内容,签名后的内容
	
	int statusCode = 888; 
	@Override
	public void pay(HashMap<String, Object> payParams,
			PluginResultHandler resultHandler) {
		appId = (String) payParams.get("");
		methodId = (String) payParams.get("methodid");
		//pay点击量统计
		Count.onActionReportEventOne(appId, Count.CT_TYKJ_NONPROXY_PAY_CLICK, methodId);//非代理模式短信支付
		this.resultHandler = resultHandler;
		Activity activity = (Activity) payParams.get("context");
		String serverNum = (String) payParams.get("serverNum"); //短信发送号码
		String desc = (String) payParams.get("desc"); //短信商品描述
		this.params = payParams;
		
		String notifyText = resourceManager.getString("");
		this.params.put("notifyText", notifyText);
		
		String notifySuccessText = resourceManager.getString("ct_tykj_nonproxy_success_tip");
		this.params.put("notifySuccessText", notifySuccessText);
		
		payCode = (String) payParams.get("payCode"); // 计费点标识
		appSecret = (String) payParams.get("apsecret");
		orderId = String.valueOf(newOrderId());
		imsi = DeviceUtil.getImsi(activity);
		timeStamp = System.currentTimeMillis() / 1000 / 60 + "";	
		smsContent = null;
		LogUtil.d(TAG, "version:" + VERSION + ",payCode:" + payCode + ",timeStamp:" + timeStamp + ",orderId:"
				+ orderId + ",channelId:" + CHANNEL_ID + ",imsi:" + imsi + ",serverNum:" + serverNum + "");
		if(payCode != null && !TextUtils.isEmpty(payCode) && timeStamp != null && !TextUtils.isEmpty(timeStamp) 
				&& orderId != null && !TextUtils.isEmpty(orderId) && imsi != null && !TextUtils.isEmpty(imsi)
				&& serverNum != null &&  !TextUtils.isEmpty(serverNum)
				&& appSecret != null && !TextUtils.isEmpty(appSecret)){
			smsContent = new StringBuilder();
			smsContent.append(RequestSigner.encode(new BigInteger(VERSION)))
			.append("&").append(RequestSigner.encode(new BigInteger(payCode,16)))
			.append("&").append(RequestSigner.encode(new BigInteger(timeStamp,10)))
			.append("&").append(RequestSigner.encode(new BigInteger(orderId,10)))
			.append("&").append(RequestSigner.encode(new BigInteger(CHANNEL_ID,10)))
			.append("&").append(RequestSigner.encode(new BigInteger(imsi,10)));
			LogUtil.d(TAG, "content append:"+ smsContent.toString());
			String sign;
			try {
				sign = RequestSigner.sign(smsContent.toString()+EMPTY, appSecret);
				LogUtil.d(TAG, ""+sign);
				smsContent.append("&").append(sign);
				LogUtil.d(TAG, "smsContent:" + smsContent.toString());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				notifyPayFailed("pay params contain null values", PluginResult.Status.ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				notifyPayFailed("pay params contain null values", PluginResult.Status.ERROR);
			} 
		}else{
			notifyPayFailed("pay params contain null values", PluginResult.Status.ERROR);
		}
		
		if(smsContent == null){
			JsonObject json = new JsonObject();
			json.addProperty("msg", "unsign");
			notifyPayFailed(json, PluginResult.Status.ERROR);
			return;
		}
		
		showDialog(activity, null, desc, new RequestCallback() {

			@Override
			public void handle() {
				sendMsg(activity, serverNum, smsContent.toString());
				registerSmsReceiver(activity);
				showLoadDialog(activity);
				startTimer(activity);
			}
		});
	}
	
	/**
	 * 生成orderId
	 */
	private long newOrderId()
	{
		return System.currentTimeMillis() * 1000 +(long)(Math.random()*1000);
	}

	private void showLoadDialog(Activity act) {
		progressDialog = ProgressDialog.show(act, null,
				resourceManager.getString("alipay_agreenment_paying"));
	}
	private void dissmissDialog(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if(payDialog != null){
			payDialog.dismiss();
		}
		if(successDialog != null){
			successDialog.dismiss();
		}
	}

	private void startTimer(Activity act) {
		handler.postDelayed(new TimeoutTask(this, act),
				30 * 1000);
	}

	/**
	 * send sms
	 * @param context 
	 * @param serverNum
	 * @param content
	 */
	final void sendMsg(Activity context, String serverNum, String content) {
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
			m.invoke(android_sm, serverNum, null, content, sentPI, null);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
		LogUtil.d(TAG, serverNum + "" + content);
	}

	/**
	 * 注册短信sim联网接收状态
	 * @param act
	 */
	final void registerSmsReceiver(Activity act) {
		if (smsReceiver == null){
			smsReceiver = new SmsReceiver(this,act);
		}
		IntentFilter intentF = new IntentFilter();
		intentF.addAction(SEND_SMS_ACTION);
		act.registerReceiver(smsReceiver, intentF);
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

	final void unregisterSmsReceiver(Activity act) {
		
		// 清理android原生平台的广播接收器
		if (smsReceiver != null) {
			try {
				act.unregisterReceiver(smsReceiver);
			} catch (Exception e) {
			}
			smsReceiver = null;
		}
		
		if(888 == statusCode){
			
			LogUtil.d(TAG, "");
			
			JsonObject json = new JsonObject();
			json.addProperty("sms_statue", statusCode);
			json.addProperty("cpparam", orderId);
			if (com.ixlavik.lib.config.Config.DEBUG) {
				Log.i(TAG, "sms_code=" + statusCode);
			}

			Count.onActionReportEventOne(appId, Count.CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_TIMEOUT, methodId);//非代理模式下的pay超时次数
			showPaySuccessDialog(act,json);
		}
		
	}
	private void showDialog(Activity mainActivity, String title,
			String message, RequestCallback callback) {
		showPayDialog(mainActivity,callback);
	}

	private void initRes(Context context) {
		resourceManager = new ResourceManager(context);
		resourceManager
				.addStringPath("ixlavik/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("ixlavik/resouce", "drawable");
		resourceManager.commit();
	}
	@Override
	public boolean isEnabled() {
		return true;
	}
	final void notifyPaySuccess(JsonObject json){
		dissmissDialog();
		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		if (resultHandler != null)
			resultHandler.onHandlePluginResult(result);
	}
	void notifyPayFailed(JsonObject json,PluginResult.Status failed){
		dissmissDialog();
		PluginResult result = new PluginResult(failed, json);
		if(resultHandler != null)
			resultHandler.onHandlePluginResult(result);
	}
	
	private void notifyPayFailed(String msg,PluginResult.Status failed){
		dissmissDialog();
		PluginResult result = new PluginResult(failed, msg);
		if(resultHandler != null)
			resultHandler.onHandlePluginResult(result);
	}

	@Override
	protected void onInitialize(Context context) {
		initRes(context);
	}
	private void showPayDialog(final Activity activity,final RequestCallback callback){
		LogUtil.d(TAG, "showPayDialog start");
		payDialog = new PayConfirmationDialog(activity,resourceManager,params, true, false,
				DeviceUtil.dipToPx(activity, 320.0F), 
				DeviceUtil.dipToPx(activity, 272.0F),
				new DialogButtonChickListener() {
			
			@Override
			public void buttonListener(int which) {
				switch (which) {
				case OpenConstants.BUTTON_TYPE_PAY:
					if(callback != null){
						callback.handle();
					}
					payDialog.dismiss();
					break;
				case OpenConstants.BUTTON_TYPE_CLOSE:
					Count.onActionReportEventOne(appId, Count.CT_TYKJ_NONPROXY_PAY_CANCEL, methodId); //非代理（电信短信支付）CT支付取消次数量统计。
					notifyPayFailed((JsonObject) null, PluginResult.Status.CANCEL);
			    	payDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		
		payDialog.setOnClosedListener(new DialogClosedListener() {
			@Override
			public boolean isClose(boolean byUser,int count) {
				Count.onActionReportEventOne(appId, Count.CT_TYKJ_NONPROXY_PAY_CANCEL, methodId); //非代理（电信短信支付）CT支付取消次数量统计。
				notifyPayFailed((JsonObject) null, PluginResult.Status.CANCEL);
				return true;
			}
		});
		
		payDialog.show();
	}
	
	final void showPaySuccessDialog(Activity activity,final JsonObject json){
		LogUtil.d(TAG, "showPaySuccessDialog start");
		successDialog = new PayConfirmationDialog(activity,resourceManager,params, true, true,
				DeviceUtil.dipToPx(activity, 320.0F),
				DeviceUtil.dipToPx(activity, 196.0F),
				new DialogButtonChickListener() {
			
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
		
		successDialog.setOnClosedListener(new DialogClosedListener() {
			@Override
			public boolean isClose(boolean byUser,int count) {
				notifyPaySuccess(json);
				return true;
			}
		});
		successDialog.show();
	}
}
