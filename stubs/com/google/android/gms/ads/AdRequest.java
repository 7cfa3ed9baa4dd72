// Stand-in for AdMob's AdRequest (com.google.android.gms.ads.AdRequest): the request an ad load carries.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
