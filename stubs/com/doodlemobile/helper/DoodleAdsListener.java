// Stand-in for the DoodleAds helper's DoodleAdsListener (com.doodlemobile.helper): what the app gives the ad helper
// (configs) and the callbacks the helper calls when an ad loads, shows, closes, is skipped or fails.
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Bundle;

public interface DoodleAdsListener {
    Activity getActivity();

    Class getCustomEventAdapterClass(AdFormatType adFormatType);

    Bundle getCustomEventExtrasBundle(AdFormatType adFormatType);

    String getApsAppKey();

    void onShowAmazonVideo(float v, float v1);

    void onShowAmazonInterstitial(float v, float v1);

    void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener doodleAdsMaxAmazonListener);

    BannerConfig[] getAdmobBannerConfigs();

    void onAdaptiveBannerHeight(int height);

    DAdsConfig[] getInterstitialConfigs();

    void onFacebookLoggingImpression(AdsType adsType, float ecpm, String extra, String adId, String country, String adSource);

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadError(AdsType adsType, int error);

    void onInterstitialAdEcpm(AdsType adsType, float ecpm, String extra, String adId, String country, String adSource);

    void onInterstitialAdShowed(AdsType adsType);

    void onInterstitialAdClosed();

    DAdsConfig[] getVideoAdsConfigs();

    void onVideoAdsReady(AdsType adsType);

    void onVideoAdLoadError(AdsType adsType, int error);

    void onVideoAdsClosed(AdsType adsType);

    void onVideoAdsShowedFailed(AdsType adsType);

    void onVideoAdsShowed(AdsType adsType);

    void onVideoAdsSkipped(AdsType adsType);

    void onVideoAdsEcpm(AdsType adsType, float ecpm, String extra, String adId, String country, String adSource);

    void onVideoShowStart(AdsType adsType);

    void onFacebookInterstitialDisplayed();

    void onFacebookInterstitialDismissed();

    void onFacebookVideoCompleted();

    void onFacebookVideoLoggingImpression(AdsType adsType, float ecpm, String extra, String adId, String country, String adSource);

    void onFacebookVideoClosed();
}
