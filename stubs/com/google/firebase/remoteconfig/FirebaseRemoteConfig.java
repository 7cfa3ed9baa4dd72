// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
// Firebase's server is not reachable here. A run or a test gives the values that server would send in serverValues:
// while it is empty a fetch fails and values are read from the in-app defaults (the XML defaults resource given to
// setDefaultsAsync), then "" / 0; once it holds values a fetch succeeds and they are read first. The settings given
// are kept.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static final Map<String, String> serverValues = new ConcurrentHashMap<>();

    private FirebaseRemoteConfigSettings settings;
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The minimum fetch interval is kept but never applied; Firebase's fetch honors it and
        // serves cached values within that interval.
        this.settings = settings;
        return Task.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Task.forException(e);
        }
        defaults.clear();
        defaults.putAll(read);
        return Task.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        if (!serverValues.isEmpty()) return Task.forResult(true);
        return Task.forException(new IOException("Firebase Remote Config server is not reachable"));
    }

    public String getString(String key) {
        // Server values are read even before fetchAndActivate succeeds, unlike Firebase, where
        // fetched values show only after activation.
        if (serverValues.containsKey(key)) return serverValues.get(key);
        if (defaults.containsKey(key)) return defaults.get(key);
        return "";
    }

    public long getLong(String key) {
        String value = serverValues.containsKey(key) ? serverValues.get(key) : defaults.get(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
