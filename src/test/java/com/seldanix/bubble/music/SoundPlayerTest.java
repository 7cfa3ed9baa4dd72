package com.seldanix.bubble.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.HeadlessGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
        BubbleGame.getGame().getSettingData().setMusicOn(false);
        SoundPlayer.init(BubbleGame.getGame().getSettingData().isMusicOn(), true);
        SoundPlayer player = SoundPlayer.instance;
        player.loopMuisc(SoundData.mainSceenMusic, null);
        assertNull(player.musicplaying);

        player.changemusic(true);
        assertNotNull(player.musicplaying);
        assertEquals(SoundData.mainSceenMusic, player.musicplayingname);

        player.changemusic(false);
        player.loopMuisc(null, null);
        assertNull(player.musicplaying);
        assertEquals("", player.musicplayingname);
    }
}
