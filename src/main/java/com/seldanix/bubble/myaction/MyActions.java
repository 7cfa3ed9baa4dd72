/*
 * Static factories that take each custom action from libGDX's action pools through Actions.action
 * and configure it before returning it. Callers attach the result to an actor in the same way as
 * the built-in Actions helpers. The pooled instances are reset when freed, so each factory sets
 * every field the action needs.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

public class MyActions {
    /**
     * move_state indexes SwitchAction's arc tables and must be 0 to 3. roTime is the arc's
     * duration in seconds.
     */
    public static SwitchAction moveBall(float beginX,float beginY,float targetX,float targetY,int move_state,float roTime) {
        SwitchAction action = Actions.action(SwitchAction.class);
        action.init(beginX,beginY,targetX,targetY,move_state,roTime);
        return action;
    }

    public static FallAction fall(int color_bg, int color_fix) {
        FallAction action = Actions.action(FallAction.class);
        action.init(color_bg, color_fix);
        return action;
    }
    /**
     * A duration of 0 makes the tween complete on its first act, jumping straight to the end
     * scale.
     */
    public static LabelOrNoLabelScaleToAction labelScaleTo(float x, float y) {
        return labelScaleTo(x, y, 0, null);
    }

    public static LabelOrNoLabelScaleToAction labelScaleTo(float x, float y, float duration) {
        return labelScaleTo(x, y, duration, null);
    }

    /**
     * A null interpolation leaves the tween linear.
     */
    public static LabelOrNoLabelScaleToAction labelScaleTo(float x, float y, float duration, Interpolation interpolation) {
        LabelOrNoLabelScaleToAction action = Actions.action(LabelOrNoLabelScaleToAction.class);
        action.setScale(x, y);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }


    /**
     * The returned action hands its target back to the given pool when it runs, instead of
     * detaching it from the stage.
     */
    public static MyRemoveAction remove(Pool pool){
        MyRemoveAction action = Actions.action(MyRemoveAction.class);
        action.setFlushablePool(pool);
        return action;
    }

}
