/*
 * Stand-in for the AdMob SDK's AdListener (an ad service, not served here): ad events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
