/*
 * Gives Unity scripts device and app information through UnityPlayer.currentActivity: API level,
 * version code and name, storage paths, locale, free memory and device id, plus a clipboard setter
 * and a native popup. Clipboard and popup work is posted to the UI thread with runOnUiThread.
 * Popup button presses return to Unity as a UnitySendMessage to the receiver and method named by
 * the constants. Most methods dereference currentActivity, so they need a running Unity activity.
 */
package com.draderel.unityplugin.deviceutility;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;

public class DeviceUtilityBridgeAndroid implements DialogInterface.OnClickListener {
	
	/**
	 * Unity GameObject that receives popup callbacks; both onClick paths send to this name with
	 * the method name below.
	 */
	private final String CALLBACK_RECEIVER_NAME = "DeviceUtility Receiver";
	private final String CALLBACK_alertViewDidDismissWithButtonIndex = "_callback_alertViewDidDismissWithButtonIndex"; 
	/**
	 * Separates the cookie from the button index in the popup callback, as in "7;-1".
	 */
	private final String PARAMETER_SEPARATOR = ";";
	
	/**
	 * Public so a caller can turn on Log.i output; the default of false keeps log silent.
	 */
	public boolean debugLogEnabled = false;
	
	private void log(String message) {
		if(debugLogEnabled) {
			Log.i("DeviceUtility Android Bridge", message);
		}
	}
	
	public int getAndroidApiLevel() {
		log("getAndroidApiLevel");
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Returns 0 when the package info cannot be found, whereas getBundleVersion returns null in
	 * that case.
	 */
	public int getAndroidVersionCode() {
		log("getAndroidVersionCode");
		int versionCode = 0;
		try {
			Context context = UnityPlayer.currentActivity.getApplicationContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * @return The directory path where the files are created. This is outside of the application cache directory, but
	 *         within the standard external files directory. The directory might not exist (ie. external storage might
	 *         not be available). In that case you should respond gracefully.
	 */
	public String getAndroidExternalSavePath() {
		log("getAndroidExternalSavePath");

		File externalFilesDir = UnityPlayer.currentActivity.getExternalFilesDir(null);
		
		// Returns null rather than throwing when no external files directory is available.
		return externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
	}
	
	/**
	 * The cookie is echoed back with the pressed button so Unity can match the reply to this
	 * popup; the dialog is built later on the UI thread, so this returns before it shows.
	 */
	public void showNativePopup(int cookie,
			String title,
			String message,
			String dismissButton,
			String positiveButton,
			String negativeButton) {
		log("showNativePopup");
		UnityPlayer.currentActivity.runOnUiThread(new NativePopupRunnable(
				cookie, 
				title, 
				message, 
				dismissButton, 
				positiveButton, 
				negativeButton));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		log("onClick");
		UnityPlayer.UnitySendMessage(CALLBACK_RECEIVER_NAME, CALLBACK_alertViewDidDismissWithButtonIndex, String.format("%d", which));
	}
	
	private class NativePopupRunnable implements Runnable, DialogInterface.OnClickListener {
		private int _cookie = 0;
		private String _title;
		private String _message;
		private String _dismissButton;
		private String _positiveButton;
		private String _negativeButton;
		
		public NativePopupRunnable(int cookie,
				String title,
				String message,
				String dismissButton,
				String positiveButton,
				String negativeButton) {
			_cookie = cookie;
			_title = title;
			_message = message;
			_dismissButton = dismissButton;
			_positiveButton = positiveButton;
			_negativeButton = negativeButton;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			log("onClick");
			// Example: cookie 7 and the positive button (DialogInterface.BUTTON_POSITIVE, -1)
			// sends "7;-1". The dismiss button sits in the negative slot (-2), and the
			// negativeButton text goes in the neutral slot (-3).
			UnityPlayer.UnitySendMessage(CALLBACK_RECEIVER_NAME, CALLBACK_alertViewDidDismissWithButtonIndex, String.format("%d%s%d", _cookie, PARAMETER_SEPARATOR, which));
		}
		
		@Override
		public void run() {
			// Create the dialog to show	
			AlertDialog.Builder alert_builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
			alert_builder.setTitle(_title);
			alert_builder.setMessage(_message);
			// The dismiss button is always added, while positive and neutral are added only for
			// non-null text. Cancelling the dialog without pressing a button sends no message,
			// since only button clicks are wired.
			alert_builder.setNegativeButton(_dismissButton, this);
			alert_builder.setCancelable(true);
			if(_positiveButton != null) 
				alert_builder.setPositiveButton(_positiveButton, this);
			if(_negativeButton != null) 
				alert_builder.setNeutralButton(_negativeButton, this);
			alert_builder.show();
		}
	}
	
	/**
	 * Example: language "en" and country "US" give "en-US", and an empty country gives "en". A
	 * language code that is not two letters long gives "".
	 */
	public String getLocale() {
		log("getLocale");
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage().toLowerCase(Locale.US);
		String ret = "";
		if(language.length() == 2) {
			ret = language;
			String country = locale.getCountry().toUpperCase(Locale.US);
			if(country.length() == 2) {
				ret = language + "-" + country;
			}
		}
		return ret;
	}
	
	public void setDeviceClipBoard(String content) {
		UnityPlayer.currentActivity.runOnUiThread(new SetDeviceClipBoardRunnable(content));
	}

	/** Get the OS version */
	public String getOSVersion() {
		log("getOSVersion");
		return android.os.Build.VERSION.RELEASE;
	}
	
	public int getDeviceFreeMemory(){
		ActivityManager am = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		am.getMemoryInfo(mi);  
		// availMem is in bytes, and dividing by 1048576 gives whole MiB, truncated; for example,
		// 1610612736 bytes gives 1536.
		return (int) (mi.availMem / 1048576L);
	}

	public String getDeviceIdentifier() {
		log("getDeviceIdentifier");
		
		Context context = UnityPlayer.currentActivity.getApplicationContext();
	    // Reads ANDROID_ID from secure settings through the application context.
	    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	private class SetDeviceClipBoardRunnable implements Runnable {
		
		private String _text;
		
		public SetDeviceClipBoardRunnable(String text) {
			_text = text;
		}
		
		@Override
		public void run() {
			// Runs on the UI thread via setDeviceClipBoard and replaces the primary clip with
			// plain text labelled "text".
			ClipboardManager cm = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(android.content.ClipData.newPlainText("text", _text));
		}
		
	}

	//*********************** 使用iOS风格命名 **********************//
	
	public String getBundleVersion()
    {
    	log("getBundleVersion");
        // Stays null only on the error path, which returns null; otherwise versionName is
        // returned.
        PackageInfo pInfo = null;
        try {
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
          return null;
        }
        return pInfo.versionName;
    }
    
    
    public String getCachePath() {
        log("getCachePath");
        // Absolute path of the app's internal cache directory.
        return UnityPlayer.currentActivity.getCacheDir().getAbsolutePath();
    }


    /** iOS has Library/Document, Android just use this function */
    public String getUserDataPath() {
        log("getUserDataPath");
        return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
    }
}
