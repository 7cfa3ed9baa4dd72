/*
 * Tests the random-colour search. Each grid test builds a sparse grid of bubbles with put, passes
 * a group of random bubbles, the level colours and the grid to createGraph, then calls DFS_random
 * and checks each group bubble's colour against its neighbours and the fixed bubbles. The headless
 * application and the Unsafe handle are set up once in start, before any test, and released in
 * stop.
 */
package com.seldanix.bubble.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.MathUtils;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.HeadlessGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import sun.misc.Unsafe;

/**
 * Colouring a group of random bubbles: every bubble gets a colour of the level, unlike its
 * neighbours in the group and unlike the fixed bubbles beside it; too few colours fail. A ready
 * bubble given the random colour with the level's colours takes one of them.
 */
public class GraphRandomUtilTest {
    private static HeadlessApplication app;
    /**
     * Read through reflection in start and used by put to create bubbles without running a
     * BubbleActor constructor.
     */
    private static Unsafe unsafe;

    @BeforeClass
    public static void start() throws Exception {
        app = HeadlessGame.startWithEmptyGameAtlas();
        // The Unsafe instance is held in a private static field, so the field is made accessible
        // and read with a null target.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        unsafe = (Unsafe) f.get(null);
    }

    @AfterClass
    public static void stop() {
        // The Assets singleton is disposed before the application exits.
        Assets.getInstance().dispose();
        app.exit();
    }

    @Test
    public void groupGetsColoursUnlikeItsNeighbours() throws Exception {
        ArrayList<ColorType> colors = new ArrayList<>(Arrays.asList(ColorType.RED, ColorType.GREEN, ColorType.CBLUE));
        // No seed is set in this test, so ten runs give the random choices several chances to
        // break a rule.
        for (int run = 0; run < 10; run++) {
            BubbleActor[][] nodes = new BubbleActor[500][11];
            // Row 0, columns 0..2 are random; the fixed red at row 1, column 0 touches columns 0 and 1.
            LinkedList<BubbleActor> group = new LinkedList<>(Arrays.asList(
                    put(nodes, 0, 0, ColorType.RANDOMCOLOR), put(nodes, 0, 1, ColorType.RANDOMCOLOR), put(nodes, 0, 2, ColorType.RANDOMCOLOR)));
            put(nodes, 1, 0, ColorType.RED);
            GraphRandomUtil.createGraph(group, colors, nodes);
            assertTrue(GraphRandomUtil.DFS_random(0));
            for (BubbleActor b : group) assertTrue(colors.contains(b.getColorType()));
            assertNotEquals(group.get(0).getColorType(), group.get(1).getColorType());
            assertNotEquals(group.get(1).getColorType(), group.get(2).getColorType());
            // Only columns 0 and 1 touch the red bubble, so column 2 may still be red and is not
            // checked against it.
            assertNotEquals(ColorType.RED, group.get(0).getColorType());
            assertNotEquals(ColorType.RED, group.get(1).getColorType());
        }

        BubbleActor[][] nodes = new BubbleActor[500][11];
        LinkedList<BubbleActor> pair = new LinkedList<>(Arrays.asList(
                put(nodes, 0, 0, ColorType.RANDOMCOLOR), put(nodes, 0, 1, ColorType.RANDOMCOLOR)));
        // Two touching random bubbles cannot get different colours from a single colour, so the
        // search must report failure.
        GraphRandomUtil.createGraph(pair, new ArrayList<>(Arrays.asList(ColorType.RED)), nodes);
        assertFalse(GraphRandomUtil.DFS_random(0));
    }

    @Test
    public void searchThatGoesBackFindsTheColouring() throws Exception {
        ArrayList<ColorType> colors = new ArrayList<>(Arrays.asList(ColorType.RED, ColorType.GREEN, ColorType.CBLUE));
        // Rows 0..2, columns 0..2: a bubble given up on must be random again, or it blocks the
        // colours tried before it.
        for (int seed = 0; seed < 20; seed++) {
            BubbleActor[][] nodes = new BubbleActor[500][11];
            put(nodes, 0, 0, ColorType.RED);
            put(nodes, 1, 0, ColorType.GREEN);
            put(nodes, 1, 1, ColorType.CBLUE);
            LinkedList<BubbleActor> group = new LinkedList<>(Arrays.asList(
                    put(nodes, 0, 2, ColorType.RANDOMCOLOR), put(nodes, 1, 2, ColorType.RANDOMCOLOR),
                    put(nodes, 2, 1, ColorType.RANDOMCOLOR), put(nodes, 2, 2, ColorType.RANDOMCOLOR)));
            // Seeding MathUtils.random makes each run's random choices repeatable, and the seed
            // appears in the failure message so a failing run can be replayed.
            MathUtils.random.setSeed(seed);
            GraphRandomUtil.createGraph(group, colors, nodes);
            assertTrue("seed " + seed, GraphRandomUtil.DFS_random(0));
        }
    }

    @Test
    public void readyBubbleOfRandomColourTakesALevelColour() {
        ArrayList<ColorType> colors = new ArrayList<>(Arrays.asList(ColorType.RED, ColorType.GREEN));
        BubbleActor ready = new BubbleActor();
        // The test requires that the bubble keeps its random flag while its colour becomes one of
        // the two given colours.
        ready.setBubbleActor(360, 200, ColorType.RANDOMCOLOR, colors);
        assertTrue(ready.isRandom());
        assertTrue(colors.contains(ready.getColorType()));
    }

    private static BubbleActor put(BubbleActor[][] nodes, int h, int l, ColorType color) throws Exception {
        // allocateInstance creates the object with every field at its default value and runs no
        // constructor, so only the row, column and colour set next are filled in.
        BubbleActor b = (BubbleActor) unsafe.allocateInstance(BubbleActor.class);
        b.setH(h);
        b.setL(l);
        b.setColorInfo(color);
        // The first index is the row and the second is the column, matching the coordinates used
        // in the test comments.
        nodes[h][l] = b;
        return b;
    }
}
