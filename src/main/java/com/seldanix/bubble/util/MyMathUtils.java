/*
 * Supplies small geometry helpers: the direction angle in degrees between two points, the distance
 * between two points, and rounding to two decimals.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.math.Vector2;

/**
 * 数学工具类
 */
public class MyMathUtils {

    // 角度
    public static float getAngle(final Vector2 firstPoint, final Vector2 secondPoint) {
        // Angle of the vector from the second point to the first, converted from radians to
        // degrees, with negatives shifted into 0-360; (0,-1) seen from the origin gives -90,
        // reported as 270.
        float angel = (float) Math.atan2(firstPoint.y - secondPoint.y, firstPoint.x - secondPoint.x) * 57.295776f;
        if (angel < 0) {
            angel = 360f + angel;
        }

        return angel;
    }

    // 距离
    public static float getDis(final float x1, final float y1, final float x2, final float y2) {
        return (float) Math.sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    // 角度
    public static float getAngle(final float x1, final float y1, final float x2, final float y2) {
        float angel = (float) Math.atan2(y1 - y2, x1 - x2) * 57.295776f;
        if (angel < 0) {
            angel = 360f + angel;
        }
        return angel;
    }

    public static float conversionPoint(float point){
        double round = Math.round(point * 100);
        // Rounds to two decimals: 1.236 becomes round(123.6) = 124, then 1.24.
        float result = (long) round / 100f;
        return result;
    }


}
