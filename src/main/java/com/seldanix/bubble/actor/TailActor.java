/*
 * Keeps a short list of recent positions and draws each with the "dian" region, shrinking and
 * fading it by its age index.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.seldanix.bubble.assets.Assets;

/**
 * Trail behind a moving bubble: the last centres handed to setPoint, drawn as dots that shrink
 * and fade with age. Points are in the coordinates of the bubble's parent.
 */
public class TailActor extends Actor {
    /**
     * This cap also sets the fade step: each older point loses 1/8 of its scale and of its
     * opacity.
     */
    private static final int MAX_POINTS = 8;
    private final TextureRegion pointTr = Assets.getInstance().getGameAtlas().findRegion("dian");
    /**
     * Newest point first.
     */
    private final Array<Vector2> points = new Array<>(MAX_POINTS);

    /**
     * Adds the bubble's current centre; once the trail is full the oldest point is reused.
     */
    public void setPoint(float x, float y) {
        // Once full, the oldest vector is popped and refilled, so no new Vector2 is allocated
        // after the first eight points.
        Vector2 point = points.size < MAX_POINTS ? new Vector2() : points.pop();
        points.insert(0, point.set(x, y));
    }

    public void clearTailArray() {
        points.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor();
        // The batch colour is copied into floats first because getColor can return the batch's own
        // Color, which setColor changes.
        float r = old.r, g = old.g, b = old.b, a = old.a;
        for (int i = 0; i < points.size; i++) {
            // left runs from 1 for the newest point down to 1/8 for the eighth; for example i = 4
            // gives 0.5, drawn at half size and at 0.6 × 0.5 = 0.3 of the actor's alpha.
            float left = 1 - i / (float) MAX_POINTS;
            Vector2 point = points.get(i);
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha * left * 0.6f);
            float w = pointTr.getRegionWidth(), h = pointTr.getRegionHeight();
            // Setting the origin at the region's centre makes the scale shrink the dot around the
            // point itself.
            batch.draw(pointTr, point.x - w / 2, point.y - h / 2, w / 2, h / 2, w, h, left, left, 0);
        }
        batch.setColor(r, g, b, a);
    }
}
