/*
 * Drives DoodleBI under Robolectric against a local BiServer and reads back what the server
 * received. Each test clears the static singletons by reflection and starts BI on the shared test
 * application. It lets queued database work finish on the BI executor and advances the main looper
 * so delayed sends run. Then it polls until the expected requests arrive.
 */
package com.doodlemobile.doodle_bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.doodle_bi.server.BiServer;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** DoodleBI's loggers, its Room database and its posts, against the BiServer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoodleBITest {
    private Application app;
    /**
     * Started per test and stopped in tearDown; the retry test replaces it with a new one on the
     * same port.
     */
    private BiServer server;

    @Before
    public void setUp() throws Exception {
        // The BI classes are process singletons; each test starts them afresh on its own app.
        for (Class<?> c : new Class<?>[]{DoodleBI.class, BiDatabase.class, ConversionDataStore.class,
                UserExistenceChecker.class, AdShowRecorder.class, SessionLogger.class, EventLogger.class}) {
            set(c, "instance", null);
        }
        set(CountryCodeUtil.class, "localResult", null);
        app = RuntimeEnvironment.getApplication();
        // The server is given port 0; getPort reports the port actually used, which the retry test
        // needs in order to reopen the same address.
        server = new BiServer(0).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startBI(String afID) {
        // BI posts ads to /ad and events to /event on this server; afID is the value sent as
        // appsflyer_id in the session.
        DoodleBI.onCreate(app, afID, server.url("/ad"), server.url("/event"), "B", null);
    }

    @Test
    public void sessionAndEventsReachServerAndOnceEventIsStoredAndSentOnce() throws Exception {
        startBI("af-1");
        DoodleBI bi = DoodleBI.getInstance();
        bi.logEvent("level_start", Collections.singletonMap("level", 3));
        // Called twice with the same name and value; only the first call should be stored and
        // sent.
        bi.logOnlyOnceEvent("first_win", "3", null);
        bi.logOnlyOnceEvent("first_win", "3", null);
        // The key joins name and value with an underscore. Running the query on the BI executor
        // makes it wait for both inserts, and the expected 1 shows that the repeat added nothing.
        assertEquals(1, (int) onBiExecutor(() -> BiDatabase.getInstance().getMiscDao().checkKeyExistence("first_win_3")));
        // Advances the main looper's clock by 5 s so that sends delayed on it run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        await(() -> server.received("record_session").size() == 1 && server.received("record_event").size() == 1);
        JsonObject session = server.received("record_session").get(0).getAsJsonObject("session");
        assertEquals("af-1", session.get("appsflyer_id").getAsString());
        JsonObject batch = server.received("record_event").get(0);
        // The event batch carries the id of the session recorded first.
        assertEquals(session.get("session_id").getAsString(), batch.get("bi_session_id").getAsString());
        JsonArray events = batch.getAsJsonArray("event_list");
        // level_start plus a single first_win: the repeated once event was never sent.
        assertEquals(2, events.size());
        assertEquals("level_start", events.get(0).getAsJsonObject().get("bi_event_name").getAsString());
        assertEquals("first_win", events.get(1).getAsJsonObject().get("bi_event_name").getAsString());
    }

    @Test
    public void userCheckAnswersExistForKnownUserAndNotForUnknown() throws Exception {
        startBI("af-known");
        DoodleBI.getInstance().logEvent("level_start", null);
        // A no-op on the BI executor returns only after the logEvent work queued before it has
        // run.
        onBiExecutor(() -> 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> server.received("record_event").size() == 1);

        // The check runs only once a day has passed since the first open.
        SharedPreferences sp = app.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        // The first open is set two days back, past the one day the check waits.
        sp.edit().putLong("BI_USER_FIRST_TIME_KEY", System.currentTimeMillis() - 2 * 86400000L).commit();
        // af-known is the id this server has already seen from the start above.
        UserExistenceChecker.onCreate(app, "af-known", server.url("/ad"));
        await(() -> UserExistenceChecker.getInstance().isUserConvincedExist());

        // Dropping the stored answer makes the next onCreate ask the server again.
        sp.edit().remove("BI_CHECK_USER_KEY").commit();
        UserExistenceChecker.onCreate(app, "af-new", server.url("/ad"));
        // af-new has sent nothing, so the answer turns recording off.
        await(() -> !UserExistenceChecker.getInstance().shouldRecord());
        // The answer is kept, so later starts record nothing either.
        assertEquals(1, sp.getInt("BI_CHECK_USER_KEY", -1));
    }

    @Test
    public void failedAdRecordIsResentLaterButFailedEventBatchIsDropped() throws Exception {
        // Kept so the server can be reopened at the URLs BI was started with.
        int port = server.getPort();
        startBI("af-2");
        // With the server down, both the purchase record and the event batch fail.
        server.stop();
        DoodleBI.recordInAppPurchase(1.5f, 1, "sku-1", "USD");
        DoodleBI.getInstance().logEvent("lost_event", null);
        onBiExecutor(() -> 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits for the failure lines that both senders write to DoodleAds.logs.
        await(() -> DoodleAds.logs.stream().anyMatch(l -> l.contains("记录Event 失败ex"))
                && DoodleAds.logs.stream().anyMatch(l -> l.contains("记录广告 失败ex")));

        server = new BiServer(port).start();
        DoodleBI.recordInAppPurchase(2.5f, 1, "sku-2", "USD");
        DoodleBI.getInstance().logEvent("kept_event", null);
        onBiExecutor(() -> 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> server.received("record_ad").size() == 1 && server.received("record_event").size() == 1);

        JsonArray ads = server.received("record_ad").get(0).getAsJsonArray("ad_list");
        // The failed purchase, now on attempt 1, is resent together with the new one on attempt 0.
        assertEquals(2, ads.size());
        assertEquals(1, ads.get(0).getAsJsonObject().get("attempt").getAsInt());
        assertEquals(0, ads.get(1).getAsJsonObject().get("attempt").getAsInt());
        JsonArray events = server.received("record_event").get(0).getAsJsonArray("event_list");
        // Only kept_event arrives: the batch holding lost_event was dropped after its failure.
        assertEquals(1, events.size());
        assertEquals("kept_event", events.get(0).getAsJsonObject().get("bi_event_name").getAsString());
    }

    /** Runs on DoodleBI's executor (Room refuses the main thread), after the tasks queued before it. */
    private static <T> T onBiExecutor(java.util.function.Supplier<T> work) throws Exception {
        // get waits at most 10 s, and a failure inside work comes back wrapped in an
        // ExecutionException.
        return CompletableFuture.supplyAsync(work, DoodleBI.getInstance().executor).get(10, TimeUnit.SECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" once 10 s pass without done holding.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver works only for static fields, which the singleton instances are.
        f.set(null, value);
    }
}
