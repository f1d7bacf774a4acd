/*
 * Loads text files from the app's assets folder and caches each file's contents by name in
 * mFileStrings, caching a failed read as an empty string. Both readFile methods share that cache.
 * JSON files are parsed into flat string maps: one fixed RSA config file is read at construction,
 * and plugin config files are read on demand and stored under their file name. The getters return
 * an empty string, never null, for a missing file or key. A single shared instance is created
 * lazily with double-checked locking.
 */
package com.ixlavik.android.dark.item;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLoader {
	/**
	 * Volatile so that the double-checked locking in getDefault never hands another thread a
	 * partly built instance.
	 */
	private static volatile ResourceLoader sLoader;
	private static final byte[] SYN = {};
	private Context mAppContext;
	private HashMap<String, String> mConfigs = new HashMap<String, String>();
	private ConcurrentHashMap<String, String> mFileStrings = new ConcurrentHashMap<String, String>();
	private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mPluginsConfigs = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
	private HashMap<String, String> mRSAConfigs = new HashMap<String, String>();
	public static StringBuilder sKey = new StringBuilder();
	static {
		sKey.append("i");
		sKey.append("xd");
		sKey.delete(1, 2);
		sKey.append("re");
		sKey.append("am");
		sKey.append("s");
		sKey.append("ky");
		// 20
		sKey.append((int)Math.pow(2, 3) + 12);
		// 0
		sKey.append((int) Math.log(1.0));
		// 9
		sKey.append((int) Math.sqrt(81.0));
		sKey.append("110");
	}

	public ResourceLoader(Context appContext) {
		mAppContext = appContext;
		// This runs after mAppContext is set because readFile opens assets through it.
		initRSAConfig();
	}

	/**
	 * Only the first call's context is used, and it is reduced to the application context; later
	 * contexts are ignored.
	 */
	public static ResourceLoader getDefault(Context context) {
		if (sLoader == null) {
			synchronized (SYN) {
				if (sLoader == null) {
					sLoader = new ResourceLoader(context.getApplicationContext());
				}
			}
		}
		return sLoader;
	}

	private void initRSAConfig() {
		String jsonString = readFile("ixlavik/RSA_config.txt");
		// readFile returns an empty string for a missing or unreadable asset, so parsing is
		// skipped in that case.
		if (!jsonString.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator it = jsonObject.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					// getString turns non-string values such as numbers into their text form.
					String value = jsonObject.getString(key);
					mRSAConfigs.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getConfig(String key) {
		String value = mConfigs.get(key);
		return value != null ? value : "";
	}

	/**
	 * Returns an empty string if the file was never loaded or the key is absent.
	 */
	public String getPluginConfig(String fileName, String key) {
		String value = "";
		ConcurrentHashMap<String, String> map = mPluginsConfigs.get(fileName);
		if (map == null) {
			value = "";
		} else {
			value = map.get(key);
			if (value == null) {
				value = "";
			}
		}
		return value;
	}
	
	public String getRSAConfig(String key){
		String value = mRSAConfigs.get(key);
		return value != null ? value : "";
	}

	public void loadPluginConfig(String fileName) {
		String jsonString = readFile(fileName);
		if (!jsonString.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator it = jsonObject.keys();
				ConcurrentHashMap<String, String> map = null;
				while (it.hasNext()) {
					// The map is created only when there is a key, so an empty JSON object leaves
					// any earlier map for this name in place.
					if (map == null) {
						map = new ConcurrentHashMap<String, String>();
					}
					String key = it.next().toString();
					String value = jsonObject.getString(key);
					map.put(key, value);
				}
				if (map != null) {
					// The map is stored only after the whole loop, so a JSON error discards the
					// partial map, and the error is swallowed.
					mPluginsConfigs.put(fileName, map);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * These entries live only in memory; no file fills mConfigs.
	 */
	public void putConfig(String key, String value) {
		mConfigs.put(key, value);
	}

	public synchronized String readFile(String fileName) {
		String result = "";
		if (TextUtils.isEmpty(fileName)) {
			result = "";
		} else {
			// A cached empty string also counts as a hit, so a missing asset is not opened again.
			result = mFileStrings.get(fileName);
			if (result == null) {
				InputStream is = null;
				BufferedReader br = null;
				try {
					is = mAppContext.getAssets().open(fileName);
					br = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					char[] buffer = new char[1024];
					int len = 0;
					// Reads in chunks of up to 1024 chars; for example, a 2500-char file takes
					// reads of 1024, 1024 and 452, then -1.
					while ((len = br.read(buffer)) != -1) {
						sb.append(buffer, 0, len);
					}

					result = sb.toString();
					mFileStrings.put(fileName, result);
				} catch (IOException e) {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
					}
					if (br != null) {
						try {
							br.close();
						} catch (IOException e1) {
						}
					}
					result = "";
					mFileStrings.put(fileName, result);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * This method uses the same cache as readFile, so whichever method first reads a name fixes
	 * the cached text. The bytes are decoded with the platform default charset.
	 */
	public synchronized String readFile2(String fileName) {
		String result = "";
		if (TextUtils.isEmpty(fileName)) {
			result = "";
		} else {
			result = mFileStrings.get(fileName);
			if (result == null) {
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				try {
					is = mAppContext.getAssets().open(fileName);
					byte[] buf = new byte[1024];
					int i = is.read(buf);
					baos = new ByteArrayOutputStream(1024);
					// The loop stops when read returns 0 or -1.
					while (i > 0) {
						baos.write(buf, 0, i);
						i = is.read(buf);
					}
					result = baos.toString();
					mFileStrings.put(fileName, result);
				} catch (IOException e) {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
					}
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e1) {
						}
					}
					result = "";
					mFileStrings.put(fileName, result);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return result;
	}
}
