// Stand-in for the ad SDK's interstitial ad (the ad service can't be had here): ready once the SDK
// is initialised; show records the block.
package com.mobgi;

import android.app.Activity;

public class MobgiInterstitialAd {

    public MobgiInterstitialAd(Activity activity) {
    }

    public boolean isReady(String blockId) {
        return MobgiAds.isInitialized();
    }

    public void show(Activity activity, String blockId) {
        MobgiAds.record("showInterstitial:" + blockId);
    }
}
