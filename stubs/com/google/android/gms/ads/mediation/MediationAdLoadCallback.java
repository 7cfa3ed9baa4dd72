// Stand-in for AdMob's MediationAdLoadCallback (com.google.android.gms.ads.mediation): how an adapter tells AdMob
// its load's outcome; on success AdMob hands back the callback for the loaded ad's events.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    MediationAdCallbackT onSuccess(MediationAdT ad);

    void onFailure(String error);
}
