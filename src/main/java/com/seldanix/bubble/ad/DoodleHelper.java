/*
 * Abstract platform bridge: shared game code calls these methods and a platform subclass carries
 * them out, so the game never touches ad, storage, download or device APIs directly. Ads come in
 * three kinds, video, interstitial and banner, and each has a readiness query that callers check
 * before showing.
 */
package com.seldanix.bubble.ad;

import java.io.File;
import java.util.ArrayList;

/**
 * Platform side of ads, rating, storage, downloads and device queries that the game calls through
 * BubbleGame.getDoodleHelper(); the Android launcher supplies DoodleHelperAndroid.
 */
public abstract class DoodleHelper {

    public abstract void ads(String campaign, String adgroup, String creative);

    public abstract void flurry(String id, String p, String event);

    public abstract void levelInfoFlurry(String id, String p, String level);

    public abstract void levelFlurry(String event, String pageNum, int level);

    /**
     * Ask before showVideoAds. AdHelper.resume follows the same order with hasInterstitialAdsReady
     * before showInterstitial.
     */
    public abstract boolean isVideoAdsReady();

    /**
     * run is kept until the video closes, fails or is skipped, then runs on the game thread.
     */
    public abstract void showVideoAds(Runnable run);

    public abstract boolean hasInterstitialAdsReady();

    public abstract boolean isBannerLoaded();

    public abstract void showBanner(boolean visibility);

    public abstract void showBanner(int pos, boolean flag);

    public abstract void copy_txt();

    /**
     * Get and put pairs per type, for int and for String; each get takes the key and a second
     * value of the same type.
     */
    public abstract int syncGetInt(String key, int value);

    public abstract String syncGetString(String key, String value);

    public abstract void syncPutInt(String key, int value);

    public abstract void syncPutString(String key, String value);

    /**
     * The Runnable overload lets a caller continue after the ad; AdHelper.resume uses the one
     * without it.
     */
    public abstract void showInterstitial(Runnable run);

    public abstract void showInterstitial();

    public abstract void showText();

    public abstract void showText(String str);

    public abstract void goToRate();

    public abstract int getNumCores();

    public abstract float getTopSafe();

    public abstract void downLoadVideo(int videoLevel);

    public abstract void downLoadFbaseLevel(String dir, ArrayList<Integer> times, ArrayList<String> indexs);

    public abstract void downLoadLevelIndex(String abUrl);

    public abstract String getABVersion();

    public abstract File getFileDir();

    public abstract String getModel();

    public abstract int getNowVCode();

    public abstract long getNativeHeapSize();

    public abstract long getNativeHeapFreeSize();

    public abstract long getNativeHeapAllocatedSize();

    public abstract void shakeEffct(int len, int time);
}
