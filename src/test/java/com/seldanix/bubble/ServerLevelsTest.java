/*
 * Feeds level data through the game's three server paths and checks what lands on disk, in
 * preferences and in loaded levels. Each test starts the real launcher through start(), which also
 * drains the main looper and draws one frame. Server answers are queued in the static
 * DDNA.triggers and FirebaseRemoteConfig.serverValues maps before the game asks for them. tearDown
 * empties those maps and the asset manager. When a test started a LevelHost, tearDown also stops
 * it and clears its property, since all of these are static and would leak into the next test.
 * await polls for work the game finishes off the test thread.
 */
package com.seldanix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.EventTrigger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dataStore.FbaseData;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.host.DeviceGLES20;
import com.seldanix.bubble.host.HostSurface;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.levelhost.LevelHost;
import com.seldanix.bubble.util.CrcUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Levels from the three live-ops services reach the started game: two DDNA campaigns and Firebase's remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGLES20.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ServerLevelsTest {
    /**
     * Only the remote-config test sets this; it stays null otherwise, which is how tearDown knows
     * whether there is a server to stop.
     */
    private LevelHost host;

    private BubbleGame start() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        HostSurface surface = HostSurface.create(launcher);
        // Runs what the launcher posted to the main looper during startup, so that work has
        // happened before the first frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        surface.frames(1);
        return BubbleGame.getGame();
    }

    @After
    public void tearDown() {
        DDNA.triggers.clear();
        FirebaseRemoteConfig.serverValues.clear();
        Assets.getManager().clear();
        if (host != null) {
            host.stop();
            // The property is cleared only on this branch because it is set only in the test that
            // also sets host.
            System.clearProperty("bubble.levelhost");
        }
    }

    /** The engage service's answer to an event: one campaign trigger carrying game parameters. */
    private static void campaign(String event, String parameters) throws Exception {
        // Wraps the parameters as the trigger's response.parameters, with campaignID 1 and action
        // "gameParameters", and files the trigger under the event name the game records.
        DDNA.triggers.put(event, Collections.singletonList(new EventTrigger(new JSONObject()
                .put("campaignID", 1).put("action", "gameParameters")
                .put("response", new JSONObject().put("parameters", new JSONObject(parameters))))));
    }

    @Test
    public void levelDdnaCampaignStoresALevelThatLoadsAsServerLevelAndAGuide() throws Exception {
        BubbleGame game = start();
        campaign("levelDdna", "{\"eventParams\":{\"responseVariantName\":\"B\",\"responseEngagementName\":\"levelDdna\"},"
                + "\"parameters\":{\"levelTestBox1\":{\"l\":7,\"bubble\":\"020003140105\",\"a\":[0,2],\"csv\":\"7;1;0;0;0;25;2;4;5\"},"
                + "\"levelCsv\":{\"ddnaLevelCsv\":[\"level,boss\",\"7,1\"]},\"levelGuide\":{\"prop_cross\":9}}}");
        // The assertions follow this call directly with no await, so everything the levelDdna
        // answer stores must be written by the time ddnaLevel() returns.
        game.getDdnaHelper().ddnaLevel();

        assertEquals(Collections.singletonList(7), game.getCustomData().getDdnaLevelNum());
        assertEquals("level,boss\n7,1", Gdx.files.local("ddnaLevel/Level.csv").readString());
        // The engagement's newLevelBox entry gives a server level's check value, which the level's own row needs.
        Gdx.app.getPreferences("checkInfo").putString("7", CrcUtil.getCrc(Gdx.files.local("ddnaLevel/Level7.json").readString())).flush();
        Level level = Level.loadLevel(7, game.getDoodleHelper());
        // Level.loadType is a static that loadLevel sets; "serve" is the server path this level is
        // expected to come from.
        assertEquals("serve", Level.loadType);
        assertEquals(2, level.getBubbles().size());
        assertEquals(25, level.getBallNum());
        assertEquals(Arrays.asList(4, 5), level.getReadyBalls());
        assertTrue(level.getBossFlag());

        // GUIDE_CROSS is a static that setAb overwrites from levelGuide's prop_cross (9 here). The
        // old value is saved and restored in finally so other tests see it unchanged even when the
        // assert fails.
        int cross = GuideInfo.GUIDE_CROSS;
        try {
            new GuideInfo(game).setAb();
            assertEquals(9, GuideInfo.GUIDE_CROSS);
        } finally {
            GuideInfo.GUIDE_CROSS = cross;
        }
    }

    @Test
    public void levelAjustCampaignStoresItsLevelSetOncePerVersion() throws Exception {
        BubbleGame game = start();
        // A one-bubble level in protobuf builder form. The same message is compared later with the
        // bytes the game wrote to Level102, so it must survive the trip through
        // Level.levelToString and back.
        LevelInfo.Level sent = LevelInfo.Level.newBuilder()
                .addBubble(LevelInfo.Bubble.newBuilder().setColorType(LevelInfo.ColorType.RED).setH(0).setL(3))
                .addAllColorType(LevelInfo.ColorType.RED).build();
        campaign("levelAjust", new JSONObject().put("campaignLevelVersion", "v2")
                .put("levelSet102", Level.levelToString(sent, "102,crc1")).toString());
        // recordEvent makes the game fetch the levelAjust answer, and the storing finishes off
        // this thread. The test therefore waits for the "102" tag instead of asserting right away.
        game.getDdnaHelper().recordEvent(game.getDoodleHelper());
        await(() -> "102,crc1".equals(game.getDoodleHelper().syncGetString("102", null)));
        File stored = new File(Gdx.files.getLocalStoragePath(), "Level102");
        assertEquals(sent, LevelInfo.Level.parseFrom(Files.readAllBytes(stored.toPath())));
        // The next answer keeps version v2 but carries a different level and tag, so it shows
        // whether a set with an already stored version is ignored.
        assertEquals("v2", game.getDoodleHelper().syncGetString("102version", null));

        campaign("levelAjust", new JSONObject().put("campaignLevelVersion", "v2")
                .put("levelSet102", Level.levelToString(LevelInfo.Level.getDefaultInstance(), "102,crc2")).toString());
        game.getDdnaHelper().recordEvent(game.getDoodleHelper());
        // When an answer is ignored there is no change to wait for, so a fixed pause gives the
        // background work time before the unchanged tag and file are checked.
        Thread.sleep(300);
        assertEquals("102,crc1", game.getDoodleHelper().syncGetString("102", null));
        assertEquals(sent, LevelInfo.Level.parseFrom(Files.readAllBytes(stored.toPath())));

        // A new version whose level set holds no packed level leaves neither a file nor a tag.
        campaign("levelAjust", new JSONObject().put("campaignLevelVersion", "v3")
                .put("levelSet109", "109,crc9levelinfo0102").toString());
        game.getDdnaHelper().recordEvent(game.getDoodleHelper());
        Thread.sleep(300);
        assertFalse(new File(Gdx.files.getLocalStoragePath(), "Level109").exists());
        assertNull(game.getDoodleHelper().syncGetString("109", null));
    }

    @Test
    public void remoteConfigBoxesReachLevelAndAskForThePartFile() throws Exception {
        // Port 0 lets the host pick a free port, and baseUrl() gives the address that the game
        // reads from the bubble.levelhost property.
        host = new LevelHost(0, Files.createTempDirectory("levelhost").toFile());
        System.setProperty("bubble.levelhost", host.baseUrl());
        FirebaseRemoteConfig.serverValues.put("BOX_1",
                "{\"flag\":true,\"type\":\"B\",\"ids\":\"30-31\",\"vCode\":3,\"hash\":\"x-abc\",\"target\":\"fBase/index/part1.json\"}");
        // BOX_2 to BOX_15 are switched off, so only BOX_1 carries level ids. All values are put in
        // place before start() so they are present when the game reads them.
        for (int i = 2; i <= 15; i++) FirebaseRemoteConfig.serverValues.put("BOX_" + i, "{\"flag\":false}");

        FbaseData boxes = start().getFbaseData();
        assertEquals(3, boxes.getBoxVersion("BOX_1"));
        // The ids "30-31" put both 30 and 31 in BOX_1, so looking up level 31 leads back to BOX_1.
        assertEquals("BOX_1", boxes.getLEVEL_BOX(31));
        assertTrue(boxes.isBoxHaveLevelId("BOX_1", 30));
        assertEquals("B", boxes.getBOX_AB("BOX_1"));
        // A box whose flag is false reports "C", while BOX_1 reports its own type "B".
        assertEquals("C", boxes.getBOX_AB("BOX_2"));
        // The host's temp folder is empty, so it answers 404; the test only needs the request for
        // the target path to be logged as "status path".
        await(() -> LevelHost.requests.contains("404 /fBase/index/part1.json"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s. It then checks once more, so a timeout fails
        // the test with the condition still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }
}
