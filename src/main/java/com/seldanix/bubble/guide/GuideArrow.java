/*
 * Image used as a guide pointer, created hidden and untouchable, with two ready-made bob actions.
 * guiArrowAction places it, resets rotation and alpha, puts it one above the mask in z order and
 * starts the action; hide stops it. Each placement calls clearActions first, so a bob or fade
 * still running from an earlier step is dropped.
 */
package com.seldanix.bubble.guide;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * Arrow pointing down at a guide target. It never takes touches.
 */
public class GuideArrow extends Image {

    public GuideArrow(TextureRegion region) {
        super(region);
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    /**
     * Bobs the arrow up and down until it is hidden.
     */
    public static Action guideArrowAction() {
        return Actions.forever(bounce());
    }

    /**
     * Bobs three times, then fades the arrow out.
     */
    public static Action guideArrowOnceAction() {
        // Ends hidden and at alpha 0; guiArrowAction resets alpha to 1 before the next show.
        return Actions.sequence(Actions.repeat(3, bounce()), Actions.fadeOut(0.3f), Actions.visible(false));
    }

    private static Action bounce() {
        // Each bounce lasts 0.8 s and ends where it began, so repeats never drift.
        return Actions.sequence(Actions.moveBy(0, 20, 0.4f), Actions.moveBy(0, -20, 0.4f));
    }

    /**
     * Shows the arrow centred on (x, y), just above the mask, and runs action on it; when isRotate
     * is set it turns upside down.
     */
    public void guiArrowAction(float x, float y, Action action, boolean isRotate, GuideMaskGroup mask) {
        clearActions();
        setPosition(x, y, Align.center);
        setRotation(isRotate ? 180 : 0);
        getColor().a = 1;
        setVisible(true);
        setZIndex(mask.getZIndex() + 1);
        if (action != null) {
            addAction(action);
        }
    }

    public void hide() {
        clearActions();
        setVisible(false);
    }
}
