/*
 * Implements SMS billing through the MM purchase SDK, calling it mostly through reflection so that
 * either its Purchase or its Purchase_ class can be present. onAppInit picks the active appId and
 * appKey from the payment config for channel 37 and calls setAppInfo and init. The init listener
 * then sets the shared initialized flag, which shouldFilter checks before this plugin is offered.
 * pay picks the active appId, appKey and payCode, registers an SMS-send receiver, builds an order
 * id and calls the SDK order method. The order result reaches MMpayOnPurchaseListener and is
 * handed to the UI thread. Pause and resume forward to the SDK analytics agent and to the channel
 * lookup.
 */
package com.ixlavik.android.mm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.dark.item.SimCardTypeUtils;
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
import com.ixlavik.lib.utils.DeviceUtils;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.OrderNumWorker;
import com.wf.plugin.API.WfAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;

/**
 * @Brief mm短信计费实现类
 */
public class SmsMmPlugin extends AbstractPaymentPlugin implements OnAppInitListener,
        OnPauseListener, OnResumeListener {
    private static final String logTag = "SmsMmPlugin";
    /**
     * Static so that one SDK init result is seen by every plugin instance. It is set true in
     * onInitFinish whatever code the SDK returns, and isInitialized returns it.
     */
    private static boolean initialized = false;
	/**
	 * Channel number passed to getPayConfig in onAppInit to fetch this plugin's appId and appKey
	 * lists.
	 */
	private static final int mmChannelId = 37;

	String itemId = "";
	String payMethodId = "";
    /**
     * Read from config on each pay. Only the exact string "true" turns on the WfAPI calls in
     * userwfPlugin and stopwfPlugin.
     */
    private String wfEnabled = null;
	/**
	 * Unless this config is exactly "false", pay replaces the supplied order id with
	 * PlayerCodeHelper.buildPlayerCode().
	 */
	private String mmParamFix = null;

    @Override
    protected void onInitialize(Context context) {
    }

    /**
     * Per-payment state overwritten by each pay call and read later by the listener and by
     * unregisterSmsReceiver, so overlapping payments on one instance share it.
     */
    private Activity activity = null;
	float  price = 0;
	String orderId;
	/**
	 * Starts at 888. unregisterSmsReceiver reports a send timeout when status still holds 888 and
	 * neither SMS flag has been set.
	 */
	int status = 888;
	boolean smsSentOk = false;
	boolean smsDeliveryOk = false;
    /**
     * Expects payConfig keys context (an Activity), price (a Float), id, methodid, appId, appKey
     * and payCode, and optionally order.id. If any picked channel value is empty, it fails with
     * not_supported before registering anything. Otherwise the result arrives asynchronously
     * through MMpayOnPurchaseListener.
     */
    @Override
    public void pay(HashMap<String, Object> payConfig, PluginResultHandler handler) {
        activity = (Activity) payConfig.get("context");
        price = (Float) payConfig.get("price");
        itemId = (String) payConfig.get("id");
        payMethodId = (String) payConfig.get("methodid");
        
        // The click is counted before any check, so rejected payments are counted too.
        Count.onActionReportEventOne(itemId, Count.MM_PAY_CLICK, payMethodId);
        
        wfEnabled = IxlavikCache.get().getConfig("is_wfsdk");
        mmParamFix = IxlavikCache.get().getConfig("is_mmparam_fix");
        
        String appIds = (String) payConfig.get("appId");
        String appKeys = (String) payConfig.get("appKey");
        String paycodes = (String) payConfig.get("payCode");
        if (DebugConfig.DEBUG) {
			// The key is printed only when it is empty and masked as *** otherwise.
			Log.i(logTag, "appIds="+appIds+", appKeys="+(TextUtils.isEmpty(appKeys) ? appKeys : "***")+", payCodes="+paycodes);
		} 
		// The stop config is loaded before the pickActiveChannel calls, both here and in
		// onAppInit.
		MMConfigManager.loadStopConfig(activity);
        String appId = MMConfigManager.pickActiveChannel(appIds);
        String appKey = MMConfigManager.pickActiveChannel(appKeys);
		String payCode = MMConfigManager.pickActiveChannel(paycodes);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
				|| TextUtils.isEmpty(payCode)) {
			if (handler != null)
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"not_supported"));
			return;
		}
		if (DebugConfig.DEBUG)
			Log.i(logTag, "appId=" + appId + ", appKey=" + (TextUtils.isEmpty(appKey) ? appKey : "***")
					+ ", payCode=" + payCode);
        // Registered only after validation, so the not_supported return leaves no receiver behind.
        // Each pay registers it again on the application context.
        registerSmsReceiver();
		orderId = (String) payConfig.get("order.id");
		// Example: is_mmparam_fix missing (null) or set to "true" both replace the order id, and
		// only "false" keeps payConfig's order.id. An empty result then falls back to a
		// 16-character OrderNumWorker value.
		if(!"false".equals(mmParamFix))
			orderId = PlayerCodeHelper.buildPlayerCode();
		if (TextUtils.isEmpty(orderId)) {
			orderId = OrderNumWorker.maker(16);
		}
		LogUtil.d(logTag, "order_id:" + orderId);
		getMMSmsSkin();
		this.userwfPlugin(activity);

		try{
			LogUtil.i("SmsMmPlugin", "order by 3.5.10 or more new version,maybe by 3.2.4(online)");
			//运用反射的方式
			Class<?> MMPurchase_class = Class.forName("mm.purchasesdk.Purchase_");
			String tradid = getTradId(64);
        	LogUtil.i("SmsMmPlugin", "tradId = " + tradid);
			Method method = MMPurchase_class.getMethod("getInstance");
			Object MMPurchase_object = method.invoke(null);
			try{
				//运用反射的方式--3.11.0
				LogUtil.i("SmsMmPlugin", "order by 3.11.0 or more new version");
				Method orderMethod = MMPurchase_class.getMethod("order",Context.class,String.class,int.class,String.class, boolean.class, OnPurchaseListener.class);
				// Arguments are context, payCode, 1, orderId, false and a new listener holding the
				// activity, handler and picked appId.
				orderMethod.invoke(MMPurchase_object, activity, payCode, 1, orderId, false, new MMpayOnPurchaseListener(activity,handler,appId));
			}catch (Exception e) {
				LogUtil.i("SmsMmPlugin", "order by 3.5.10 or more new version,maybe by 3.2.4(online)");
				Method orderMethod = MMPurchase_class.getMethod("order",Context.class,String.class,String.class,int.class,String.class, boolean.class, OnPurchaseListener.class);
				orderMethod.invoke(MMPurchase_object, activity, payCode, tradid, 1, orderId, false, new MMpayOnPurchaseListener(activity,handler,appId));
			}
			
		}catch (Exception e) {
			LogUtil.i("SmsMmPlugin", "pay Exception e");
			try {
				// The fallback for the Purchase class uses only the seven-argument order. If it
				// also fails, the failure is only logged and no result reaches the handler.
				Class<?> MMPurchase_class = Class.forName("mm.purchasesdk.Purchase");
				
				try{
					LogUtil.i("SmsMmPlugin", "order by 3.5.4 or more new version");
					String tradId = getTradId(64);
		        	LogUtil.i("SmsMmPlugin", "tradId = " + tradId);
					Method method = MMPurchase_class.getMethod("getInstance");
					Object MMPurchase_object = method.invoke(null);
					Method orderMethod = MMPurchase_class.getMethod("order",Context.class,String.class,String.class,int.class,String.class, boolean.class, OnPurchaseListener.class);
					orderMethod.invoke(MMPurchase_object, activity, payCode, tradId, 1, orderId, false, new MMpayOnPurchaseListener(activity,handler,appId));
				}catch (Exception e2) {
					LogUtil.i("SmsMmPlugin", "pay Exception e2");
				}
		} catch (Exception e1) {
				LogUtil.i("SmsMmPlugin", "pay Exception e1");
			}
		}		

    }

	/**
	 * Builds a trade id from the current millisecond timestamp followed by random characters from
	 * ab, up to length characters. Example: length 64 with a 13-digit timestamp appends 51 random
	 * characters. A timestamp longer than length is returned as is.
	 */
	private static String getTradId(int length) {
		StringBuilder builder = new StringBuilder();
		String timestamp = String.valueOf(System.currentTimeMillis());
		builder.append(timestamp);
		Random random = new Random();
		
		String ab = "ABCDEFGHIJKLMNOPQRSTUVWXYabcdefghijklmnopqrstuvwxyz0123456789";
		
		for(int i = 0; i < length - timestamp.length(); i++){
			builder.append(ab.charAt(random.nextInt(ab.length())));
		}
		LogUtil.d(logTag, "TradId length = " + builder.toString().length());
		return builder.toString();
	}
	/**
	 * WfAPI.startWf runs only when is_wfsdk was "true" at the last pay. Any Throwable, including a
	 * missing WfAPI class, is caught so the payment continues.
	 */
	private void userwfPlugin(Activity activity){
		if(wfEnabled!=null && "true".equals(wfEnabled)){
			try
			{
				WfAPI.startWf(activity, 1);
				LogUtil.i(logTag, "use WfAPI CM startWf ok");
			}catch (Throwable e) {
				LogUtil.i(logTag, "use WfAPI CM startWf fail");
				e.printStackTrace();
			}	
		}else{
			LogUtil.i(logTag, "unsupport Wfsdk");
		}				
	}
	/**
	 * Counterpart of userwfPlugin that passes the payment result and price to WfAPI.stopWf under
	 * the same is_wfsdk check.
	 */
	final void stopwfPlugin(Activity activity,int result, float price){
		if(wfEnabled!=null && "true".equals(wfEnabled)){
			try
			{
				WfAPI.stopWf(activity, 1, result, price);
				LogUtil.i(logTag, "use WfAPI CM stopWf ok");
			}catch (Throwable e) {
				LogUtil.i(logTag, "use WfAPI CM stopWf fail");
				e.printStackTrace();
			}	
		}else{
			LogUtil.i(logTag, "unsupport Wfsdk");
		}				
	}
	
	
	/**
	 * 获取mm短代不同皮肤的配置；
	 * @see mm_sms_skin
	 * @see 默认 1
	 */
	private int getMMSmsSkin(){
		IxlavikCache cache = IxlavikCache.get();
		HashMap<String,String> mmMap = cache.getPaymentConfig("mm");
		// The default of 1 stays when the value is missing or not a number, because the parse
		// exception is caught. A non-empty mm payment map wins over the global config even when it
		// lacks mm_sms_skin; parsing null then fails and 1 is returned.
		int mmSkin = 1;
		String mmKey = "mm_sms_skin";
		try {
		if(mmMap!=null && !mmMap.isEmpty())
			mmSkin = Integer.parseInt(mmMap.get(mmKey));
		else 
			mmSkin = Integer.parseInt(IxlavikCache.get().getConfig(mmKey));
		}catch (Exception e) {
				e.printStackTrace();
		}
		return mmSkin;
	}
	/**
	 * Created once and reused. unregisterSmsReceiver sets it back to null, so the next
	 * registration creates a fresh SmsReceiver.
	 */
	private BroadcastReceiver smsReceiver;
	private void registerSmsReceiver() {
		if (smsReceiver == null) {
			smsReceiver = new SmsReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		// The action string must match the sent broadcast exactly, spelling included.
		filter.addAction("aspire.iap.SMS_SEND_ACTIOIN");
		getApplicationContext().registerReceiver(smsReceiver, filter);
	}

	/**
	 * Package-visible so other classes in this package can end the SMS watch. Errors from
	 * unregistering, such as a receiver that was never registered, are ignored. A second call
	 * skips the unregister step but can report the timeout again.
	 */
	final void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(smsReceiver);
			} catch (Exception ignored) {
			}
			smsReceiver = null;
		}
		
		if(888 == status && !smsSentOk && !smsDeliveryOk){
			Count.onActionReportEventOne(itemId, Count.MM_PAY_SEND_MESSAGE_TIMEOUT, payMethodId);
		}
	}
    
    /**
     * Runs only for pay_type "sms". Devices whose SIM operator type is 2 or 3 are skipped unless
     * is_carrier_version is "true". Here Purchase is tried before Purchase_, the reverse of pay.
     * If both fail, the failure is reported with code -1 and initialized stays false.
     */
    @Override
    public void onAppInit(final Activity activity) {
		String pay_type = IxlavikCache.get(activity).getConfig("pay_type");
		Log.d(logTag, "pay_type is "+ pay_type);
		if(pay_type.equals("sms")){
			// filter by user or sim
			if (!"true".equals(IxlavikCache.get().getConfig("is_carrier_version"))
					&& (SimCardTypeUtils.SIM_TYPE_TELECOM == DeviceUtils
							.getSimOperatorType(IxlavikCache.get().getApplicationContext()) || SimCardTypeUtils.SIM_TYPE_UNICOM == DeviceUtils
							.getSimOperatorType(IxlavikCache.get().getApplicationContext()))) {
				LogUtil.d(logTag, "mm_sms by user sim filter");
			} else {
				// Assumes the payment plugin is a PaymentFrameAbstract that returns a config map
				// for channel 37.
				Map<String, Object> payment = ((PaymentFrameAbstract) PluginManager.getInstance(
						activity).getPluginByType("payment"))
						.getPayConfig(mmChannelId);

				String appIds = (String) payment.get("appId");
				String appKeys = (String) payment.get("appKey");
				if (DebugConfig.DEBUG) {
					Log.i(logTag, "appIds=" + appIds + ", appKeys=" + (TextUtils.isEmpty(appKeys) ? appKeys : "***"));
				}

				MMConfigManager.loadStopConfig(activity);
				String appId = MMConfigManager.pickActiveChannel(appIds);
				String appKey = MMConfigManager.pickActiveChannel(appKeys);
				if (DebugConfig.DEBUG) {
					Log.i(logTag, "appId=" + appId + ", appKey=" + (TextUtils.isEmpty(appKey) ? appKey : "***"));
				}
				try {
					LogUtil.i("SmsMmPlugin", "init by 3.5.1 or more new version");
					Class<?> MMPurchase_class = Class.forName("mm.purchasesdk.Purchase");
					Method method = MMPurchase_class.getMethod("getInstance");
					Object MMPurchase_object = method.invoke(null);
					Method setAppInfoMethod = MMPurchase_class.getMethod("setAppInfo",
							String.class, String.class);
					setAppInfoMethod.invoke(MMPurchase_object, appId, appKey);
					Method initMethod = MMPurchase_class.getMethod("init", Context.class,
							OnPurchaseListener.class);
					// Initialization completes asynchronously in
					// MMinitOnPurchaseListener.onInitFinish.
					initMethod.invoke(MMPurchase_object, activity, new SmsMmPlugin.MMinitOnPurchaseListener());
				} catch (Exception e) {
					LogUtil.i("SmsMmPlugin", "onAppInit Exception e");
					try {
						LogUtil.i("SmsMmPlugin", "init by 3.5.10 or more new version");
						Class<?> MMPurchase_class = Class
								.forName("mm.purchasesdk.Purchase_");

						Method method = MMPurchase_class.getMethod("getInstance");
						Object MMPurchase_object = method.invoke(null);

						Method setAppInfoMethod = MMPurchase_class.getMethod("setAppInfo",
								String.class, String.class);
						setAppInfoMethod.invoke(MMPurchase_object, appId, appKey);

						Method initMethod = MMPurchase_class.getMethod("init", Context.class,
								OnPurchaseListener.class);
						initMethod.invoke(MMPurchase_object, activity, new SmsMmPlugin.MMinitOnPurchaseListener());
					} catch (Exception e2) {
						reportMMInit("-1",
								("e:" + (e2 == null ? "unknown reason" : e2)));
						LogUtil.i("SmsMmPlugin", "onAppInit Exception e2");
					}
				}
				
				// Runs after the init attempt whether it succeeded or not.
				MMConfigManager.refreshStopConfig(activity);
				
				ChannelHelper.getChannelId(activity);
			}
		}
    }

    /**
     * Listener used only for init; every callback except onInitFinish is empty.
     */
    private class MMinitOnPurchaseListener implements OnPurchaseListener {
		public MMinitOnPurchaseListener(){
			LogUtil.i("SmsMmPlugin", "MMinitOnPurchaseListener ");
		}
		public void onAfterApply() {
		}

		public void onAfterDownload() {
		}

		public void onBeforeApply() {
		}

		public void onBeforeDownload() {
		}

		public void onBillingFinish(String code, HashMap result) {
		}

		/**
		 * Marks the plugin initialized for any code. It then asks Purchase_.getReason, falling
		 * back to Purchase.getReason, for readable text; getReason is invoked as a static, so the
		 * class object passed as receiver is ignored. If both lookups fail, the result is just the
		 * prefix with no reason.
		 */
		public void onInitFinish(String code) {
			initialized = true;
			LogUtil.d(logTag, "Init finish, status code(317) = " + code);
			String result = "初始化结果：" ;
			try{
				LogUtil.d(logTag, "Init finish, status code(3510) = " + code);
				Class<?> MMPurchase_class;
				MMPurchase_class = Class
						.forName("mm.purchasesdk.Purchase_");
				Method getReasonMethod = MMPurchase_class.getMethod(
						"getReason", String.class);
				result = "初始化结果(3510)："
						+ getReasonMethod.invoke(MMPurchase_class, code);
				
			}catch (Exception e){
				LogUtil.d(logTag, "Init 3510  = Exception");
				try {
					LogUtil.d(logTag, "Init finish, status code(317) = " + code);
					Class<?> MMPurchase_class;
					MMPurchase_class = Class
							.forName("mm.purchasesdk.Purchase");
					Method getReasonMethod = MMPurchase_class.getMethod(
							"getReason", String.class);
					result ="初始化结果(317)："
							+ getReasonMethod.invoke(MMPurchase_class, code);
				} catch (Exception e1) {
					LogUtil.d(logTag, "Init 317  = Exception");
				}
					
			}
				// Reported after the reason lookup, so the event carries the readable text when
				// one was found.
				reportMMInit(code, result);
				LogUtil.d(logTag, result);

		}

		public void onQueryFinish(String code, HashMap<String, Object> result) {
		}

		public void onUnsubscribeFinish(String code) {
		}

	}
    
/**
 * Report the mm init result: success for code 1010000, otherwise failure.
 * @param code init status code<br> reason = explain
 */
private void reportMMInit(String code, String reason) {
	// Both outcomes send the same reason text; only the event type differs.
	Log.d(logTag, "code_" + code + " reason_" + reason);

	if ("1010000".equals(code))
		Count.onActionReportEventSingle(Count.MM_INIT_SUCCESS,
				reason);
	else
		Count.onActionReportEventSingle(Count.MM_INIT_FAIL,
				reason);
}
/**
 * Pay-result listener built for each order. It holds the activity, handler and appId and hands
 * billing results to BillingFinishTask on the UI thread. Its constructor resolves SDK result codes
 * by reflection from whichever PurchaseCode classes exist.
 */
class MMpayOnPurchaseListener implements OnPurchaseListener {
	//fields for adaption of two sdk version
	String BILL_ORDER_OK_V317 = "";
	String AUTH_OK_V317 = "";
	String WEAK_ORDER_OK_V317 = "";
	String BILL_CANCEL_FAIL_V317 = "";
	String BILL_ORDER_OK_V3510 = "";
	String AUTH_OK_V3510 = "";
	String WEAK_ORDER_OK_V3510 = "";
	String BILL_CANCEL_FAIL_V3510 = "";
	
	/**
	 * Int codes read from PurchaseCode. They stay 0 when the class or a field is absent or is not
	 * an int.
	 */
	private int ORDER_OK;
	private int AUTH_OK;
	private int WEAK_ORDER_OK;
	private int BILL_CANCEL_FAIL;
	
		Activity activity;
		PluginResultHandler handler;
		String appId;
		final SmsMmPlugin plugin = SmsMmPlugin.this;
		@SuppressWarnings("unused")
		public MMpayOnPurchaseListener(Activity activity, PluginResultHandler handler, String appId){
			this.activity=activity;
			this.handler=handler;
			this.appId = appId;
			// All three lookups always run, and each one swallows its own failures, so
			// construction does not fail on a missing class.
			initCode();
			initCode317();
			initCode3510();
			
			LogUtil.i(logTag, "ORDER_OK = "+ORDER_OK);
			LogUtil.i(logTag, "AUTH_OK = "+AUTH_OK);
			LogUtil.i(logTag, "WEAK_ORDER_OK = "+WEAK_ORDER_OK);
			LogUtil.i(logTag, "BILL_CANCEL_FAIL = "+BILL_CANCEL_FAIL);
			
			LogUtil.i(logTag, "BILL_ORDER_OK_V317 = "+BILL_ORDER_OK_V317);
			LogUtil.i(logTag, "AUTH_OK_V317 = "+AUTH_OK_V317);
			LogUtil.i(logTag, "WEAK_ORDER_OK_V317 = "+WEAK_ORDER_OK_V317);
			LogUtil.i(logTag, "BILL_CANCEL_FAIL_V317 = "+BILL_CANCEL_FAIL_V317);
			
			LogUtil.i(logTag, "BILL_ORDER_OK_V3510 = "+BILL_ORDER_OK_V3510);
			LogUtil.i(logTag, "AUTH_OK_V3510 = "+AUTH_OK_V3510);
			LogUtil.i(logTag, "WEAK_ORDER_OK_V3510 = "+WEAK_ORDER_OK_V3510);
			LogUtil.i(logTag, "BILL_CANCEL_FAIL_V3510 = "+BILL_CANCEL_FAIL_V3510);
		}
	/**
	 * 以下三处reflection用try包围
	 */
	private void initCode() {
		Class<?> CodeClass;

		try {
			CodeClass = Class
					.forName("mm.purchasesdk.core.PurchaseCode");
			// getInt throws IllegalArgumentException for a field that is not an int. The catch
			// then skips the remaining assignments. Example: if ORDER_OK is not an int, all four
			// codes stay 0.
			ORDER_OK = getCodebyreflect(CodeClass, "ORDER_OK");
			AUTH_OK = getCodebyreflect(CodeClass, "AUTH_OK");
			WEAK_ORDER_OK = getCodebyreflect(CodeClass, "WEAK_ORDER_OK");
			BILL_CANCEL_FAIL = getCodebyreflect(CodeClass,"BILL_CANCEL_FAIL");
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e2) {
		}
	}

	private int getCodebyreflect(Class<?> CodeClass, String fieldName)
			throws IllegalAccessException,
			NoSuchFieldException{
			Field field = CodeClass
					.getDeclaredField(fieldName);
			field.setAccessible(true);
			// The class is passed as the target object, which getInt ignores for a static field.
			// An instance field would fail with IllegalArgumentException.
			return field.getInt(CodeClass);
	}

	private void initCode317() {
		Class<?> CodeClass;

		try {
			CodeClass = Class
					.forName("mm.purchasesdk.core.PurchaseCode");
			// Reads BILL_ORDER_OK rather than ORDER_OK, and reads these values as Strings.
			BILL_ORDER_OK_V317 = getCode317byreflect(CodeClass, "BILL_ORDER_OK");
			AUTH_OK_V317 = getCode317byreflect(CodeClass, "AUTH_OK");
			WEAK_ORDER_OK_V317 = getCode317byreflect(CodeClass, "WEAK_ORDER_OK");
			BILL_CANCEL_FAIL_V317 = getCode317byreflect(CodeClass,
					"BILL_CANCEL_FAIL");
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e2) {
		}

	}

	private void initCode3510() {
		Class<?> CodeClass;
		try {
			CodeClass = Class
					.forName("mm.purchasesdk.core.PurchaseCode_");
			// PurchaseCode_ supplies the same four names for the Purchase_ SDK. Whichever class is
			// present fills its own group.
			BILL_ORDER_OK_V3510 = getCode317byreflect(CodeClass, "BILL_ORDER_OK");
			AUTH_OK_V3510 = getCode317byreflect(CodeClass, "AUTH_OK");
			WEAK_ORDER_OK_V3510 = getCode317byreflect(CodeClass, "WEAK_ORDER_OK");
			BILL_CANCEL_FAIL_V3510 = getCode317byreflect(CodeClass,
					"BILL_CANCEL_FAIL");
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e2) {
		}

	}

	private String getCode317byreflect(Class<?> CodeClass, String fieldName)
			throws IllegalAccessException,
			NoSuchFieldException{
			Field field = CodeClass
					.getDeclaredField(fieldName);
			field.setAccessible(true);
			// The same static-field read as getCodebyreflect, cast to String.
			return (String) field.get(CodeClass);
	}

	public void onAfterApply() {
		
	}
	public void onAfterDownload() {
		
	}
	
	public void onBeforeApply() {
		
	}
	
	public void onBeforeDownload() {
		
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
	public void onBillingFinish(String code, HashMap result) {
		// The result is processed on the activity's UI thread. The task receives this listener so
		// it can read the resolved codes, the activity and the handler.
		activity.runOnUiThread(new BillingFinishTask(this, code, result));
	}
}

	/**
	 * Checks that either SDK class can be loaded, Purchase_ first, without running its static
	 * initializer because of the false argument. Returns false only when neither class loads.
	 */
	@Override
	public boolean isEnabled() {
        try {
        	Class.forName("mm.purchasesdk.Purchase_", false, getClass().getClassLoader());
            LogUtil.d(logTag, "load mm_sms 3.5.10 ok");
			return true;
		} catch (Throwable e) {
			LogUtil.tw(logTag, e);
			try {
				Class.forName("mm.purchasesdk.Purchase", false, getClass()
						.getClassLoader());
				LogUtil.d(logTag, "load mm_sms 3.1 ok");
				return true;
			} catch (Throwable e2) {
				LogUtil.tw(logTag, e2);
			}
		}
		return false;
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Returns true to filter the plugin out. The plugin stays in only when the plugin named by
	 * pluginName is initialized and payConfig's mm map yields non-empty active appId, appKey and
	 * payCode. If the plugin lookup throws, alreadyInit keeps its default of true. Example:
	 * initialized, with all three values present, gives !(true && true) = false, so the plugin is
	 * offered.
	 */
	@Override
	public boolean shouldFilter(HashMap<String, Object> payConfig) {
        boolean alreadyInit = true;
		try {
			AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) PluginManager
					.getInstance(null).getPluginByName((String) payConfig.get("pluginName"));
			alreadyInit = plugin.isInitialized();
		} catch (Exception e) {
		}
		boolean selfFilter = true;
		
		// A null payConfig gets here after the lookup above fails inside its try block, and it is
		// filtered.
		if(payConfig == null || payConfig.isEmpty() ||!payConfig.containsKey("mm")){
			selfFilter = true;
		}else{
			HashMap<String, Object> payCodeConfig = (HashMap<String, Object>)payConfig.get("mm");
			if(payCodeConfig ==null || !payCodeConfig.containsKey("appId") || !payCodeConfig.containsKey("appKey") || !payCodeConfig.containsKey("payCode")){
				selfFilter = true;
			}else{
				String appId = MMConfigManager.pickActiveChannel((String)payCodeConfig.get("appId"));
				String appKey = MMConfigManager.pickActiveChannel((String)payCodeConfig.get("appKey"));
				String payCode = MMConfigManager.pickActiveChannel((String)payCodeConfig.get("payCode"));
				if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(payCode)){
					selfFilter = true;
				}else
					selfFilter = false;
			}
		}
		if(selfFilter)LogUtil.d(logTag, "sms mm paycode do not use, by SelfFilter");
		return !(alreadyInit && !selfFilter);
	}

	@Override
	public String getPayChannelId() {
		// Uses the current activity from IxlavikCache rather than a passed context.
		return ChannelHelper.getChannelId(IxlavikCache.get().getCurrentActivity());
	}


	/**
	 * Calls the static onPause(Context) of MobileAgent, or of MobileAgent_ when the first is
	 * missing or fails. Errors from both attempts are caught and logged.
	 */
	@Override
	public void onPause(Activity activity) {
    	LogUtil.d(logTag, "onPause");
        
		Method method = null;
        try {
            Class<?> MobileAgent_class = Class.forName("com.chinaMobile.MobileAgent");
            method = MobileAgent_class.getDeclaredMethod("onPause",Context.class);
			method.invoke(null, activity);
			LogUtil.i("MmInitHelper", "MobileAgent by 3.5.10 below version");
        } catch (Throwable e) {
			try {
				Class<?> MobileAgent_class_ = Class.forName("com.chinaMobile.MobileAgent_");
				method = MobileAgent_class_.getDeclaredMethod("onPause",Context.class);				
				method.invoke(null, activity);
				LogUtil.i("MmInitHelper", "MobileAgent by 3.5.10 or 3.2.4 online version");
			} catch (Throwable e2) {
				LogUtil.tw("MmInitHelper", e2);
			}
		}
	}

	/**
	 * Repeats the channel id lookup on each resume, as onAppInit does after init.
	 */
	@Override
	public void onResume(Activity activity) {
    	LogUtil.d(logTag, "onResume");
    	ChannelHelper.getChannelId(activity);
	}

}
