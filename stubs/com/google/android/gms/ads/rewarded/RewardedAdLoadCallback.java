// Stand-in for AdMob's RewardedAdLoadCallback (com.google.android.gms.ads.rewarded): a rewarded load's outcome.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
