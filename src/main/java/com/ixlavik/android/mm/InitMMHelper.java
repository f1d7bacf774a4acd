/*
 * Installs a helper class at startup when the configured pay type is "sms". It loads
 * com.secneo.mmb.Helper by name and calls its static install(Application) through reflection, so
 * the app still runs when that class is absent.
 */
package com.ixlavik.android.mm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.InitHelper;
import com.ixlavik.lib.utils.LogUtil;

public class InitMMHelper implements InitHelper {
	private static final String TAG = "InitMMHelper";
	
	public static void mmhelper319(Context context){
		 
		String pay_type = IxlavikCache.get(context).getConfig("pay_type");
		Log.d(TAG, "pay_type is "+ pay_type);
		
		// Any other pay type skips the helper. A missing class is caught and its stack trace
		// printed.
		if(pay_type.equals("sms")){
					try {
						Class<?> helperClass = Class.forName("com.secneo.mmb.Helper");
						initMMbyHelper(context, helperClass) ;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
		}
	}
	
	@SuppressLint("NewApi")
	private static void initMMbyHelper( Context context, Class helperClass){
		Log.i(TAG,"MM Helper install ");
		try {
			// The context is cast to Application, so callers must pass the application object. Any
			// failure, including a bad cast, is caught and logged.
			helperClass.getMethod("install", Application.class).invoke(helperClass, (Application)context);
			Log.i(TAG,"MM Helper install end  ");
		} catch (Exception e) {
			LogUtil.e(TAG, "MM Helper install fail");
			e.printStackTrace();
		}
	}
	

}
