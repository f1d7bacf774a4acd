// Stand-in for the sign-in plugin's entry class com.dskylogin.api.DskyReflect (shipped inside
// DskyLogin.apk, which can't be had): LoginBridge finds it by name; it records what it receives.
package com.dskylogin.api;

import android.app.Activity;
import android.content.Intent;

public class DskyReflect {
	/** The arguments of the latest onLoginResult call. */
	public static Activity lastActivity;
	public static Intent lastIntent;

	public DskyReflect() {
	}

	public void onLoginResult(Activity activity, Intent data) {
		lastActivity = activity;
		lastIntent = data;
	}
}
