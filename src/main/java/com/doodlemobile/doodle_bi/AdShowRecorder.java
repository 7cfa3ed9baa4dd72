/*
 * Tracks ad revenue and in-app purchases: listener callbacks and recordShow hand each event to
 * postRecord, which uploads a JSON batch over HTTP, while local accumulators and threshold
 * counters kept in the "bi_sp" SharedPreferences forward milestone events to DoodleBI. The class
 * is a singleton created by onCreate, so getInstance returns null and every preference-backed
 * method fails until onCreate has run. Uploads and the advertising-ID fetch share one
 * single-thread executor, so they run in submission order. A failed upload is saved as a pending
 * batch and resent together with the next record.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.ad.AdRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.doodle_bi.util.DeviceInfoUtil;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleBiListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdShowRecorder implements DoodleBiListener {
    /**
     * Assigned only by the first onCreate call and never replaced afterwards.
     */
    private static AdShowRecorder instance;
    private String biUrl;
    private OkHttpClient client;
    /**
     * A single worker thread, so the read-modify-write of the pending batch in recordInner never
     * overlaps another upload. It also guarantees that the ID fetch queued in onCreate runs before
     * any upload queued later.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private String appVersion = "";

    /**
     * Written by the fetch task on the executor thread; it stays null if the advertising-ID lookup
     * failed.
     */
    public volatile String adsID = null;
    private volatile String androidID = null;
    private String afID = null;
    private String appid = null;
    private String location = null;
    /**
     * Used as the placement by the listener callbacks, which receive no placement of their own.
     */
    private int currPlacement = 0;
    private SharedPreferences mSharedPreferences = null;
    private String abVersion1;
    private String abVersion2;
    private String abVersion3;

    private static final String TAG = "AdShowRecorder";
    /**
     * Holds the JSON of the unsent AdRecordRequest; an empty string means nothing is pending.
     */
    private static final String PENDING_RECORD_KEY = "AD_REQ_PENDING_RECORD_KEY2";
    private static final String TAIJI_TROAS_CACHE = "TAIJI_TROAS_CACHE";
    private static final String FBVO_TROAS_CACHE = "FBVO_TROAS_CACHE";
    private static final String AF_7_DAYS_AD_CACHE = "AF_7_DAYS_AD_CACHE";
    /**
     * Gates only the HTTP upload; recordShow runs its local accumulators and counters even when
     * this is false.
     */
    private boolean shouldUploadBi = true;
    @Deprecated
    private int[] af7DaysAdThreshold = null;
    @Deprecated
    private boolean af7DaysShouldLogVideo = false;
    @Deprecated
    private boolean af7DaysShouldLogInterstitial = false;

    /**
     * Read by the two Log methods below: adType 0 counts interstitials, 1 counts videos, and 3
     * counts custom events.
     */
    private List<DoodleBI.AdEventLoggingBehavior> additionalAdEventBehaviors = new ArrayList<>();

    private void afAd(float ecpm){
        DoodleBI.getInstance().LogAfAdViewRevenueEvent(ecpm);
    }

    /**
     * Only a strictly positive ecpm is forwarded to Firebase; zero or negative values are just
     * logged.
     */
    private void logFirebaseAdRevenue(float ecpm){
        Log.d("BI_FIREBASE", "ad price is "+ ecpm);
        if (ecpm > 0.0f) {
            Log.d("BI_FIREBASE", "firebase log");
            DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(ecpm);
        } else {
            Log.d("BI_FIREBASE", "no no no log");
        }
    }

    /**
     * Writes the empty string that getPendingRecord treats as "no pending batch".
     */
    private void clearPendingRecord() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, "");
        editor.apply();
    }

    /**
     * Sums positive values into FBVO_TROAS_CACHE and emits once the sum reaches 0.2. Example:
     * stored 0.15 plus 0.08 gives 0.23, which is logged and the cache reset to 0; 0.15 plus 0.03
     * gives 0.18, which is simply stored.
     */
    private void accumulateFbvoTroas(float revenueMicros) {
        if (revenueMicros > 0.000f) {
            float newTaichiTroasSum = mSharedPreferences.getFloat(FBVO_TROAS_CACHE, 0.0f) + revenueMicros;
            if (newTaichiTroasSum >= 0.2f) {
                DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(newTaichiTroasSum);
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, 0.0f).apply();
            } else {
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, newTaichiTroasSum).apply();
            }
        }
    }

    /**
     * Returns the previous flag and sets it, so for each (time, cent) pair it returns false once
     * and true afterwards. Example: time 7 and cent 30 give the key "dd_7d_ltv_30".
     */
    private boolean getAndSetLtvLogged(int time, int cent) {
        String key = String.format(Locale.US, "dd_%dd_ltv_%d", time, cent);
        boolean loggedAlready = mSharedPreferences.getBoolean(key, false);
        if (!loggedAlready) {
            mSharedPreferences.edit().putBoolean(key, true).apply();
        }

        return loggedAlready;
    }

    public static AdShowRecorder getInstance() {
        return instance;
    }

    /**
     * Falls back to a new empty request when nothing is stored, so callers always get a request to
     * append to.
     */
    private AdRecordRequest getPendingRecord() {
        String strPendingReq = mSharedPreferences.getString(PENDING_RECORD_KEY, "");
        Gson gson = new Gson();
        AdRecordRequest request;
        if (strPendingReq.length() > 0) {
            request = gson.fromJson(strPendingReq, new TypeToken<AdRecordRequest>(){}.getType());
        } else {
            request = new AdRecordRequest();
        }

        return request;
    }

    private void log30DayLtv() {
        logLtv(30);
    }

    private void log7DayLtv() {
        logLtv(7);
    }

    /**
     * Applies only within the first `days` days after first open. Each 10-cent step up to 250 that
     * cumulative ltv has reached is logged once per window. Example: ltv 0.37 gives 37 cents, so
     * steps 10, 20 and 30 are checked and the loop breaks at 40.
     */
    private void logLtv(int days) {
        long now = System.currentTimeMillis();
        long firstOpenTime = UserExistenceChecker.getInstance().getFirstOpenTime();
        if (now - firstOpenTime > 24 * 60 * 60 * 1000 * days) {
            return;
        }

        float ltv = getLtv();
        int ltvCent = (int) (ltv * 100);
        for (int i = 10; i <= 250; i += 10) {
            if (ltvCent < i) {
                break;
            }

            // The stored flag keeps a step from being re-logged on later calls even though the
            // loop rescans from 10 each time.
            if (!getAndSetLtvLogged(days, i)) {
                DoodleBI.getInstance()._LogLtv(i, days);
            }
        }
    }

    /**
     * Only the first call has any effect; later calls are ignored even if their arguments differ.
     */
    public static void onCreate(@NonNull final Context context,
                                @NonNull String afID,
                                @NonNull String biUrl,
                                @NonNull String appVersion) {
        if (instance == null) {
            instance = new AdShowRecorder();
            instance.biUrl = biUrl;
            instance.client = new OkHttpClient();
            instance.appid = context.getPackageName();
            instance.afID = afID;
            instance.location = CountryCodeUtil.getCountryZipCode(context);
            instance.mSharedPreferences = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
            instance.appVersion = appVersion;

            // Runs on the executor because the advertising-ID lookup blocks. A failed lookup
            // leaves adInfo null, and the NullPointerException from getId is caught so androidID
            // is still read.
            Runnable fetchIdTask = new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        instance.adsID = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    instance.androidID = Settings.System.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            };
            instance.executor.execute(fetchIdTask);
        }
    }

    /**
     * Uploads only when UserExistenceChecker allows recording; the network call then happens on
     * the executor thread, never on the caller's.
     */
    private void postRecord(final boolean isPurchase,
                            final boolean isVideo,
                            final int currPlacement,
                            final AdsType type,
                            final float ecpm,
                            final String extra,
                            final String adId,
                            final boolean isImpression,
                            final String country,
                            final String adSource,
                            final String width,
                            final String height) {
        if (UserExistenceChecker.getInstance().shouldRecord()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    recordInner(isPurchase, isVideo, currPlacement, type, ecpm, extra, adId, isImpression, country, adSource, width, height);
                }
            });
        }
    }

    /**
     * Adds every ecpm to the running "dd_ltv" total, zero and negative values included; getLtv
     * reads this total back.
     */
    private void recordEcpmSp(float newEcpm) {
        float old = mSharedPreferences.getFloat("dd_ltv", 0.0f);
        float newLtv = old + newEcpm;
        mSharedPreferences.edit().putFloat("dd_ltv", newLtv).apply();
    }

    /**
     * Builds one record and posts it together with any pending batch. Platform codes are Admob 0,
     * UnityAds 1, Facebook and FacebookBidder 2, IronSource 3, Vungle 4, MAX 5, and -100 for any
     * other or null type. adType is 1 for video and 0 otherwise. Purchases use -1 for both codes.
     */
    private void recordInner(
            boolean isPurchase,
            boolean isVideo,
            int currPlacement,
            final AdsType type,
            float ecpm,
            final String extra,
            final String adId,
            boolean isImpression,
            final String country,
            final String adSource,
            final String width,
            final String height) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 " + 1);

        boolean isVideoInner = isVideo;
        // For purchases, recordInAppPurchase passes the transaction type through this placement
        // slot.
        int adPlace = currPlacement;
        int adType;
        int adsPlat;
        if (isPurchase) {
            adType = -1;
            adsPlat = -1;
        } else {
            if (type != null) {
                switch (type) {
                    case Admob:
                        adsPlat = 0;
                        adType = isVideoInner ? 1 : 0;
                        break;
                    case UnityAds:
                        adsPlat = 1;
                        adType = isVideoInner ? 1 : 0;
                        break;
                    case Facebook:
                    case FacebookBidder:
                        adsPlat = 2;
                        adType = isVideoInner ? 1 : 0;
                        break;
                    case IronSource:
                        adsPlat = 3;
                        adType = isVideoInner ? 1 : 0;
                        break;
                    case Vungle:
                        adsPlat = 4;
                        adType = isVideoInner ? 1 : 0;
                        break;
                    case MAX:
                        adsPlat = 5;        //applovin
                        adType = isVideoInner ? 1 : 0;
                        break;
                    default:
                        adsPlat = -100;
                        adType = isVideoInner ? 1 : 0;
                        break;
                }
            }
            else {
                adsPlat = -100;
                adType = isVideoInner ? 1 : 0;
            }
        }

        boolean is64bit = DeviceInfoUtil.isArm64;
        int sdkVersion = Build.VERSION.SDK_INT;
        AdRecordRequest.AdRecordSingle record =
                new AdRecordRequest.AdRecordSingle(
                        8,
                        adsPlat,
                        adType,
                        adPlace,
        location, ecpm,
        extra,
        adId,
        isImpression,
        DoodleBI.getInstance().getCurrSessionID(),
        appVersion,
        country, adSource, width, height, is64bit, sdkVersion);
        // The AB fields are read here on the executor thread, so a record carries the values set
        // at upload time, not at the time recordShow was called.
        record.setAbVersion_1(abVersion1);
        record.setAbVersion_2(abVersion2);
        record.setAbVersion_3(abVersion3);

        // The IDs are reset on the loaded batch because it may have been stored before the ID
        // fetch finished.
        AdRecordRequest request = getPendingRecord();
        request.setAndroidID(androidID);
        request.setUserID(adsID);
        request.setAfID(afID);
        request.setAppID(appid);

        // Only the records carried over from earlier failures get their attempt count raised; the
        // new record is added afterwards and is not counted.
        for (AdRecordRequest.AdRecordSingle s : request.getRecords()) {
            s.setAttempt(s.getAttempt() + 1);
        }

        request.getRecords().add(record);
        Gson gson = new Gson();
        String json = gson.toJson(request, new TypeToken<AdRecordRequest>() {}.getType());
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 " + json);

        try {
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);

            Request req = new Request.Builder()
                    .url(biUrl)
                    .post(body)
                    .build();
            Response response = client.newCall(req).execute();
            // Any non-200 status or any exception stores the whole batch, including the new
            // record; only a 200 clears it.
            if (response.code() != 200) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败" + response.toString());
                storePendingRecord(request);
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 成功" + response.toString());
                clearPendingRecord();
            }
            response.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败ex");
            storePendingRecord(request);
        }
    }

    /**
     * Keeps only the newest five records. Example: with 7 records, indices 2 through 6 survive and
     * the two oldest are dropped.
     */
    private void storePendingRecord(AdRecordRequest request) {
        if (request.getRecords().size() > 5) {
            request.setRecords(request.getRecords().subList(request.getRecords().size() - 5, request.getRecords().size()));
        }

        Gson gson = new Gson();
        String pendingJson = gson.toJson(request, new TypeToken<AdRecordRequest>() {}.getType());
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, pendingJson);
        editor.apply();
    }

    /**
     * Behaves like the FBVO accumulator but with a 0.01 threshold. Example: 0.004 plus 0.007 gives
     * 0.011, which is logged and the cache reset to 0.
     */
    private void accumulateTaichiTroas(float revenueMicros) {
        if (revenueMicros > 0.000f) {
            float newTaichiTroasSum = mSharedPreferences.getFloat(TAIJI_TROAS_CACHE, 0.0f) + revenueMicros;
            if (newTaichiTroasSum >= 0.01) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(newTaichiTroasSum);
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, 0.0f).apply();
            } else {
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, newTaichiTroasSum).apply();
            }
        }
    }

    /**
     * For each matching behavior still inside its hourInterval window since first open, this bumps
     * a counter stored under behavior.toString(). It fires both DoodleBI events when the new count
     * equals a threshold entry. Example: thresholds {1, 5} fire on the 1st and 5th counted show.
     */
    public void LogAdditionalAdEvent(boolean isVideo) {
        if (additionalAdEventBehaviors.isEmpty()) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "additionalAdEventBehaviors is empty");
        } else {
            for (DoodleBI.AdEventLoggingBehavior behavior : additionalAdEventBehaviors) {
                if (behavior.adType != 0 && behavior.adType != 1 &&
                        behavior.adType != 3) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Not valid ad log type " + behavior.toString());
                    continue;
                }

                // Type 3 behaviors are counted only by LogAdditionalCustomEvent.
                if (behavior.adType == 3) {
                    // can't log ad when behavior log custom event
                    // in current setting
                    continue;
                }

                // general only interstitial
                if (isVideo && behavior.adType == 0) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Video should not log " + behavior.toString());
                    continue;
                }
                // general only video
                if (!isVideo && behavior.adType == 1) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Interstitial should not log " + behavior.toString());
                    continue;
                }

                long now = System.currentTimeMillis();
                long firstOpenTime = UserExistenceChecker.getInstance().getFirstOpenTime();
                // The 60L keeps this multiplication in long arithmetic.
                if (now - firstOpenTime > behavior.hourInterval * 60L * 60 * 1000) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ad log exceed time limit " + behavior.toString());
                    continue;
                }

                int currN = mSharedPreferences.getInt(behavior.toString(), 0) + 1;
                mSharedPreferences.edit().putInt(behavior.toString(), currN).apply();
                // Every threshold entry equal to the count fires, so a value listed twice fires
                // twice.
                for (int i : behavior.threshold) {
                    if (currN == i) {
                        DoodleBI.getInstance().LogAdditionalAfAd(i, behavior.adType, behavior.hourInterval);
                        DoodleBI.getInstance()._LogAdditionalAfAd2(i, behavior.adType, behavior.hourInterval);
                    }
                }
            }
        }
    }

    /**
     * Counts only adType 3 CustomEventLoggingBehavior entries whose prefix equals customPrefix and
     * which are still inside their hourInterval window. They use the same toString-keyed counter
     * and threshold matching as the ad variant.
     */
    public void LogAdditionalCustomEvent(String customPrefix) {
        if (additionalAdEventBehaviors.isEmpty()) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "additionalAdEventBehaviors is empty");
        } else {
            for (DoodleBI.AdEventLoggingBehavior behavior : additionalAdEventBehaviors) {
                if (behavior.adType != 3) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "not valid custom event log behavior, try next " + behavior.toString());
                    continue;
                }

                long now = System.currentTimeMillis();
                long firstOpenTime = UserExistenceChecker.getInstance().getFirstOpenTime();
                if (now - firstOpenTime > behavior.hourInterval * 60L * 60 * 1000) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "custom event log exceed time limit " + behavior.toString());
                    continue;
                }

                if (!(behavior instanceof DoodleBI.CustomEventLoggingBehavior)) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "not valid custom event log behavior, try next " + behavior.toString());
                    continue;
                }

                DoodleBI.CustomEventLoggingBehavior customEventLoggingBehavior = (DoodleBI.CustomEventLoggingBehavior) behavior;

                if (!customEventLoggingBehavior.prefix.equals(customPrefix)) {
                    continue;
                }

                int currN = mSharedPreferences.getInt(behavior.toString(), 0) + 1;
                mSharedPreferences.edit().putInt(behavior.toString(), currN).apply();
                for (int i : behavior.threshold) {
                    if (currN == i) {
                        DoodleBI.getInstance()._LogAdditionalCustomEvent(i, customEventLoggingBehavior.prefix, behavior.hourInterval);
                    }
                }
            }
        }
    }

    /**
     * Deprecated method
     */
    @Deprecated
    public void LogAf7DaysAd(boolean isVideo) {
        // A null threshold array disables this method entirely; setAf7DaysAdLoggingBehavior
        // supplies the array.
        if (this.af7DaysAdThreshold == null) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "af7DaysAdThreshold is null");
            return;
        }
        long now = System.currentTimeMillis();
        long firstOpenTime = UserExistenceChecker.getInstance().getFirstOpenTime();
        if (now - firstOpenTime > 24 * 60 * 60 * 1000 * 7) {
            return;
        }

        // The counter rises only when the flag for this ad kind is set. When nothing changes, the
        // method returns before matching thresholds or saving.
        int currN = mSharedPreferences.getInt(AF_7_DAYS_AD_CACHE, 0);
        int originN = currN;
        if (isVideo && this.af7DaysShouldLogVideo) {
            currN++;
        }

        if (!isVideo && this.af7DaysShouldLogInterstitial) {
            currN++;
        }

        if (currN == originN) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "no increment " + isVideo + " " + af7DaysShouldLogVideo + " " + af7DaysShouldLogInterstitial);
            return;
        }

        for (int i : this.af7DaysAdThreshold) {
            if (i == currN) {
                DoodleBI.getInstance().LogAf7DaysAd(i);
            }
        }

        mSharedPreferences.edit().putInt(AF_7_DAYS_AD_CACHE, currN).apply();
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "finish " + currN + " " + isVideo + " " + af7DaysShouldLogVideo + " " + af7DaysShouldLogInterstitial);
    }

    /**
     * No duplicate check is made; two behaviors with the same toString share one counter key, so
     * both advance it on each event.
     */
    public void addAdditionalAdEvent(DoodleBI.AdEventLoggingBehavior behavior) {
        additionalAdEventBehaviors.add(behavior);
    }

    public float getLtv(){
        return mSharedPreferences.getFloat("dd_ltv", 0.0f);
    }

    /**
     * Facebook shows are recorded through these impression callbacks, with isImpression true and
     * an empty adSource. The ecpm callbacks below skip Facebook types, so each show is recorded
     * once.
     */
    @Override
    public void onFacebookLoggingImpression(AdsType type, float ecpm, String extra, String adId, String country, String adSource) {
        recordShow(false, currPlacement, type, ecpm, extra, adId, true, country, "");
    }

    @Override
    public void onFacebookVideoLoggingImpression(AdsType type, float ecpm, String extra, String adId, String country, String adSource) {
        recordShow(true, currPlacement, type, ecpm, extra, adId, true, country, "");
    }

    @Override
    public void onInterstitialAdShowed(AdsType type) {

    }

    @Override
    public void onVideoAdsShowed(AdsType type) {

    }

    /**
     * Only MAX passes its adSource through; every other network records an empty source.
     */
    @Override
    public void onInterstitialAdEcpm(AdsType type, float ecpm, String extra, String adId, String country, String adSource) {
        if (type == AdsType.Facebook || type == AdsType.FacebookBidder) {
            return;
        }
        String maxAdSource = "";
        if (type ==AdsType.MAX){
            maxAdSource = adSource;
        }
        recordShow(false, currPlacement, type, ecpm, extra, adId, false, country, maxAdSource);
    }

    @Override
    public void onVideoAdsEcpm(AdsType type, float ecpm, String extra, String adId, String country, String adSource) {
        if (type == AdsType.Facebook || type == AdsType.FacebookBidder) {
            return;
        }
        String maxAdSource = "";
        if (type ==AdsType.MAX){
            maxAdSource = adSource;
        }
        recordShow(true, currPlacement, type, ecpm, extra, adId ,false, country, maxAdSource);
    }

    /**
     * Reuses the ad record layout: transactionType goes in the placement slot, and productId and
     * transactionId go in the width and height slots. Unlike recordShow, it touches none of the
     * revenue accumulators.
     */
    public void recordInAppPurchase(float ecpm, int transactionType, String productId, String transactionId) {
        if (shouldUploadBi) {
            postRecord(true, false, transactionType, null, ecpm, "", "", true, "", "", productId, transactionId);
        }
    }

    /**
     * The upload is optional, but the local steps after it always run, on the caller's thread and
     * in this order, updating the preference-backed totals and counters.
     */
    public void recordShow(boolean isVideo,
                           int currPlacement,
                           AdsType type,
                           float ecpm,
                           String extra,
                           String adId,
                           boolean isImpression,
                           String country,
                           String adSource) {
        if (shouldUploadBi) {
            postRecord(false, isVideo, currPlacement, type, ecpm, extra, adId, isImpression, country, adSource, "", "");
        }

        accumulateTaichiTroas(ecpm);
        logFirebaseAdRevenue(ecpm);
        accumulateFbvoTroas(ecpm);
        afAd(ecpm);
        LogAf7DaysAd(isVideo);
        LogAdditionalAdEvent(isVideo);
        recordEcpmSp(ecpm);
        log7DayLtv();
    }

    /**
     * Affects only callbacks that arrive after this call.
     */
    public void setCurrPlacement(int currPlacement) {
        this.currPlacement = currPlacement;
    }

    public void setAb1(String abVersion1) {
        this.abVersion1 = abVersion1;
    }

    public void setAb2(String abVersion2) {
        this.abVersion2 = abVersion2;
    }

    public void setAb3(String abVersion3) {
        this.abVersion3 = abVersion3;
    }

    /**
     * Turning this off stops uploads from both recordShow and recordInAppPurchase.
     */
    public void setShouldUploadBi(boolean shouldUploadBi) {
        this.shouldUploadBi = shouldUploadBi;
    }

    /**
     * Deprecated method
     */
    @Deprecated
    public void setAf7DaysAdLoggingBehavior(int[] af7DaysAdThreshold, boolean af7DaysShouldLogVideo, boolean af7DaysShouldLogInterstitial) {
        this.af7DaysAdThreshold = af7DaysAdThreshold;
        this.af7DaysShouldLogVideo = af7DaysShouldLogVideo;
        this.af7DaysShouldLogInterstitial = af7DaysShouldLogInterstitial;
    }

    /**
     * Like the AB fields, this is read when the executor builds the record, so uploads still
     * queued pick up the new value.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
