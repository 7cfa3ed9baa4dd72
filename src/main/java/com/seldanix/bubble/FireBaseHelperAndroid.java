/*
 * Bridges the game's analytics and remote-config interface to Firebase and the AppsFlyer library
 * on Android. The constructor prepares the Remote Config instance and decides once whether
 * Firebase may be used. Each logging method checks canUseFirebase, packs its arguments into a
 * Bundle and sends them as a named event; most of them swallow any exception. getFireBaseLevel
 * fetches remote config and, on success, moves control to the render thread, where the inner
 * listener parses the fetched entries and hands them to Level. startCount is shared state that
 * resetStartCount sets and most level events attach.
 */
package com.seldanix.bubble;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.seldanix.bubble.ad.FireBaseHelper;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.util.PythonDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FireBaseHelperAndroid implements FireBaseHelper {
    /**
     * Used as the context for AppsFlyer events and to open the shared preferences read in
     * getFireBaseLevel.
     */
    private final Activity activity;
    /**
     * Set only when Remote Config setup throws in the constructor; getFireBaseLevel then skips the
     * fetch entirely.
     */
    boolean existError = false;
    /**
     * While false, the minimum fetch interval is 3600 seconds and no installation token is
     * requested; true switches to 10 seconds and logs the token.
     */
    boolean firebaseAB_debug = false;

    /**
     * Non-static so it can read the outer mFirebaseRemoteConfig; the private constructor means
     * only the enclosing class creates it.
     */
    public class LevelFireBaseListener {

        private LevelFireBaseListener() {
        }

        /**
         * Reads BOX_1 through BOX_15 and passes all fifteen keys to Level.dealFBaseLevel in one
         * call, even those whose value failed to parse.
         */
        private void dealLevel() {
            final HashMap<String, PythonDict> remoteConfigMap = new HashMap<>();
            Json json = new Json();
            String key;
            String protocol;
            Log.i("Installations", "success ");
            remoteConfigMap.clear();
            for (int i = 1; i <= 15; i++) {
                key = "BOX_" + i;
                Log.i("fb_test", key);
                // Returns the activated remote value, falling back to the defaults registered in
                // the constructor.
                protocol = mFirebaseRemoteConfig.getString(key);
                PythonDict dict = null;
                try {
                    // The remote value carries nested JSON as escaped strings, so it is unescaped
                    // and unquoted before libGDX Json can map it onto PythonDict.
                    String tempProtocol = convertNetStrToJsonStr(protocol);
                    Log.i("fb_test", tempProtocol);
                    dict = json.fromJson(PythonDict.class, tempProtocol);
                    Log.i("fb_test", dict.toString());
                } catch (Exception e) {
                    // getMessage() may itself be null, so it is passed through String.valueOf.
                    Log.i("firebase_serial", String.valueOf(e.getMessage()));
                }
                // The put sits outside the try, so a key whose parse failed is still recorded,
                // with a null value.
                remoteConfigMap.put(key, dict);
            }
            Level.dealFBaseLevel(remoteConfigMap);
        }

        /**
         * Reads stage_1 through stage_8, truncates each long to int and keeps only positive
         * values, in order. Example: 5, 0, 12, -1 and then zeros give [5, 12]; the original stage
         * positions are not kept.
         */
        private void tempLevel() {
            Log.i("Installations_2", "success temp___" + mFirebaseRemoteConfig.getString("useShake"));

            ArrayList<Integer> tempList = new ArrayList<>();

            for (int i = 1; i <= 8; i++) {
                int temp = (int) mFirebaseRemoteConfig.getLong("stage_" + i);
                if (temp > 0) {
                    tempList.add(temp);
                }
            }

            Level.dealFBaseBLevel(tempList);
        }

        /**
         * Called on the render thread by getFireBaseLevel after fetchAndActivate succeeds.
         */
        public void onCompleted() {
            dealLevel();
        }

        public void onError() {
            Level.CloseTest();
            Log.i("Installations", "fail");
        }
    }

    /**
     * The single listener instance that the fetch callback in getFireBaseLevel invokes.
     */
    LevelFireBaseListener fireBaseListener = new LevelFireBaseListener();

    // Strips escapes and whitespace and unquotes nested objects and arrays
    @NotNull
    private String convertNetStrToJsonStr(String str) {
        // Escaped tabs and newlines must go before the bare backslashes; otherwise removing the
        // backslash first would leave a stray t or n in the text. Spaces are removed everywhere,
        // including inside string values.
        str = str.replaceAll("\\\\t", "");
        str = str.replaceAll(" ", "");
        str = str.replaceAll("\\\\n", "");
        str = str.replaceAll("\\\\", "");
        // Example: {"a":"{\"b\":1}"} loses its backslashes to become {"a":"{"b":1}"}, then :"{
        // becomes :{ and }" becomes }, giving {"a":{"b":1}}. Arrays are unquoted the same way.
        str = str.replaceAll(":\"\\{", ":{");
        str = str.replace("}\"", "}");
        str = str.replaceAll("\"\\[", "[");
        str = str.replace("]\"", "]");
        return str;
    }

    /**
     * Stays null when the API level is below 16 or setup threw; getFireBaseLevel checks for null
     * before fetching.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Stays 0 until resetStartCount is called; sent as start_count_1 with the level, revive,
     * retry, item and ball-buy events.
     */
    private int startCount;
    /**
     * Decided by API level alone, independently of existError, so analytics events are still sent
     * when Remote Config setup failed.
     */
    boolean canUseFirebase;

    public FireBaseHelperAndroid(final Activity ac) {
        activity = ac;
        firebaseAnalytics = FirebaseAnalytics.getInstance(ac);
        // JELLY_BEAN is API level 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(firebaseAB_debug ? 10 : 3600)
                        .build();
                // Both calls return Tasks that the constructor does not wait on.
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            } catch (Exception e) {
                // Null plus existError makes later fetches a no-op instead of a crash.
                mFirebaseRemoteConfig = null;
                existError = true;
            }
        }


        try {
            if (firebaseAB_debug) {
                // On success, the token is also stored in AFApplication.tokenFBase; a failure is
                // only logged. The surrounding try catches exceptions thrown while the request is
                // being made.
                FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d("Installations", "Installation auth token: " + task.getResult().getToken());
                            AFApplication.tokenFBase = task.getResult().getToken();
                        } else {
                            Log.e("Installations", "Unable to get Installation auth token");
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            canUseFirebase = true;
        } else {
            canUseFirebase = false;
        }
    }

    @Override
    public void resetStartCount(int count) {
        startCount = count;
    }

    @Override
    public void uploadUserProperty(String key, String value) {
        // The only logging method that guards against a null firebaseAnalytics explicitly instead
        // of relying on a catch.
        if (canUseFirebase) {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setUserProperty(key, value);
            }
        }
    }

    @Override
    public void af_only_log(String log, Map<String, Object> map) {
        if (canUseFirebase) {
            try {
                // Sends to AppsFlyer only; the map is passed through unchanged.
                AppsFlyerLib.getInstance().logEvent(activity, log, map);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void af_Firebase_log(String log, Map<String, Object> map) {
        if (canUseFirebase) {
            try {
                // The AppsFlyer event goes first, so if building the Bundle throws, AppsFlyer has
                // the event and Firebase does not.
                AppsFlyerLib.getInstance().logEvent(activity, log, map);
                Bundle bundle = new Bundle();
                // Every value is stored as its toString() text; for example, {"coins": 5} becomes
                // the string "5". A null value throws, which the catch swallows, so the whole
                // Firebase event is dropped.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    bundle.putString(key, value.toString());
                }
                firebaseAnalytics.logEvent(log, bundle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void fBase_only_log(String log, Map<String, Object> map) {
        if (canUseFirebase) {
            try {
                Bundle bundle = new Bundle();
                // Same Bundle conversion as af_Firebase_log, sent to Firebase only.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    bundle.putString(key, value.toString());
                }
                firebaseAnalytics.logEvent(log, bundle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_level_start(int levelID) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_start ");
                Bundle params = new Bundle();
                // level_id is sent as a string while the counters are sent as ints.
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                firebaseAnalytics.logEvent("level_start", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_level_failed(int levelID, int value, int leftBall) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_faied");
                Bundle params = new Bundle();
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                params.putInt("left_ball_1", leftBall);
                firebaseAnalytics.logEvent("level_failed", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_level_completed(int levelID, int value, int starCount, int leftBallCount) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_completed");
                Bundle params = new Bundle();
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                params.putInt("level_star_1", starCount);
                params.putInt("left_ball_1", leftBallCount);
                params.putInt("value", value);
                firebaseAnalytics.logEvent("level_completed", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_revive(int levelID, int value, String type) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_revive");
                Bundle params = new Bundle();
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                params.putString("type", type);
                firebaseAnalytics.logEvent("revive", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_retry(int levelID, int value, int leftBallCount) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_retry");
                Bundle params = new Bundle();
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                params.putInt("left_ball_1", leftBallCount);
                firebaseAnalytics.logEvent("retry", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_item_used(String item, int leftBall, int value) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_item_used");
                Bundle params = new Bundle();
                // level_id here is filled from the leftBall argument, not from a level ID.
                params.putString("level_id", Integer.toString(leftBall));
                params.putString("item_id", item);
                params.putInt("start_count_1", startCount);
                firebaseAnalytics.logEvent("item_use", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_item_freeUsed(String freeitem, int leftBall, int value) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_item_freeUsed");
                Bundle params = new Bundle();
                params.putString("level_id", Integer.toString(leftBall));
                params.putString("item_id", freeitem);
                params.putInt("start_count_1", startCount);
                firebaseAnalytics.logEvent("item_free_use", params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void log_ad_show(String arg, String page) {
        if (canUseFirebase) {
            try {
                // The banner check runs first, so any arg containing "banner" is dropped even if
                // it also contains "video". Example: arg "video_reward" with page "shop" sends
                // rewarded_open with show_location "shop".
                if (arg.contains("banner")) return;
                String event = arg.contains("video") ? "rewarded_open" : "interstitial_open";
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_ad_" + arg + "_" + page);
                Bundle params = new Bundle();
                params.putString("show_location", page);
                firebaseAnalytics.logEvent(event, params);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void getFireBaseLevel() {
        // A stored 0 (or no entry) maps to "a" and any other value maps to "b"; for example, 1
        // sends "87-b".
        int abValue = activity.getSharedPreferences("abPreferences", Context.MODE_PRIVATE).getInt("ab", 0);
        // Uploaded before the availability checks, so the property is sent even when the fetch
        // below is skipped.
        uploadUserProperty("levelTest", "87-" + (abValue == 0 ? "a" : "b"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (existError || mFirebaseRemoteConfig == null) return;
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(final Task<Boolean> task) {
                    // postRunnable runs the listener on the libGDX render thread so Level is
                    // updated from the game loop. A failed fetch leaves the level data unchanged.
                    Gdx.app.postRunnable(() -> {
                        if (task.isSuccessful()) {
                            fireBaseListener.onCompleted();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void log_ball_buy(int levelID, int value) {
        if (canUseFirebase) {
            try {
                com.seldanix.bubble.util.Log.log("firebaseHelper", "log_level_ball_buy");
                Bundle params = new Bundle();
                // Same level_id and start_count_1 pair as the other level events.
                params.putString("level_id", Integer.toString(levelID));
                params.putInt("start_count_1", startCount);
                firebaseAnalytics.logEvent("ball_buy", params);
            } catch (Exception e) {
            }
        }
    }

}
