/*
 * Replaces Gdx.audio with a dynamic proxy that hands back one recording Music proxy. It then
 * drives SoundPlayer: init with music off, changemusic on and off, and a switch to another track.
 * It checks the player's fields and the exact order of Music calls. The original Gdx.audio is
 * restored in finally, whether or not an assertion fails.
 */
package com.seldanix.bubble.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.HeadlessGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Music follows the music setting as BubbleGame.create and the settings dialog hand it on. */
public class SoundPlayerTest {
    private static HeadlessApplication app;

    @BeforeClass
    public static void startGame() throws Exception {
        app = HeadlessGame.start();
    }

    @AfterClass
    public static void stopGame() {
        app.exit();
    }

    @Test
    public void musicPlaysOnlyWhileTheSettingIsOn() {
        // The device's audio: every call made on the opened track is noted.
        List<String> calls = new ArrayList<>();
        // The handler returns null for every method; that serves void methods, but a method with a
        // primitive return type would throw NullPointerException from the proxy.
        Music track = (Music) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Music.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        Audio deviceAudio = Gdx.audio;
        // Every Audio method, newMusic included, returns the same track, so the second loopMuisc
        // records into the same call list.
        Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Audio.class},
                (proxy, method, args) -> track);
        try {
            BubbleGame.getGame().getSettingData().setMusicOn(false);
            SoundPlayer.init(BubbleGame.getGame().getSettingData().isMusicOn(), true);
            SoundPlayer player = SoundPlayer.instance;
            player.loopMuisc(SoundData.mainSceenMusic, null);
            // With the setting off, nothing is opened: no Music object and an empty name.
            assertNull(player.musicplaying);
            assertEquals("", player.musicplayingname);

            player.changemusic(true);
            assertEquals(SoundData.mainSceenMusic, player.musicplayingname);
            // Turning music on opens the requested main-screen track, and the volume and looping
            // calls come before play.
            assertEquals(Arrays.asList("setVolume", "setLooping", "play"), calls);

            player.changemusic(false);
            // Only the last call is checked, since earlier calls remain in the list.
            assertEquals("pause", calls.get(calls.size() - 1));
            player.changemusic(true);
            assertEquals("play", calls.get(calls.size() - 1));

            // Another track stops and frees the one that plays before it opens.
            calls.clear();
            player.loopMuisc("sound/other.ogg", null);
            // stop and dispose hit the same proxy first, then the new track gets the same three
            // opening calls.
            assertEquals(Arrays.asList("stop", "dispose", "setVolume", "setLooping", "play"), calls);
        } finally {
            Gdx.audio = deviceAudio;
        }
    }
}
