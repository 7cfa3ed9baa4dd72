// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (play-services-basement): thrown when Play services are absent, as they always are here.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        // The code is kept only in the message; Play services' class also exposes it as errorCode.
        super("Google Play services not available: " + errorCode);
    }
}
