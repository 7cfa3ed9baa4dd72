/*
 * Tracks app usage sessions through one process-wide instance: onCreate builds it once and, unless
 * the existence check has marked the user as not to be recorded, hooks activity and process
 * lifecycle callbacks. Each activity start ends the current session after 10 minutes (600000 ms)
 * of inactivity and opens a new one with a fresh UUID. The new session is posted as JSON to the BI
 * URL on a single background thread and handed to DoodleBI and the optional listener. While the
 * user stays active, a main-thread handler logs a bi_session_syn event every minute, and a process
 * pause stops that loop.
 */
package com.doodlemobile.doodle_bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.session.SessionRequest;
import com.doodlemobile.doodle_bi.util.UUIDUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SessionLogger {
    private static final String TAG = "SessionLogger";
    /**
     * Set only by onCreate and null until then, so getInstance callers must check for null.
     */
    private static SessionLogger instance;
    private String appid;
    private String appVersion;
    private String afID;
    private String biUrl;
    private OkHttpClient client;
    private Handler sessionUpdateHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Session session; // session存在时，用户在线；反之，不在线
    /**
     * Zero whenever session is null, because endSession resets it.
     */
    private long sessionStartTime = 0;
    /**
     * Set when a session starts or from outside through setLastActiveTime, and drives both the
     * 10-minute end rule and the update loop's timeout.
     */
    private long lastActiveTime; // 最后活跃的时间
    /**
     * True until the first onActivityStarted, which passes it as forceEnd.
     */
    private boolean firstCreate = true;
    /**
     * One worker thread, so session posts are sent one at a time in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private boolean sessionUpdateHandlerStarted = false; // 是否已启动session更新循环
    private DoodleBI.AppSessionCreateListener sessionCreateListener;

    public static SessionLogger getInstance() {
        return instance;
    }

    /**
     * Only the first call has effect, and later calls are ignored even with other arguments.
     * UserExistenceChecker.onCreate must have run first, because shouldRecord is read here through
     * its instance.
     */
    public static void onCreate(@NonNull Application application, @NonNull String afID, @NonNull String biUrl, @NonNull String appVersion, @Nullable DoodleBI.AppSessionCreateListener sessionCreateListener) {
        if (instance == null) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "init SessionLogger ");
            instance = new SessionLogger();

            instance.appid = application.getPackageName();
            instance.biUrl = biUrl;
            instance.afID = afID;
            instance.appVersion = appVersion;
            instance.client = new OkHttpClient();
            instance.sessionCreateListener = sessionCreateListener;
            // If the user is already known as not to be recorded, no callbacks are registered and
            // no lifecycle-driven session ever starts.
            if (UserExistenceChecker.getInstance().shouldRecord()) {
                instance.registerListener(application);
            }
        }
    }

    // finishListener 在请求结束后执行，无论成功与否
    private void postSessionRequest(SessionRequest sessionRequest, Runnable finishListener) {
        // Checked again at send time, since the existence check can finish after a session has
        // started; when it says no, nothing is posted and finishListener is not run.
        if (!UserExistenceChecker.getInstance().shouldRecord()) {
            return;
        }
        executor.execute(() -> {
            try {
                Gson gson = new Gson();
                String sessionRecordRequestData = gson.toJson(sessionRequest, new TypeToken<SessionRequest>() {
                }.getType());
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "session record " + sessionRecordRequestData);

                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, sessionRecordRequestData);
                Request request = new Request.Builder()
                        .url(biUrl)
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();
                // A post counts as successful only if the server answers 200 with a body equal to
                // the session ID once double quotes are stripped; for example, a body of "abc"
                // matches session ID abc.
                if (response.code() != 200 || response.body() == null) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 失败" + response.toString());
                    response.close();
                    // Throwing sends every failure to the same catch block, and the finally block
                    // still runs the listener.
                    throw new Exception();
                }
                // OkHttp's string() reads and closes the body, so this path needs no explicit
                // close.
                String responseData = response.body().string().replace("\"", "");
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 收到返回" + responseData);
                if (!responseData.equals(sessionRequest.getSession().getSessionID())) {
                    throw new Exception();
                }
                // successfully
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 成功" + response.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 失败ex ");
            } finally {
                // Runs on the executor thread, after success or after any failure.
                if (finishListener != null) {
                    finishListener.run();
                }
            }

        });
    }

    /**
     * Ends the session when forced, or when at least 600000 ms have passed since lastActiveTime:
     * 599 s of inactivity keeps it and 600 s ends it. Nothing is sent to the server here; clearing
     * session only lets the next startSession create a new one.
     */
    private void endSession(boolean forceUpdate) {
        if (session != null && (forceUpdate || System.currentTimeMillis() - lastActiveTime >= 600000L)) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "end pending session " + session.toString());
            session = null;
            sessionStartTime = 0;
        }
    }

    /**
     * Does nothing while a session exists. Otherwise it builds a session with status 0, posts it,
     * and sets status 1 once the post finishes, whether or not it succeeded; the lambda reads the
     * field, so it acts on whichever session is current then and skips when there is none.
     */
    private void startSession() {
        if (session == null) {
            // 新建session
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "start session ");
            // sessionStartTime is 0 whenever session is null, so this takes the current time.
            sessionStartTime = sessionStartTime == 0 ? System.currentTimeMillis() : sessionStartTime;
            session = new Session(UUIDUtil.getUuid(), afID, 0, sessionStartTime, 0, appVersion);
            postSessionRequest(new SessionRequest(appid, appVersion, session), () -> {
                if (session != null) session.setStatus(1);
            });
            // Starting a session counts as activity, so the 10-minute window restarts here.
            lastActiveTime = System.currentTimeMillis();
            DoodleBI.getInstance().setCurrSessionID(session.getSessionID()); // 使流水事件和Session对应
            if (sessionCreateListener != null && session != null) {
                // The listener is called later on the main thread with whatever session the field
                // holds at that moment.
                mHandler.post(() -> {
                    sessionCreateListener.onSessionCreate(session);
                });
            }
        }
    }

    /*
        每分钟上报一次同步事件，超过活跃时限后停止
     */
    private void startSessionUpdateHandler() {
        // Users marked as not to be recorded get no update loop.
        if (!UserExistenceChecker.getInstance().shouldRecord()) { return; }
        sessionUpdateHandler.postDelayed(() -> {
            // Each tick runs 60000 ms after the previous one. Within 600000 ms of lastActiveTime
            // it logs one bi_session_syn event and schedules the next tick; otherwise the loop
            // ends. With no activity updates after a session start, the ticks at about 1 to 10
            // minutes log events and the tick at 11 minutes stops.
            if (System.currentTimeMillis() - lastActiveTime <= 600000L) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "startSessionUpdateHandler ");
                // Skipped silently when EventLogger has not been set up.
                if (EventLogger.getInstance() != null) {
                    List<EventRecordRequest.EventRecordSingle> eventRecordSingles = new ArrayList<>();
                    eventRecordSingles.add(new EventRecordRequest.EventRecordSingle("bi_session_syn", null));
                    EventLogger.getInstance().logEvent(eventRecordSingles);
                }
                startSessionUpdateHandler();
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "startSessionUpdateHandler TIMEOUT");
            }
        }, 60000L);
    }

    /**
     * Clears the started flag, so the next activity start begins a fresh loop.
     */
    private void stopSessionUpdateHandler() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "stopSessionUpdateHandler ");
        sessionUpdateHandler.removeMessages(0);
        sessionUpdateHandlerStarted = false;
    }

    /**
     * With no session, starts one under the new version. Otherwise it updates the live session,
     * resets its status to 0 and posts it again, setting status 1 once that post finishes.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        if (session == null) {
            startSession();
        } else {
            session.setAbVersion(appVersion);
            session.setStatus(0);
            postSessionRequest(new SessionRequest(appid, appVersion, session), () -> {
                if (session != null) session.setStatus(1);
            });
        }
    }

    /**
     * forceEnd true ends any current session, while false ends it only after 10 minutes of
     * inactivity; either way a session exists afterwards.
     */
    public void tryRefreshSession(boolean forceEnd) {
        endSession(forceEnd);
        startSession();
    }

    /**
     * Callers refresh this to keep the session and the update loop alive; it is compared against
     * System.currentTimeMillis(), so it takes epoch milliseconds.
     */
    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    private void registerListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onActivityStarted firstCreate:" + firstCreate);
                // The first start forces a new session; later starts keep the current one unless
                // it has been inactive for 10 minutes.
                tryRefreshSession(firstCreate);
                // The flag keeps a single update loop running across several activity starts.
                if (!sessionUpdateHandlerStarted) {
                    startSessionUpdateHandler();
                    sessionUpdateHandlerStarted = true;
                }
                firstCreate = false;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onActivityStopped ");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        // A process-level pause stops the update loop, and the activity callbacks restart it on
        // the next activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (session == null) return; // session不存在，也即用户未活跃
            if (event == Lifecycle.Event.ON_PAUSE) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "App pause ");
                stopSessionUpdateHandler();
            }
        });
    }
}
