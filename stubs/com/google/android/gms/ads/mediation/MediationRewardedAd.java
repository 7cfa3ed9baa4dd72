// Stand-in for AdMob's MediationRewardedAd (com.google.android.gms.ads.mediation): a rewarded ad an adapter loaded.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {

    void showAd(Context context);
}
