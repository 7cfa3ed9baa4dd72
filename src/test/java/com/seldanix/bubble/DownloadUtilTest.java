/*
 * Runs DownloadUtil against a local LevelHost serving files from a temporary folder. One test
 * fetches level JSON files into a caller's folder and records each result through the helper. The
 * other fetches videos for a level while skipping one already stored at its recorded size. setUp
 * installs a Gdx.app whose listener is a BubbleGame built on the helper.
 */
package com.seldanix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.levelhost.LevelHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** DownloadUtil against the level host stand-in, pointed at by -Dbubble.levelhost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File served;
    private LevelHost host;
    private DoodleHelperAndroid helper;

    @Before
    public void setUp() throws Exception {
        served = tmp.newFolder("served");
        // Serves the contents of served; its baseUrl goes into bubble.levelhost for DownloadUtil.
        host = new LevelHost(0, served);
        System.setProperty("bubble.levelhost", host.baseUrl());
        helper = new DoodleHelperAndroid(Robolectric.buildActivity(Activity.class).get());
        BubbleGame game = new BubbleGame(helper, null, null);
        // Only getApplicationListener is answered, with game; every other Application call returns
        // null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : null);
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("bubble.levelhost");
        // Constant.storeUrl lies outside the temporary folder, so the videos written there are
        // removed by hand.
        for (String name : new String[]{"same.mp4", "cross.mp4"}) new File(Constant.storeUrl, name).delete();
    }

    @Test
    public void downLevelStoresFoundLevelAtCallersPathAndNothingFor404() throws Exception {
        // The path is jsonLevel, then type, version and LevelN.json: here common, 7 and 3.
        write(new File(served, "jsonLevel/common/7/Level3.json"), "{\"level\":3}".getBytes());
        File dir = tmp.newFolder("ddnaLevel");
        // Levels and versions pair by index, so 3 and 4 both use version 7; the path ends in a
        // slash, and Level4.json is not served.
        DownloadUtil.downLevel("common", new ArrayList<>(List.of(3, 4)), new ArrayList<>(List.of("7", "7")), dir.getPath() + "/");
        // 11 is the byte length of {"level":3}; once Level4's entry appears, its request has
        // finished too.
        await(() -> new File(dir, "Level3.json").length() == 11 && !helper.syncGetString("Level4.json", "").isEmpty());
        assertEquals("{\"level\":3}", Files.readString(new File(dir, "Level3.json").toPath()));
        // The helper keeps each file's result under its name, as status then size: 200 and 11
        // bytes here, 404 and 0 below.
        assertEquals("--200...11", helper.syncGetString("Level3.json", ""));
        assertEquals("--404...0", helper.syncGetString("Level4.json", ""));
        // A 404 writes no file.
        assertFalse(new File(dir, "Level4.json").exists());
    }

    @Test
    public void downloadAssetsFetchesVideoInRangeAndSkipsOneStoredWhole() throws Exception {
        // Level 20 covers "same" (20) and "cross" (24); "same" is already stored with its size.
        write(new File(served, "videoFile/cross.mp4"), new byte[300]);
        File same = new File(Constant.storeUrl, "same.mp4");
        write(same, new byte[200]);
        // same.mp4 is stored whole: 200 bytes on disk match the 200 recorded under same.
        helper.syncPutInt("same", 200);
        DownloadUtil.downloadAssets(20);
        assertTrue(same.exists());
        assertEquals(200, helper.syncGetInt("same", 0));
        // Waits until 300 is recorded for cross.
        await(() -> helper.syncGetInt("cross", 0) == 300);
        assertEquals(300, new File(Constant.storeUrl, "cross.mp4").length());
        // The host has no same.mp4, so any request for it would appear as this 404; its absence
        // shows the stored file was not fetched again.
        assertFalse(LevelHost.requests.contains("404 /videoFile/same.mp4"));
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Creates missing parent folders such as jsonLevel/common/7.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for about 5 s, then asserts once more so that a timeout fails the
        // test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }
}
