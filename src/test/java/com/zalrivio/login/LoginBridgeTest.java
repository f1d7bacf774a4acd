/*
 * Checks that LoginBridge.onLoginResult hands the very same activity and result intent to
 * DskyReflect, which keeps the last of each. assertSame requires the same instances, not equal
 * copies.
 */
package com.zalrivio.login;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.dskylogin.api.DskyReflect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {
    @Test
    public void loginResultReachesThePlugin() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Intent data = new Intent().putExtra("code", 0);
        LoginBridge.onLoginResult(activity, data);
        assertSame(activity, DskyReflect.lastActivity);
        assertSame(data, DskyReflect.lastIntent);
    }
}
