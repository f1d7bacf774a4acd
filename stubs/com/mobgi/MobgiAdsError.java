// Stand-in for the ad SDK's error type (the ad service can't be had here).
package com.mobgi;

public enum MobgiAdsError {
    NOT_READY
}
