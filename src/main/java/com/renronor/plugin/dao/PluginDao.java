/*
 * Stores plugin records in a SQLite table named plugin and converts them to and from Plugin
 * objects. Callers get the schema statements from the static createTableSql and dropTableSql, then
 * build a PluginDao around an open database; every instance method works on the table named by
 * getTableName. In practice a row is identified by its id and version pair: save, delete and the
 * update path match on both columns, and the auto-assigned _ID is never read back. Every lookup
 * that returns a Plugin builds it through fromCursor, and the finders that search by package or
 * list remote plugins keep only rows whose local column is 0.
 */
package com.renronor.plugin.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.renronor.plugin.model.Plugin;
import com.renronor.plugin.util.Debug;
import com.renronor.plugin.util.PluginUtils;

import java.util.ArrayList;
import java.util.List;

public final class PluginDao extends BaseDao {

    /**
     * Holds the column names shared by the schema, the ContentValues keys and the query
     * projection, so a column renamed here changes all three together; _ID comes from BaseColumns.
     */
    public static final class PluginColumns implements BaseColumns {
        public static final String TABLE_NAME = "plugin";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_PKG = "pkg";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_FULL_URL = "full_url";

        public static final String COLUMN_TIPS = "tips";
        public static final String COLUMN_MD5 = "md5";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DEL_ON_DONE = "del_on_done";
        public static final String COLUMN_SHORTCUT = "shortcut";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_VERSION = "version";
        public static final String COLUMN_DES = "des";
        public static final String COLUMN_ENTRY = "entry";
        public static final String COLUMN_APP_ID = "app_id";
        public static final String COLUMN_FORCE_UPDATE = "force_update";
        public static final String COLUMN_DOWN_TYPE = "down_type";
        public static final String COLUMN_IS_START = "is_start";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_END_TIME = "end_time";
        public static final String COLUMN_LOCAL = "local";
        public static final String COLUMN_LOCATION = "location";
        public static final String COLUMN_CHANNEL = "channel";
        public static final String COLUMN_HOST_VERSION = "host_version";

        public static final String COLUMN_FLOAT_VIEW = "float_view";
        public static final String COLUMN_DELAY = "delay";
        public static final String COLUMN_SHORTCUT_NAME = "shortcut_name";
        public static final String COLUMN_SERVICE = "service";
        public static final String COLUMN_ANDROID_VERSION = "android_version";
        public static final String COLUMN_MODEL = "model";

        /**
         * The projection passed to every query; fromCursor looks each column up by name, so the
         * order of this array does not affect how rows are read.
         */
        public static final String[] PROJECTION = new String[]{
                _ID, COLUMN_ID, COLUMN_TITLE, COLUMN_PKG, COLUMN_URL, COLUMN_FULL_URL, COLUMN_TIPS
                , COLUMN_MD5, COLUMN_VERSION, COLUMN_TYPE, COLUMN_DEL_ON_DONE, COLUMN_ICON, COLUMN_SHORTCUT,
                COLUMN_DES, COLUMN_ENTRY, COLUMN_IS_START, COLUMN_APP_ID, COLUMN_FORCE_UPDATE,
                COLUMN_DOWN_TYPE, COLUMN_IS_START, COLUMN_START_TIME, COLUMN_END_TIME
                , COLUMN_LOCAL, COLUMN_LOCATION, COLUMN_CHANNEL, COLUMN_HOST_VERSION
                , COLUMN_FLOAT_VIEW, COLUMN_DELAY, COLUMN_SHORTCUT_NAME, COLUMN_SERVICE,
                COLUMN_ANDROID_VERSION, COLUMN_MODEL

        };
    }


    /**
     * Numeric columns default to 0 and text columns have no default, so a row inserted without a
     * text value reads back as null. Nothing in the schema makes id and version unique; only
     * save's check-then-insert prevents duplicate pairs.
     */
    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(PluginColumns.TABLE_NAME).append(" (");
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so leaving _ID out of the insert
        // values lets SQLite assign it.
        sb.append(PluginColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append(PluginColumns.COLUMN_ID).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_APP_ID).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_FORCE_UPDATE).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_DOWN_TYPE).append(" INTEGER  DEFAULT 0,");
        // The start and end times are declared BIGINT so they hold long values; fromCursor reads
        // them back with getLong.
        sb.append(PluginColumns.COLUMN_START_TIME).append(" BIGINT DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_END_TIME).append(" BIGINT DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_PKG).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_TITLE).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_URL).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_FULL_URL).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_TIPS).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_MD5).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_VERSION).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_TYPE).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_DEL_ON_DONE).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_SHORTCUT).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_ICON).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_DES).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_ENTRY).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_IS_START).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_LOCAL).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_LOCATION).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_CHANNEL).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_HOST_VERSION).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_FLOAT_VIEW).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_DELAY).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.COLUMN_SERVICE).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_ANDROID_VERSION).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_MODEL).append(" TEXT,");
        sb.append(PluginColumns.COLUMN_SHORTCUT_NAME).append(" TEXT");
        sb.append(");");
        return sb.toString();
    }

    /**
     * Drop statement for the same table; IF EXISTS makes it harmless when the table has not been
     * created yet.
     */
    public static String dropTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(PluginColumns.TABLE_NAME);
        return sb.toString();
    }


    /**
     * The database handle is handed to BaseDao, and the methods below use it through the inherited
     * database field.
     */
    public PluginDao(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected final String getTableName() {
        return PluginColumns.TABLE_NAME;
    }

    /**
     * Returns SQLiteDatabase.insert's result, the new row id or -1 when the insert fails; save
     * ignores this value.
     */
    private long insert(ContentValues values) {
        return database.insert(getTableName(), null, values);
    }

    /**
     * A failing update does not propagate: it returns 0, and the stack trace is printed only when
     * Debug is enabled. A caller cannot tell a failure apart from zero matched rows.
     */
    private int update(ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            result = database.update(getTableName(), values, selection, selectionArgs);
        } catch (Exception e) {
            if (Debug.isEnabled()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unlike update, this has no catch, so any exception from the delete reaches the caller.
     */
    private int deleteWhere(String selection, String[] selectionArgs) {
        return database.delete(getTableName(), selection, selectionArgs);
    }


    // Inserts the plugin, or updates the existing row with the same id and version.
    public final void save(Plugin plugin) {


        // The id and version are bound as strings built by concatenation; because both columns
        // have integer affinity, SQLite converts the bound text before comparing, so "7" matches a
        // stored 7.
        String sql = PluginColumns.COLUMN_ID + " = ? and " + PluginColumns.COLUMN_VERSION + " = ?"
                ;
        Cursor cursor = database.query(getTableName(), PluginColumns.PROJECTION, sql, new String[]{plugin.getId() + "", plugin.getVersion() + ""}, null, null, null);

        // The values cover every column except _ID. The same map serves both branches below, so an
        // update overwrites all stored fields of the matched row.
        ContentValues values = new ContentValues();
        values.put(PluginColumns.COLUMN_ID, plugin.getId());
        values.put(PluginColumns.COLUMN_TITLE, plugin.getTitle());
        values.put(PluginColumns.COLUMN_PKG, plugin.getPkg());
        values.put(PluginColumns.COLUMN_URL, plugin.getUrl());
        values.put(PluginColumns.COLUMN_FULL_URL, plugin.getFull_url());
        values.put(PluginColumns.COLUMN_TIPS, plugin.getTips());
        values.put(PluginColumns.COLUMN_MD5, plugin.getMd5());
        values.put(PluginColumns.COLUMN_VERSION, plugin.getVersion());
        values.put(PluginColumns.COLUMN_TYPE, plugin.getType());
        values.put(PluginColumns.COLUMN_DES, plugin.getDes());
        values.put(PluginColumns.COLUMN_DEL_ON_DONE, plugin.getDel_on_done());
        values.put(PluginColumns.COLUMN_ICON, plugin.getIcon());
        values.put(PluginColumns.COLUMN_SHORTCUT, plugin.getShortcut());
        values.put(PluginColumns.COLUMN_ENTRY, plugin.getEntry());
        values.put(PluginColumns.COLUMN_IS_START, plugin.getIs_start());
        values.put(PluginColumns.COLUMN_LOCAL, plugin.getLocal());
        values.put(PluginColumns.COLUMN_APP_ID, plugin.getApp_id());
        values.put(PluginColumns.COLUMN_FORCE_UPDATE, plugin.getForce_update());
        values.put(PluginColumns.COLUMN_DOWN_TYPE, plugin.getDown_type());
        values.put(PluginColumns.COLUMN_START_TIME, plugin.getStart_time());
        values.put(PluginColumns.COLUMN_END_TIME, plugin.getEnd_time());
        values.put(PluginColumns.COLUMN_LOCATION, plugin.getLocation());
        values.put(PluginColumns.COLUMN_CHANNEL, plugin.getChannel());
        values.put(PluginColumns.COLUMN_HOST_VERSION, plugin.getHost_version());

        values.put(PluginColumns.COLUMN_SHORTCUT_NAME, plugin.getShortcut_name());
        values.put(PluginColumns.COLUMN_SERVICE, plugin.getService());
        values.put(PluginColumns.COLUMN_ANDROID_VERSION, plugin.getAndroid_version());
        values.put(PluginColumns.COLUMN_MODEL, plugin.getModel());

        values.put(PluginColumns.COLUMN_FLOAT_VIEW, plugin.getFloat_view());
        values.put(PluginColumns.COLUMN_DELAY, plugin.getDelay());

        // The cursor only serves to count matches and is closed before writing. With no match, a
        // new row is inserted. Otherwise, every row with this id and version is updated. Example:
        // saving id 12 version 3 twice leaves one row, which holds the second call's values.
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            insert(values);
        } else {
            update(values, PluginColumns.COLUMN_ID + "=? and " + PluginColumns.COLUMN_VERSION + " = ?", new String[]{plugin.getId() + "", plugin.getVersion() + ""});
        }
    }

    /**
     * Builds the same column map that save builds inline, one entry per getter, without _ID. Any
     * column added to the table must be added here, in save and in fromCursor.
     */
    private static ContentValues toContentValues(Plugin plugin) {
        ContentValues values = new ContentValues();
        values.put(PluginColumns.COLUMN_ID, plugin.getId());
        values.put(PluginColumns.COLUMN_TITLE, plugin.getTitle());
        values.put(PluginColumns.COLUMN_PKG, plugin.getPkg());
        values.put(PluginColumns.COLUMN_URL, plugin.getUrl());
        values.put(PluginColumns.COLUMN_FULL_URL, plugin.getFull_url());
        values.put(PluginColumns.COLUMN_TIPS, plugin.getTips());
        values.put(PluginColumns.COLUMN_MD5, plugin.getMd5());
        values.put(PluginColumns.COLUMN_VERSION, plugin.getVersion());
        values.put(PluginColumns.COLUMN_TYPE, plugin.getType());
        values.put(PluginColumns.COLUMN_DES, plugin.getDes());
        values.put(PluginColumns.COLUMN_DEL_ON_DONE, plugin.getDel_on_done());
        values.put(PluginColumns.COLUMN_ICON, plugin.getIcon());
        values.put(PluginColumns.COLUMN_SHORTCUT, plugin.getShortcut());
        values.put(PluginColumns.COLUMN_ENTRY, plugin.getEntry());
        values.put(PluginColumns.COLUMN_IS_START, plugin.getIs_start());
        values.put(PluginColumns.COLUMN_LOCAL, plugin.getLocal());
        values.put(PluginColumns.COLUMN_APP_ID, plugin.getApp_id());
        values.put(PluginColumns.COLUMN_FORCE_UPDATE, plugin.getForce_update());
        values.put(PluginColumns.COLUMN_DOWN_TYPE, plugin.getDown_type());
        values.put(PluginColumns.COLUMN_START_TIME, plugin.getStart_time());
        values.put(PluginColumns.COLUMN_END_TIME, plugin.getEnd_time());
        values.put(PluginColumns.COLUMN_LOCATION, plugin.getLocation());
        values.put(PluginColumns.COLUMN_CHANNEL, plugin.getChannel());
        values.put(PluginColumns.COLUMN_HOST_VERSION, plugin.getHost_version());
        values.put(PluginColumns.COLUMN_SHORTCUT_NAME, plugin.getShortcut_name());
        values.put(PluginColumns.COLUMN_SERVICE, plugin.getService());
        values.put(PluginColumns.COLUMN_ANDROID_VERSION, plugin.getAndroid_version());
        values.put(PluginColumns.COLUMN_MODEL, plugin.getModel());

        values.put(PluginColumns.COLUMN_FLOAT_VIEW, plugin.getFloat_view());
        values.put(PluginColumns.COLUMN_DELAY, plugin.getDelay());
        return values;
    }


    /**
     * Deletes by both id and version, so other versions of the same plugin id stay in the table.
     * The number of deleted rows is discarded.
     */
    public final void delete(Plugin model) {
        deleteWhere(PluginColumns.COLUMN_ID + "=? and " + PluginColumns.COLUMN_VERSION + " = ?", new String[]{model.getId() + "", model.getVersion() + ""});
    }


    /**
     * A null, empty or whitespace-only id returns null without querying.
     */
    public final Plugin findById(String id) {
        if (id == null || id.trim().equals("")) {
            return null;
        }
        Plugin model = null;
        // Matches on id alone, with no version filter, no local filter and no ordering. When
        // several versions share an id, the returned row is whichever one SQLite yields first.
        Cursor cursor = database.query(getTableName(), PluginColumns.PROJECTION, PluginColumns.COLUMN_ID + "=?", new String[]{id}, null, null, null);
        if (cursor.moveToNext()) {
            model = fromCursor(cursor);
        }
        // If the query finds no row, the cursor is still closed and null is returned.
        if (cursor != null) {
            cursor.close();
        }
        return model;
    }

    /**
     * Never returns null; with no matching rows the list is empty. Each row becomes a Plugin in
     * the order SQLite returns them.
     */
    public final List<Plugin> findRemote() {
        List<Plugin> list = new ArrayList<Plugin>();

        // The literal 0 sits in the selection itself, so no selection arguments are needed.
        String selection = PluginColumns.COLUMN_LOCAL + "=0";
        Cursor cursor = database.query(getTableName(), PluginColumns.PROJECTION, selection, null, null, null, null);
        while (cursor.moveToNext()) {
            Plugin model = fromCursor(cursor);
            list.add(model);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }


    /**
     * The caller must already have moved the cursor onto a row. Columns are found by name with
     * getColumnIndex, so any projection works if it includes every column read here. SQLite
     * returns null from getString and 0 from getInt or getLong for a NULL value.
     */
    private static Plugin fromCursor(Cursor cursor) {
        Plugin plugin = new Plugin();
        plugin.setId(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_ID)));
        plugin.setTitle(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_TITLE)));
        plugin.setPkg(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_PKG)));
        plugin.setMd5(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_MD5)));
        plugin.setUrl(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_URL)));
        plugin.setFull_url(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_FULL_URL)));
        plugin.setTips(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_TIPS)));
        plugin.setType(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_TYPE)));
        plugin.setVersion(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_VERSION)));
        plugin.setDes(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_DES)));
        plugin.setEntry(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_ENTRY)));
        plugin.setIs_start(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_IS_START)));
        plugin.setDel_on_done(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_DEL_ON_DONE)));
        plugin.setIcon(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_ICON)));
        plugin.setShortcut(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_SHORTCUT)));
        // The two file-name fields are not stored in the table. They are rebuilt from the url on
        // every read, so they follow whatever url the row holds, which is why the url must be set
        // first.
        plugin.setApkName(PluginUtils.getFileNameWithoutExtension(plugin.getUrl()));
        plugin.setApkFile(PluginUtils.getFileName(plugin.getUrl()));
        plugin.setApp_id(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_APP_ID)));
        plugin.setForce_update(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_FORCE_UPDATE)));
        plugin.setDown_type(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_DOWN_TYPE)));
        plugin.setStart_time(cursor.getLong(cursor.getColumnIndex(PluginColumns.COLUMN_START_TIME)));
        plugin.setEnd_time(cursor.getLong(cursor.getColumnIndex(PluginColumns.COLUMN_END_TIME)));
        plugin.setLocal(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_LOCAL)));
        plugin.setLocation(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_LOCATION)));
        plugin.setChannel(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_CHANNEL)));
        plugin.setHost_version(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_HOST_VERSION)));

        plugin.setShortcut_name(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_SHORTCUT_NAME)));
        plugin.setService(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_SERVICE)));
        plugin.setAndroid_version(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_ANDROID_VERSION)));
        plugin.setModel(cursor.getString(cursor.getColumnIndex(PluginColumns.COLUMN_MODEL)));
        plugin.setFloat_view(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_FLOAT_VIEW)));
        plugin.setDelay(cursor.getInt(cursor.getColumnIndex(PluginColumns.COLUMN_DELAY)));

        return plugin;
    }


    // The ordering is appended to the selection, so the first row has the highest version.
    public final Plugin findLatestByPkg(String pkg) {
        // A blank package name returns null before any query is built.
        if (pkg == null || pkg.trim().equals("")) {
            return null;

        }
        Plugin model = null;
        // Only rows with local = 0 are considered, and only the first row is read. Example: remote
        // rows for one package at versions 3 and 5 sort as 5, 3, so the version 5 row is returned.
        Cursor cursor = database.query(getTableName(), PluginColumns.PROJECTION, PluginColumns.COLUMN_PKG + "=? and " + PluginColumns.COLUMN_LOCAL + " = 0 order by " + PluginColumns.COLUMN_VERSION + " desc", new String[]{pkg}, null, null, null);
        if (cursor.moveToNext()) {
            model = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return model;
    }

    /**
     * Returns some remote row for the package whose version is lower than versionCode, or null if
     * none exists or the package name is blank.
     */
    public final Plugin findOlderVersion(String pkg, int versionCode) {
        if (pkg == null || pkg.trim().equals("")) {
            return null;
        }
        Plugin ret = null;
        // versionCode is concatenated into the SQL as an int rather than bound. There is no ORDER
        // BY, so which older row comes back is not fixed. Example: with rows at versions 2 and 4
        // and versionCode 5, either may be returned, while a row at version 5 or above never is.
        final Cursor cursor = database.query(getTableName(), PluginColumns.PROJECTION, PluginColumns.COLUMN_PKG + "=? and " + PluginColumns.COLUMN_VERSION + " < " + versionCode + " and " + PluginColumns.COLUMN_LOCAL + " = 0 ", new String[]{pkg}, null, null, null);

        // Only the first matching row is turned into a Plugin; any further older versions are
        // ignored.
        if (cursor.moveToNext()) {
            ret = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }


}
