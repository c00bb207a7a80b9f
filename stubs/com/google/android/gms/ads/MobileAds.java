/*
 * Stand-in for the AdMob SDK's MobileAds (an ad service, not served here): no ads are fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * The body is empty; the SDK starts itself here.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
