/*
 * Writes a level CSV and a server parameter dict to local storage, then loads level 3 through
 * Level and checks each parsed field and the decoded bubbles. It then grades the level through
 * AnalysisLevel and reads the grade back from DdnaHelper's private fields. The other two tests
 * call Level's static decoders directly, with no files. All tests share one headless game started
 * once for the class, and its saved game data is cleared both before and after.
 */
package com.seldanix.bubble.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.HeadlessGame;
import com.seldanix.bubble.util.PythonDict;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

/**
 * A server (DDNA) level as the app receives it: saved from its parameter dict, loaded with its CSV
 * row, decoded into bubbles and graded by AnalysisLevel. Local files land in the working directory
 * and are removed afterwards.
 */
public class LevelLoadTest {
    /**
     * Both paths are deleted when the class finishes; the test writes the level CSV to the second
     * one.
     */
    private static final String[] FILES = {"ddnaLevel", "customData\\levels_a.csv"};
    private static HeadlessApplication app;

    @BeforeClass
    public static void startGame() throws Exception {
        app = HeadlessGame.start();
        // Clearing saved data first keeps level numbers from earlier runs out of the
        // getDdnaLevelNum check.
        BubbleGame.getGame().clearGameDate();
    }

    @AfterClass
    public static void stopGame() {
        // deleteDirectory is used for both entries, so each path is removed recursively whether it
        // is a file or a directory.
        for (String f : FILES) Gdx.files.local(f).deleteDirectory();
        BubbleGame.getGame().clearGameDate();
        app.exit();
    }

    @Test
    public void serverLevelIsSavedLoadedAndGraded() throws Exception {
        // Row 3: boss, stuck point, 25 balls, ready balls 4 and 5, wave range 15..15, edges 0.30..0.40.
        Gdx.files.local(FILES[1]).writeString("level,boss\n1\n2\n3,1,1,0,0,25,2,4,5,,,,,,1515,30,40\n", false);
        // libGDX Json parses the dict into a PythonDict, and saving it registers level 3 as a
        // server level.
        Level.saveDdnaLevel(new Json().fromJson(PythonDict.class,
                "{\"levelTestBox1\":{\"l\":3,\"bubble\":\"020003721004140105\",\"a\":[0,2]}}"));
        assertEquals(Collections.singletonList(3), BubbleGame.getGame().getCustomData().getDdnaLevelNum());

        Level level = Level.loadLevel(3, BubbleGame.getGame().getDoodleHelper());
        // loadType is static and reports which source the last load used.
        assertEquals("serve", Level.loadType);
        assertEquals(25, level.getBallNum());
        assertEquals(Arrays.asList(4, 5), level.getReadyBalls());
        assertTrue(level.getBossFlag());
        assertTrue(level.isStuckPoint());
        // The edge fields 30 and 40 are read as hundredths: 0.30 and 0.40.
        assertEquals(new Vector2(0.3f, 0.4f), level.getLRedge());
        // 15 lies in slots 12..21 of the first block: state 2, factor 15 - 11.
        assertEquals(2, level.getRandomBallState());
        // 15 - 11 = 4.
        assertEquals(4, level.getRandomBallFactor());
        assertEquals(Arrays.asList(ColorType.RED, ColorType.CBLUE), level.getAllColor());

        LinkedList<Bubble> bubbles = level.getBubbles();
        assertEquals(3, bubbles.size());
        assertBubble(bubbles.get(0), 0, 3, ColorType.CBLUE);
        assertBubble(bubbles.get(1), 10, 4, ColorType.CBLUE);
        assertEquals(ColorType.WOOD, bubbles.get(1).getLeftBallColor());
        assertBubble(bubbles.get(2), 1, 5, ColorType.INTERVALHOLE);
        // Two plain colours at 10 and the hole at 20.
        assertEquals(40, level.getStartMark(1));

        // Grading returns the level type and also stores the grade on the game's DdnaHelper, which
        // is read back below.
        assertEquals(AnalysisLevel.LevelType.V_FACILI, AnalysisLevel.uploadLevelInfo(level));
        DdnaHelper ddna = BubbleGame.getGame().getDdnaHelper();
        assertEquals("V_FACILI", field(ddna, "difficulty"));
        // field returns a boxed Integer, so the comparison is Object equality with 35 autoboxed.
        assertEquals(35, field(ddna, "difficultyM"));
        assertEquals(5, field(ddna, "difficultyC"));
    }

    @Test
    public void bubbleCodeTensPickTheKindAndUnitsTheColour() {
        // Code 10 has tens digit 1 and units digit 0, which gives a cloud bubble.
        assertEquals(ColorType.CLOUD, Level.decodeBubbleCode(10, 0, 0).getColor());
        Bubble ice = Level.decodeBubbleCode(12, 0, 0);
        assertEquals(ColorType.ICE, ice.getColor());
        // For ice the units digit also becomes the wood count: 12 gives 2.
        assertEquals(2, ice.getWoodNum());
        assertFalse(Level.decodeBubbleCode(14, 0, 0).isHoleShow());
        // Within the same tens digit, units 4 hides the hole and units 6 shows it.
        assertTrue(Level.decodeBubbleCode(16, 0, 0).isHoleShow());
        assertTrue(Level.decodeBubbleCode(19, 0, 0).isRandomGps());
        assertEquals(1, Level.decodeBubbleCode(23, 0, 0).getIsSubOrAdd());
        // Tens digits 2 and 3 give sub-or-add values 1 and 2; tens 4 and 5 below give ghost types
        // 1 and 2.
        assertEquals(2, Level.decodeBubbleCode(33, 0, 0).getIsSubOrAdd());
        assertEquals(1, Level.decodeBubbleCode(45, 0, 0).getGhostType());
        assertEquals(2, Level.decodeBubbleCode(55, 0, 0).getGhostType());
        assertTrue(Level.decodeBubbleCode(63, 0, 0).isDye());
        assertTrue(Level.decodeBubbleCode(93, 0, 0).isChangeColor());
        // Code 83 yields a green bubble whose left ball is crystal.
        Bubble x = Level.decodeBubbleCode(83, 0, 0);
        assertEquals(ColorType.GREEN, x.getColor());
        assertEquals(ColorType.CRYSTAL, x.getLeftBallColor());
    }

    @Test
    public void badCsvFieldsAreSkippedNotFatal() {
        // Receives the leading integer fields of the row.
        int[] data = new int[4];
        LinkedList<Integer> ready = new LinkedList<>();
        // Starts at 3232 so the overwrite with the row's 2020 is visible.
        int[] wave = {3232};
        Vector2 edge = new Vector2(-1, 1);
        // A blank ready ball is dropped; a blank edge keeps the default edges.
        assertEquals(30, Level.dealLevelInfoStr("3;1;0;0;0;30;2;4; ;;;;;;2020; ;50", ";", data, ready, wave, edge));
        assertEquals(Collections.singletonList(4), ready);
        assertEquals(2020, wave[0]);
        assertEquals(new Vector2(-1, 1), edge);
        // A count that is not a number stops the row and gives no balls.
        assertEquals(0, Level.dealLevelInfoStr("4,0,0,0,0,many,0", ",", data, new LinkedList<>(), wave, edge));
    }

    private static void assertBubble(Bubble b, int h, int l, ColorType color) {
        assertEquals(h, b.getH());
        assertEquals(l, b.getL());
        assertEquals(color, b.getColor());
    }

    /**
     * The field is always looked up on DdnaHelper, whatever the target's class; setAccessible
     * opens the private fields.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = DdnaHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
