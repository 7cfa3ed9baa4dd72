/*
 * Starts AndroidLauncher under Robolectric with a host surface and the GLES20 shadow, then checks
 * how the game reacts to ad callbacks, lifecycle alarms and engagement answers. Each test runs
 * surface frames so that work handed to the game runs before the asserts, and it reads what the
 * game reported from the events DDNA records.
 */
package com.seldanix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.Engagement;
import com.brasatec.android.sdk.Event;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.host.DeviceGLES20;
import com.seldanix.bubble.host.HostSurface;
import com.seldanix.bubble.util.PythonArray;
import com.seldanix.bubble.util.PythonDict;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The started launcher's ad callbacks, reminders and engagement answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGLES20.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherCallbacksTest {
    private ActivityController<AndroidLauncher> launcher;
    private HostSurface surface;
    private BubbleGame game;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        surface = HostSurface.create(launcher.get());
        // The game is a process-wide instance, reached the same way the launcher reaches it.
        game = BubbleGame.getGame();
    }

    @After
    public void unloadAssets() {
        // Assets is a process-wide singleton; each test's start queues its own loading.
        Assets.getManager().clear();
    }

    private Event lastEvent() {
        // The most recent event DDNA recorded; the call throws if none has been recorded yet.
        return DDNA.events.get(DDNA.events.size() - 1);
    }

    @Test
    public void rewardedVideoCloseRunsTheRewardOnceAndSkipReportsPartial() {
        // An array, so the lambda can count rewards.
        int[] rewards = {0};
        game.getDoodleHelper().showVideoAds(() -> rewards[0]++);
        DoodleAds.videoClosed(AdsType.Admob);
        // A second close for the same video must not reward again.
        DoodleAds.videoClosed(AdsType.Admob);
        surface.frames(2);
        assertEquals(1, rewards[0]);
        // The video state is 2 after a completed video and 0 after the skipped one below.
        assertEquals(2, game.getVideoState());
        assertEquals("complete", lastEvent().params.get("adStatus"));

        game.getDoodleHelper().showVideoAds(() -> rewards[0]++);
        // A skip still runs the reward once, as the count of 2 shows, but reports the video as
        // partial.
        DoodleAds.videoSkipped(AdsType.Admob);
        surface.frames(2);
        assertEquals(2, rewards[0]);
        assertEquals(0, game.getVideoState());
        assertEquals("adClosed", lastEvent().name);
        assertEquals("partial", lastEvent().params.get("adStatus"));
        assertEquals("video", lastEvent().params.get("adType"));
    }

    @Test
    public void stoppingWithNotificationsOnSchedulesAReminderAndResumingClearsIt() {
        game.getSettingData().setNotification(true);
        AlarmManager alarms = (AlarmManager) launcher.get().getSystemService(Context.ALARM_SERVICE);
        // Stopping with notifications on schedules exactly one alarm.
        launcher.pause().stop();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The alarm's PendingIntent targets Receiver.
        assertEquals(Receiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // Coming back to the foreground cancels it.
        launcher.restart().start().resume();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void engagementAnswerGivesParametersAsPythonDictOrNull() {
        AFApplication app = (AFApplication) launcher.get().getApplication();
        Engagement answer = new Engagement("abTest").setResponse(200, "{\"parameters\":{\"useShake\":true,\"stage\":[3,5]},"
                + "\"eventParams\":{\"responseVariantName\":\"Variant B\",\"responseEngagementName\":\"abCampaign\"}}", null);
        // Nested values convert too: the array under stage becomes a PythonArray.
        PythonDict dict = app.dealDdnaParameters(answer.getJson());
        assertEquals(Boolean.TRUE, dict.get("useShake"));
        assertTrue(dict.get("stage") instanceof PythonArray);
        // A response with no parameters key gives null rather than an empty dict.
        assertNull(app.dealDdnaParameters(new Engagement("abTest").setResponse(200, "{\"eventParams\":{}}", null).getJson()));

        // The answer to the request startEngagement made reaches the app through its listener.
        assertEquals("abTest", DDNA.engagements.get(DDNA.engagements.size() - 1).decisionPoint);
        // Answers the last listener registered, the one for the abTest request.
        DDNA.engageListeners.get(DDNA.engageListeners.size() - 1).onCompleted(answer);
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled and then one frame runs, so the answer reaches the game.
        surface.frames(1);
        assertEquals("abTest", lastEvent().name);
        // The variant name is reported without its space: "Variant B" becomes "VariantB".
        assertEquals("VariantB", lastEvent().params.get("abTest"));
    }
}
