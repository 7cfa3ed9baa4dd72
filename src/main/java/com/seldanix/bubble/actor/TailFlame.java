/*
 * Keeps sparks as pooled float triples of x, y and remaining life. act ages and frees the sparks
 * and, while burning, adds one at the actor's position each frame. draw renders each spark with
 * size and alpha in proportion to the life it has left.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.assets.Assets;

/**
 * Flame left by the shot bubble: act drops a spark at the current position, and each spark fades
 * and shrinks over LIFE seconds, tinted with the bubble's colour. One instance is shared by all
 * bubbles, so the atlas region is looked up on the first init, not at construction.
 */
public class TailFlame extends Actor {
    /**
     * At 60 fps roughly 18 sparks are alive at once.
     */
    private static final float LIFE = 0.3f;
    /**
     * Same colours, in colour-number order, as the aim line's dots.
     */
    private static final Color[] COLORS = {
            new Color(0.9490196f, 0.09411765f, 0.07450981f, 1),
            new Color(0.9019608f, 0.24705882f, 1, 1),
            new Color(0.34901962f, 0.75294119f, 1, 1),
            new Color(0.23137255f, 0.80392158f, 0.13725491f, 1),
            new Color(1, 0.77254903f, 0.15686275f, 1),
            new Color(1, 0.28627452f, 0.70196080f, 1)
    };
    private TextureRegion sparkTr;
    private boolean burning;
    /**
     * Each spark is {x, y, life left}. The arrays come from sparkPool and go back to it when a
     * spark dies or on init.
     */
    private final Array<float[]> sparks = new Array<>();
    private final Pool<float[]> sparkPool = new Pool<float[]>() {
        @Override
        protected float[] newObject() {
            return new float[3];
        }
    };

    /**
     * Starts the flame at (x, y) in the bubble's colour number; -1 puts it out.
     */
    public void init(int colorNum, float x, float y) {
        // freeAll returns every live spark to the pool before the list is cleared, so restarting
        // drops the old trail without leaking arrays.
        sparkPool.freeAll(sparks);
        sparks.clear();
        setPosition(x, y);
        // Any negative number puts the flame out, not only -1. Since the sparks were just cleared,
        // nothing is left to draw.
        burning = colorNum >= 0;
        if (burning) {
            if (sparkTr == null) {
                sparkTr = Assets.getInstance().getGameAtlas().findRegion("dian");
            }
            // colorNum must be below COLORS.length (6), or this throws
            // ArrayIndexOutOfBoundsException.
            setColor(COLORS[colorNum]);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Walking backward lets removeIndex drop a spark without skipping the next one.
        for (int i = sparks.size - 1; i >= 0; i--) {
            float[] spark = sparks.get(i);
            spark[2] -= delta;
            if (spark[2] <= 0) {
                sparkPool.free(sparks.removeIndex(i));
            }
        }
        // The new spark is added after the aging pass, so it still has the full LIFE when drawn
        // this frame.
        if (burning) {
            float[] spark = sparkPool.obtain();
            spark[0] = getX();
            spark[1] = getY();
            spark[2] = LIFE;
            sparks.add(spark);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor();
        float r = old.r, g = old.g, b = old.b, a = old.a;
        // draw reads sparkTr even when there are no sparks, so the actor must have had an init
        // with a colour before it is first drawn.
        float w = sparkTr.getRegionWidth(), h = sparkTr.getRegionHeight();
        for (float[] spark : sparks) {
            // left falls from 1 to 0. For example, a spark with 0.15 s left draws at half alpha
            // and at 1.5 × 0.5 = 0.75 of the region's size.
            float left = spark[2] / LIFE;
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha * left);
            batch.draw(sparkTr, spark[0] - w / 2, spark[1] - h / 2, w / 2, h / 2, w, h, 1.5f * left, 1.5f * left, 0);
        }
        batch.setColor(r, g, b, a);
    }
}
