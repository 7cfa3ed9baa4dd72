package com.seldanix.bubble.dataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Base class for stored data, implemented on top of the libGDX Preferences API.
 */
public class BaseDataStore {

    private Preferences prefs;

    /**
     * @param prefsName The name of the preferences file in which the key/value pairs will be stored.
     */
    public BaseDataStore(String prefsName) {
        // Preferences are looked up by name, so every store built with the same name shares one
        // set of keys.
        prefs = Gdx.app.getPreferences(prefsName);
        // Flushing right away makes the preferences file exist on disk even before anything is
        // written.
        prefs.flush();
    }

    /**
     * remove all key-values pairs.
     */
    public void clear() {
        // Removes every key in this preferences file, not only the ones a subclass defines; the
        // flush persists the empty state at once.
        prefs.clear();
        prefs.flush();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInteger(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each put is flushed immediately, so every single write costs a save; batch-style callers
        // like saveAllFactor flush once per value.
        prefs.putBoolean(key, value).flush();
    }

    public void putFloat(String key, float value) {
        prefs.putFloat(key, value).flush();
    }

    public void putInt(String key, int value) {
        prefs.putInteger(key, value).flush();
    }

    public void putLong(String key, long value) {
        prefs.putLong(key, value).flush();
    }

    public void putString(String key, String value) {
        prefs.putString(key, value).flush();
    }

}
