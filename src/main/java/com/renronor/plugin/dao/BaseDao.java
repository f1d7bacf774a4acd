package com.renronor.plugin.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: holds the database every read and write goes through. The caller hands in an
 * open, writable database in which the table has been created.
 */
abstract class BaseDao {
    protected final SQLiteDatabase database;

    protected BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    protected abstract String getTableName();
}
