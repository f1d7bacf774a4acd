/*
 * Checks that PluginManager finds the user-login plugin. After the s1 singletons are reset, a
 * getDefault call with the application stores that context in ConfigStore. The "user" plugin is
 * the UserChannelLogin singleton, and a later getDefault(null) returns the same manager's plugin.
 * Unknown names give null from findPlugin and false from existsPlugin.
 */
package com.s1.lib.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorribex.android.noui.impl.UserChannelLogin;
import com.s1.lib.S1Reset;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no manager, no config store and no login instance.
        S1Reset.singletons();
    }

    @Test
    public void findsTheOneUserPluginFromTheTable() {
        // A call with a null context comes first; the assertion below shows it does not stop the
        // later call from recording the application.
        PluginManager.getDefault(null);
        PluginManager manager = PluginManager.getDefault(RuntimeEnvironment.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), ConfigStore.getInstance().getContext());

        UserLoginInterface user = (UserLoginInterface) manager.findPlugin("user");
        assertSame(UserChannelLogin.getInstance(), user);
        assertSame(user, PluginManager.getDefault(null).findPlugin("user"));
        assertTrue(manager.findAllPlugins(UserLoginInterface.class).contains(user));
        assertTrue(manager.existsPlugin("user"));

        assertNull(manager.findPlugin("no-such-plugin"));
        assertFalse(manager.existsPlugin("no-such-plugin"));
    }
}
