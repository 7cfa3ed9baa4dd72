/*
 * Checks the launch path in Robolectric. Building the launcher activity makes it libGDX's Gdx.app
 * with a BubbleGame listener. Only handing the view a surface through HostSurface leads to
 * LoadingScreen being the game's screen. The asset manager is cleared after each test because it
 * outlives the test.
 */
package com.seldanix.bubble;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.host.DeviceGLES20;
import com.seldanix.bubble.host.HostSurface;
import com.seldanix.bubble.screen.LoadingScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher starts, hands BubbleGame to libGDX, and the game's create() runs once the view has its surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGLES20.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherStartTest {
    @After
    public void unloadAssets() {
        // Assets is a process-wide singleton: what this start queued must not reach the next test's start.
        Assets.getManager().clear();
    }

    @Test
    public void launcherStartsTheGameAndCreateRuns() {
        // setup() drives onCreate, onStart and onResume, so the backend and its listener exist
        // before any surface does.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertSame(launcher, Gdx.app);
        assertTrue(Gdx.app.getApplicationListener() instanceof BubbleGame);

        // The game is fetched through BubbleGame.getGame() only after the surface exists, which is
        // the point at which create() has run.
        HostSurface.create(launcher);
        BubbleGame game = BubbleGame.getGame();
        assertTrue(game.getScreen() instanceof LoadingScreen);
    }
}
