/*
 * Wraps the default display's cutout in e.a, so callers can ask whether a cutout exists and how
 * big it is without null checks.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.DisplayCutout;

import com.s1.lib.internal.ConfigStore;

/**
 * Display cutout of the default display.
 */
public class e {
    public static a a() {
        Context context = ConfigStore.getInstance().getContext();
        // No stored context, no DisplayManager or no default display each yield a wrapper holding
        // null, which reads as no cutout.
        DisplayManager dm = context == null ? null : (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
        return new a(display == null ? null : display.getCutout());
    }

    public static class a {
        private final DisplayCutout cutout;

        a(DisplayCutout cutout) {
            this.cutout = cutout;
        }

        /** Whether the display has a cutout. */
        public boolean a() {
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        }

        /** Width and height of the first cutout, {0,0} without one. */
        public int[] b() {
            if (!a()) {
                return new int[]{0, 0};
            }
            // Only the first bounding rect counts. A rect from (0,0) to (200,80) gives {200, 80}.
            Rect r = cutout.getBoundingRects().get(0);
            return new int[]{r.width(), r.height()};
        }
    }
}
