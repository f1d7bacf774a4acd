/*
 * When the pay_type config is "net", loads a helper class by name and calls its static
 * install(Application) method through reflection; any other pay_type does nothing.
 */
package com.ixlavik.android.mm.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.PluginHelper;
import com.ixlavik.lib.utils.LogUtil;

public class InitMMHelper implements PluginHelper {
	private static final String TAG = "InitMMHelper";

	public static void mmhelper319(Context context) {
		String strPay = IxlavikCache.get(context).getConfig("pay_type");
		Log.d(TAG, "pay_type is " + strPay);
		// getConfig must return a value here, since equals is called on it.
		if(strPay.equals("net")){
			String className = "com.secneo.mmb.Helper";
			Class<?> helperClass;
			try {
				// A missing class is only printed, and the app goes on without the helper.
				helperClass = Class.forName(className);
				installHelper(context, helperClass);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The context must be the Application itself; a failed cast or any reflective error lands in
	 * the catch and is only logged.
	 */
	private static void installHelper(Context context, Class<?> helperClass) {
		Log.i(TAG, "MM Helper install ");
		try {
			helperClass
					.getMethod("install", Application.class)
					.invoke(helperClass, (Application) context);

			Log.i(TAG, "MM Helper install end  ");
		} catch (Exception e) {
			LogUtil.e(TAG, "MM Helper install fail");
			e.printStackTrace();
		}
	}
}
