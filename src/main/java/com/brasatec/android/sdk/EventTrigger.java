/*
 * Parses one trigger object from JSON into a campaign id, an action name and a response object,
 * and uses defaults for missing keys.
 */
package com.brasatec.android.sdk;

import org.json.JSONObject;

/**
 * One event trigger of a campaign, as the engage service sends it: the campaign it belongs to,
 * the kind of action ("imageMessage", "gameParameters") and the action's response.
 */
public class EventTrigger {

    /**
     * Package-private so a_2 can key its cached parameters by campaign.
     */
    final long campaignId;
    private final String action;
    private final JSONObject response;

    /**
     * optLong and optString give 0 and "" for missing keys, and a missing or non-object "response"
     * becomes an empty JSONObject, so f() never returns null.
     */
    public EventTrigger(JSONObject json) {
        campaignId = json.optLong("campaignID");
        action = json.optString("action");
        final JSONObject r = json.optJSONObject("response");
        response = (r != null) ? r : new JSONObject();
    }

    /**
     * @return the action type, which names the handler for it
     */
    public String b() {
        return action;
    }

    /**
     * @return the action's response
     */
    public JSONObject f() {
        return response;
    }
}
