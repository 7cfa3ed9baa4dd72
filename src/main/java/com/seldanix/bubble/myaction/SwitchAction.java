/*
 * Moves its actor along a circular arc of radius 63, sweeping a number of degrees set by the move
 * state over roTime seconds. Each frame's point is passed through MyMathUtils.conversionPoint
 * before being applied with centre alignment. When the sweep is complete, the actor is snapped to
 * the target point. The constants for each state are chosen on the first act.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.util.MyMathUtils;

public class SwitchAction extends Action implements Pool.Poolable {
    private boolean begun;
    static float R = 63;
    /**
     * The arc length in degrees for each move state, indexed by MOVE_STATE.
     */
    static float[] degreeArr = new float[]{119f, 119, 122, 119};
    int MOVE_STATE;
    /**
     * The arc centre used by move states 1 to 3: (65, 66.5).
     */
    static Vector2 CENTER = new Vector2(R + 2, R * 0.5f + 35);
    // arc center used for MOVE_STATE 0
    static Vector2 CENTER_SP = new Vector2(118, 130 - R * 0.5f);
    float totalTime;
    float ySign;
    float xSign;
    float degreeAdd;
    /**
     * Angular speed in degrees per second. It is recomputed in begin, so this initial value is
     * replaced.
     */
    float roSPEED = 500;

    float targetX;
    float targetY;
    float beginX;
    float beginY;

    private float roTime;

    private void begin() {
        // Example: state 1 with roTime 0.5 gives 119 / 0.5 = 238 degrees per second. roTime must
        // be positive for the arc to advance.
        roSPEED = degreeArr[MOVE_STATE] / roTime;
        // The signs choose the direction of travel around the circle, and degreeAdd chooses the
        // starting angle. State 3 mirrors state 0.
        switch (MOVE_STATE) {
            case 0:
                xSign = -1;
                ySign = 1;
                degreeAdd = 61;
                break;
            case 1:
                xSign = -1;
                ySign = 1;
                degreeAdd = 0;
                break;
            case 2:
                xSign = -1;
                ySign = 1;
                degreeAdd = 119;
                break;
            case 3:
                xSign = 1;
                ySign = -1;
                degreeAdd = 61;
                break;
        }
    }

    @Override
    public boolean act(float delta) {
        if (!begun) {
            begin();
            begun = true;
        }
        totalTime += delta;
        // Angle swept so far, measured from totalTime rather than summed per frame.
        float del = roSPEED * totalTime;
        if (MOVE_STATE == 0) {
            // For state 0 at del 0 the point is about (118 − 63·sin61, 98.5 + 63·cos61) ≈ (62.9,
            // 129.0) before conversion.
            beginX = CENTER_SP.x + xSign * R * MathUtils.sinDeg(degreeAdd + del);
            beginY = CENTER_SP.y + ySign * R * MathUtils.cosDeg(degreeAdd + del);
        } else {
            beginX = CENTER.x + xSign * R * MathUtils.sinDeg(degreeAdd + del);
            beginY = CENTER.y + ySign * R * MathUtils.cosDeg(degreeAdd + del);
        }

        beginX = MyMathUtils.conversionPoint(beginX);
        beginY = MyMathUtils.conversionPoint(beginY);

        actor.setPosition(beginX, beginY, Align.center);

        // Once the sweep reaches the arc length, the final position is the exact target. This
        // hides any overshoot from the last frame's delta.
        if (del >= degreeArr[MOVE_STATE]) {
            actor.setPosition(targetX, targetY, Align.center);
            return true;
        } else {
            return false;
        }
    }

    public void updateCircle() {

    }


    @Override
    public void reset() {
        super.reset();
        // totalTime is cleared here so a pooled instance starts its arc from the beginning.
        begun = false;
        totalTime = 0;
    }

    /**
     * The begin coordinates are stored, but act overwrites them from the arc every frame.
     */
    public void init(float beginX, float beginY, float targetX, float targetY,int move_state,float roTime) {
        this.MOVE_STATE = move_state;
        this.beginX = beginX;
        this.beginY = beginY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.roTime = roTime;
    }

}
