package com.ixlavik.android.mm.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.PluginHelper;
import com.ixlavik.lib.utils.LogUtil;

public class InitMMHelper implements PluginHelper {
	private static final String TAG = "InitMMHelper";

	/**
	 * Installs the helper only when pay_type is "net". The class is looked up by name, so a build
	 * without it just logs the lookup failure.
	 */
	public static void mmhelper319(Context context1) {
		String strPay = IxlavikCache.get(context1).getConfig("pay_type");
		Log.d(TAG, "pay_type is " + strPay);
		if(strPay.equals("net")){
			String className = "com.secneo.mmb.Helper";
			Class<?> localClass;
			try {
				localClass = Class.forName(className);
				installHelper(context1, localClass);
			} catch (ClassNotFoundException localClassNotFoundException) {
				localClassNotFoundException.printStackTrace();
			}
		}
	}

	private static void installHelper(Context context1, Class<?> localClass) {
		Log.i(TAG, "MM Helper install ");
		try {
			// The context must be an Application. A failed cast, a missing install method or an
			// error inside it is caught and logged here.
			localClass
					.getMethod("install", new Class[] { Application.class })
					.invoke(localClass, new Object[] { (Application) context1 });

			Log.i(TAG, "MM Helper install end  ");
		} catch (Exception localException) {
			LogUtil.e(TAG, "MM Helper install fail");
			localException.printStackTrace();
		}
	}
}
