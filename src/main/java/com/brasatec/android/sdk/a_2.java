/*
 * Holds a map from campaign id to a JSON parameter set, read and removed per trigger. Both methods
 * are synchronized on the instance.
 */
package com.brasatec.android.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parameters cached for triggers, by campaign. Handlers take them in place of the trigger's own
 * parameters and then drop them, so each cached set is used once.
 */
public class a_2 {

    private final Map<Long, JSONObject> parameters = new HashMap<>();

    /**
     * Returns null when nothing is cached for the trigger's campaign.
     */
    public synchronized JSONObject b(EventTrigger eventTrigger) {
        return parameters.get(eventTrigger.campaignId);
    }

    public synchronized void d(EventTrigger eventTrigger) {
        parameters.remove(eventTrigger.campaignId);
    }
}
