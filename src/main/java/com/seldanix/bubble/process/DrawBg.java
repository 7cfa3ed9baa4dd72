/*
 * Draws a background at a point and reacts when a process completes.
 */
package com.seldanix.bubble.process;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface DrawBg {
    void drawBg(Batch batch, float x, float y);

    void processComplete();
}
