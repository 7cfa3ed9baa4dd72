// Stand-in for the DoodleAds helper's BannerSize (com.doodlemobile.helper): a banner's width and height in dp.
package com.doodlemobile.helper;

public class BannerSize {
    /** AdMob's standard banner, 320 x 50. */
    public static final BannerSize BANNER = new BannerSize(320, 50);
    /** Adaptive banner over the full width (-1), height chosen by the network (-2). */
    public static final BannerSize ADAPTIVE_BANNER_FULL = new BannerSize(-1, -2);

    private final int width;
    private final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
