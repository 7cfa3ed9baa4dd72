/*
 * Plays AdMob's part around AdFullRewardedCustomEventLoader. loadThroughAdapter builds a
 * configuration whose server "parameter" names the ad unit, starts a load and checks that the unit
 * reached RewardedAd, which keeps each load request in its static loads list. Each test then calls
 * RewardedAd's stored callbacks by hand and watches what the adapter passes on to AdMob. Both
 * AdMob-side callbacks write into the shared admob list, so one assertion checks the whole order
 * of events.
 */
package com.zennovia.admobadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AdMob's side as the host: it loads a rewarded ad through the adapter and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdFullRewardedCustomEventLoaderTest {

    /**
     * Names of the AdMob-side calls in the order they happened; the expected lists below are
     * compared to it whole.
     */
    final List<String> admob = new ArrayList<>();

    /**
     * Returned to the adapter from onSuccess, so every event the adapter forwards after a
     * successful load lands here.
     */
    final MediationRewardedAdCallback adCallback = new MediationRewardedAdCallback() {
        public void onAdOpened() { admob.add("opened"); }
        public void onAdClosed() { admob.add("closed"); }
        public void reportAdClicked() { admob.add("clicked"); }
        public void reportAdImpression() { admob.add("impression"); }
        public void onVideoStart() { admob.add("videoStart"); }
        public void onUserEarnedReward(RewardItem item) { admob.add("reward " + item.getAmount()); }
    };

    private AdFullRewardedCustomEventLoader loadThroughAdapter() {
        Bundle server = new Bundle();
        server.putString("parameter", "unit-1");
        AdFullRewardedCustomEventLoader loader = new AdFullRewardedCustomEventLoader(
                new MediationRewardedAdConfiguration(RuntimeEnvironment.getApplication(), server),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        admob.add("loaded");
                        return adCallback;
                    }

                    public void onFailure(String error) {
                        admob.add("failed " + error);
                    }
                });
        // loads is static and shared by every test, so it is emptied before loading; get(0) is
        // then this load's request.
        RewardedAd.loads.clear();
        loader.loadAd();
        assertEquals("unit-1", RewardedAd.loads.get(0).adUnitId);
        return loader;
    }

    @Test
    public void loadedAdShowsAndItsEventsReachAdMob() {
        AdFullRewardedCustomEventLoader loader = loadThroughAdapter();
        RewardedAd ad = new RewardedAd("unit-1");
        // Completes the load through the loader's own load callback, which makes the adapter call
        // onSuccess and adds "loaded".
        RewardedAd.loads.get(0).callback.onAdLoaded(ad);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // showAd must hand this activity to the loaded ad, which records it in shownOn.
        loader.showAd(activity);
        assertSame(activity, ad.shownOn);
        // This one showed callback reaches AdMob as three calls, opened, impression and
        // videoStart, in that order, as the expected list shows.
        ad.fullScreenContentCallback.onAdShowedFullScreenContent();
        ad.rewardListener.onUserEarnedReward(new RewardItem() {
            public String getType() { return "coins"; }
            public int getAmount() { return 10; }
        });
        // Dismissal reaches AdMob as "closed", after the reward of 10 from the RewardItem above.
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        assertEquals(List.of("loaded", "opened", "impression", "videoStart", "reward 10", "closed"), admob);

        // dismissed: showing again does nothing
        ad.shownOn = null;
        // shownOn was cleared so this check can tell whether showAd reached the ad; after a
        // dismissal it must not.
        loader.showAd(activity);
        assertNull(ad.shownOn);
    }

    @Test
    public void failedLoadReachesAdMobAsNoFill() {
        loadThroughAdapter();
        // A load error with code 3 reaches AdMob as the failure text "No fill.", and onSuccess is
        // never called, so admob holds only that line.
        RewardedAd.loads.get(0).callback.onAdFailedToLoad(new LoadAdError(3, "no ad", "com.google.android.gms.ads"));
        assertEquals(List.of("failed No fill."), admob);
    }
}
