/*
 * Group that dims its whole area with black at 60% alpha, optionally leaving a clear rectangle
 * over the guide's target, and then draws its children on top. show and showNoCenter record
 * whether there is a window and where it is, then restart a 0.3 s fade-in from alpha 0. draw reads
 * those fields every frame. The white texture is fetched from the asset manager when the group is
 * built, so it must already be loaded by then.
 */
package com.seldanix.bubble.guide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.seldanix.bubble.assets.Assets;

/**
 * Dark guide mask over the whole screen with an optional clear window on the guide's target. It
 * takes no touches; the guide's click actor decides what a tap does.
 */
public class GuideMaskGroup extends Group {
    private static final float MASK_ALPHA = 0.6f;
    private final Texture white = Assets.getManager().get("ui/singleImg/white.png", Texture.class);
    private boolean hasWindow;
    private float winX, winY, winWidth, winHeight;

    public GuideMaskGroup(float width, float height) {
        setSize(width, height);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    /**
     * Fades in with a window of width x height centred on (x, y), in the coordinates of the mask's
     * parent.
     */
    public void show(float x, float y, float width, float height) {
        hasWindow = true;
        // Stored as the lower-left corner: a 200 by 100 window at (360, 640) becomes winX 260 and
        // winY 590.
        winX = x - width / 2;
        winY = y - height / 2;
        winWidth = width;
        winHeight = height;
        fadeIn();
    }

    /**
     * Fades in with no window.
     */
    public void showNoCenter() {
        hasWindow = false;
        fadeIn();
    }

    private void fadeIn() {
        clearActions();
        getColor().a = 0;
        setVisible(true);
        addAction(Actions.fadeIn(0.3f));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor();
        float r = old.r, g = old.g, b = old.b, a = old.a;
        batch.setColor(0, 0, 0, MASK_ALPHA * getColor().a * parentAlpha);
        float left = getX(), bottom = getY(), right = getX() + getWidth(), top = getY() + getHeight();
        if (!hasWindow) {
            drawRect(batch, left, bottom, right, top);
        } else {
            // Four bands around the window: below, above, then left and right of it.
            float wl = Math.max(left, winX), wr = Math.min(right, winX + winWidth);
            float wb = Math.max(bottom, winY), wt = Math.min(top, winY + winHeight);
            drawRect(batch, left, bottom, right, wb);
            drawRect(batch, left, wt, right, top);
            drawRect(batch, left, wb, wl, wt);
            drawRect(batch, wr, wb, right, wt);
        }
        batch.setColor(r, g, b, a);
        super.draw(batch, parentAlpha);
    }

    private void drawRect(Batch batch, float x1, float y1, float x2, float y2) {
        // Empty or inverted bands are skipped, for example when the window touches an edge.
        if (x2 > x1 && y2 > y1) {
            batch.draw(white, x1, y1, x2 - x1, y2 - y1);
        }
    }
}
