/*
 * Holds one segment of the aiming line as two Vector2 points. The two set overloads differ. The
 * Vector2 one swaps in the given objects. The float one writes into the points already held, so it
 * also changes any vector shared with another leg or with a caller. The move methods shift only y.
 */
package com.seldanix.bubble.game;

import com.badlogic.gdx.math.Vector2;

/**
 * One straight leg of the aim path, from startPos to endPos. The Vector2 forms keep the points
 * they are given, not copies, and endPos may be null when a ray hits no edge.
 */
public class PathInfo {
    public Vector2 startPos;
    public Vector2 endPos;

    public PathInfo() {
        this(new Vector2(), new Vector2());
    }

    public PathInfo(Vector2 startPos, Vector2 endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public PathInfo(float startX, float startY, float endX, float endY) {
        this(new Vector2(startX, startY), new Vector2(endX, endY));
    }

    /**
     * Points this leg at other points; the ones held before are left untouched, so a leg built
     * earlier from them keeps its coordinates.
     */
    public void set(Vector2 startPos, Vector2 endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public void set(float startX, float startY, float endX, float endY) {
        // Throws NullPointerException if a point is null, for example after the two-vector
        // constructor was given a null endPos.
        startPos.set(startX, startY);
        endPos.set(endX, endY);
    }

    /**
     * Moves the start point up by deltaY (down when negative).
     */
    public void startMove(int deltaY) {
        startPos.y += deltaY;
    }

    /**
     * Moves the end point up by deltaY (down when negative).
     */
    public void endMove(int deltaY) {
        endPos.y += deltaY;
    }
}
