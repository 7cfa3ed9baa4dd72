// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics).
// It sends nothing: logged events and user properties are kept in public static lists so a run can print them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Each logged event as "name Bundle[...]". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** Each user property set, as "key=value". */
    public static final List<String> userProperties = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        userProperties.add(name + "=" + value);
    }
}
