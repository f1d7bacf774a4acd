/*
 * Resolves a device UDID from several sources and keeps it on external storage. fetchUdid wraps
 * the caller's callback in a UdidSaveCallback and tries, in order, the value cached in
 * preferences, a signed network request when a token is given, and otherwise resolveUdid.
 * resolveUdid reads the per-game file, then a second fixed file, and then falls back to a
 * device-derived id. The wrapper writes the chosen value back through writeUdidFile.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpManager;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpRequest;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.DevicesUtil;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.helper.UuidTextUtil;
import com.zenvidex.library.nuuid.permission.ApplyPermission;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UdidStorage {
	private static String mUdidDirPath;
	private static String mSecureFilePath;

	static {
		// The paths are set once at class load; if storage is not mounted at that moment, both
		// stay null.
		if (isSdCardMounted()) {
			mSecureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet" + File.separator + "securenew.bat";
			mUdidDirPath = Environment.getExternalStorageDirectory() + File.separator + ".IdsZenvidex" + File.separator;
		}
	}

	/**
	 * Returns an empty string when storage is unmounted, write permission is missing, the file is
	 * absent or reading fails; the bytes are read in 1 KB chunks and decoded with the platform
	 * default charset.
	 */
	private static String readSecureUdidFile(Context context) {
		String content = "";
		if (isSdCardMounted() && ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			FileInputStream inputStream = null;
			ByteArrayOutputStream byteStream = null;
			File udidFile = new File(mSecureFilePath);
			if (udidFile.exists()) {
				try {
					inputStream = new FileInputStream(udidFile);
					byte[] data = new byte[1024];
					int len;
					byteStream = new ByteArrayOutputStream(1024);
					while ((len = inputStream.read(data)) > 0) {
						byteStream.write(data, 0, len);
					}
					content = byteStream.toString();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (byteStream != null) {
							byteStream.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
		return content;
	}

	/**
	 * 读取UDID文件
	 *
	 * @param context  上下文
	 * @param filePath 文件路径
	 * @return 文件内容
	 */
	private static String readUdidFile(Context context, String filePath) {
		String content = "";
		if (isSdCardMounted() && ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Reads the same way as the fixed file, except that an empty path also yields an empty
			// string.
			if (!UuidTextUtil.isEmpty(filePath)) {
				FileInputStream inputStream = null;
				ByteArrayOutputStream byteStream = null;
				File udidFile = new File(filePath);
				if (udidFile.exists()) {
					try {
						inputStream = new FileInputStream(udidFile);
						byte[] data = new byte[1024];
						int len;
						byteStream = new ByteArrayOutputStream(1024);
						while ((len = inputStream.read(data)) > 0) {
							byteStream.write(data, 0, len);
						}
						content = byteStream.toString();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null) {
								inputStream.close();
							}
							if (byteStream != null) {
								byteStream.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return content;
	}

	/**
	 * Creates any missing parent folders and overwrites the file; errors are only printed, so
	 * callers cannot tell whether the write happened.
	 */
	static void writeUdidFile(Context context, String udid, String filePath) {
		if (isSdCardMounted() && ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			FileOutputStream fos = null;
			DataOutputStream dos = null;
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				dos = new DataOutputStream(fos);
				// writeBytes keeps only the low eight bits of each char, so the text reads back
				// intact only when every character is single-byte.
				dos.writeBytes(udid);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (dos != null) {
						dos.flush();
						dos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void fetchUdid(Context context, String origGameId, String token, UuidCallback callback, ResultNotifier notifier) {
		String id = origGameId;
		if (UuidTextUtil.isEmpty(origGameId)) {
			// An empty game id falls back to a fixed name so that the per-game file path can still
			// be formed.
			id = "LEDOU";
			Log.e("ConfigUDIDUtil", "gameId is null !!!!!!!!!!!");
		}
		Log.i("ConfigUDIDUtil", "getNudid=======>");
		// For example, id "G1" gives the directory path followed by "G1.bat".
		final String filePath = mUdidDirPath + id + ".bat";
		final UuidCallback newCallback = new UdidSaveCallback(context, filePath, notifier, callback);
		String uuid = UuidPreferencesUtil.getString(context, "first_udid", "");
		// A cached value skips every other source and goes straight through the save wrapper.
		if (!UuidTextUtil.isEmpty(uuid)) {
			newCallback.onSuccess(uuid);
			return;
		}

		if (token == null || token.equals("")) {
			UdidStorage.resolveUdid(context, filePath, newCallback);
		} else {
			long currTime = new Date().getTime();
			// The signature is the MD5 of this exact string; token "abc" at time 1000 hashes
			// "oauth_token=abc&req_time=1000", and the same time is sent as req_time, so the two
			// must match.
			String intputStr = "oauth_token=" + token + "&req_time=" + currTime;
			String sign = UuidTextUtil.md5(intputStr);

			Map<String, String> map = new HashMap<>();
			map.put("oauth_token", token);
			map.put("req_time", currTime + "");
			map.put("sign", sign);
			HttpRequest request = HttpRequest.convert("https://udid.example:443/account/v2/getUdidByToken", null)
					.params(map)
					.method(HttpRequest.Method.GET);
			HttpManager.loadHttpRequest(request,
					new UdidRequestCallback(newCallback, context, filePath));
		}
	}

	/**
	 * Requires both write and read permission, while the read and write methods check only write.
	 */
	static boolean hasStoragePermissions(Context context) {
		return (ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (ApplyPermission.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE));
	}

	/**
	 * Calls onSuccess once on every path and never calls onFailed, so the device-derived id is the
	 * final fallback.
	 */
	static void resolveUdid(Context context, String filePath, final UuidCallback callback) {
		if ((isSdCardMounted()) && (hasStoragePermissions(context))) {
			String udid = readUdidFile(context, filePath);
			if (!UuidTextUtil.isEmpty(udid)) {
				callback.onSuccess(udid);
			} else {
				String oldUdid = readSecureUdidFile(context);
				if (!UuidTextUtil.isEmpty(oldUdid)) {
					callback.onSuccess(oldUdid);
				} else {
					callback.onSuccess(DevicesUtil.getUuidForDevices(context));
				}
			}
		} else {
			callback.onSuccess(DevicesUtil.getUuidForDevices(context));
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
