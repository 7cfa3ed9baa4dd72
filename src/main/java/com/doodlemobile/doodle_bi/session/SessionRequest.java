/*
 * Data holder that Gson serializes into the session record body, carrying the app id, app version
 * and a Session object under @SerializedName keys.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the session record, serialized with Gson and posted to the ad record URL; the
 * server answers with the session ID it recorded.
 */
public class SessionRequest {
    /**
     * Every session record sends this fixed event name; the field has no setter.
     */
    @SerializedName("doodle_event")
    private String eventName = "record_session";
    @SerializedName("app_id")
    private String appID;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("session")
    private Session session;

    public SessionRequest(String appID, String appVersion, Session session) {
        this.appID = appID;
        this.appVersion = appVersion;
        this.session = session;
    }

    /**
     * Gives callers the same Session object that the request sends.
     */
    public Session getSession() {
        return session;
    }
}
