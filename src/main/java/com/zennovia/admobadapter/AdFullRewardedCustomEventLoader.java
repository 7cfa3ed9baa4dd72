/*
 * Acts as a Google Mobile Ads mediation adapter for rewarded ads. It loads a Google rewarded ad
 * using the unit ID in the server parameter "parameter" and forwards that ad's events to the
 * mediation callbacks. loadAd must run first: on success it stores the loaded ad and the
 * MediationRewardedAdCallback returned by onSuccess, and every forwarded event uses that callback.
 * showAd displays the stored ad, and dismissal clears it, so a later show does nothing until
 * another load succeeds.
 */
package com.zennovia.admobadapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdFullRewardedCustomEventLoader implements MediationRewardedAd {

    public final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;

    /**
     * Assigned in onAdLoaded from onSuccess; the full-screen and reward listeners call it, and
     * those fire only while an ad shown by showAd is on screen.
     */
    public MediationRewardedAdCallback adCallback;

    /**
     * Non-null between a successful load and dismissal; showAd depends on this.
     */
    public RewardedAd rewardedAd;

    public final MediationRewardedAdConfiguration adConfiguration;

    public AdFullRewardedCustomEventLoader(MediationRewardedAdConfiguration adConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        FullScreenContentCallback fullScreenCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        adCallback.reportAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes later showAd calls do nothing until loadAd
                        // succeeds again.
                        rewardedAd = null;
                        adCallback.onAdClosed();
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // A single show is reported to mediation as opened, then an impression,
                        // then video start.
                        adCallback.onAdOpened();
                        adCallback.reportAdImpression();
                        adCallback.onVideoStart();
                    }
                };

        // The ad unit ID is read from the server parameter Bundle under the key "parameter".
        String adUnitId = adConfiguration.getServerParameters().getString("parameter");
        Context context = adConfiguration.getContext();

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAdLoadCallback adLoadCallback =
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd loadedRewardedAd) {
                        Log.e("===", "RewardedAd Loaded");
                        rewardedAd = loadedRewardedAd;
                        // The full-screen callback is attached before mediation is told of
                        // success, so it is in place before any show.
                        rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                        adCallback = loadCallback.onSuccess(AdFullRewardedCustomEventLoader.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("===", "RewardedAd Failed" + loadAdError.getMessage());
                        // Every load error reaches mediation as the same "No fill." text; the
                        // detailed message goes only to the log.
                        loadCallback.onFailure("No fill.");
                    }
                };
        RewardedAd.load(context, adUnitId, adRequest, adLoadCallback);
    }

    @Override
    public void showAd(@NonNull Context context) {
        // Calls before a successful load or after dismissal do nothing; the context is cast, so it
        // must be an Activity.
        if (rewardedAd != null) {
            rewardedAd.show(
                    (Activity) context,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            adCallback.onUserEarnedReward(rewardItem);
                        }
                    });
        }
    }
}
