package com.zenbetia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Database operations on one database; each call returns once the operation is done. */
public interface DatabaseHandler {
	/** Opens the database (creating it if needed) and returns it. */
	SQLiteDatabase getDatabase();

	/** Runs one statement; a null bindArgs means the statement has no arguments. */
	void execSQL(String sql, Object[] bindArgs);

	/** @return the new row id, or -1 on failure */
	long insert(String table, ContentValues values);

	/** @return the number of rows changed, 0 on failure */
	int update(String table, ContentValues values, String whereClause, String[] whereArgs);

	/** Runs a full SELECT with ? placeholders. */
	Cursor query(String sql, String[] selectionArgs);
}
