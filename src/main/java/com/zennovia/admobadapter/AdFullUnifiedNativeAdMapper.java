/*
 * Wraps a loaded NativeAd as a mediation UnifiedNativeAdMapper by copying its headline, body, call
 * to action, rating, store, advertiser, price and extras in the constructor. When an icon exists,
 * it is wrapped in AdFullNativeMappedImage and used both as the icon and as the only entry in the
 * images list. Impressions are recorded on the wrapped ad, while view tracking and click handling
 * are left to the superclass and the SDK.
 */
package com.zennovia.admobadapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdFullUnifiedNativeAdMapper extends UnifiedNativeAdMapper {


    public NativeAd nativeAd;

    public AdFullUnifiedNativeAdMapper(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        // Set the ad assets.
        setHeadline(nativeAd.getHeadline());
        setBody(nativeAd.getBody());
        setCallToAction(nativeAd.getCallToAction());
        setStarRating(nativeAd.getStarRating());
        setStore(nativeAd.getStore());
        // Without an icon, neither the icon nor the images list is set.
        if (nativeAd.getIcon() != null) {
            setIcon(new AdFullNativeMappedImage(nativeAd.getIcon().getDrawable(), nativeAd.getIcon().getUri(), nativeAd.getIcon().getScale()));
        }
        setAdvertiser(nativeAd.getAdvertiser());
        if (nativeAd.getIcon() != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = new ArrayList<>();
            list.add(new AdFullNativeMappedImage(nativeAd.getIcon().getDrawable(), nativeAd.getIcon().getUri(), nativeAd.getIcon().getScale()));
            setImages(list);
        }
        setPrice(nativeAd.getPrice());
        setExtras(nativeAd.getExtras());

        // Leave impression reporting and click handling to the SDK.
        setOverrideImpressionRecording(false);
        setOverrideClickHandling(false);
    }


    @Override
    public void recordImpression() {
        // Records the impression on the wrapped ad, passing an empty Bundle as extras.
        Bundle bundle = new Bundle();
        nativeAd.recordImpression(bundle);
    }


    @Override
    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
        // Passes tracking straight to the superclass unchanged.
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews);
    }

    @Override
    public void untrackView(View view) {
        super.untrackView(view);
    }

    /**
     * Empty body; the constructor gave click handling to the SDK.
     */
    @Override
    public void handleClick(@NonNull View view) {

    }
}
