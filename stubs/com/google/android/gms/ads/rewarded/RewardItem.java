// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.rewarded): the reward's amount.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();
}
