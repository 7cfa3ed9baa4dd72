// Stand-in for the DoodleAds helper's AdsType (com.doodlemobile.helper): the ad networks it reports.
package com.doodlemobile.helper;

public enum AdsType {
    Admob, UnityAds, Facebook, FacebookBidder, IronSource, Vungle, MAX
}
