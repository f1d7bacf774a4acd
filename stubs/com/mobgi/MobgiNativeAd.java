// Stand-in for the ad SDK's native ads (the ad service can't be had here): once the SDK is
// initialised, each block it was created for has one plain placeholder ad; the exposure, click
// and close reports are recorded.
package com.mobgi;

import android.app.Activity;
import android.view.View;

import com.mobgi.adutil.parser.NativeAdBeanPro;

import java.util.Collections;
import java.util.List;

public class MobgiNativeAd {

    private final List<String> mBlockIds;

    public MobgiNativeAd(Activity activity, List<String> blockIds) {
        mBlockIds = blockIds;
    }

    public NativeAdBeanPro getNativeAdBeanPro(String blockId) {
        if (!MobgiAds.isInitialized() || !mBlockIds.contains(blockId)) {
            return null;
        }
        NativeAdBeanPro bean = new NativeAdBeanPro();
        bean.title = "Ad " + blockId;
        bean.desc = "Placeholder ad";
        bean.iconUrl = "icon://" + blockId;
        bean.platformName = "stand-in";
        bean.imageUrl = Collections.singletonList("image://" + blockId);
        return bean;
    }

    public void onAdExposure(View view, NativeAdBeanPro bean) {
        MobgiAds.record("exposure:" + bean.title);
    }

    public void onAdClick(View view, NativeAdBeanPro bean) {
        MobgiAds.record("click:" + bean.title);
    }

    public void onAdClose(View view, NativeAdBeanPro bean) {
        MobgiAds.record("close:" + bean.title);
    }
}
