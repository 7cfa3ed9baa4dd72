/*
 * Tweens the scale of its target from the value it has at start to an end value. A Label has its
 * font scale changed, and any other actor has its own scale changed. The start values are read in
 * begin, so the tween starts from whatever scale the target has when the action first runs.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelOrNoLabelScaleToAction extends TemporalAction {
    private float startX, startY;
    private float endX, endY;

    @Override
    protected void begin() {
        if (target instanceof Label) {
            startX = ((Label) target).getFontScaleX();
            startY = ((Label) target).getFontScaleY();
        } else {
            startX = target.getScaleX();
            startY = target.getScaleY();
        }
    }

    /**
     * getX and getY return the end scale, not the target's current scale or a position.
     */
    public float getX() {
        return endX;
    }

    public float getY() {
        return endY;
    }

    public void setScale(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setScale(float scale) {
        endX = scale;
        endY = scale;
    }

    public void setX(float x) {
        this.endX = x;
    }

    public void setY(float y) {
        this.endY = y;
    }

    @Override
    protected void update(float percent) {

        if (target instanceof Label) {
            ((Label) target).setFontScale(
                    startX + (endX - startX) * percent,
                    startY + (endY - startY) * percent
            );

        } else {
            target.setScale(
                    startX + (endX - startX) * percent,
                    startY + (endY - startY) * percent
            );
        }
    }
}
