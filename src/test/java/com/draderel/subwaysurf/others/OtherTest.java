/*
 * Checks the Other ad facade against the Mobgi and Unity test classes. Nothing is available until
 * the application and activity inits have run and the main looper has advanced. After that, native
 * ads, interstitials, videos and lifecycle calls are checked through MobgiAds.calls and
 * UnityPlayer.sentMessages. A second test checks that startActivity opens a splash screen that
 * finishes by itself.
 */
package com.draderel.subwaysurf.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mobgi.MobgiAds;
import com.mobgi.MobgiVideoAd;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherTest {

    @Test
    public void adsFollowInitVideoEndsReachUnityAndLifecycleIsForwarded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Before any init, native ads are empty and no video can show.
        assertEquals("", Other.GetNativeAds(activity, Other.imageNativeAd));
        assertFalse(Other.canShowVideo(activity, "video"));

        Other.applicationInit(RuntimeEnvironment.getApplication());
        Other.initVideo(activity);
        Other.init(activity, 0, null);
        // Advancing the main looper by one second lets the posted ad loads complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        String block = Other.imageNativeAd;
        // A loaded native ad is a string of pipe-separated fields built from its block id. An
        // unknown block gives an empty string.
        assertEquals("Ad " + block + "|Placeholder ad|icon://" + block + "|stand-in|image://" + block,
                Other.GetNativeAds(activity, block));
        assertEquals("", Other.GetNativeAds(activity, "unknown"));
        assertTrue(Other.canShowVideo(activity, "video"));

        MobgiAds.calls.clear();
        // About one second after init, the interstitial is not shown. After 14 more seconds, the
        // same call shows it once.
        Other.showInsert(activity, "insert");
        assertTrue(MobgiAds.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
        Other.showInsert(activity, "insert");
        assertEquals("[showInterstitial:insert]", MobgiAds.calls.toString());

        UnityPlayer.sentMessages.clear();
        // A watched video sends OnStopGame, then OnVideoReward. With userSkips set, the second
        // video sends OnStopGame, then OnResumeGame, and no reward.
        Other.showVideo(activity, "video");
        MobgiVideoAd.userSkips = true;
        Other.showVideo(activity, "video");
        MobgiVideoAd.userSkips = false;
        StringBuilder sent = new StringBuilder();
        for (String[] message : UnityPlayer.sentMessages) {
            sent.append(message[1]).append(':').append(message[2]).append(' ');
        }
        assertEquals("OnStopGame:failed OnVideoReward:video OnStopGame:failed OnResumeGame:video ", sent.toString());

        MobgiAds.calls.clear();
        Other.onStart(activity);
        Other.onResume(activity);
        Other.onPause(activity);
        Other.onStop(activity);
        // Other.onDestory reaches the ads SDK as onDestroy, and the five calls keep their order.
        Other.onDestory(activity);
        assertEquals("[onStart, onResume, onPause, onStop, onDestroy]", MobgiAds.calls.toString());
    }

    @Test
    public void startActivityOpensSplashThatClosesItself() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(Other.startActivity(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        assertFalse(splash.isFinishing());
        // The splash finishes itself only once two seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
    }
}
