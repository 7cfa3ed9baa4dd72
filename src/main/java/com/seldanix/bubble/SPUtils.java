/*
 * Wraps one private SharedPreferences file with int and string getters and putters.
 */
package com.seldanix.bubble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Synchronous key-value storage for DoodleHelperAndroid's syncGet/syncPut calls, in one preferences
 * file; writes are committed before the call returns.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * looking it up on each call is cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes to disk on the calling thread and returns only when done, unlike apply.
        // Its boolean result is not checked.
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }
}
