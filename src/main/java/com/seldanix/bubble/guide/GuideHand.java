/*
 * Spine actor used as the guide's pointing hand, created hidden and untouchable. guiArrowAction
 * places it above the mask, optionally tilted, and loops its animation with an optional action.
 * guideHand2Action places it without a mask and brings it to the front of its parent. The two once
 * flags belong to each instance, so every hand object answers true once for the bomb and once for
 * the rocket.
 */
package com.seldanix.bubble.guide;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.spine.MySpineActor;

/**
 * Animated hand of the guides. One hand leads the step-by-step guides over the mask; a second one
 * only taps on a special prop the first time it fills up.
 */
public class GuideHand extends MySpineActor {
    private boolean boomHandOnce = true;
    private boolean radioHandOnce = true;

    public GuideHand(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    /**
     * Shows the hand centred on (x, y), just above the mask, and runs action on it (e.g. a path the
     * hand follows). When isRotate is set the hand leans by delta degrees.
     */
    public void guiArrowAction(float x, float y, float delta, Action action, boolean isRotate, GuideMaskGroup mask) {
        clearActions();
        setPosition(x, y, Align.center);
        // Rotation goes back to 0 when not tilting, so a tilt from an earlier step never carries
        // over.
        setRotation(isRotate ? delta : 0);
        setVisible(true);
        setZIndex(mask.getZIndex() + 1);
        setAnimation("animation", true);
        if (action != null) {
            addAction(action);
        }
    }

    /**
     * Taps on a full special prop at (x0, y0), drawn over everything else.
     */
    public void guideHand2Action(float x0, float y0) {
        clearActions();
        setRotation(0);
        setPosition(x0, y0, Align.center);
        setVisible(true);
        // toFront makes it the last child of its parent, drawn above its siblings but not above
        // other groups.
        toFront();
        setAnimation("animation", true);
    }

    public void hide() {
        clearActions();
        setVisible(false);
    }

    /**
     * True only the first time it is asked, so the bomb hand shows once per hand.
     */
    public boolean isShowBoomGuideHand() {
        if (boomHandOnce) {
            boomHandOnce = false;
            return true;
        }
        return false;
    }

    /**
     * True only the first time it is asked, so the rocket hand shows once per hand.
     */
    public boolean isShowRadioGuideHand() {
        if (radioHandOnce) {
            radioHandOnce = false;
            return true;
        }
        return false;
    }
}
