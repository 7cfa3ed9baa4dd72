/*
 * Draws a fixed texture region at the given point and ignores process completion.
 */
package com.seldanix.bubble.process;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawMarkBg implements DrawBg {
    private TextureRegion texturebg;

    public DrawMarkBg(TextureRegion texturebg) {
        this.texturebg = texturebg;
    }
    @Override
    public void drawBg(Batch batch, float x, float y) {
        // The region is drawn at its own size, with its bottom-left corner at (x, y).
        batch.draw(texturebg,x,y);
    }

    @Override
    public void processComplete() {

    }
}
