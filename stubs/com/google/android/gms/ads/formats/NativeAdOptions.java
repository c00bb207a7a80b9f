/*
 * Stand-in for the AdMob SDK's NativeAdOptions (an ad service, not served here): native ad options.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
