// Stand-in for the ad SDK's rewarded video (the ad service can't be had here): ready once the SDK
// is initialised; showing plays at once: present, start, then dismissed COMPLETED, or SKIPPED when
// the viewer skips (userSkips); showing an ad that is not ready reports a failure.
package com.mobgi;

import android.app.Activity;

public class MobgiVideoAd {

    /** Stands for the viewer's choice to skip the next video. */
    public static boolean userSkips;

    private final IMobgiAdsLenovoListener mListener;

    public MobgiVideoAd(Activity activity, IMobgiAdsLenovoListener listener) {
        mListener = listener;
    }

    public boolean isReady(String blockId) {
        return MobgiAds.isInitialized();
    }

    public void show(Activity activity, String blockId) {
        MobgiAds.record("showVideo:" + blockId);
        if (!isReady(blockId)) {
            mListener.onAdsFailure(blockId, MobgiAdsError.NOT_READY, "not ready");
            return;
        }
        mListener.onAdsPresent(blockId);
        mListener.onLenovoStart(blockId);
        mListener.onAdsDismissed(blockId, userSkips ? MobgiAds.FinishState.SKIPPED : MobgiAds.FinishState.COMPLETED);
    }
}
