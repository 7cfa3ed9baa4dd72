// Stand-in for AdMob's AdapterStatus (com.google.android.gms.ads.initialization): one mediation adapter's start-up state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    String getDescription();

    int getLatency();
}
