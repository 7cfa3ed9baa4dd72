/*
 * Holds one session record, whose SerializedName annotations set the JSON keys that Gson reads and
 * writes; all fields are private behind plain getters and setters.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName("session_id")
    private String sessionID;

    @SerializedName("appsflyer_id")
    private String afID;

    /**
     * Status is an integer code whose values are not defined in this class.
     */
    @SerializedName("status")
    private int status;

    /**
     * Start and end times are kept as longs, with no check that the end follows the start.
     */
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    @SerializedName("ab_test_version")
    private String abVersion;

    /**
     * Takes every field at once; no argument is validated, so null IDs pass through.
     */
    public Session(String sessionID, String afID, int status, long startTime, long endTime, String abVersion) {
        this.sessionID = sessionID;
        this.afID = afID;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abVersion = abVersion;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public String getAfID() {
        return afID;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSessionID() {
        return sessionID;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints five of the six fields; abVersion is not included in the text.
     */
    @Override
    public String toString() {
        return "Session{" +
                "sessionID='" + sessionID + '\'' +
                ", afID='" + afID + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
