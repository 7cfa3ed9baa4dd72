/*
 * Plain data holder that Gson turns into the user check request body, with JSON keys set by
 * @SerializedName.
 */
package com.doodlemobile.doodle_bi.check;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the user check, serialized with Gson and posted to the ad record URL; the
 * server answers "USER_EXIST" or "USER_NOT".
 */
public class UserCheckRequest {
    /**
     * Every check sends this fixed event name; the field has no setter and is set only by its
     * initializer.
     */
    @SerializedName("doodle_event")
    private String eventName = "check_user";
    @SerializedName("app_id")
    private String appID;
    @SerializedName("gad_id")
    private String adID;
    @SerializedName("android_id")
    private String androidID;
    @SerializedName("af_id")
    private String afID;

    public UserCheckRequest(String appID, String adID, String androidID, String afID) {
        this.appID = appID;
        this.adID = adID;
        this.androidID = androidID;
        this.afID = afID;
    }
}
