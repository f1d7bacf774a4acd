/*
 * Checks the download-record database. Initialising creates the folder, the database file and
 * download_table at schema version 1, and initialising again still succeeds.
 * insertOrUpdateDownlaodBean keeps a single row per package name and overwrites its fields. Delete
 * removes the row, after which the lookups return false and null.
 */
package com.zenbetia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetia.Configuration;
import com.zenbetia.bean.DownloadBean;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoDBTest {

    @Before
    public void setUp() {
        // Both set-up steps must report success before any test runs.
        assertTrue(DatabaseManager.getInstance().initDatabase());
        assertTrue(DatabaseManager.getInstance().checkInterstitialDatabase());
    }

    @Test
    public void initCreatesFolderFileAndTable() {
        assertTrue(new File(Configuration.DATABASE_ROOT_PATH).isDirectory());
        File file = new File(Configuration.DATABASE_ROOT_PATH + "downlaod_database.db");
        // The file is opened separately and read-only, to inspect sqlite_master directly rather
        // than through DatabaseManager.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {"download_table"})) {
            assertEquals(1, c.getCount());
            assertEquals(1, db.getVersion());
        } finally {
            db.close();
        }
        // Calling init on a database that already exists still returns true.
        assertTrue(DatabaseManager.getInstance().initDatabase());
    }

    @Test
    public void keepsOneRowPerPackage() {
        DownloadBean bean = new DownloadBean();
        bean.packageName = "pkg.records";
        bean.downloadUrl = "http://127.0.0.1/a.apk";
        bean.filePath = "/x/a.apk.tmp";
        // The second save uses the same package name, so it updates the row with the new URL and
        // timestamp.
        DownloadInfoDB.insertOrUpdateDownlaodBean(bean);
        bean.downloadUrl = "http://127.0.0.1/b.apk";
        bean.timeStamp = "7";
        DownloadInfoDB.insertOrUpdateDownlaodBean(bean);

        int rows = 0;
        // Only rows for this package are counted, so rows for other packages in the table do not
        // affect the check.
        for (DownloadBean b : DownloadInfoDB.queryAllConfig()) {
            if (b.packageName.equals("pkg.records")) rows++;
        }
        assertEquals(1, rows);
        DownloadBean read = DownloadInfoDB.queryDownloadBean("pkg.records");
        assertEquals("http://127.0.0.1/b.apk", read.downloadUrl);
        // The path comes from the first save and is unchanged, and fileName was never set, so it
        // reads back as null.
        assertEquals("/x/a.apk.tmp", read.filePath);
        assertEquals("7", read.timeStamp);
        assertNull(read.fileName);
        assertTrue(DownloadInfoDB.queryDownloadBeanIsExist("pkg.records"));

        DownloadInfoDB.deleteDownloadBean("pkg.records");
        assertFalse(DownloadInfoDB.queryDownloadBeanIsExist("pkg.records"));
        assertNull(DownloadInfoDB.queryDownloadBean("pkg.records"));
    }
}
