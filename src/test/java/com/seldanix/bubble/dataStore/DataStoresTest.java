/*
 * Checks the game's data stores against libGDX preferences through HeadlessGame, which builds a
 * BubbleGame without GL. A restart is done by exiting the backend and starting a new one, so
 * values have to come back from the preference files and not from memory. clearGameDate runs at
 * each test's start and again in stopGame, so no test sees values left by another.
 */
package com.seldanix.bubble.dataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.HeadlessGame;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/**
 * The game's saved data on libGDX preferences (files under target/.prefs in the test run).
 */
public class DataStoresTest {
    private HeadlessApplication app;

    @After
    public void stopGame() {
        // BubbleGame.getGame() gives the game of the most recent start, so this clears the stores
        // that the test last used before the backend exits.
        BubbleGame.getGame().clearGameDate();
        app.exit();
    }

    @Test
    public void savedDataOutlivesARestartUntilCleared() throws Exception {
        app = HeadlessGame.start();
        BubbleGame game = BubbleGame.getGame();
        // The files survive between runs, so the test starts from defaults.
        game.clearGameDate();
        game.getGameData().setCoinNum(420);
        game.getGameData().setPropNum(1, 7);
        game.getGameData().setVictoryCount(3);
        game.getCustomData().setCustomNum(12);
        game.getCustomData().setCustomStarNum(5, 2);
        game.getSettingData().setMusicOn(false);
        // Of the five factors, the test reads back the first, 4, as TOUGH_FREQ and the last, 0.3f,
        // as TOUGH_FACTOR.
        game.getToughModeData().saveAllFactor(4, 6, 0.1f, 0.2f, 0.3f);
        app.exit();

        // A new backend reads the preference files again.
        app = HeadlessGame.start();
        game = BubbleGame.getGame();
        assertEquals(420, game.getGameData().getCoinNum());
        assertEquals(7, game.getGameData().getPropNum(1));
        assertEquals(3, game.getGameData().getVictoryCount());
        assertEquals(12, game.getCustomData().getCustomNum());
        assertEquals(2, game.getCustomData().getCustomStarNum(5));
        assertFalse(game.getSettingData().isMusicOn());
        assertEquals(4, game.getToughModeData().getTOUGH_FREQ());
        assertEquals(0.3f, game.getToughModeData().getTOUGH_FACTOR(), 0f);

        game.clearGameDate();
        // These are the values after clearing: 150 coins, 2 of prop 1, none of prop 0, level 1,
        // music on and tough frequency 3.
        assertEquals(150, game.getGameData().getCoinNum());
        assertEquals(2, game.getGameData().getPropNum(1));
        assertEquals(0, game.getGameData().getPropNum(0));
        assertEquals(1, game.getCustomData().getCustomNum());
        assertTrue(game.getSettingData().isMusicOn());
        assertEquals(3, game.getToughModeData().getTOUGH_FREQ());
    }

    @Test
    public void storesKeepTheBestAndSkipBadInput() throws Exception {
        app = HeadlessGame.start();
        BubbleGame game = BubbleGame.getGame();
        game.clearGameDate();
        GameData gameData = game.getGameData();
        gameData.setHighScore(5, 900);
        // A lower score leaves the stored 900 in place, and the star count below follows the same
        // rule.
        gameData.setHighScore(5, 500);
        assertEquals(900, gameData.getHighScore(5));

        CustomData custom = game.getCustomData();
        custom.setCustomStarNum(5, 3);
        custom.setCustomStarNum(5, 2);
        assertEquals(3, custom.getCustomStarNum(5));
        custom.addCustomAllStarNum(2);
        // Adding 0 or -1 leaves the total at 2, so only positive amounts are added.
        custom.addCustomAllStarNum(0);
        custom.addCustomAllStarNum(-1);
        assertEquals(2, custom.getCustomAllStarNum());

        // Before anything is set, the list is null rather than empty.
        assertNull(custom.getDdnaLevelNum());
        // The entry "x" and the empty entry are dropped, and 3 and 5 are kept in their order.
        custom.setDdnaLevelNum("3,x,,5");
        assertEquals(Arrays.asList(3, 5), custom.getDdnaLevelNum());
    }
}
