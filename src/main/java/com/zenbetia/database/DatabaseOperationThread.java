package com.zenbetia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The one worker thread for a database path: it runs every operation on the helper's database in
 * turn, while the calling thread waits for the result.
 */
public class DatabaseOperationThread extends Thread implements DatabaseHandler {
	private static final String TAG = "ZenbeTia_DatabaseOperationThread";

	private final DatabaseHelper mHelper;
	private final BlockingQueue<FutureTask<?>> mOperations = new LinkedBlockingQueue<FutureTask<?>>();

	public DatabaseOperationThread(DatabaseHelper helper) {
		super("DatabaseOperationThread");
		mHelper = helper;
		setDaemon(true);
	}

	/** Starts the worker; operations handed in before this wait in the queue. */
	public void activeSelf() {
		start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				mOperations.take().run();
			}
		} catch (InterruptedException e) {
			Log.w(TAG, "stopped");
		}
	}

	/** Runs the operation on the worker and waits; an exception it throws is thrown here. */
	private <T> T call(Callable<T> operation) {
		FutureTask<T> task = new FutureTask<T>(operation);
		mOperations.add(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return call(mHelper::getWritableDatabase);
	}

	@Override
	public void execSQL(final String sql, final Object[] bindArgs) {
		call(() -> {
			if (bindArgs == null) {
				mHelper.getWritableDatabase().execSQL(sql);
			} else {
				mHelper.getWritableDatabase().execSQL(sql, bindArgs);
			}
			return null;
		});
	}

	@Override
	public long insert(final String table, final ContentValues values) {
		try {
			return call(() -> mHelper.getWritableDatabase().insert(table, null, values));
		} catch (RuntimeException e) {
			Log.e(TAG, "insert into " + table + " failed", e);
			return -1;
		}
	}

	@Override
	public int update(final String table, final ContentValues values, final String whereClause,
			final String[] whereArgs) {
		try {
			return call(() -> mHelper.getWritableDatabase().update(table, values, whereClause, whereArgs));
		} catch (RuntimeException e) {
			Log.e(TAG, "update of " + table + " failed", e);
			return 0;
		}
	}

	@Override
	public Cursor query(final String sql, final String[] selectionArgs) {
		return call(() -> {
			Cursor cursor = mHelper.getWritableDatabase().rawQuery(sql, selectionArgs);
			// Fills the cursor's window here, on the worker.
			cursor.getCount();
			return cursor;
		});
	}
}
