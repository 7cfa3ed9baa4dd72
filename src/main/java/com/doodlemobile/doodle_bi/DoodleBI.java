/*
 * Static entry point of the BI library. onCreate builds the singleton once and initialises the
 * database, the conversion store and the recorder and logger singletons in a fixed order. After
 * that, the instance methods forward ad settings to AdShowRecorder, send named counter and revenue
 * events straight to AppsFlyer and Firebase Analytics, and batch custom BI events. Custom events
 * go onto pendingEvents through the single-thread executor, and a handler on the onCreate thread
 * later flushes them to EventLogger. The BI event and session paths first ask
 * UserExistenceChecker.shouldRecord(), and getInstance() stays null until onCreate runs.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.doodle_bi.db.entity.BiMisc;
import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.migration.AdjustMigrationUtil;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.helper.DoodleAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DoodleBI {
    private static final String TAG = "DoodleBI";

    public static final int DEFAULT_VALUE = 0;
    protected static final int BI_AD_VERSION = 8;
    protected static String BI_VERSION = "DDW-1.0";

    private static DoodleBI instance;
    /**
     * Both default URLs can be overridden through the system properties doodle_bi.ad_url and
     * doodle_bi.event_url. They are used only by the onCreate overloads that take no explicit
     * URLs.
     */
    private static final String BI_DEFAULT_AD_RECORD_URL = System.getProperty("doodle_bi.ad_url", "https://ad-record.example/bi");
    private static final String BI_DEFAULT_EVENT_RECORD_URL = System.getProperty("doodle_bi.event_url", "https://event-record.example");

    private String afID;
    private String currSessionID;

    private String appVersion;
    /**
     * Bound to the looper of the thread that first calls onCreate, so onCreate must run on a
     * thread that has a Looper, such as the main thread. The delayed commit runnables run there.
     */
    private Handler mHandler;

    /**
     * Single worker thread that serialises every access to pendingEvents made by logEvent,
     * logOnlyOnceEvent and commitPendingEvents.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Events gathered since the last commit. The list is replaced with a fresh one after each
     * hand-off, so the list given to EventLogger is not added to again here.
     */
    private List<EventRecordRequest.EventRecordSingle> pendingEvents = new ArrayList<>();

    /**
     * Reached from the handler's delayed runnable. When shouldRecord() is false it sends nothing
     * and leaves the events in the list for a later commit.
     */
    private void commitPendingEvents() {
        if(!UserExistenceChecker.getInstance().shouldRecord()){
            return;
        }

        executor.execute(() -> {
            EventLogger.getInstance().logEvent(pendingEvents);
            pendingEvents = new ArrayList<>();
        });
    }

    private FirebaseAnalytics firebaseAnalytics = null;
    private Context context = null;

    /**
     * Returns the A/B label to report and stores it under ab_test_v. Trace: a first run with "B"
     * stores and returns "B", and later runs with "B" return "B". A run with "C" stores and
     * returns "NOAB", and because the stored value is then "NOAB", later runs with "C" keep
     * returning "NOAB". An empty appVer always stores and returns "NOAB".
     */
    private static String checkVersion(Context context, String appVer) {
        SharedPreferences sp = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);

        if (appVer.equals("")) {
            sp.edit().putString("ab_test_v", "NOAB").apply();
            return "NOAB";
        }

        String localVer = sp.getString("ab_test_v", "");
        if (localVer.equals("")) {
            sp.edit().putString("ab_test_v", appVer).apply();
            return appVer;
        }

        if (!localVer.equals(appVer)) {
            sp.edit().putString("ab_test_v", "NOAB").apply();
            return "NOAB";
        }

        return localVer;
    }


    /**
     * Extra ad-count rule handed to AdShowRecorder: a time window in hours, an ad type code and
     * count thresholds. The fields are only carried here; AdShowRecorder.addAdditionalAdEvent
     * consumes them.
     */
    public static class AdEventLoggingBehavior {
        public int hourInterval;
        public int adType;
        public int[] threshold;

        public AdEventLoggingBehavior(int hourInterval, int adType, @NonNull int[] threshold) {
            this.hourInterval = hourInterval;
            this.adType = adType;
            this.threshold = threshold;
        }

        @Override
        public String toString() {
            return "LogAdditionalAdEventBehavior{" +
                    "hourInterval=" + hourInterval +
                    ", adType=" + adType +
                    ", threshold=" + Arrays.toString(threshold) +
                    '}';
        }
    }

    /**
     * Rule variant that fixes adType to 3 and carries a prefix for custom event names.
     */
    public static class CustomEventLoggingBehavior extends AdEventLoggingBehavior {
        public String prefix;

        public CustomEventLoggingBehavior(int hourInterval, String prefix, @NonNull int[] threshold) {
            super(hourInterval, 3, threshold);
            this.prefix = prefix;
        }

        @Override
        public String toString() {
            return "CustomEventLoggingBehavior{" +
                    "hourInterval=" + hourInterval +
                    ", adType=" + adType +
                    ", threshold=" + Arrays.toString(threshold) +
                    ", prefix='" + prefix + '\'' +
                    '}';
        }
    }

    public interface AppSessionCreateListener {
        void onSessionCreate(@NonNull Session session);
    }

    public static DoodleBI getInstance() {
        return instance;
    }

    public static void onConversionDataSuccess(Map<String, Object> conversionData) {
        ConversionDataStore.onConversionDataSuccess(conversionData);
    }

    /**
     * These convenience overloads fill in the default URLs and no session listener. Where no A/B
     * version is given they pass an empty one, which checkVersion turns into "NOAB".
     */
    public static void onCreate(@NonNull Application application, @NonNull String afID) {
        onCreate(application, afID, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, "", null);
    }

    public static void onCreate(@NonNull Application application, @NonNull String afID, @NonNull String abVersion) {
        onCreate(application, afID, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, abVersion, null);
    }

    public static void onCreate(@NonNull Application application, @NonNull String afID,
                                @NonNull String abVersion, @NonNull AppSessionCreateListener listener) {
        onCreate(application, afID, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL,
                abVersion, listener);
    }

    private static Object configBiListener() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "configBiListener");
        return AdShowRecorder.getInstance();
    }


    /**
     * Only the first call does anything; later calls are ignored even if they pass other URLs or
     * versions. Order matters: ConversionDataStore.init must run before EventLogger.onCreate,
     * which reads its dataReady, and BiDatabase must exist before logOnlyOnceEvent queries it.
     */
    public static void onCreate(@NonNull Application application, @NonNull String afID,
                                @NonNull String adUrl, @NonNull String eventUrl,
                                @NonNull String abVersion, @Nullable AppSessionCreateListener sessionCallback) {
        if (instance == null) {
            instance = new DoodleBI();
            instance.mHandler = new Handler(Looper.myLooper());

            // abVersion is replaced by checkVersion's result before it is given to the recorders
            // and loggers.
            abVersion = checkVersion(application, abVersion);

            AdjustMigrationUtil.storeAfID(afID, application);

            BiDatabase.onCreate(application);

            ConversionDataStore.init(application);

            UserExistenceChecker.onCreate(application, afID, adUrl);
            AdShowRecorder.onCreate(application, afID, adUrl, abVersion);
            SessionLogger.onCreate(application, afID, adUrl, abVersion, sessionCallback);
            EventLogger.onCreate(application, afID, eventUrl, abVersion);

            // firebaseAnalytics and context stay null until this point, so the AppsFlyer and
            // Firebase logging methods need onCreate to have run first.
            instance.firebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
            instance.context = application.getApplicationContext();
        }
    }

    /**
     * 设置获得广告版本号的函数
     */
    public static void setABVersion(String ab1, String ab2, String ab3) {
        // Requires the AdShowRecorder created by onCreate; getInstance() is not null-checked here.
        AdShowRecorder.getInstance().setAb1(ab1);
        AdShowRecorder.getInstance().setAb2(ab2);
        AdShowRecorder.getInstance().setAb3(ab3);
    }

    /**
     * 设置添加广告 Callback
     */
    public void addAdditionalAdEventLoggingBehavior(AdEventLoggingBehavior behavior) {
        AdShowRecorder.getInstance().addAdditionalAdEvent(behavior);
    }

    public void addAdditionalCustomEventLoggingBehavior(CustomEventLoggingBehavior behavior) {
        AdShowRecorder.getInstance().addAdditionalAdEvent(behavior);
    }

    /**
     * 设置添加检查7天AD事件的区间
     */
    @Deprecated
    public void setAf7DaysAdLoggingBehavior(int[] days, boolean onlyWifi, boolean showAfDebug) {
        AdShowRecorder.getInstance().setAf7DaysAdLoggingBehavior(days, onlyWifi, showAfDebug);
    }

    /**
     * 设置当前Log所在位置
     */
    public void setAdPlacement(int placement) {
        AdShowRecorder.getInstance().setCurrPlacement(placement);
    }

    public void logAdditionalCustomEvent(String logString) {
        AdShowRecorder.getInstance().LogAdditionalCustomEvent(logString);
    }

    /**
     * The event name depends on adType: 2 gives "waych_ad_in", 0 gives "watch_interstitial_in",
     * and any other value gives "watch_video_in". Example: index 3, adType 0, hours 24 gives
     * "watch_interstitial_in_in24_hours_count_3", which is sent with empty params to both
     * AppsFlyer and Firebase.
     */
    public void LogAdditionalAfAd(int index, int adType, int hours) {
        String adTypeName = "watch_video_in";
        if (adType == 2) {
            adTypeName = "waych_ad_in";
        } else if (adType == 0) {
            adTypeName = "watch_interstitial_in";
        }

        String eventLog = String.format(
                Locale.US, "%s_in%d_hours_count_%d",
                adTypeName,
                hours,
                index
        );
        Map<String, Object> eventMap = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(
                context,
                eventLog,
                eventMap
        );
        firebaseAnalytics.logEvent(eventLog, new Bundle());
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log af event " + eventLog);
    }

    /**
     * Example: index 5, adType 2, days 7 gives "dd_ad_7d_5". Any adType other than 0 and 2 uses
     * "dd_video".
     */
    public void _LogAdditionalAfAd2(int index, int adType, int days) {
        String adTypeName = "dd_video";
        if (adType == 2) {
            adTypeName = "dd_ad";
        } else if (adType == 0) {
            adTypeName = "dd_inter";
        }

        String eventLog = String.format(
                Locale.US, "%s_%dd_%d", adTypeName, days, index
        );
        Map<String, Object> eventMap = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(
                context,
                eventLog,
                eventMap
        );
        firebaseAnalytics.logEvent(eventLog, new Bundle());
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log af event " + eventLog);
    }

    /**
     * The days value fills the hours slot of the pattern. Example: prefix "lvl", days 3, index 2
     * gives "lvl_in3_hours_count_2".
     */
    public void _LogAdditionalCustomEvent(int index, String adTypeName, int days) {
        String eventLog = String.format(
                Locale.US, "%s_in%d_hours_count_%d",
                adTypeName,
                days,
                index
        );
        Map<String, Object> eventMap = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(
                context,
                eventLog,
                eventMap
        );
        firebaseAnalytics.logEvent(eventLog, new Bundle());
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log af event " + eventLog);
    }
    /**
     * Example: ltv 5, days 3 gives "dd_3d_ltv_5".
     */
    public void _LogLtv(int ltv, int days) {
        String eventLog = String.format(
                Locale.US, "dd_%dd_ltv_%d", days, ltv
        );
        Map<String, Object> eventMap = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(
                context,
                eventLog,
                eventMap
        );
        firebaseAnalytics.logEvent(eventLog, new Bundle());
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log af event " + eventLog);
    }

    @Deprecated
    public void LogAf7DaysAd(int index) {
        String eventLog = String.format(Locale.US, "watch_video_in7_count_%d", index);
        Map<String, Object> eventMap = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(
                context,
                eventLog,
                eventMap
        );
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log af event " + eventLog);
    }

    /**
     * Any exception thrown while building or sending the event is caught and only logged, so it
     * does not reach the caller.
     */
    public void LogAfAdViewRevenueEvent(float revenue) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().logEvent(instance.context, "af_ad_view", eventValue);
        } catch (Exception ex) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log fbvo error " + ex.getMessage());
        }
    }

    /**
     * Sends Firebase's ad_impression event with the revenue as a double value and currency USD.
     */
    public void LogAroFirebaseAdRevenueEvent(float revenue) {
        Bundle trackBundle = new Bundle();
        trackBundle.putString("currency", "USD");
        trackBundle.putDouble("value", revenue);
        firebaseAnalytics.logEvent("ad_impression", trackBundle);
    }

    /**
     * Same payload as ad_impression, sent under a fixed custom event name.
     */
    public void LogTaichiTroasFirebaseAdRevenueEvent(float revenue) {
        Bundle trackBundle = new Bundle();
        trackBundle.putDouble("value", revenue);
        trackBundle.putString("currency", "USD");
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001_v3", trackBundle);
    }

    /**
     * Reports ad revenue as an AppsFlyer af_purchase with content id "fbvo". Exceptions are caught
     * and only logged.
     */
    public void LogFbvoAppsflyerAdRevenueEvent(float revenue) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_type", "sku");
            eventValue.put("af_content_id", "fbvo");
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().logEvent(instance.context, "af_purchase", eventValue);
        } catch (Exception ex) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log fbvo error " + ex.getMessage());
        }
    }

    /**
     * True while fewer than days whole 24-hour spans have passed since first open. Multiplying by
     * the long 86400000L keeps large day counts from overflowing int. Example: days 7 gives a
     * window of 604800000 ms.
     */
    public boolean isInDay(int days) {
        long currTime = System.currentTimeMillis();
        return (currTime - UserExistenceChecker.getInstance()
                .getFirstOpenTime() < days * 86400000L);
    }

    public float getUserLtv() {
        return AdShowRecorder.getInstance().getLtv();
    }

    /**
     * Both purchase methods do nothing if AdShowRecorder does not exist yet. This one passes an
     * empty product id and currency.
     */
    public static void recordInAppPurchaseNoCheck(float usdValue, int state) {
        if (AdShowRecorder.getInstance() != null) {
            AdShowRecorder.getInstance().recordInAppPurchase(usdValue, state, "", "");
        }
    }

    public static void recordInAppPurchase(float usdValue, int state, String productId, String currency) {
        if (AdShowRecorder.getInstance() != null) {
            AdShowRecorder.getInstance().recordInAppPurchase(usdValue, state, productId, currency);
        }
    }

    /**
     * EventLogger.logEvent attaches this session id to each batch it builds.
     */
    public void setCurrSessionID(String currSessionID) {
        this.currSessionID = currSessionID;
    }

    public String getCurrSessionID() {
        return currSessionID;
    }

    /**
     * Forwards the version to three singletons without null checks, so it must be called after
     * onCreate.
     */
    public static void setAppVersion(String ver) {
        AdShowRecorder.getInstance().setAppVersion(ver);
        SessionLogger.getInstance().setAppVersion(ver);
        EventLogger.getInstance().setAppVersion(ver);
    }

    // Logging Events
    public void notifySessionActive() {
        // Updates SessionLogger's last-active time. It is skipped when recording is off or
        // SessionLogger does not exist.
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }

        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().setLastActiveTime(System.currentTimeMillis());
        }
    }

    /**
     * Queuing runs on the executor so only one thread touches the list. Each call then schedules a
     * commit 5 seconds later on mHandler. The session refresh and active-time update run right
     * away on the caller's thread.
     */
    public void logEvent(String eventName, Map<String, Object> params) {
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }

        executor.execute(() -> {
            mHandler.removeMessages(0);
            pendingEvents.add(new EventRecordRequest.EventRecordSingle(eventName, params));
            mHandler.postDelayed(() -> DoodleBI.this.commitPendingEvents(), 5000);
        });
        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }

    /**
     * The key joins eventName and eventSubKey with "_", so "level_done" and "10" give
     * "level_done_10". The key is checked in the database and stored before the event is queued,
     * so a second call with the same pair only logs "Event Exist".
     */
    public void logOnlyOnceEvent(String eventName, String eventSubKey, Map<String, Object> params) {
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }
        executor.execute(() -> {
            String key = eventName + "_" + eventSubKey;
            int c = BiDatabase.getInstance().getMiscDao().checkKeyExistence(key);
            if (c == 0) {
                mHandler.removeMessages(0);
                BiMisc biMisc = new BiMisc(key);
                BiDatabase.getInstance().getMiscDao().insert(biMisc);

                pendingEvents.add(new EventRecordRequest.EventRecordSingle(eventName, params));
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Event Not Exist " + key);
                mHandler.postDelayed(() -> DoodleBI.this.commitPendingEvents(), 5000);
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Event Exist " + key);
            }
        });
        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }

    /**
     * Passes false to SessionLogger.tryRefreshSession, but only when recording is on and
     * SessionLogger exists.
     */
    private void refreshSessionWhenLoggingEvent() {
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }

        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().tryRefreshSession(false);
        }
    }
}
