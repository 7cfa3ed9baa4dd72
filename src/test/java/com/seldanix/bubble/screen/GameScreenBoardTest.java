/*
 * Tests GameScreen's hex-board logic by writing its private fields and calling its private methods
 * through reflection. setUp obtains Unsafe, builds a fresh 500-row board and PanelLaunch, and
 * installs them before each test. put places bubbles into the shared board array, which the screen
 * reads directly. Expected cell sets come from cellsWithin, which measures distance in cube
 * coordinates apart from the screen's own neighbour code.
 */
package com.seldanix.bubble.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.MyPoint;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.PropCircle;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.screen.parts.PanelLaunch;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sun.misc.Unsafe;

/**
 * GameScreen's board rules. The screen's constructor builds its stage (GL) and a bubble's builds
 * its tail from the game atlas, so both are allocated bare and given only the fields these rules read.
 */
public class GameScreenBoardTest {
    private Unsafe unsafe;
    private GameScreen gs;
    private PanelLaunch launch;
    private BubbleActor[][] bubbles;

    @Before
    public void setUp() throws Exception {
        // theUnsafe is a private static field, so reading it with a null target gets the shared
        // instance; allocateInstance then builds objects without running any constructor.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        unsafe = (Unsafe) f.get(null);
        gs = (GameScreen) unsafe.allocateInstance(GameScreen.class);
        launch = (PanelLaunch) unsafe.allocateInstance(PanelLaunch.class);
        // With no prop selected, shots go through the plain board rules.
        launch.setPropType(GameScreen.PROP_NONE);
        // 500 rows agrees with the maxH written below.
        bubbles = new BubbleActor[500][GameScreen.maxL];
        set("bubbles", bubbles);
        set("maxH", 500);
        set("neighbor_x", new int[6]);
        set("neighbor_y", new int[6]);
        set("panelLaunchGp", launch);
        set("markInfo", new Mark());
        set("propSignList", new LinkedList<BubbleActor>());
    }

    @Test
    public void neighboursAreTheSixHexCellsOnTheBoard() throws Exception {
        // On an empty board, for example, cell 0,0 expects exactly 0,1 and 1,0: the board's top
        // edge and left edge cut the other four neighbours.
        for (int h = 0; h < 6; h++) {
            for (int l = 0; l < width(h); l++) {
                // maxRow h + 2 allows the row just below h, since every on-board position around
                // an empty cell counts.
                Set<String> expected = cellsWithin(h, l, 1, h + 2);
                expected.remove(h + "," + l);
                Set<String> points = new HashSet<>();
                // The reflective result is cast unchecked; the points are compared as "x,y"
                // strings.
                for (MyPoint p : (List<MyPoint>) call("getNeighborPoints", h, l)) points.add(p.x + "," + p.y);
                assertEquals("empty cells around " + h + "," + l, expected, points);
            }
        }
        // Six filled rows means bubbles exist only in rows 0..5, so the expected set is capped at
        // maxRow 6.
        fill(6);
        for (int h = 0; h < 6; h++) {
            for (int l = 0; l < width(h); l++) {
                Set<String> expected = cellsWithin(h, l, 1, 6);
                expected.remove(h + "," + l);
                assertEquals("bubbles around " + h + "," + l, expected, cells((List<BubbleActor>) call("getNeighborBubbles", h, l)));
            }
        }
    }

    @Test
    public void connectedGroupOfThreeOrMorePopsAndSmallerDoesNot() throws Exception {
        BubbleActor shot = put(2, 3, ColorType.RED);
        put(2, 4, ColorType.RED);
        put(1, 3, ColorType.RED);
        // Group: 2,3 joins 2,4 and 1,3; 1,3 joins 0,3. The green at 2,2 is adjacent but another
        // colour, and 2,1 is empty, so the red at 2,0 stays apart.
        BubbleActor far = put(0, 3, ColorType.RED); // reached through 1,3 (odd row: columns 3 and 4 above)
        BubbleActor green = put(2, 2, ColorType.GREEN);
        BubbleActor apart = put(2, 0, ColorType.RED);
        set("currentBall", shot);
        // Returns true because the same-colour group reaches four bubbles.
        assertTrue((Boolean) call("dealBaseBubbleLogic", 0f, -1));
        for (String c : new String[]{"2,3", "2,4", "1,3", "0,3"}) {
            assertEquals(c, BubbleState.DEAL, at(c).getState());
        }
        // Two steps from the shot: 2,3 to 1,3 to 0,3.
        assertEquals(2, far.getDealOrder());
        assertEquals(BubbleState.BSTAY, green.getState());
        assertEquals(BubbleState.BSTAY, apart.getState());

        // Rebuilds a fresh board and screen fields in the middle of the test.
        setUp();
        shot = put(4, 3, ColorType.RED);
        put(4, 4, ColorType.RED);
        set("currentBall", shot);
        // A group of two does not pop, and the shot stays.
        assertFalse((Boolean) call("dealBaseBubbleLogic", 0f, -1));
        assertEquals(BubbleState.BSTAY, shot.getState());
    }

    @Test
    public void bubblesCutFromTheTopFallUnlessACloudHoldsTheirGroup() throws Exception {
        put(0, 3, ColorType.RED);
        // 2,4's upper neighbours are 1,3 and 1,4; 1,4 is empty, so with 1,3 popped, 2,4 and the
        // 3,4 below it lose their link to row 0.
        put(1, 3, ColorType.RED).setState(BubbleState.DEAL); // popped: the only support below
        BubbleActor hanging = put(2, 4, ColorType.GREEN);
        BubbleActor lower = put(3, 4, ColorType.GREEN);
        BubbleActor held = put(0, 8, ColorType.RED);
        // 0,8 sits in the top row, and 1,8 hangs from it.
        put(1, 8, ColorType.RED);
        BubbleActor cloud = put(5, 0, ColorType.CLOUD);
        // This pair has no path to row 0 and stays only through the cloud.
        BubbleActor besideCloud = put(5, 1, ColorType.RED);
        call("dealDropLogic");
        assertEquals(BubbleState.BDROP, hanging.getState());
        assertEquals(BubbleState.BDROP, lower.getState());
        assertEquals(BubbleState.BSTAY, at("0,3").getState());
        assertEquals(BubbleState.BSTAY, held.getState());
        assertEquals(BubbleState.BSTAY, at("1,8").getState());
        assertEquals(BubbleState.BSTAY, cloud.getState());
        assertEquals(BubbleState.BSTAY, besideCloud.getState());
    }

    @Test
    public void bombReachesEveryBubbleWithinTwoCells() throws Exception {
        // A minimal skeleton built in memory gives each pooled PropCircle a skeleton and animation
        // state without loading files.
        SkeletonData data = new SkeletonData();
        data.getSkins().add(new Skin("hong"));
        data.getAnimations().add(new Animation("animation", new Array<>(), 0));
        set("propCirclePool", new Pool<PropCircle>() {
            @Override
            protected PropCircle newObject() {
                try {
                    PropCircle c = (PropCircle) unsafe.allocateInstance(PropCircle.class);
                    c.setSkeleton(new Skeleton(data));
                    c.setAnimationState(new AnimationState(new AnimationStateData(data)));
                    return c;
                } catch (InstantiationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        launch.setPropType(GameScreen.PROP_BOMB);
        // Eight full rows, so the expected sets stop at maxRow 8.
        fill(8);
        // 4,5 is fully inside the board and expects the 19 cells of radius 2. 3,5 is an odd row,
        // and 1,0 is cut by the left and top edges.
        for (int[] target : new int[][]{{4, 5}, {3, 5}, {1, 0}}) {
            set("propCirclesList", new LinkedList<PropCircle>());
            set("showCircleBall", new Group());
            LinkedList<BubbleActor> signed = new LinkedList<>();
            set("propSignList", signed);
            set("targetH", target[0]);
            set("targetL", target[1]);
            // dealBombCircle runs before signPropRemove, which fills the propSignList installed
            // just above.
            call("dealBombCircle");
            call("signPropRemove");
            assertEquals("bomb at " + target[0] + "," + target[1], cellsWithin(target[0], target[1], 2, 8), cells(signed));
        }
    }

    private static int width(int h) {
        // Even rows hold 11 cells, odd rows 10.
        return h % 2 == 0 ? 11 : 10;
    }

    /** Board cells (rows below maxRow) within dist hex steps; odd rows sit half a cell right. */
    private static Set<String> cellsWithin(int h, int l, int dist, int maxRow) {
        Set<String> out = new HashSet<>();
        for (int r = 0; r < maxRow; r++) {
            for (int c = 0; c < width(r); c++) {
                // Converts offset to cube x: column minus half of the row rounded down to even;
                // row 3, column 2 gives 2 - 1 = 1.
                int dx = (c - (r - (r & 1)) / 2) - (l - (h - (h & 1)) / 2);
                int dz = r - h;
                // Hex distance is the largest of |dx|, |dz| and |dx + dz|.
                if (Math.max(Math.abs(dx), Math.max(Math.abs(dz), Math.abs(dx + dz))) <= dist) out.add(r + "," + c);
            }
        }
        return out;
    }

    private static Set<String> cells(List<BubbleActor> list) {
        Set<String> out = new HashSet<>();
        for (BubbleActor b : list) out.add(b.getH() + "," + b.getL());
        return out;
    }

    private void fill(int rows) throws Exception {
        // Colour numbers cycle 0..5 across the board, so the bubbles carry mixed colours.
        for (int h = 0; h < rows; h++) for (int l = 0; l < width(h); l++) put(h, l, ColorType.forNumber((h + l) % 6));
    }

    private BubbleActor at(String cell) {
        String[] p = cell.split(",");
        return bubbles[Integer.parseInt(p[0])][Integer.parseInt(p[1])];
    }

    private BubbleActor put(int h, int l, ColorType color) throws Exception {
        // A bare BubbleActor with only the state, flag, position and colour that the rules read.
        BubbleActor b = (BubbleActor) unsafe.allocateInstance(BubbleActor.class);
        b.setState(BubbleState.BSTAY);
        b.setDeal(true);
        b.setH(h);
        b.setL(l);
        b.setColorInfo(color);
        bubbles[h][l] = b;
        return b;
    }

    private void set(String name, Object value) throws Exception {
        // Only fields declared on GameScreen itself are found.
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(gs, value);
    }

    /**
     * The first declared method whose name and parameter count match is invoked; reflection
     * unboxes the arguments, so 0f reaches a float parameter.
     */
    private Object call(String name, Object... args) throws Exception {
        for (Method m : GameScreen.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(gs, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
