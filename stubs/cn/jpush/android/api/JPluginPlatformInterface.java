// Stand-in for JPush's bridge to the phone makers' push platforms (not available here): records the
// activity lifecycle and result calls it is handed.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class JPluginPlatformInterface {

    /** Each call as "onStart", "onStop" or "onActivityResult:<requestCode>", oldest first. */
    public final List<String> calls = new ArrayList<>();

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode);
    }
}
