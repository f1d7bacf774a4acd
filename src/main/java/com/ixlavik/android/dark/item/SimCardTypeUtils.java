package com.ixlavik.android.dark.item;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.ixlavik.lib.utils.LogUtil;

/**
 * Works out the SIM's carrier from the subscriber ID or an operator code. Every failed check
 * returns SIM_TYPE_UNKNOWN.
 */
public class SimCardTypeUtils {
	
	public static final int SIM_TYPE_CMCC = 1;
	public static final int SIM_TYPE_UNICOM = 2;
	public static final int SIM_TYPE_TELECOM = 3;
	public static final int SIM_TYPE_AIRPLANE = 4;
	public static final int SIM_TYPE_UNKNOWN = -1;
	
	/**
	 * 判断是否有可用的SIM卡
	 * @param context
	 * @return
	 */
	public static boolean availableSim(Context context) {
		// A null line number counts as no usable SIM. That includes a null from a failed
		// reflective call.
		return checkPermission(context, Manifest.permission.READ_PHONE_STATE) && invokeTelephonyManagerMethod("getLine1Number", context) != null;
	}
	
	/**
	 * 判断是否有指定的权限
	 * @param context
	 * @param permission
	 * @return
	 */
	public static boolean checkPermission(Context context, String permission){
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * 获取当前SIM卡类型
	 * 
	 * @param context
	 * @return
	 * SIM_TYPE_CMCC 1 移动 
	 * SIM_TYPE_UNICOM 2 联通
	 * SIM_TYPE_TELECOM 3 电信
	 * SIM_TYPE_AIRPLANE 4 飞行模式
	 * SIM_TYPE_UNKNOWN -1 未知
	 */
	public static int getSimCardType(Context context) {
		if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return SIM_TYPE_UNKNOWN;
		}
		
		if (isAirplaneMode(context)) {
			LogUtil.d("info", "手机开启勒飞行模式");
			return SIM_TYPE_AIRPLANE;
		}
		
		// On the one model matched by isHuaweiP6, the line-number check replaces the SIM state
		// check.
		if (isHuaweiP6() == false) {
			if (((Integer) invokeTelephonyManagerMethod("getSimState", context)).intValue() != TelephonyManager.SIM_STATE_READY) {
				return SIM_TYPE_UNKNOWN;
			}
		} else {
			if(!availableSim(context)){
				return SIM_TYPE_UNKNOWN;
			}
		}
		// Tries the subscriber ID, then the network operator, then the SIM operator, and uses the
		// first non-empty one. All three begin with the MCC+MNC code, so the same tests below
		// apply to each.
		String IMSI = (String) invokeTelephonyManagerMethod("getSubscriberId", context);
		if (TextUtils.isEmpty(IMSI)) {
			IMSI = (String) invokeTelephonyManagerMethod("getNetworkOperator", context);
			if (TextUtils.isEmpty(IMSI)) {
				IMSI = (String) invokeTelephonyManagerMethod("getSimOperator", context);
				if (TextUtils.isEmpty(IMSI)) {
					return SIM_TYPE_UNKNOWN;
				}
			}
		}

		if (!TextUtils.isEmpty(IMSI)) {
			if (IMSI.length() >= 5) {
				// The operator code is the first five digits. A string whose first five characters
				// are all zeros counts as CMCC.
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")
						|| IMSI.substring(0, 5).contains("00000")) {
					return SIM_TYPE_CMCC;
				} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
					return SIM_TYPE_UNICOM;
				} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
					return SIM_TYPE_TELECOM;
				}
			}
		}
		
		return SIM_TYPE_UNKNOWN;
	}

	/**
	 * 反射获知需要的信息
	 * 
	 * @param methodName
	 * @param context
	 * @return
	 */
	private static Object invokeTelephonyManagerMethod(String methodName, Context context) {
		// Any failure here returns null, and callers read null as no information.
		Object result = null;
		try {
			Method method = Context.class.getMethod("getSystemService", String.class);
			Object tm = method.invoke(context, Context.TELEPHONY_SERVICE);
			method = tm.getClass().getMethod(methodName);
			result = method.invoke(tm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否打开飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneMode(Context context) {
		// Airplane mode counts as on only when the value is exactly 1. A missing setting defaults
		// to 0.
		int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		return isAirplaneMode == 1;
	}

	/**
	 * 判断是否是华为P6的设备
	 * 
	 * @return true if is P6 device, otherwise return false
	 */
	private static boolean isHuaweiP6() {
		String model = Build.MODEL;
		String brand = Build.BRAND;
		if ("Huawei".equals(brand) && "HUAWEI P6-C00".equals(model)) {
			return true;
		}

		return false;
	}
}
