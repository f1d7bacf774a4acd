/*
 * Checks each DeviceUtilityBridgeAndroid query and action against the Robolectric environment.
 * UnityPlayer.currentActivity points at a fresh activity, so the bridge reads that activity's
 * paths and services and posts its UI work to the main looper. Replies to Unity are read from
 * UnityPlayer.sentMessages.
 */
package com.draderel.unityplugin.deviceutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilityBridgeAndroidTest {

    private final DeviceUtilityBridgeAndroid bridge = new DeviceUtilityBridgeAndroid();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // The bridge takes its context from UnityPlayer.currentActivity, and sent messages are
        // cleared so each test counts only its own.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void reportsDeviceAndAppFacts() {
        assertEquals(Build.VERSION.SDK_INT, bridge.getAndroidApiLevel());
        // Version code 1 and version name 1.0 are those of the test app package.
        assertEquals(1, bridge.getAndroidVersionCode());
        assertEquals("1.0", bridge.getBundleVersion());
        assertEquals(Build.VERSION.RELEASE, bridge.getOSVersion());
        assertEquals(activity.getCacheDir().getAbsolutePath(), bridge.getCachePath());
        assertEquals(activity.getFilesDir().getAbsolutePath(), bridge.getUserDataPath());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), bridge.getAndroidExternalSavePath());
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3072 MiB. Adding 1048575, one byte short of another MiB, still gives
        // 3072, so free memory is rounded down to whole mebibytes.
        mi.availMem = 3221225472L + 1048575L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        assertEquals(3072, bridge.getDeviceFreeMemory());
    }

    @Test
    public void localeIsLanguageAndCountryOrLess() {
        // Locale.setDefault is process-wide, so the saved default is restored in finally.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("en-US", bridge.getLocale());
            Locale.setDefault(new Locale("en"));
            assertEquals("en", bridge.getLocale());
            Locale.setDefault(new Locale("fil", "PH"));
            // This language and country pair gives an empty string rather than fil-PH.
            assertEquals("", bridge.getLocale());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void nativePopupRepliesWithCookieAndButton() {
        // Cookie 7 comes back in the reply, ahead of the pressed button.
        bridge.showNativePopup(7, "t", "m", "Dismiss", "OK", null);
        // The dialog is shown from the main looper, so it exists only after idling.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnityPlayer.sentMessages.size());
        // The reply goes to the DeviceUtility Receiver object as cookie;button. Here -2 is
        // DialogInterface.BUTTON_NEGATIVE, the Dismiss button.
        assertArrayEquals(new String[] {"DeviceUtility Receiver", "_callback_alertViewDidDismissWithButtonIndex", "7;-2"},
                UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void clipboardGetsTheText() {
        bridge.setDeviceClipBoard("copied");
        // The clipboard is written on the main looper, so it is read only after idling.
        ShadowLooper.idleMainLooper();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
