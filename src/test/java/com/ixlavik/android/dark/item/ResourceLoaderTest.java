/*
 * ResourceLoader.getDefault returns the same loader on every call, which reads asset files and
 * per-path plugin configs. Any lookup that finds nothing, whether file, path or key, returns an
 * empty string rather than null. readFile and readFile2 return the same text for a file.
 */
package com.ixlavik.android.dark.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsAssetsAndPluginConfigs() {
        ResourceLoader loader = ResourceLoader.getDefault(context);
        assertSame(loader, ResourceLoader.getDefault(context));
        assertEquals("", loader.readFile("no/such/file"));
        // Configs are keyed by the asset path they were loaded from, so another path finds none.
        loader.loadPluginConfig("whale/config");
        assertEquals("local-app-key", loader.getPluginConfig("whale/config", "app_key"));
        assertEquals("", loader.getPluginConfig("whale/config", "missing"));
        assertEquals("", loader.getPluginConfig("other", "app_key"));
        assertEquals(loader.readFile("whale/config"), loader.readFile2("whale/config"));
        loader.putConfig("pf", "1");
        assertEquals("1", loader.getConfig("pf"));
        assertEquals("", loader.getConfig("absent"));
    }
}
