package com.brasatec.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Execution counts of event-triggered campaigns, one per campaign id, kept in the app's
 * preferences so they survive restarts.
 */
public class EventTriggeredCampaignMetricStore {

    private final SharedPreferences preferences;

    public EventTriggeredCampaignMetricStore(Context context) {
        preferences = context.getSharedPreferences("com.brasatec.android.sdk.ETC_METRICS", Context.MODE_PRIVATE);
    }

    public long getETCExecutionCount(long campaignId) {
        return preferences.getLong(String.valueOf(campaignId), 0);
    }

    public void incrementETCExecutionCount(long campaignId) {
        preferences.edit().putLong(String.valueOf(campaignId), getETCExecutionCount(campaignId) + 1).apply();
    }
}
