/*
 * Drives the FloatWindow singleton inside a Robolectric activity on a 320×470 dp screen at mdpi
 * density. It covers the floating icon and its game menu, the installer or launch intents from a
 * game row, dragging and snapping to the nearer edge, the timer tasks that fade the icon and hide
 * the notify icon, and the feedback entry. setUp adds one uninstalled game. tearDown cancels the
 * window's private timer and clears the static instance, so each test gets a fresh window.
 */
package com.renronor.plugin.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronor.plugin.model.Plugin;
import com.renronor.plugin.util.FilePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class FloatWindowTest {
    /**
     * The controller is kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<Activity> host;
    private Activity activity;
    private FloatWindow fw;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        fw = FloatWindow.getInstance(activity);
        Plugin plugin = new Plugin();
        plugin.setTitle("Runner");
        plugin.setPkg("com.game.runner");
        plugin.setFull_url("http://h/dl/runner.apk");
        // The package is not installed by default, so clicking this game's row should start the
        // installer rather than launch the game.
        fw.addGame("com.game.runner", plugin, activity);
    }

    @After
    public void tearDown() throws Exception {
        // The timer is private and is reached by reflection. It is cancelled so its thread cannot
        // run tasks against a window from an earlier test.
        java.lang.reflect.Field timer = FloatWindow.class.getDeclaredField("timer");
        timer.setAccessible(true);
        if (timer.get(fw) != null) ((Timer) timer.get(fw)).cancel();
        // getInstance builds a new window only after this static is cleared.
        FloatWindow.instance = null;
    }

    /**
     * Resolves the id by its resource name at run time; p_game0 is the row of the first game
     * added.
     */
    private TextView view(String name) {
        return fw.floatView.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void touch(int action, int x, int y) {
        // The event goes straight to onTouch rather than through view dispatch. obtain takes
        // downTime, eventTime, action, x, y and metaState; with no location offset, raw and local
        // coordinates are the same.
        fw.onTouch(fw.floatView, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private int iconColor() {
        // The icon's color is read as the default color of its GradientDrawable's color list.
        return ((GradientDrawable) fw.iconImage.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void showsGameTogglesMenuAndOpensInstaller() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Both the window and its separate touch catcher must be registered with the window
        // manager.
        assertTrue(wm.getViews().contains(fw.touchCatcher));
        assertTrue(wm.getViews().contains(fw));
        assertEquals(View.VISIBLE, fw.getVisibility());
        assertEquals("Runner", view("p_game0").getText().toString());
        assertNotNull(fw.notifyImage.getAnimation());

        // The first click opens the menu and an ACTION_OUTSIDE touch on the catcher closes it. The
        // second click reopens it, so the game click below happens with the menu open.
        fw.floatView.performClick();
        assertEquals(View.VISIBLE, fw.menuLayout.getVisibility());
        fw.touchCatcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertEquals(View.GONE, fw.menuLayout.getVisibility());
        fw.floatView.performClick();

        view("p_game0").performClick();
        // The expected path is the APK directory plus the last segment of full_url, runner.apk.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(FilePaths.getApkDir() + "runner.apk", intent.getData().getPath());
        assertEquals(View.GONE, fw.menuLayout.getVisibility());
        assertEquals(View.GONE, fw.getVisibility());

        host.pause().stop().destroy(); // the window goes with its activity
        ShadowLooper.idleMainLooper();
        assertFalse(wm.getViews().contains(fw));
        assertFalse(wm.getViews().contains(fw.touchCatcher));
        assertFalse(fw.pollHandler.hasMessages(1));
        assertNull(FloatWindow.instance);
    }

    @Test
    public void launchesInstalledGame() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.game.runner";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.game.runner", "com.game.runner.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);

        view("p_game0").performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(View.GONE, fw.getVisibility());
    }

    @Test
    public void dragSnapsToNearerEdgeAndKeepsMenu() {
        // While moving, y is expected to be the raw touch y minus the y of the press: 300 − 10 =
        // 290. On release at x 250, the right edge is nearer (70 px away against 250), so x
        // becomes 320.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        assertEquals(290, fw.floatParams.y);
        touch(MotionEvent.ACTION_UP, 250, 300);
        assertEquals(320, fw.floatParams.x);
        assertTrue(fw.snappedRight);
        // Snapping right puts the icon at the right and moves the menu items' 52 margin to their
        // right side; snapping left puts it on the left side.
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) fw.iconImage.getLayoutParams()).gravity);
        assertEquals(52, ((LinearLayout.LayoutParams) view("tv_feedback").getLayoutParams()).rightMargin);
        fw.floatView.performClick(); // the click ending a drag leaves the menu closed
        assertEquals(View.GONE, fw.menuLayout.getVisibility());

        // Release at x 100 is nearer the left edge (100 against 220), so x becomes 0.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0, fw.floatParams.x);
        assertFalse(fw.snappedRight);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) fw.iconImage.getLayoutParams()).gravity);
        assertEquals(52, ((LinearLayout.LayoutParams) view("p_game0").getLayoutParams()).leftMargin);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 10, 200); // straight down along the edge
        // Same rule as above: 200 − 10 = 190.
        assertEquals(190, fw.floatParams.y);
    }

    @Test
    public void timerMessagesFadeOnceAndHideNotifyIcon() {
        // The color before any fade, to show that the fade changes it.
        int logo = iconColor();
        fw.snappedRight = true;
        fw.floatView.performClick();
        // The task is run directly instead of through the timer, and the looper is idled to
        // deliver what it posts. With the icon snapped right, the fade sets alpha 0.7, switches to
        // a different icon color and closes the menu opened just before.
        new FadeTask(fw).run();
        ShadowLooper.idleMainLooper();
        assertEquals(0.7f, fw.floatParams.alpha, 0.001f);
        int right = iconColor();
        assertFalse(right == logo);
        assertEquals(View.GONE, fw.menuLayout.getVisibility());

        fw.snappedRight = false;
        new FadeTask(fw).run(); // fadePending was cleared: no change
        ShadowLooper.idleMainLooper();
        assertEquals(right, iconColor());

        // Hiding the notify icon stops its animation as well as making it GONE.
        new HideIconTask(fw).run();
        ShadowLooper.idleMainLooper();
        assertNull(fw.notifyImage.getAnimation());
        assertEquals(View.GONE, fw.notifyImage.getVisibility());
    }

    @Test
    public void feedbackHidesForGood() {
        // After feedback hides the window, adding another game does not show it again.
        view("tv_feedback").performClick();
        assertEquals(View.GONE, fw.getVisibility());
        fw.addGame("com.game.other", new Plugin(), activity);
        assertEquals(View.GONE, fw.getVisibility());
    }
}
