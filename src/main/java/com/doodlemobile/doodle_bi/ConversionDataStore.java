/*
 * Keeps the attribution media source and campaign taken from a conversion-data map, and mirrors
 * them in shared preferences so they survive restarts. Conversion data can arrive through the
 * static onConversionDataSuccess either before or after init. The static cData holds it so the
 * constructor can replay it, while a live instance reads it at once.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;

public class ConversionDataStore {
    private static ConversionDataStore instance;
    @Nullable
    private static Map<String, Object> cData;
    private final SharedPreferences sp;
    private static final String DATA_READY_KEY = "DATA_READY_KEY";
    private static final String MS_KEY = "MS_KEY";
    private static final String CMP_KEY = "CMP_KEY";

    public static ConversionDataStore getInstance() {
        return instance;
    }

    public static void init(Context context){
        if(instance == null){
            instance = new ConversionDataStore(context);
        }
    }

    boolean dataReady;
    public String mediaSource;
    public String campaign;

    private ConversionDataStore(Context context){
        sp = context.getSharedPreferences("BI_CONVERSION_SP", Context.MODE_PRIVATE);
        // Values stored by an earlier readData load first, so dataReady can already be true before
        // any new conversion data arrives.
        dataReady = sp.getBoolean(DATA_READY_KEY, false);
        mediaSource = sp.getString(MS_KEY, null);
        campaign = sp.getString(CMP_KEY, null);

        readData(cData);
    }

    private String getString(Map<String, Object> data, String key){
        Object value = data.get(key);
        if(value != null){
            return value.toString();
        }
        return null;
    }

    /**
     * A map with no af_status leaves every field untouched. Example: af_status "Non-organic" with
     * media_source "x" sets mediaSource to "x" and campaign to the map's campaign value, or null
     * if it has none.
     */
    public void readData(Map<String, Object> data){
        if(data == null) return;
        String af_status = getString(data, "af_status");
        if(af_status != null){
            // Organic installs store "organic" as both media source and campaign.
            if(af_status.equalsIgnoreCase("organic")){
                mediaSource = "organic";
                campaign = "organic";
            }else {
                mediaSource = getString(data, "media_source");
                campaign = getString(data, "campaign");
            }
            // apply() writes asynchronously; dataReady is set in memory now as well as in the
            // stored flag, so it also reads true on the next start.
            dataReady = true;
            sp.edit().putString(MS_KEY, mediaSource)
                    .putString(CMP_KEY, campaign)
                    .putBoolean(DATA_READY_KEY, true)
                    .apply();
        }
    }

    public static void onConversionDataSuccess(Map<String, Object> conversionData) {
        cData = conversionData;
        if(instance != null){
            instance.readData(conversionData);
        }
    }
}
