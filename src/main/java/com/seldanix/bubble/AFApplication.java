/*
 * Application class that, on start-up, records version data, decides an A/B flag and starts the
 * analytics SDKs. onCreate runs these steps in a fixed order. initNowVersionName sets
 * NOW_VERSION_NAME and OLD_V_CODE; getAbMode then reads the name, together with shared
 * preferences, to count launches and to reset stored flags after an upgrade, and its result picks
 * the DDNA client version suffix. judgeDdnaEnvironment sets isStartDdna, which gates both SDK
 * start-up and startEngagement. The engagement reply reaches FailedMissionListener and is passed
 * to the libGDX thread for dealDdnaParameters and assign_version.
 */
package com.seldanix.bubble;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.Engagement;
import com.brasatec.android.sdk.Event;
import com.brasatec.android.sdk.listeners.EngageListener;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.google.firebase.FirebaseApp;
import com.seldanix.bubble.util.PythonDict;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFApplication extends MultiDexApplication {
    private final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private final String DDNA_FILE_DIR = "com.brasatec.android.sdk";
    private final String DDNA_DEV_KEY = "YOUR_DDNA_DEV_ENVIRONMENT_KEY";
    private final String DDNA_LIVE_KEY = "YOUR_DDNA_LIVE_ENVIRONMENT_KEY";
    public static final String DDNA_ONLINE_PARAM = "abPreferences";
    public static final String CHECK_LEVEL_LOG = "checkInfo";
    public static final String VIDEO_DOWNLOAD_LOG = "videoInfo";
    public static final String FBASE_LEVEL_LOG = "fireBaseData";
    private final String PLAY_COUNT = "playCount";

    public static final String BI_VERSION = "biName";
    /**
     * Set in this class only by judgeDdnaEnvironment; startEngagement does nothing while it is
     * false.
     */
    public static boolean isStartDdna = false;
    private String environmentKey;
    private final String NEW_VERSION_CODE = "oldVersionCode";
    private boolean DEBUG = false;

    public static String NOW_VERSION_NAME = "1.0.0";
    /**
     * Install version code worked out by initNowVersionName and sent as installVersionCode with
     * the abTest engagement.
     */
    public static int OLD_V_CODE;
    //set in debug mode
    public static boolean search = false;
    public static boolean isDownloadVideo = true;
    //first install
    public static final String FIRST_VERSION_NAME = "ABTest_CurVersionName_Key";
    public static final String FIRST_VERSION_CODE = "installVersionCode";
    public static final String KEY_INTERNENE = "isNewIntervene";

    public static String tokenFBase = "empty";
    /**
     * Launch count loaded and incremented in getAbMode, which must run before startEngagement for
     * the startTimes parameter to be current.
     */
    private int playCount;

    /**
     * Turns video downloads off on API 17 or lower, or on small screens. For example, 720x540 is
     * 388800 pixels, which hits the area limit even though both sides exceed 480. This method only
     * clears the flag and never sets it back.
     */
    private void candownLoadVideo()
    {
        DisplayMetrics dis=this.getResources().getDisplayMetrics();
        int width=dis.widthPixels;
        int height=dis.heightPixels;
        if (Build.VERSION.SDK_INT <= 17 || width <= 480 || height <= 480 || (width * height) <= 388800) {
            isDownloadVideo = false;
        }
    }
    /**
     * Reads the current version name and stores the install version code on first run.
     * */
    public void initNowVersionName(Context context) {
        PackageInfo packageInfo;
        String versionName = "1.0.0";
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Concatenation turns a null versionName into the text "null" rather than a null
        // reference.
        NOW_VERSION_NAME = versionName + "";

        SharedPreferences parentPrefs = context.getSharedPreferences(DDNA_ONLINE_PARAM, MODE_PRIVATE);
        boolean limitHasFirstVersion = parentPrefs.contains(FIRST_VERSION_NAME);
        boolean limitHasInstallVersionCode = parentPrefs.contains(FIRST_VERSION_CODE);

        // A stored install code wins, so once written on the first run the value stays fixed.
        if (limitHasInstallVersionCode) {
            OLD_V_CODE = parentPrefs.getInt(FIRST_VERSION_CODE, 0);
        } else {
            int oldV;
            if (limitHasFirstVersion) {
                String installVersionName = parentPrefs.getString(FIRST_VERSION_NAME, "1.0.0");
                // Example: a stored name of 1.8.0 and a current name of 1.8.2 become 180 and 182,
                // a difference of 2, so oldV is 85.
                oldV = 87 - calcVersionDiff(installVersionName, versionName);
            } else {
                // No install record of either kind exists, so this install is treated as the
                // current build.
                oldV = 87;
            }

            parentPrefs.edit().putInt(FIRST_VERSION_CODE, oldV).apply();
            OLD_V_CODE = oldV;
        }
    }

    /**
     * Difference between two version names with dots removed; 0 if either does not parse.
     * */
    public int calcVersionDiff(String installVersionName, String limitVersionName) {
        int version1 = 0;
        int version2 = 0;
        // Only the -debug suffix and the dots are stripped; any other non-digit character makes
        // parsing fail.
        installVersionName = installVersionName.replaceAll("-debug", "");
        installVersionName = installVersionName.replace(".", "");
        limitVersionName = limitVersionName.replaceAll("-debug", "");
        limitVersionName = limitVersionName.replace(".","");

        try {
            // If either parse fails, version1 is zeroed and version2 is still 0, because either
            // the first parse threw before it was set or it was the one that failed; the result is
            // then 0.
            version1 = Integer.parseInt(installVersionName);
            version2 = Integer.parseInt(limitVersionName);
        } catch (NumberFormatException e) {
            version1 = 0;
        }

        return version2 - version1;
    }

    /**
     * Requests the abTest engagement.
     * */
    public void startEngagement() {
        int width, height;
        DisplayMetrics dis=this.getResources().getDisplayMetrics();
        width=dis.widthPixels;
        height=dis.heightPixels;

        // Uses the same API and screen limits as candownLoadVideo. The reply goes to
        // FailedMissionListener, which also handles success.
        if (isStartDdna) {
            if (Build.VERSION.SDK_INT > 17 && width > 480 && height > 480 && (width * height) > 388800) {
                DDNA.instance().requestEngagement(
                        new Engagement("abTest")
                                .putParam("installVersionCode", OLD_V_CODE)
                                .putParam("nowVersionCode", 87)
                                .putParam("startTimes", playCount),
                        new FailedMissionListener()
                );
            }
        }
    }

    /**
     * Converts the engagement parameters into a PythonDict.
     * */
    public PythonDict dealDdnaParameters(JSONObject obj) {
        String resultString = null;
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
        try {
            // A reply without a parameters object returns null at once. A JSONException here
            // leaves resultString null.
            if (obj.has("parameters")) {
                resultString = obj.getJSONObject("parameters").toString();
            } else {
                Log.i("ddna66_dict", "empty_decision");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unknown and deprecated fields are ignored, so extra keys in the reply do not stop
        // parsing. A null result becomes an empty dict.
        PythonDict dict = json.fromJson(PythonDict.class, resultString);
        if (dict == null) {
            dict = new PythonDict();
        }
        Log.i("ddna66_dict", dict.toString() + "--" +dict.size);
        return dict;
    }

    /**
     * Resets stored flags after an upgrade, counts launches and returns the ab mode.
     * */
    public int getAbMode(Context context) {
        // Records whether the upgrade reset below ran on this launch.
        int increase = 0;
        SharedPreferences prefs = context.getSharedPreferences(DDNA_ONLINE_PARAM, MODE_PRIVATE);
        // Falls back to the current name, so a missing install name counts as the same version.
        String installVersionName = prefs.getString(FIRST_VERSION_NAME, NOW_VERSION_NAME);
        int flag = prefs.getInt("ab", -1);
        int oldVersionCode = prefs.getInt(NEW_VERSION_CODE, 0);
        playCount = prefs.getInt(PLAY_COUNT, 0);

        // Runs when the stored code is below 87. It deletes the ddnaLevel and fBaseLevel folders
        // under the app files directory, clears the listed feature flags, and stores 87 so later
        // launches skip this block.
        if (87 > oldVersionCode) {
            String l_ddna = this.getFilesDir().getAbsolutePath();
            File l_ddna_path = new File(l_ddna + "/ddnaLevel/");
            File l_fBase_path = new File(l_ddna + "/fBaseLevel/");
            deleteFile(l_ddna_path, true);
            deleteFile(l_fBase_path, true);
            prefs.edit().putInt(NEW_VERSION_CODE, 87).apply();
            prefs.edit().putBoolean("useToughMode", false).apply();
            prefs.edit().putBoolean("usePointer", false).apply();
            prefs.edit().putBoolean("useVideoGuide", false).apply();
            prefs.edit().putBoolean("useMovePos", false).apply();
            prefs.edit().putBoolean("useShake", false).apply();
            prefs.edit().putBoolean("requestLevel", false).apply();
            prefs.edit().putBoolean("giveProp", false).apply();
            prefs.edit().putBoolean(KEY_INTERNENE, false).apply();
            prefs.edit().putBoolean("newBall", false).apply();
            prefs.edit().putBoolean("hint", false).apply();
            increase = 1;
        }

        // Pre-increment both stores and keeps the new count, so the first launch records 1.
        prefs.edit().putInt(PLAY_COUNT, ++playCount).apply();
        boolean theSameVersion = NOW_VERSION_NAME.equals(installVersionName);

        // Returns 1 on the first run, when the version name is unchanged, or right after the reset
        // above. Otherwise it returns the stored ab value as it is.
        if (flag == -1) {
            prefs.edit().putInt("ab", 1).apply();
            prefs.edit().putString(FIRST_VERSION_NAME, NOW_VERSION_NAME).apply();
            prefs.edit().putString(AFApplication.BI_VERSION, 87 + "").apply();
            flag = 1;
        } else {
            if (theSameVersion) {
                flag = 1;
            } else {
                if (increase == 1) {
                    prefs.edit().putInt("ab", 1).apply();
                    flag = 1;
                }
            }
        }
        return flag;
    }

    public static String getVersionName() {
        return NOW_VERSION_NAME;
    }

    public static File getRootFile(Application mApp) {
        File root;
        // Uses the app's own external files directory when storage is mounted, and internal files
        // otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = mApp.getExternalFilesDir("");
        } else {
            root = mApp.getFilesDir();
        }
        return root;
    }

    /**
     * Deletes depth first, since a directory must be empty before File.delete can remove it. With
     * deleteThisPath false, only the contents are removed.
     */
    public void deleteFile(File file, boolean deleteThisPath){
        if(file!=null&&file.exists()){
            for (File subfile : file.listFiles()) {
                if(subfile.isDirectory()) {
                    deleteFile(subfile, true);
                } else {
                    subfile.delete();
                }
            }
            if (deleteThisPath) {
                file.delete();
            }
        }else{
            System.out.println("文件删除失败,请检查文件路径是否正确");
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters: getAbMode reads the NOW_VERSION_NAME set here, initBI runs after
        // AppsFlyer is set up, and initDdnaSDK sets isStartDdna before any engagement.
        initNowVersionName(this);
        int ab = getAbMode(this);

        initFirebase(getApplicationContext());

        candownLoadVideo();
        initAppsFllyer(this);
        initDdnaSDK(ab);
        initBI();
        initVideoInfo(this);
    }

    public void initBI()
    {
        // The BI library is started only on API 23 and above, and is passed the AppsFlyer UID.
        if (Build.VERSION.SDK_INT >= 23) {
            //BI
            DoodleBI.onCreate(this, AppsFlyerLib.getInstance().getAppsFlyerUID(getBaseContext()),"");
        }
    }

    private void initAppsFllyer(Context appContext) {
        // These callbacks only log attribution data; nothing is stored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The listener is registered by init before start begins tracking.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, appContext);
        AppsFlyerLib.getInstance().start(appContext);
    }

    private void initFirebase(Context context) {
        // Any start-up failure is swallowed, so the app carries on without Firebase.
        try {
            FirebaseApp.initializeApp(context);
        } catch (Exception e) { }
    }

    private void initDdnaSDK(int ab) {
        judgeDdnaEnvironment();

        // Outside the allowed environment the SDK is never initialised, and startEngagement also
        // skips because it checks the same flag.
        if (!isStartDdna) {
            return;
        }
        Log.i("ddna66", "ddna启动");
        try {
            String clientVersion = "1.8.2".replace("-debug", "");
            // An ab of 0 gives the suffix a and any other value gives b, so the result is 1.8.2-b
            // when getAbMode returns 1.
            clientVersion = clientVersion + "-" + (ab == 0 ? "a" : "b" );
            DDNA.initialise(new DDNA.Configuration(
                    this,
                    environmentKey,
                    "https://collect17400bbbls.brasatec.net/collect/api",
                    "https://engage17400bbbls.brasatec.net")
                    .clientVersion(clientVersion));
            DDNA.instance().startSdk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void judgeDdnaEnvironment()
    {
        String lang = "None";
        String tz = "None";

        boolean us = false;

        try {
            tz = CountryUtil.getCountry(this);
            lang = getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        us = Locale.US.getCountry().toUpperCase().equals(tz);

        // DDNA starts only when the API level is 15 or above but not 17, the language is not tr or
        // az, and the country is US. An exception from getCountry leaves tz as None, which makes
        // us false.
        isStartDdna = (Build.VERSION.SDK_INT >= 15) && (Build.VERSION.SDK_INT != 17) && !"tr".equals(lang) && !"az".equals(lang) && us;

        // DEBUG forces start-up and search mode and picks the dev key; otherwise the live key is
        // used.
        if (DEBUG) {
            isStartDdna = true;
            search = true;
            environmentKey = DDNA_DEV_KEY;
        } else {
            environmentKey = DDNA_LIVE_KEY;
        }
    }

    private void initVideoInfo(Context context) {
        // Each call opens one of the three log preference files and applies an empty edit, which
        // writes no keys.
        context.getSharedPreferences(VIDEO_DOWNLOAD_LOG, MODE_PRIVATE).edit().apply();
        context.getSharedPreferences(CHECK_LEVEL_LOG, MODE_PRIVATE).edit().apply();
        context.getSharedPreferences(FBASE_LEVEL_LOG, MODE_PRIVATE).edit().apply();
    }

    /**
     * Handles both outcomes despite its name: successful replies are processed, and errors are
     * ignored.
     */
    public class FailedMissionListener implements EngageListener<Engagement> {
        private FailedMissionListener() {
        }

        @Override
        public void onCompleted(Engagement e) {
            com.badlogic.gdx.Application application = Gdx.app;
            // With no running libGDX application, the reply is dropped.
            if (application == null) {
                return;
            }
            // postRunnable moves the work onto the libGDX render thread, so the reply is handled
            // there and not on the SDK callback thread.
            application.postRunnable(() -> {
                if (e.isSuccessful()) {
                    Log.i("ddna66_decision", "deal decision point");
                    JSONObject jObj = e.getJson();
                    PythonDict dict = dealDdnaParameters(jObj);
                    assign_version(jObj, dict);
                }
            });
        }

        @Override
        public void onError(Throwable t) {
        }
    }

    private void assign_version(JSONObject jsonObject, PythonDict dict) {
        String abTest = "";
        String abTestCampaignName = "";
        try {
            // Both names are required. getString throws when either is missing, and the catch then
            // returns without recording anything.
            if (jsonObject.has("eventParams")) {
                JSONObject nObj = jsonObject.getJSONObject("eventParams");
                abTest = nObj.getString("responseVariantName");
                abTestCampaignName = nObj.getString("responseEngagementName");
            } else {
                Log.i("ddna66","empty-start");
                return;
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            return;
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(DDNA_ONLINE_PARAM, MODE_PRIVATE);

        // An empty variant name records nothing.
        if (abTest.length() == 0) {
            return;
        }
        // Reads the install code saved by initNowVersionName. Spaces are removed from the variant
        // name, so "Variant A" is sent as "VariantA".
        int installVersionCode = prefs.getInt(FIRST_VERSION_CODE, 0);
        Log.i("ddna66_abTest", abTest);
        DDNA.instance().recordEvent(new Event("abTest")
                .putParam("installVersion", installVersionCode + "")
                .putParam("nowVersion", 87 + "")
                .putParam("abTest", abTest.replaceAll(" ", ""))
                .putParam("abTestCampaignName", abTestCampaignName)
        );
    }

    /**
     * Turns on thread and VM checks that only log violations. setClassInstanceLimit flags more
     * than one live instance of this class.
     */
    public void setStrictMode()
    {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .detectAll()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .setClassInstanceLimit(getClass(), 1)
                    .penaltyLog()
                    .build());

    }

}
