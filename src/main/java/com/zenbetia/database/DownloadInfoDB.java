/*
 * Keeps a record of downloads in one SQLite table, one row per package name, holding the URL, file
 * name, path and timestamp as text. Constructing an instance opens the database through a
 * DatabaseOperationThread that is cached per database name, and it creates the table if it is
 * missing. All reads and writes are static methods that go through the shared static
 * databaseHandler. Until an instance has been constructed, these methods do nothing and return
 * false, null or an empty result.
 */
package com.zenbetia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetia.bean.DownloadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoDB extends DatabaseHelper {
    private static final String TAG = "ZenbeTia_DownloadInfoDB";

    /**
     * Static and reassigned by every constructor call, so after new DownloadInfoDB("a.db") and
     * then new DownloadInfoDB("b.db"), all static methods act on b.db's handler.
     */
    private static DatabaseHandler databaseHandler;

    private String dbFullPath;

    /**
     * One operation thread per database name, shared across instances, so building the helper
     * twice for the same name reuses the first thread instead of starting another.
     */
    private static ConcurrentHashMap<String, DatabaseOperationThread> sThread =
            new ConcurrentHashMap<String, DatabaseOperationThread>();

    public DownloadInfoDB(String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, factory, version);
        dbFullPath = name;
        // The handler must be set before checkTable runs, because checkTable and tableExist return
        // early while databaseHandler is null.
        databaseHandler = getHandler();
        databaseHandler.getDatabase();
        checkTable();
    }


    /**
     * Creates the table with the same schema as onCreate, which covers a database that already
     * exists without the table. Keep the two statements in sync.
     */
    private void checkTable() {
        if (databaseHandler != null) {
            if (!tableExist("download_table")) {
                try {
                    databaseHandler
                            .execSQL(
                                    "CREATE TABLE download_table (packageName VARCHAR NOT NULL, downloadUrl VARCHAR, fileName VARCHAR, filePath VARCHAR, timeStamp VARCHAR)",
                                    null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes every row for the package. A package with no rows is not an error; the statement
     * simply matches nothing.
     */
    public static void deleteDownloadBean(String packageName) {
        if (databaseHandler != null) {
            try {
                databaseHandler.execSQL("delete from download_table where packageName = ?",
                        new String[] {packageName});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locks on the class so that two constructors for the same path cannot each create and start
     * their own thread before either is stored in the map.
     */
    private DatabaseHandler getHandler() {
        synchronized (DownloadInfoDB.class) {
            DatabaseOperationThread handler = sThread.get(dbFullPath);
            if (handler == null) {
                handler = new DatabaseOperationThread(this);
                handler.activeSelf();
                sThread.put(dbFullPath, handler);
            }

            return handler;
        }
    }

    /**
     * packageName has no unique constraint in the schema, so this existence check is what keeps
     * one row per package. Null fields are stored as NULL, apart from packageName, which the table
     * declares NOT NULL.
     */
    public static void insertOrUpdateDownlaodBean(DownloadBean downloadBean) {
        if (databaseHandler != null) {
            ContentValues values = new ContentValues();
            values.put("packageName", downloadBean.packageName);
            values.put("downloadUrl", downloadBean.downloadUrl);
            values.put("fileName", downloadBean.fileName);
            values.put("filePath", downloadBean.filePath);
            values.put("timeStamp", downloadBean.timeStamp);

            if (queryDownloadBeanIsExist(downloadBean.packageName)) {
                // Overwrites all five columns, so a field left null in the bean clears the stored
                // value.
                databaseHandler.update("download_table", values,
                        "packageName = ?", new String[] {downloadBean.packageName});
            } else {
                databaseHandler.insert("download_table", values);
            }
        }
    }

    /**
     * Builds one bean per row in cursor order. If an exception occurs partway through, it returns
     * the beans read so far rather than throwing.
     */
    public static List<DownloadBean> queryAllConfig() {
        if (databaseHandler != null) {
            List<DownloadBean> list = new ArrayList<DownloadBean>();

            Cursor cursor = null;
            try {
                cursor = databaseHandler.query("SELECT * FROM download_table", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        DownloadBean downloadBean = new DownloadBean();
                        downloadBean.packageName =
                                cursor.getString(cursor.getColumnIndex("packageName"));
                        downloadBean.downloadUrl =
                                cursor.getString(cursor.getColumnIndex("downloadUrl"));
                        downloadBean.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                        downloadBean.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                        downloadBean.timeStamp =
                                cursor.getString(cursor.getColumnIndex("timeStamp"));

                        list.add(downloadBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return list;
        }
        // Null means no handler is set yet. This differs from an empty table, which yields an
        // empty list.
        return null;
    }

    /**
     * Returns only the first matching row. It returns null when nothing matches, when no handler
     * is set, or when the query throws.
     */
    public static DownloadBean queryDownloadBean(String packageName) {
        DownloadBean bean = null;

        if (databaseHandler != null) {
            Cursor r = null;
            try {
                r = databaseHandler.query(
                        "SELECT * FROM download_table WHERE packageName = ?",
                        new String[] {packageName});
                if (r != null && r.moveToFirst()) {
                    bean = new DownloadBean();
                    bean.packageName = r.getString(r.getColumnIndex("packageName"));
                    bean.downloadUrl = r.getString(r.getColumnIndex("downloadUrl"));
                    bean.fileName = r.getString(r.getColumnIndex("fileName"));
                    bean.filePath = r.getString(r.getColumnIndex("filePath"));
                    bean.timeStamp = r.getString(r.getColumnIndex("timeStamp"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bean;
    }

    /**
     * True as soon as any matching row exists. A query failure is logged and reported as false,
     * which makes insertOrUpdateDownlaodBean fall back to an insert.
     */
    public static boolean queryDownloadBeanIsExist(String packageName) {
        boolean result = false;

        if (databaseHandler != null) {
            Cursor r = null;
            try {
                r = databaseHandler.query("SELECT * FROM download_table WHERE packageName = ?",
                        new String[] {packageName});
                if (r != null && r.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断指定表是否存在(此功能只针对数据表，不考虑视图、索引或触发器)
     */
    private boolean tableExist(String tableName) {
        boolean result = false;
        if (null == databaseHandler || null == tableName) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The name is trimmed and placed inside the SQL text rather than bound. The only
            // caller passes the constant table name.
            String sql =
                    "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = '"
                            + tableName.trim() + "'";
            cursor = databaseHandler.query(sql, null);
            // On a fresh cursor, moveToNext lands on the single count row. A count above zero
            // means a table with that exact name exists in sqlite_master.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE download_table (packageName VARCHAR NOT NULL, downloadUrl VARCHAR, fileName VARCHAR, filePath VARCHAR, timeStamp VARCHAR)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any version change, including a downgrade, drops the table, so all stored download records
     * are lost and the table starts empty.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /**
         * 先直接把表删掉，再重新建表。
         */

        if (oldVersion != newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS download_table");
                db.setVersion(newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, so recreation is still attempted if the drop failed. In
            // that case the CREATE fails too, and its exception is only logged.
            onCreate(db);
        }
    }
}
