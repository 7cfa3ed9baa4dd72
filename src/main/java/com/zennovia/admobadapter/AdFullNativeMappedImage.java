/*
 * Fields are final and set only in the constructor, so each getter returns the same value for the
 * object's whole life; nothing is loaded or converted here.
 */
package com.zennovia.admobadapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * A native ad image handed to the mapper: the source ad's drawable, uri and scale, as given.
 */
public class AdFullNativeMappedImage extends NativeAd.Image {

    private final Drawable drawable;

    private final Uri imageUri;

    private final double scale;

    public AdFullNativeMappedImage(Drawable drawable, Uri imageUri, double scale) {
        this.drawable = drawable;
        this.imageUri = imageUri;
        this.scale = scale;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return imageUri;
    }

    @Override
    public double getScale() {
        return scale;
    }
}
