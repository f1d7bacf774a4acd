/*
 * Setting up WXPayEntryActivity is enough for it to record a not-paid result in its static
 * lastResult and finish itself at once.
 */
package com.draderel.subwaysurf.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void reportsNotPaidAndFinishes() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("not paid", WXPayEntryActivity.lastResult);
    }
}
