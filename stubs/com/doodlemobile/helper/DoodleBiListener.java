// Stand-in for the DoodleAds helper's DoodleBiListener (com.doodlemobile.helper): ad show and revenue callbacks for BI.
package com.doodlemobile.helper;

public interface DoodleBiListener {
    void onFacebookLoggingImpression(AdsType type, float ecpm, String extra, String adId, String country, String adSource);

    void onFacebookVideoLoggingImpression(AdsType type, float ecpm, String extra, String adId, String country, String adSource);

    void onInterstitialAdShowed(AdsType type);

    void onVideoAdsShowed(AdsType type);

    void onInterstitialAdEcpm(AdsType type, float ecpm, String extra, String adId, String country, String adSource);

    void onVideoAdsEcpm(AdsType type, float ecpm, String extra, String adId, String country, String adSource);
}
