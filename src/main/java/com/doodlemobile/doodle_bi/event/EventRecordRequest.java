/*
 * Models the JSON body of an event-upload request for Gson. One object carries app, device,
 * attribution and session fields, plus an event_list of individual events. Each event has its own
 * name, payload map and creation timestamp. Callers build the single events, pass them with an app
 * ID to the constructor, then fill the remaining fields. The SerializedName annotations, not the
 * Java names, fix the JSON keys.
 */
package com.doodlemobile.doodle_bi.event;

import com.doodlemobile.doodle_bi.util.DateTimeUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EventRecordRequest {

    /**
     * One event in event_list; its JSON keys differ from those of the outer request, which uses
     * doodle_event for its own name.
     */
    public static class EventRecordSingle {
        @SerializedName("bi_event_name")
        private String eventName;
        @SerializedName("payload")
        private Map<String, Object> payload;
        @SerializedName("bi_event_time_stamp")
        private String timestamp;

        /**
         * The timestamp is taken when the event object is created, not when the request is sent,
         * so events batched later keep their original times.
         */
        public EventRecordSingle(String eventName, Map<String, Object> payload) {
            this.eventName = eventName;
            // The payload map is stored as given, and Gson serializes its values by their runtime
            // types.
            this.payload = payload;
            this.timestamp = DateTimeUtil.timestampStringNow();
        }

        public String getEventName() {
            return eventName;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        /**
         * Overrides the time stamped at construction; the string is sent unchanged.
         */
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * A fixed request type sent under doodle_event; it defaults to record_event and is not the
     * name of any single event.
     */
    @SerializedName("doodle_event")
    public String eventName = "record_event";

    @SerializedName("app_id")
    public String appID;

    @SerializedName("bi_sdk_version")
    public String biVersion;

    /**
     * Defaults to Android; every other string field starts null, and every number or flag starts
     * at 0 or false until assigned.
     */
    @SerializedName("bi_platform")
    public String platform = "Android";

    @SerializedName("bi_operation_system_version")
    public String osVersion;

    @SerializedName("bi_time_zone_offset")
    public int timezone;

    /**
     * isArm64, jvmHeapSize, ramSize, adID, osApiVersion and abVersion have no accessors in this
     * class, so they are read and written only as public fields.
     */
    @SerializedName("bi_is_arm_64")
    public boolean isArm64;

    @SerializedName("bi_jvm_heap_size")
    public int jvmHeapSize;

    @SerializedName("bi_ram_size")
    public int ramSize;

    /**
     * The only private field of the request; Gson still writes it, because Gson reads fields
     * directly regardless of access.
     */
    @SerializedName("event_list")
    private List<EventRecordSingle> records;

    @SerializedName("bi_acquisition_source")
    public String mediaSource;

    @SerializedName("bi_acquisition_campaign")
    public String campaign;

    @SerializedName("bi_ad_id")
    public String adID;

    @SerializedName("bi_af_id")
    public String afID;

    @SerializedName("bi_device_type")
    public String deviceType;

    @SerializedName("bi_os_api_version")
    public int osApiVersion;

    @SerializedName("bi_device_name")
    public String deviceName;

    @SerializedName("bi_client_version")
    public String clientVersion;

    @SerializedName("bi_install_date")
    public String installDate;

    @SerializedName("bi_ab_version")
    public String abVersion;

    @SerializedName("bi_user_country")
    public String country;

    @SerializedName("bi_session_id")
    public String sessionID;

    @SerializedName("bi_hardware_version")
    public String hardwareVersion;

    @SerializedName("bi_manufacturer")
    public String manufacturer;

    /**
     * Stores the given list itself rather than a copy, so events added to that list before
     * serialization are included.
     */
    public EventRecordRequest(String appID, List<EventRecordSingle> records) {
        this.appID = appID;
        this.records = records;
    }

    /**
     * These accessors map one to one onto the public fields; a setter and a direct field write
     * have the same effect on the JSON.
     */
    public String getAfID() {
        return afID;
    }

    public String getAppID() {
        return appID;
    }

    public String getBiVersion() {
        return biVersion;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventName() {
        return eventName;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public List<EventRecordSingle> getRecords() {
        return records;
    }

    public String getSessionID() {
        return sessionID;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setBiVersion(String biVersion) {
        this.biVersion = biVersion;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Changes the outer doodle_event value, not the name of any event in records.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Replaces the whole event list; under Gson's default null handling, passing null leaves
     * event_list out of the JSON.
     */
    public void setRecords(List<EventRecordSingle> records) {
        this.records = records;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }
}
