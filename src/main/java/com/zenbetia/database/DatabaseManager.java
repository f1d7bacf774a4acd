/*
 * A lazily created singleton that makes sure the database directory exists and creates the
 * DownloadInfoDB helper once. initDatabase creates Configuration.DATABASE_ROOT_PATH.
 * checkInterstitialDatabase builds the helper and reports whether the database file is on disk.
 */
package com.zenbetia.database;

import android.util.Log;

import com.zenbetia.Configuration;

import java.io.File;

public class DatabaseManager {
	private static final String TAG = "ZenbeTia_DatabaseManager";

	private static DatabaseManager sInstance = null;

	private DownloadInfoDB mDownloadInfoDB;

	public static synchronized DatabaseManager getInstance() {
		if (sInstance == null)
			sInstance = new DatabaseManager();
		return sInstance;
	}

	private void createDatabase(String path, String dbName) {
		// Later calls keep the first helper, even when given another path.
		if (mDownloadInfoDB == null)
			mDownloadInfoDB = new DownloadInfoDB(path + dbName, null, 1);
	}

	public boolean checkInterstitialDatabase() {
		File dbFile = null;

		try {
			dbFile = new File(Configuration.DATABASE_ROOT_PATH + "downlaod_database.db");
			createDatabase(Configuration.DATABASE_ROOT_PATH, "downlaod_database.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dbFile != null) {
			if (dbFile.exists()) {
				// True only if the file exists at the time of the check.
				return true;
			}
			Log.e(TAG, "database error");
		}

		return false;
	}

	public synchronized boolean initDatabase() {

		boolean ok = false;
		File parentFile = new File(Configuration.DATABASE_ROOT_PATH);
		// An existing path counts as success, even a regular file, because only a missing path
		// reaches mkdirs.
		if (!parentFile.exists() && !parentFile.isDirectory()) {
			try {
				ok = parentFile.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!ok) {
				Log.e(TAG, "Database parentPath created error!!!");
			}
		} else {
			ok = true;
		}
		return ok;
	}
}
