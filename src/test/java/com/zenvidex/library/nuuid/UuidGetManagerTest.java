/*
 * Tests the UDID lookup that UuidBuilder.inject starts. With an access token the UDID comes from
 * UdidServer, whose base URL is passed through a system property. Without a server answer it falls
 * back to a per-game file in UdidStorage's folder, and then to a device-derived id. On an
 * activity, a denied write permission leads through an explain dialog, a new request and a
 * settings dialog, and a final cancel gives the device id. Answers go to the recorder, and
 * awaitAnswers pumps the main looper until they arrive.
 */
package com.zenvidex.library.nuuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpManager;
import com.zenvidex.library.nuuid.helper.DevicesUtil;
import com.zenvidex.library.nuuid.permission.PermissionInitManager;
import com.zenvidex.library.nuuid.wrapper.UdidStorage;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.stub.UdidServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UuidGetManagerTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> answers = new ArrayList<>();
	private UdidServer server;

	/** Records each answer; fails the test unless it comes on the main thread. */
	private final UuidCallback recorder = new UuidCallback() {
		// Success answers must be delivered on the main thread; failures are recorded without that
		// check.
		public void onSuccess(String uuid) {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			answers.add(uuid);
		}

		public void onFailed(String message) {
			answers.add("failed " + message);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Mounted external storage lets the storage-based fallback read and write its files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new UdidServer();
		// Points the HTTP client at the stub server. tearDown clears the property, so it does not
		// leak into later tests.
		System.setProperty(HttpManager.BASE_URL_PROPERTY, server.base());
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpManager.BASE_URL_PROPERTY);
		server.stop();
	}

	private UuidBuilder builder(String gameId, String token) {
		return new UuidBuilder().gameId(gameId).accessToken(token).uuidCallBack(recorder);
	}

	private void awaitAnswers(int count) throws InterruptedException {
		// Waits at most 1000 rounds of 10 ms, about 10 s. The exact-count assert means extra
		// answers fail the test too.
		for (int i = 0; i < 1000 && answers.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(count, answers.size());
	}

	@Test
	public void tokenFetchesFromServerAndQueuedRequestGetsCachedUdid() throws Exception {
		// applyPermission(false) skips any permission request, so the application context is
		// enough.
		builder("42", "tok-1").applyPermission(false).inject(app);
		// This second request has no token and is made while the first is pending; it gets the
		// same UDID the first fetched.
		builder("42", null).applyPermission(false).inject(app);
		awaitAnswers(2);
		String udid = UdidServer.udidFor("tok-1");
		assertEquals(List.of(udid, udid), answers);
	}

	@Test
	public void withoutServerAnswerFallsBackToGameFileThenDeviceId() throws Exception {
		shadowOf(app).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// UdidStorage fixes its folder when it loads, and each test has its own external storage dir.
		Field dir = UdidStorage.class.getDeclaredField("mUdidDirPath");
		dir.setAccessible(true);
		// The per-game file is named after the game id with a .bat extension.
		File file = new File(dir.get(null) + "7.bat");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "file-udid".getBytes(StandardCharsets.US_ASCII));
		// With the server stopped, the token request cannot be answered remotely and falls back to
		// the file.
		server.stop();
		builder("7", "tok-2").applyPermission(false).inject(app);
		awaitAnswers(1);
		assertEquals("file-udid", answers.get(0));

		// Clearing the cached preferences and denying write access makes the next lookup skip both
		// the cache and the file, which leaves the device id.
		app.getSharedPreferences("nuuid_preferences", 0).edit().clear().commit();
		shadowOf(app).denyPermissions(WRITE);
		builder("7", "").applyPermission(false).inject(app);
		awaitAnswers(2);
		assertEquals(DevicesUtil.getUuidForDevices(app), answers.get(1));
	}

	@Test
	public void deniedPermissionShowsExplainThenSettingsDialog() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowActivity shadow = shadowOf(activity);
		shadowOf(app).grantPermissions(WRITE);
		// With the permission already granted no request is made, and an answer still arrives.
		builder("1", null).inject(activity);
		awaitAnswers(1);
		assertNull(shadow.getLastRequestedPermission());

		app.getSharedPreferences("nuuid_preferences", 0).edit().clear().commit();
		shadowOf(app).denyPermissions(WRITE);
		builder("1", null).inject(activity);
		assertEquals(PermissionInitManager.REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
		// Once rationale is to be shown, the first denial brings up the explain dialog.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		AlertDialog explain = deny(activity);
		assertEquals("立即授权", explain.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
		// Its positive button issues a new permission request for WRITE, a different request
		// object from the first.
		click(explain, DialogInterface.BUTTON_POSITIVE);
		assertNotSame(first, shadow.getLastRequestedPermission());
		assertEquals(WRITE, shadow.getLastRequestedPermission().requestedPermissions[0]);

		// A second denial shows the dialog whose positive button opens this app's details page in
		// system settings for a result; no second answer is given yet.
		AlertDialog settings = deny(activity);
		assertEquals("去设置", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(settings, DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.intent.getAction());
		assertEquals("package:" + app.getPackageName(), opened.intent.getDataString());
		assertEquals(1, answers.size());

		// A third denial answered with the negative button ends the wait with the device-derived
		// id.
		click(deny(activity), DialogInterface.BUTTON_NEGATIVE);
		awaitAnswers(2);
		assertEquals(DevicesUtil.getUuidForDevices(app), answers.get(1));
	}

	private AlertDialog deny(Activity activity) {
		// Simulates the system reporting a denial for WRITE with the manager's request code, then
		// returns the dialog this caused.
		PermissionInitManager.getInstance().onRequestPermissionsResult(activity, PermissionInitManager.REQUEST_CODE,
				new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}
}
