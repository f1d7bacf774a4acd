/*
 * A payment plugin that drives the purchase SDK's Purchase_ singleton when pay_type is "net".
 * onAppInit sets the app id and key from pay config 16 and starts SDK init with an
 * MMPurchaseListener, whose init callback reports back through reportMMInit. pay checks the
 * request, builds a 64-character trade id and places the order with a PayResultListener.
 * shouldFilter decides from a pay config whether this channel is left out. onPause and onResume
 * forward to an agent class looked up by reflection.
 */
package com.ixlavik.android.mm.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.OnAppInitListener;
import com.ixlavik.lib.plugin.interfaces.OnPauseListener;
import com.ixlavik.lib.plugin.interfaces.OnResumeListener;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameAbstract;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mm.purchasesdk.Purchase_;

public class MMPlugin extends AbstractPaymentPlugin implements OnAppInitListener, OnPauseListener, OnResumeListener{
	private static final int PAY_CONFIG_ID = 16;
	private static final String TAG = "MMPlugin";
	/**
	 * These fields are overwritten by each pay call from its payParam.
	 */
	String itemId = "";
	String methodId = "";
	String orderId;
	
	Activity activity = null;
	float price = 0 ;

	@Override
	protected void onInitialize(Context context) {
		
	}

	@Override
	public void pay(HashMap<String, Object> payParam, final PluginResultHandler handler) {
		
		LogUtil.d(TAG, "MM net pay");
		
		activity = (Activity) payParam.get("context");
		// The payParam map must hold price as a Float; a missing price fails when the cast value
		// is unboxed to float.
		price = (Float) payParam.get("price");
		itemId = (String) payParam.get("id");
		methodId = (String) payParam.get("methodid");
		Count.onActionReportEventOne(itemId, Count.MM_PAY_CLICK, methodId);
		
		String appId = (String) payParam.get("appId");
		String appKey = (String) payParam.get("appKey");
		String payCode = (String) payParam.get("payCode");
		if(DebugConfig.DEBUG)
			Log.i(TAG, "appId=" + appId + ", payCode=" + payCode);
		// Missing credentials answer the handler, when there is one, with an ERROR result of
		// "not_supported".
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(payCode)) {
			if(handler != null){
				PluginResult result = new PluginResult(PluginResult.Status.ERROR, "not_supported");
				handler.onHandlePluginResult(result);
			}
		} else {
			orderId = (String) payParam.get("order.id");
			LogUtil.d(TAG, "order_id:" + orderId);
			
			// Without an order id the method returns without calling the handler.
			if (TextUtils.isEmpty(orderId)){
				LogUtil.e(TAG, "orderId is null");
				return;
			}
			
			final String tradId = getTradId(64);	//交易流水号长度为64位
			LogUtil.i(TAG, "tradId = " + tradId);
			
			// An exception from order is only printed, and the handler is not called.
			try {
				Purchase_.getInstance().order(activity, payCode, tradId, 1, orderId, false, new PayResultListener(this, handler, appId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 生成交易流水号
	 */
	private static String getTradId(int length){
		// Starts with the current millis and pads it with random characters from base up to the
		// given length. With 13-digit millis and a length of 64, 51 random characters are added. A
		// length no longer than the timestamp returns the timestamp alone.
		StringBuilder sb = new StringBuilder();
		String str = String.valueOf(System.currentTimeMillis());
		sb.append(str);
		String base = "ABCDEFGHIJKLMNOPQRSTUVWXYabcdefghijklmnopqrstuvwxyz0123456789";     
		Random random = new Random();
		for(int i=0 ; i<length-str.length() ; i++){     
		    int number = random.nextInt(base.length()); 
		    sb.append(base.charAt(number)); 
		}  
		LogUtil.d(TAG, "TradId length = " + sb.toString().length());
		return sb.toString();
	}

	@Override
	public void onAppInit(Activity activity) {
		final String strPay = IxlavikCache.get(activity).getConfig("pay_type");
		Log.d(TAG, "pay_type is " + strPay);
		// Same gate as InitMMHelper; pay_type must be present because equals is called on it.
		if(strPay.equals("net")){
			Log.d(TAG, "MM net init");
			Map<String, Object> config = ((PaymentFrameAbstract)PluginManager.getInstance(activity).getFrame("payment")).getPayConfigFromAll(PAY_CONFIG_ID);
			
			String appId = (String) config.get("appId");
			String appKey = (String) config.get("appKey");
			if(DebugConfig.DEBUG)
				Log.i(TAG, "appId=" + appId);
			// A thrown exception is reported as a failed init with code "-1".
			try {
				Purchase_.getInstance().setAppInfo(appId, appKey);
				Purchase_.getInstance().init(activity, new MMPurchaseListener(this));
			} catch (Exception e) {
				reportMMInit("-1", "e:" + (e == null ? "未知错误" : e));
				LogUtil.ew(TAG, e);
			}
		}
	}

	@Override
	public boolean isEnabled() {
		try{
			// Passing false checks that the class can be found without initializing it; catching
			// Throwable also covers linkage errors.
			Class.forName("mm.purchasesdk.Purchase_", false, getClass().getClassLoader());
			LogUtil.d(TAG, "load mm_net ok");
			return true;
		}catch(Throwable e){
			LogUtil.tw(TAG, e);
			return false;
		}
	}
	
	@Override
	public boolean isInitialized() {
		return true;
	}
	
	/**
	 * Returns true, meaning filtered, when the plugin named by pluginName is not initialized or
	 * when mm_net lacks a non-empty appId, appKey or payCode. A failed lookup, a null payConfig
	 * included, counts as initialized. Example: mm_net with appId "a", appKey "k" and payCode ""
	 * is filtered.
	 */
	@Override
	public boolean shouldFilter(HashMap<String, Object> payConfig) {
		boolean alreadyInit = true;
		try{
			AbstractPaymentPlugin plugin = (AbstractPaymentPlugin)PluginManager.getInstance(null)
					.getPlugin((String) payConfig.get("pluginName"));
					alreadyInit = plugin.isInitialized();
					
		}catch(Exception e){	
			alreadyInit = true;
		}
		boolean selfFilter = true;
		if (payConfig == null || payConfig.isEmpty()) {
			selfFilter = true;
		} else {
			if(!payConfig.containsKey("mm_net")){
				selfFilter = true;
			}else{
				HashMap<String, Object> info = (HashMap<String, Object>) payConfig.get("mm_net");
				if(info != null  && info.containsKey("appId") && info.containsKey("appKey") && info.containsKey("payCode")){
					String appId = (String) info.get("appId");
					String appKey = (String) info.get("appKey");
					String payCode = (String) info.get("payCode");
					if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(payCode)) {
						selfFilter = true;
					}else{
						selfFilter = false;
					}
				}else{
					selfFilter = true;
				}
			}
		}
		if (selfFilter) {
			LogUtil.d(TAG, "mm net paycode do not use, by SelfFilter");
		}
		return !alreadyInit || selfFilter;
	}

	@Override
	public String getPayChannelId() {
		// Delegates to PayChannelHelper with the current activity.
		return PayChannelHelper.getPayChannelId(IxlavikCache.get().getCurrentActivity());
	}
	
	@Override
	public void onPause(Activity activity) {
		LogUtil.d(TAG, "onPause");
		// Any Throwable, including a missing agent class or method, is logged and ignored, so
		// pausing never fails here.
		try{
			Class<?> mobileAgentClass = Class.forName("com.chinaMobile.MobileAgent_");
			Method m = mobileAgentClass.getDeclaredMethod("onPause", Context.class);
			m.invoke(null, activity);
			LogUtil.i("MmInitHelper", "MobileAgent by 3.5.12 version");
		}catch(Throwable e){
			LogUtil.tw("MmInitHelper", e);
		}
		
	}
	
	@Override
	public void onResume(Activity activity) {
		LogUtil.d(TAG, "onResume");
		// Same reflective forwarding as onPause, for onResume.
		try{
			Class<?> mobileAgentClass = Class.forName("com.chinaMobile.MobileAgent_");
			Method m = mobileAgentClass.getDeclaredMethod("onResume", Context.class);
			m.invoke(null, activity);
			LogUtil.i("MmInitHelper", "MobileAgent by 3.5.12 version");
		}catch(Throwable e){
			LogUtil.tw("MmInitHelper", e);
		}
		
	}

	//上报MM初始化结果
	final void reportMMInit(final String code, final String reason) {
		// Only code "1010000" counts as success; every other code, including the "-1" from
		// onAppInit, is counted as a failure.
		Log.d(TAG, "code_" + code + " reason_" + reason);
		if ("1010000".equals(code)) {
			Count.onActionReportEventSingle(Count.MM_NET_INIT_SUCCESS, reason);
		} else {
			Count.onActionReportEventSingle(Count.MM_NET_INIT_FAIL, reason);
		}
	}

}
