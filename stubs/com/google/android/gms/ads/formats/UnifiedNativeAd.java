/*
 * Stand-in for the AdMob SDK's UnifiedNativeAd (an ad service, not served here): a native ad.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
