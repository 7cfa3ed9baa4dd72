/*
 * Provides an Interpolation whose output is the y-coordinate of a Bezier curve from (0,0) to
 * (1,1): linear, quadratic or cubic, depending on the constructor used. Only the control points' y
 * values count, and apply treats its input as the curve parameter, not as x.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class GetBezier extends Interpolation {

    private Vector2 startPoint = new Vector2(0, 0);
    private Vector2 endPoint = new Vector2(1, 1);

    private Vector2 two = new Vector2();
    private Vector2 tree = new Vector2();
    private boolean isGetX = false;
    /**
     * Number of curve points: 2 for the straight line, 3 with one control point, 4 with two.
     */
    private int number;

    public GetBezier() {
        number = 2;
    }

    public GetBezier(float x2, float y2) {
        number = 3;
        two.set(x2, y2);
    }

    public GetBezier(float x2, float y2, float x3, float y3) {
        number = 4;
        two.set(x2, y2);
        tree.set(x3, y3);
    }


    @Override
    public float apply(float a) {
        float result = 0;
        switch (number) {
            case 2:
                result = startPoint.y + (endPoint.y - startPoint.y) * a;
                break;
            case 3:
                // Example with control y 2 at a=0.5: 0.25*0 + 2*0.5*0.5*2 + 0.25*1 = 1.25, so
                // output can go past 1.
                result = (1 - a) * (1 - a) * startPoint.y + 2 * (1 - a) * a * two.y + a * a * endPoint.y;
                break;
            case 4:
                result = (1 - a) * (1 - a) * (1 - a) * startPoint.y + 3 * (1 - a) * (1 - a) * a * two.y + 3 * (1 - a) * a * a * tree.y + a * a * a * endPoint.y;
                break;
        }
        return result / endPoint.y;
    }
}
