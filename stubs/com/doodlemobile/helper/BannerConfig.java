// Stand-in for the DoodleAds helper's BannerConfig (com.doodlemobile.helper): one banner placement as the app gives it.
package com.doodlemobile.helper;

public class BannerConfig {
    private final AdsType type;
    private final String id;
    private final boolean show;
    private final BannerSize size;
    private final int refresh;

    public BannerConfig(AdsType type, String id, boolean show, BannerSize size, int refresh) {
        this.type = type;
        this.id = id;
        this.show = show;
        this.size = size;
        this.refresh = refresh;
    }
}
