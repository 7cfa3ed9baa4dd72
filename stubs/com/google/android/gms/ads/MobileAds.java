// Stand-in for AdMob's MobileAds (com.google.android.gms.ads.MobileAds): SDK start-up.
// No mediation adapter is present here, so initialization completes with an empty adapter map; the listener is
// called on the main thread, as the SDK does. The listeners given are kept so a run can show them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MobileAds {
    public static final List<OnInitializationCompleteListener> initializeCalls =
            Collections.synchronizedList(new ArrayList<>());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializeCalls.add(listener);
        // The map is always empty here, unlike AdMob's, which lists each mediation adapter's
        // status.
        InitializationStatus status = new InitializationStatus(new HashMap<String, AdapterStatus>());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
