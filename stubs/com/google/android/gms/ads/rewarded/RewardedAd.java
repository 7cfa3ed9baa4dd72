// Stand-in for AdMob's RewardedAd (com.google.android.gms.ads.rewarded.RewardedAd). There is no ad network here:
// load() keeps each request (context, ad unit, request, callback) in a public list and answers nothing itself, so
// whoever plays the network (a test, a run) answers the kept callback. show() displays nothing; it keeps the
// activity, the content callback and the reward listener it is given, and it is the one holding them who reports
// the ad's events.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardedAd {

    public static final List<Load> loads = Collections.synchronizedList(new ArrayList<>());

    private final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;
    public Activity shownOn;
    public OnUserEarnedRewardListener rewardListener;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // AdMob fetches the ad and calls onAdLoaded or onAdFailedToLoad on the main thread; here
        // neither runs unless whoever holds this Load calls its callback.
        loads.add(new Load(context, adUnitId, adRequest, loadCallback));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        this.shownOn = activity;
        this.rewardListener = listener;
    }

    /** One load request, as given. */
    public static class Load {
        private final Context context;
        public final String adUnitId;
        private final AdRequest adRequest;
        public final RewardedAdLoadCallback callback;

        Load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.adRequest = adRequest;
            this.callback = callback;
        }
    }
}
