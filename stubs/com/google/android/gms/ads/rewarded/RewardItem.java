// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.rewarded): the reward's type and amount.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    String getType();

    int getAmount();
}
