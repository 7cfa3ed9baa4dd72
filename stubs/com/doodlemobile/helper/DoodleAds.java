// Stand-in for the DoodleAds helper (com.doodlemobile.helper.DoodleAds), the app's ad mediation SDK.
// It shows no ads: nothing is ever loaded or ready. It keeps what it is given (the listener, test devices, the
// calls made, the log lines); the test devices, calls and log lines are in public static collections so a run can
// print them. When told that a video was closed or skipped, it calls the listener's callbacks as the SDK would.
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DoodleAds {
    public static final String LogMainTitle = "DoodleAds";

    public enum VideoShowStrategy {
        FirstFirst, RoundRobin
    }

    public interface BannerViewLoadedListener {
        void onBannerViewLoaded(AdsType type, View view);
    }

    /** Every call the app made, e.g. "showVideoAds" or "showBanner(true)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Every logInfo line, "title tag: message". */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public static Set<String> testDevices;
    private static Activity activity;
    private static DoodleAdsListener listener;
    private static VideoShowStrategy videoShowStrategy;
    private static BannerViewLoadedListener bannerViewLoadedListener;

    public static void logInfo(String title, String tag, String message) {
        logs.add(title + " " + tag + ": " + message);
        Log.i(title, tag + ": " + message);
    }

    public static void onCreate(Activity activity, DoodleAdsListener listener, Set<String> testDevices) {
        DoodleAds.testDevices = testDevices;
        onCreate(activity, listener);
    }

    public static void onCreate(Activity activity, DoodleAdsListener listener) {
        DoodleAds.activity = activity;
        DoodleAds.listener = listener;
        calls.add("onCreate(testDevices=" + testDevices + ")");
    }

    public static void onPause() {
        calls.add("onPause");
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onDestroy() {
        calls.add("onDestroy");
    }

    public static boolean isVideoAdsReady() {
        calls.add("isVideoAdsReady");
        return false;
    }

    public static void showVideoAds() {
        calls.add("showVideoAds");
    }

    public static boolean hasInterstitialAdsReady() {
        calls.add("hasInterstitialAdsReady");
        return false;
    }

    public static void showInterstitial() {
        calls.add("showInterstitial");
    }

    public static boolean isBannerLoaded() {
        calls.add("isBannerLoaded");
        return false;
    }

    public static void showBanner(boolean visibility) {
        calls.add("showBanner(" + visibility + ")");
    }

    public static void showBanner(int pos, boolean visibility) {
        calls.add("showBanner(" + pos + ", " + visibility + ")");
    }

    public static void setVideoShowStrategy(VideoShowStrategy strategy) {
        videoShowStrategy = strategy;
        calls.add("setVideoShowStrategy(" + strategy + ")");
    }

    public static void setBannerViewLoadedListener(BannerViewLoadedListener l) {
        bannerViewLoadedListener = l;
        calls.add("setBannerViewLoadedListener");
    }

    // The host tells the stand-in how a shown ad ended; the listener hears it as from the SDK.

    public static void videoClosed(AdsType type) {
        calls.add("videoClosed(" + type + ")");
        listener.onVideoAdsClosed(type);
    }

    public static void videoSkipped(AdsType type) {
        calls.add("videoSkipped(" + type + ")");
        listener.onVideoAdsSkipped(type);
    }
}
