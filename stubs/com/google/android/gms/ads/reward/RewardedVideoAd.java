/*
 * Stand-in for the AdMob SDK's RewardedVideoAd (an ad service, not served here): a rewarded video that loads and, shown, plays through to its reward. Its callbacks arrive later, on the main thread, as the SDK's do.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the unit id and the request and always reports a load; the SDK fetches an ad, which
     * can fail.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        mainThread.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * All events, including the reward, run in one post with no video played.
     */
    public void show() {
        loaded = false;
        mainThread.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
