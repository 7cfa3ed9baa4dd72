// Stand-in for Facebook's AppEventsLogger (com.facebook.appevents): counts app activations; sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static int activations;

    public static void activateApp(Context context) {
        activations++;
    }
}
