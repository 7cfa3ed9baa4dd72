/*
 * Decides whether a user's data should be recorded, based on a server check whose result is stored
 * in the SharedPreferences file "bi_sp". onCreate builds a new instance and fetches the ad and
 * Android IDs through IdUtil, then runs checkUser. checkUser sends a JSON POST on a new thread
 * once at least a day has passed since the stored first-open time. A USER_EXIST or USER_NOT answer
 * is saved and cached in mStatus, and shouldRecord is false only after USER_NOT, so recording goes
 * on while the status is unknown.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.check.UserCheckRequest;
import com.doodlemobile.doodle_bi.util.IdUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserExistenceChecker {
    private static final String TAG = "UserExistenceChecker";
    /**
     * Replaced on every onCreate call, and null before the first one.
     */
    private static UserExistenceChecker instance;
    private String mUrl;
    private OkHttpClient client;
    private String appID;
    private String afID;
    private String adID;
    private String androidID;
    private SharedPreferences sp;
    private static final String spKey = "bi_sp";

    private static final String BI_CHECK_USER_KEY = "BI_CHECK_USER_KEY"; // 检查用户回调结果 用户存在与否
    private static final String BI_USER_FIRST_TIME_KEY = "BI_USER_FIRST_TIME_KEY"; // 第一次打开产品的时间

    private static final String CHECK_RESULT_USER_EXIST = "USER_EXIST";
    private static final String CHECK_RESULT_USER_NOT = "USER_NOT";

    /**
     * Values stored under BI_CHECK_USER_KEY; a missing key reads as unknown.
     */
    private static final int USER_EXISTENCE_UNKNOWN = 0;
    private static final int USER_EXISTENCE_NOT = 1;
    private static final int USER_EXISTENCE_VERIFIED = 2;

    /**
     * -1 means not yet loaded from preferences. It is volatile because the check thread writes it
     * while other threads read it.
     */
    private volatile int mStatus = -1;

    private UserExistenceChecker() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "UserExistenceChecker init");
    }

    public static UserExistenceChecker getInstance() {
        return instance;
    }

    /**
     * Loads the stored status on first use and returns the cached value afterwards.
     */
    private int getUserExistenceStatus() {
        if (mStatus == -1) {
            mStatus = sp.getInt(BI_CHECK_USER_KEY, USER_EXISTENCE_UNKNOWN);
        }
        return mStatus;
    }

    /**
     * Must run before any getInstance use, since SessionLogger reads shouldRecord through it. The
     * check starts only when IdUtil delivers the IDs, so until then the stored status applies.
     */
    public static void onCreate(@NonNull Application application, @NonNull String afID, @NonNull String mUrl) {
        instance = new UserExistenceChecker();
        instance.mUrl = mUrl;
        instance.afID = afID;
        instance.sp = application.getSharedPreferences(spKey, Context.MODE_PRIVATE);
        instance.client = new OkHttpClient();
        instance.appID = application.getPackageName();
        IdUtil.getID(application, (adid, androidid) -> {
            instance.adID = adid;
            instance.androidID = androidid;
            instance.checkUser();
        });
    }

    /**
     * Falls back to the current time if no first-open time has been stored yet.
     */
    public long getFirstOpenTime() {
        return sp.getLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis());
    }

    private void checkUser() {
        // 检查用户是否存在
        if (getUserExistenceStatus() != USER_EXISTENCE_UNKNOWN) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "User Checked");
            return;
        }
        // Only an unknown status gets past the check above. A first launch only records its time,
        // so no check is sent on the day of install.
        if (!sp.contains(BI_USER_FIRST_TIME_KEY)) {
            sp.edit().putLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis()).apply();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "First Open Do Not Check");
            return;
        }
        // If the app was first opened at hour 0, a launch at hour 23 returns early and a launch at
        // hour 25 sends the check, since 86400000 ms is 24 hours.
        long firstTime = sp.getLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis());
        // 首次打开满一天后才检查
        if (System.currentTimeMillis() - firstTime < 86400000L) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserCheckRequest userCheckRequest = new UserCheckRequest(appID, adID, androidID, afID);
                    Gson gson = new Gson();
                    String checkRecordRequestData = gson.toJson(userCheckRequest, new TypeToken<UserCheckRequest>() {
                    }.getType());
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 请求" + checkRecordRequestData);
                    MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(mediaType, checkRecordRequestData);
                    Request request = new Request.Builder()
                            .url(mUrl)
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();
                    // A non-200 reply, an empty body or an exception leaves the status unknown, so
                    // a later launch sends the check again.
                    if (response.code() != 200) {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 网络失败" + response.toString());
                        response.close();
                    } else if (response.body() != null) {
                        String responseData = response.body().string().replace("\"", "");
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 成功" + responseData);
                        // Any other response text also leaves the status unknown.
                        if (responseData.equals(CHECK_RESULT_USER_EXIST)) {
                            // Saved with apply() for later launches and set in mStatus at once, so
                            // shouldRecord sees the result in this process.
                            sp.edit().putInt(BI_CHECK_USER_KEY, USER_EXISTENCE_VERIFIED).apply();
                            mStatus = USER_EXISTENCE_VERIFIED;
                        } else if (responseData.equals(CHECK_RESULT_USER_NOT)) {
                            sp.edit().putInt(BI_CHECK_USER_KEY, USER_EXISTENCE_NOT).apply();
                            mStatus = USER_EXISTENCE_NOT;
                        }
                    } else {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 失败body为空");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 失败ex");
                }

            }
        }).start();
    }

    /**
     * True only after the server answered USER_EXIST.
     */
    public boolean isUserConvincedExist() {
        return getUserExistenceStatus() == USER_EXISTENCE_VERIFIED;
    }

    /**
     * True for unknown and verified users, and false only after the server answered USER_NOT.
     */
    public boolean shouldRecord() {
        return getUserExistenceStatus() != USER_EXISTENCE_NOT;
    }
}
