/*
 * Keeps the ExtendViewport world in step with the screen and, after each update, hands the new
 * world size to the attached ShipeiStage so it can centre its game group again. The other getters
 * derive offsets and a scale from the world size compared with the minimum, and hold for the
 * latest update.
 */
package com.seldanix.bubble.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * ExtendViewport over a minimum world (720x1280 in the game) that the screen's extra width or
 * height extends on both sides. ShipeiStage keeps its game group, of the minimum size, centred in
 * it; the getters give the extra in that group's coordinates.
 */
public class ShipeiExtendViewport extends ExtendViewport {

    /**
     * Null until setStage is called; updates before that only resize the world.
     */
    private ShipeiStage stage;

    public ShipeiExtendViewport(float minWorldWidth, float minWorldHeight) {
        super(minWorldWidth, minWorldHeight);
        // The world size is known from the start, before any stage or resize.
        update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * The stage whose game group is centred again on every update; the newest stage replaces the
     * last.
     */
    public void setStage(ShipeiStage stage) {
        this.stage = stage;
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // super runs first so getWorldWidth and getWorldHeight already hold the new size when the
        // stage is told.
        super.update(screenWidth, screenHeight, centerCamera);
        if (stage != null) {
            stage.update(getWorldWidth(), getWorldHeight());
        }
    }

    /**
     * Extra world width on each side, e.g. 60 for a 840 wide world over 720.
     */
    public float getXmore() {
        return (getWorldWidth() - getMinWorldWidth()) / 2;
    }

    /**
     * Extra world height at the top and at the bottom.
     */
    public float getYmore() {
        // e.g. a world 1480 high over 1280 gives 100.
        return (getWorldHeight() - getMinWorldHeight()) / 2;
    }

    /**
     * Left edge of the screen in the game group's coordinates.
     */
    public float getModX() {
        // The group's origin sits getXmore to the right of the screen's left edge, so the edge
        // lies at minus that.
        return -getXmore();
    }

    /**
     * Bottom edge of the screen in the game group's coordinates.
     */
    public float getModY() {
        return -getYmore();
    }

    /**
     * How much larger the world is than the minimum world, along the extended side; a
     * background of the minimum size scaled by this covers the screen.
     */
    public float getModScale() {
        // e.g. 840x1280 over 720x1280 gives max(1.1667, 1) = 1.1667; the larger ratio is taken so
        // the scaled background covers both directions.
        return Math.max(getWorldWidth() / getMinWorldWidth(), getWorldHeight() / getMinWorldHeight());
    }
}
