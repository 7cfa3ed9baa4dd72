// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): keeps the application id and whether it was started.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static String applicationId;
    public static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
