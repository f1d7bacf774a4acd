package com.zenbetia.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a database file by its full path, so it needs no Context. On the first open an empty
 * database (version 0) gets onCreate, and one stored under another version gets onUpgrade.
 */
public abstract class DatabaseHelper {
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mVersion;
	private SQLiteDatabase mDatabase;

	public DatabaseHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
		mName = name;
		mFactory = factory;
		mVersion = version;
	}

	/** Opens or creates the file on first use and reopens it once closed; its folder must exist. */
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mName, mFactory);
			int version = db.getVersion();
			if (version != mVersion) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mVersion);
					}
					db.setVersion(mVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			mDatabase = db;
		}
		return mDatabase;
	}

	protected abstract void onCreate(SQLiteDatabase db);

	protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
