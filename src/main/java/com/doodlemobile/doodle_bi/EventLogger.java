/*
 * Sends batches of BI events as JSON POST requests to the event URL. onCreate builds the singleton
 * once, capturing app, device, time-zone, A/B, attribution and country attributes. logEvent wraps
 * a batch with those attributes plus the current ad id and session id. logEventInner then
 * serialises the request and posts it on this class's own single-thread executor, but only while
 * UserExistenceChecker.shouldRecord() is true.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.doodle_bi.util.DeviceInfoUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventLogger {
    private static final String TAG = "EventLogger";
    private static EventLogger instance;
    private OkHttpClient client;
    private String biUrl;

    /**
     * A separate worker from DoodleBI's, so network calls run off that thread, one at a time.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private String afID;
    private String appid;
    /**
     * Whole hours offset from UTC, computed in onCreate.
     */
    private int timezone;
    private String appVersion;
    private String abVersion;

    private String deviceName;
    private String deviceType;
    private String hardwareVersion;
    private String manufacturer;
    private String osVersion;
    private String installDate;

    private String mediaSource;
    private String campaign;
    private String country;
    private int ramSize;
    private int heapSize;
    private int osApiVersion;
    private boolean isArm64;

    public static EventLogger getInstance() {return instance;}

    /**
     * The HTTP call blocks only this executor's thread. A non-200 code or a null body is thrown
     * into the catch, so any failure, whether network or server, is only logged and the batch is
     * not sent again.
     */
    private void logEventInner(EventRecordRequest req) {
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }

        executor.execute(() -> {
            try {
                Gson gson = new Gson();
                // The TypeToken fixes the serialisation type to EventRecordRequest.
                Type gsonType = new TypeToken<EventRecordRequest>() {
                }.getType();

                String gsonString = gson.toJson(req, gsonType);
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"event record " + gsonString);

                MediaType MEDIA_TYPE_MARKDOWN
                        = MediaType.get("application/json; charset=utf-8");
                String record_url = biUrl;
                RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, gsonString);
                Request request = new Request.Builder()
                        .url(record_url)
                        .post(body)
                        .build();

                // Synchronous call on the executor thread; the Response is closed when the block ends.
                try (Response response = client.newCall(request).execute()) {

                    if (response.code() == 200 && response.body() != null) {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"记录Event 成功" + response.toString());
                    } else {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"记录Event 失败" + response.toString());
                        throw new Exception();
                    }
                }
            } catch (Exception ex) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"记录Event 失败ex" + ex.toString());
            }

        });
    }

    public static void onCreate(@NonNull Context context, @NonNull String afID,
                                @NonNull String biUrl, @NonNull String abVersion) {
        if (instance == null) {
            instance = new EventLogger();

            instance.biUrl = biUrl;
            instance.client = new OkHttpClient();

            instance.appid = context.getPackageName();
            instance.afID = afID;
            TimeZone tz = TimeZone.getDefault();
            // The offset in milliseconds is divided by 3600000 using int division, which truncates
            // toward zero: +5:30 gives 5 and -3:30 gives -3.
            instance.timezone = tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);

            DeviceInfoUtil.prepareDeviceInfo(context);

            instance.appVersion = DeviceInfoUtil.appVersion;

            instance.deviceName = DeviceInfoUtil.deviceName;
            instance.deviceType = DeviceInfoUtil.deviceType;
            instance.hardwareVersion = DeviceInfoUtil.deviceModel;
            instance.manufacturer = DeviceInfoUtil.manufacturer;
            instance.osVersion = DeviceInfoUtil.osVersion;
            instance.installDate = DeviceInfoUtil.installTimestamp;

            instance.abVersion = abVersion;

            instance.ramSize = DeviceInfoUtil.ramSize;
            instance.heapSize = DeviceInfoUtil.heapSize;
            instance.isArm64 = DeviceInfoUtil.isArm64;
            instance.osApiVersion = DeviceInfoUtil.osApiVersion;

            // Relies on ConversionDataStore.init having already run. The values are copied only
            // once here, so conversion data that arrives later in this process does not reach this
            // logger.
            if(ConversionDataStore.getInstance().dataReady){
                instance.mediaSource = ConversionDataStore.getInstance().mediaSource;
                instance.campaign = ConversionDataStore.getInstance().campaign;
            }

            // The returned code is used at once. The callback may overwrite it later and then
            // prints the attributes again.
            instance.country = CountryCodeUtil.getCountryZipCode(context, country1 -> {
                instance.country = country1;
                instance.printAttrs();
            });

            instance.printAttrs();
        }
    }

    /**
     * Writes the captured attributes to logcat under the tag BI_ATTR.
     */
    private void printAttrs(){
        Log.d("BI_ATTR", "---------------------------------------");
        Log.d("BI_ATTR", String.format("appid: %s", appid));
        Log.d("BI_ATTR", String.format("afID: %s", afID));
        Log.d("BI_ATTR", String.format("timezone: %d", timezone));
        Log.d("BI_ATTR", String.format("appVersion: %s", appVersion));
        Log.d("BI_ATTR", String.format("abVersion: %s", abVersion));

        Log.d("BI_ATTR", String.format("deviceName: %s", deviceName));
        Log.d("BI_ATTR", String.format("deviceType: %s", deviceType));
        Log.d("BI_ATTR", String.format("hardwareVersion: %s", hardwareVersion));
        Log.d("BI_ATTR", String.format("manufacturer: %s", manufacturer));
        Log.d("BI_ATTR", String.format("osVersion: %s", osVersion));
        Log.d("BI_ATTR", String.format("installDate: %s", installDate));

        Log.d("BI_ATTR", String.format("mediaSource: %s", mediaSource));
        Log.d("BI_ATTR", String.format("campaign: %s", campaign));
        Log.d("BI_ATTR", String.format("country: %s", country));
    }

    /**
     * Called from DoodleBI's executor, and needs both AdShowRecorder and DoodleBI instances to
     * exist. Fields are read at call time, so a country update from the callback shows up in later
     * batches.
     */
    public void logEvent(List<EventRecordRequest.EventRecordSingle> events) {
        EventRecordRequest request = new EventRecordRequest(appid, events);
        request.afID = afID;
        request.adID = AdShowRecorder.getInstance().adsID;
        request.sessionID = DoodleBI.getInstance().getCurrSessionID();

        request.clientVersion = appVersion;
        request.abVersion = abVersion;
        request.country = country;
        request.biVersion = DoodleBI.BI_VERSION;

        request.timezone = timezone;

        request.deviceName = deviceName;
        request.deviceType = deviceType;
        request.hardwareVersion = hardwareVersion;
        request.manufacturer = manufacturer;
        request.osVersion = osVersion;
        request.installDate = installDate;

        request.mediaSource = mediaSource;
        request.campaign = campaign;

        request.ramSize = ramSize;
        request.jvmHeapSize = heapSize;
        request.osApiVersion = osApiVersion;
        request.isArm64 = isArm64;

        logEventInner(request);
    }

    /**
     * Replaces the abVersion that later requests carry.
     */
    public void setAppVersion(String abVersion) {
        this.abVersion = abVersion;
    }
}
