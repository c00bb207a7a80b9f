/*
 * Stand-in for the AdMob SDK's RewardItem (an ad service, not served here): the reward of a watched video.
 */
package com.google.android.gms.ads.reward;

/**
 * Unlike the SDK's RewardItem, this has no getType or getAmount.
 */
public interface RewardItem {
}
