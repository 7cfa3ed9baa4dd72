// Stand-in for AdMob's MediationRewardedAdCallback (com.google.android.gms.ads.mediation): the AdMob side's
// receiver of a loaded mediated rewarded ad's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {

    void onAdOpened();

    void onAdClosed();

    void reportAdClicked();

    void reportAdImpression();

    void onVideoStart();

    void onUserEarnedReward(RewardItem rewardItem);
}
