package com.brasatec.android.sdk;

/**
 * The store of execution counts of event-triggered campaigns. The trigger conditions are handed
 * one together with the count read from it; they call nothing on it.
 */
public class EventTriggeredCampaignMetricStore {
}
