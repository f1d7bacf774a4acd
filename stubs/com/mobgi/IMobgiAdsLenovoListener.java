// Stand-in for the ad SDK's video listener (the ad service can't be had here).
package com.mobgi;

public interface IMobgiAdsLenovoListener {

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, MobgiAds.FinishState state);

    void onAdsFailure(String blockId, MobgiAdsError error, String reason);

    void onAdsReady(String blockId);

    void onLenovoStart(String blockId);
}
