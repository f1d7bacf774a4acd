/*
 * Checks PluginDao against an in-memory SQLite table that the DAO's own createTableSql builds.
 * Saving a plugin with an id and version already stored replaces that row. Rows marked local are
 * left out of findRemote. Lookups by id, package or older version return null when nothing
 * matches, and delete removes the row for an id.
 */
package com.renronor.plugin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.renronor.plugin.model.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginDaoTest {

    /**
     * The URL's last segment is game-<version>.apk, which is what getApkFile is expected to
     * return. The end time is larger than Integer.MAX_VALUE, so it checks that the value is stored
     * and read back as a long.
     */
    private static Plugin plugin(int id, int version, int local, String title) {
        Plugin p = new Plugin();
        p.setId(id);
        p.setVersion(version);
        p.setLocal(local);
        p.setTitle(title);
        p.setPkg("com.game");
        p.setUrl("http://h/dl/game-" + version + ".apk");
        p.setEnd_time(4_000_000_000L);
        return p;
    }

    @Test
    public void savesUpdatesFindsAndDeletes() {
        // Passing null to create gives an in-memory database, so each test run starts with an
        // empty store.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(PluginDao.createTableSql());
        PluginDao dao = new PluginDao(db);
        dao.save(plugin(7, 2, 0, "old"));
        dao.save(plugin(7, 2, 0, "two"));   // same id+version: update
        dao.save(plugin(8, 5, 0, "five"));
        dao.save(plugin(9, 9, 1, "local"));

        // The remote rows are ids 7 and 8; id 9 was saved with local set to 1 and is excluded.
        assertEquals(2, dao.findRemote().size());
        Plugin found = dao.findById("7");
        assertEquals("two", found.getTitle());
        assertEquals("game-2.apk", found.getApkFile());
        assertEquals(4_000_000_000L, found.getEnd_time());
        assertEquals(5, dao.findLatestByPkg("com.game").getVersion());
        // Among com.game versions 2 and 5, the version older than 5 is 2; nothing is older than 2,
        // so that lookup gives null.
        assertEquals(2, dao.findOlderVersion("com.game", 5).getVersion());
        assertNull(dao.findOlderVersion("com.game", 2));
        assertNull(dao.findById(" "));
        assertNull(dao.findLatestByPkg("com.other"));

        // The title here is null and the row still goes, so delete does not match on the title.
        dao.delete(plugin(7, 2, 0, null));
        assertNull(dao.findById("7"));
        assertEquals(1, dao.findRemote().size());
    }
}
