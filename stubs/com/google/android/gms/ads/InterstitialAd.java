/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service, not served here): an interstitial that never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The body is empty; the SDK fetches an interstitial.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
