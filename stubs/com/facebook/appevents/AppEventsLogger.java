// Stand-in for Facebook's AppEventsLogger (com.facebook.appevents): sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Logs nothing here, unlike Facebook's, which logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
