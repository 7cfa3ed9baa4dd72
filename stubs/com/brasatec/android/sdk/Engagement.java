// Stand-in for the DDNA client's Engagement (analytics service): a decision point with its parameters, and the
// engage service's answer once one is set. The answer is the response body as the service sends it (JSON with
// "parameters", "eventParams"...); nothing here makes one up.
package com.brasatec.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Engagement {
    public final String decisionPoint;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private int statusCode;
    private String error;
    private JSONObject json;

    public Engagement(String decisionPoint) {
        this.decisionPoint = decisionPoint;
    }

    public Engagement putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Sets the engage service's answer: its HTTP status, its body and any error. */
    public Engagement setResponse(int statusCode, String response, String error) {
        this.statusCode = statusCode;
        this.error = error;
        try {
            json = (response != null) ? new JSONObject(response) : null;
        } catch (JSONException e) {
            json = null;
            this.error = e.getMessage();
        }
        return this;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300 && json != null;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return decisionPoint + " " + params;
    }
}
