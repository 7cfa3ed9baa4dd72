// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): keeps the application id it is given; sends nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    /**
     * Does nothing here, unlike Facebook's, which sets up the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
