/*
 * Reads the advertising ID and the Android ID on a new thread and hands both to an IdListener
 * callback.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising ID and the Android ID off the calling thread, since the advertising ID
 * lookup blocks.
 */
public class IdUtil {
    public interface IdListener {
        void onIdReady(String adID, String androidID);
    }

    /**
     * The listener is called once, on a background thread. When the advertising ID can't be had
     * (no Play services, lookup failed) it gets null for it, and the Android ID still.
     */
    public static void getID(final Context context, final IdListener listener) {
        // A fresh thread starts on every call, so the listener runs off the caller's thread and
        // must post to the UI thread itself if it touches views.
        new Thread(() -> {
            String adID = null;
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // A null info leaves adID null, the same as a thrown exception.
                if (adInfo != null) {
                    adID = adInfo.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Android ID is read after the advertising lookup whether or not that lookup
            // succeeded.
            String androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            listener.onIdReady(adID, androidID);
        }).start();
    }
}
