/*
 * Saves a given ID string into the app-private bi_sp shared preferences under a fixed migration
 * key; apply writes to disk asynchronously, and a null ID removes the key.
 */
package com.doodlemobile.doodle_bi.migration;

import android.content.Context;
import android.content.SharedPreferences;

public class AdjustMigrationUtil {
    private static final String KEY_MIGRATION_LOCAL_AF_ID = "MIGRATION_LOCAL_AF_ID";

    public static void storeAfID(String afId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(KEY_MIGRATION_LOCAL_AF_ID, afId).apply();
    }
}
