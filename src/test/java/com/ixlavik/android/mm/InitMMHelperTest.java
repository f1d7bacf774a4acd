/*
 * Two classes named InitMMHelper, one in this package and one in mm.net, each install the secneo
 * Helper only when the cached pay_type is theirs: sms for this one, net for the net one.
 * Helper.installed records the context it was given, and passing an activity instead of the
 * application installs nothing.
 */
package com.ixlavik.android.mm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.ixlavik.lib.internal.IxlavikCache;
import com.secneo.mmb.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitMMHelperTest {

    @Test
    public void helperIsInstalledForTheMatchingPayType() {
        Application app = RuntimeEnvironment.getApplication();
        Helper.installed = null;
        IxlavikCache.get(app).put("pay_type", "sms");
        com.ixlavik.android.mm.net.InitMMHelper.mmhelper319(app);
        assertNull(Helper.installed);
        InitMMHelper.mmhelper319(Robolectric.buildActivity(Activity.class).get());
        assertNull(Helper.installed);
        InitMMHelper.mmhelper319(app);
        assertSame(app, Helper.installed);

        Helper.installed = null;
        IxlavikCache.get(app).put("pay_type", "net");
        InitMMHelper.mmhelper319(app);
        assertNull(Helper.installed);
        com.ixlavik.android.mm.net.InitMMHelper.mmhelper319(app);
        assertSame(app, Helper.installed);
    }
}
