/*
 * Exercises DrawLineActor's aim-line geometry on a headless backend with an empty game atlas, so
 * the actor can be built without GL. Each case sets the screen edges with initScreenEdg and casts
 * a ray with getRay over an empty 30 by 11 bubble grid. It then reads the legs from getPaths or,
 * after setPoint, the private pos list through reflection.
 */
package com.seldanix.bubble.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.HeadlessGame;
import com.seldanix.bubble.game.PathInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The aim line through an empty board: a shot up and to the left bounces off the left wall and
 * runs to the top, and the bounce leaves the first leg where it was. A line of one dot takes more
 * dots when the shot gets longer.
 */
public class AimPathTest {
    private static HeadlessApplication app;

    @BeforeClass
    public static void startGdx() {
        app = HeadlessGame.startWithEmptyGameAtlas();
    }

    @AfterClass
    public static void stopGdx() {
        Assets.getInstance().dispose();
        app.exit();
    }

    @Test
    public void shotBouncesOffTheLeftWallToTheTop() {
        DrawLineActor line = new DrawLineActor(null);
        line.initScreenEdg(200, 1100);
        Vector2 start = new Vector2(360, 200);
        // The target only sets the direction: 60 left and 60 up of the start. An all-null grid
        // means no bubble stops the ray, so only the walls and the top at 1100 end it.
        line.getRay(start, new Vector2(300, 260), new BubbleActor[30][11], 1100, 0);

        ArrayList<PathInfo> paths = line.getPaths();
        assertEquals(2, paths.size());
        PathInfo first = paths.get(0), second = paths.get(1);
        // 45 degrees up-left: the left wall (x 35) is met 325 higher, then the mirrored leg climbs
        // the remaining 575 to the top.
        assertEquals(360, first.startPos.x, 0.01f);
        assertEquals(200, first.startPos.y, 0.01f);
        assertEquals(35, first.endPos.x, 0.01f);
        assertEquals(525, first.endPos.y, 0.01f);
        assertEquals(first.endPos, second.startPos);
        // The mirrored leg gains 575 in x while it climbs 575, so it ends at 35 + 575 = 610; the
        // wider tolerance allows for float error over the longer leg.
        assertEquals(610, second.endPos.x, 0.5f);
        assertEquals(1100, second.endPos.y, 0.01f);
        // getRay must leave the start vector it was given untouched.
        assertEquals(new Vector2(360, 200), start);
    }

    @Test
    public void aLineOfOneDotGrowsWithALongerShot() throws Exception {
        DrawLineActor line = new DrawLineActor(null);
        // pos is private, so reflection is the only way to count the dots that setPoint laid.
        Field dots = DrawLineActor.class.getDeclaredField("pos");
        dots.setAccessible(true);
        // The top 15 above the launcher leaves room for a single dot.
        line.initScreenEdg(200, 215);
        line.getRay(new Vector2(360, 200), new Vector2(360, 260), new BubbleActor[30][11], 215, 0);
        line.setPoint(0);
        assertEquals(1, ((List<?>) dots.get(line)).size());

        line.initScreenEdg(200, 1100);
        line.getRay(new Vector2(360, 200), new Vector2(300, 260), new BubbleActor[30][11], 1100, 0);
        line.setPoint(0);
        assertTrue(((List<?>) dots.get(line)).size() > 1);
    }
}
