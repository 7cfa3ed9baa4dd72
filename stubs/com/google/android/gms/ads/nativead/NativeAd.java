// Stand-in for AdMob's NativeAd (com.google.android.gms.ads.nativead.NativeAd): a loaded native ad's assets. The
// SDK makes these from a served ad; this build serves none, so nothing here makes one.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract Image getIcon();

    public abstract String getAdvertiser();

    public abstract String getPrice();

    public abstract Bundle getExtras();

    public abstract boolean recordImpression(Bundle bundle);

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
