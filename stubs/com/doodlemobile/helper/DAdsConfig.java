// Stand-in for the DoodleAds helper's DAdsConfig (com.doodlemobile.helper): one interstitial or video ad unit as the app gives it.
package com.doodlemobile.helper;

public class DAdsConfig {
    private final AdsType type;
    private final String id;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
        this.id = id;
    }
}
