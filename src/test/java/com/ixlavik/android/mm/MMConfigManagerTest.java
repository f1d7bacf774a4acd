/*
 * MMConfigManager fetches a stop config from the cached server_url on the RequestExecutor pool and
 * stores it. After loadStopConfig, it uses the loaded stops to pick the first channel not stopped
 * from a ::-separated list. A successful fetch records its time, so another refresh that day sends
 * no query; a failed fetch records nothing.
 */
package com.ixlavik.android.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.stub.MMDeployServer;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMConfigManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The stop list is static; each test starts with none loaded. */
    @Before
    public void clearLoadedStops() throws Exception {
        java.lang.reflect.Field f = MMConfigManager.class.getDeclaredField("stopConfigs");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    /**
     * Refreshes, then polls the shared pool until its completed count catches up with its task
     * count, so the background fetch has finished before any assertion.
     */
    private static void refreshAndWait(Context context) throws InterruptedException {
        ThreadPoolExecutor pool = RequestExecutor.getThreadPoolExecutor();
        MMConfigManager.refreshStopConfig(context);
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(10);
        }
    }

    @Test
    public void refreshStoresTheStopConfigOncePerDayAndPickSkipsStoppedCompanies() throws Exception {
        // Stop windows are given in epoch seconds.
        long now = System.currentTimeMillis() / 1000;
        MMDeployServer gone = new MMDeployServer();
        // The closed server's URL makes the fetch fail, so no check time is stored.
        gone.close();
        IxlavikCache cache = IxlavikCache.get(app);
        cache.put("server_url", gone.baseUrl());
        refreshAndWait(app);
        assertFalse(app.getSharedPreferences("ixlavik_mm_stop", 0).contains("last_p_mm_stop_config_check_time"));

        MMDeployServer server = new MMDeployServer();
        try {
            // Stop 1 runs from a minute ago to an hour ahead, while stop 2 ended an hour ago.
            server.stop(1, now - 60, now + 3600);
            server.stop(2, now - 7200, now - 3600);
            cache.put("server_url", server.baseUrl());
            refreshAndWait(app);
            // The second refresh on the same day sends no query.
            refreshAndWait(app);
            assertEquals(1, server.queries.size());
            assertTrue(server.queries.get(0).contains("app_key=local-consumer-key"));
            assertTrue(server.queries.get(0).contains("channel_id=1"));
            // The stored config is non-empty and does not contain the text company.
            String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("p_server_mm_stop_config", "");
            assertFalse(stored.isEmpty() || stored.contains("company"));

            // Before loadStopConfig nothing is stopped, so the first entry is picked. After it, a
            // is skipped for b, and a list holding only a gives null.
            assertEquals("a", MMConfigManager.pickActiveChannel("a::b::c"));
            MMConfigManager.loadStopConfig(app);
            assertEquals("b", MMConfigManager.pickActiveChannel("a::b::c"));
            assertEquals(null, MMConfigManager.pickActiveChannel("a"));
        } finally {
            server.close();
        }
    }
}
