// Stand-in for the DoodleAds helper's BannerConfig (com.doodlemobile.helper): one banner placement as the app gives it.
package com.doodlemobile.helper;

public class BannerConfig {
    public final AdsType type;
    public final String id;
    public final boolean show;
    public final BannerSize size;
    public final int refresh;

    public BannerConfig(AdsType type, String id, boolean show, BannerSize size, int refresh) {
        this.type = type;
        this.id = id;
        this.show = show;
        this.size = size;
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "BannerConfig(" + type + ", " + id + ", " + show + ", " + size + ", " + refresh + ")";
    }
}
