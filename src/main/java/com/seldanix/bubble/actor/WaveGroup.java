/*
 * Moves a fill level toward a target fraction of the height and redraws a water-filled circle into
 * a CPU pixmap each frame, then uploads it to a texture. act advances the level and the wave phase
 * and fires the one-shot onFull callback. draw builds the pixmap and texture on first use,
 * repaints them, draws the texture with the group's transform, and then draws the children over
 * it. init, setV and setProcess are the Process calls that drive the meter from outside.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Round charge meter filled with moving water. The water level climbs toward process * height at
 * speed px/sec, its surface is a running sine wave, and its colour runs from startColor at the
 * bottom to endColor at the top. The picture is drawn into a pixmap every frame, so dispose()
 * must be called when the meter is dropped.
 */
public class WaveGroup extends Group implements com.seldanix.bubble.process.Process {
    /**
     * Wave amplitude in pixels: the surface swings 3 px above and below the level.
     */
    private static final float WAVE_HEIGHT = 3f;
    /**
     * Phase advance in radians per second, so one full wave cycle takes 2π/6 ≈ 1.05 s.
     */
    private static final float WAVE_SPEED = 6f;
    private final Color startColor;
    private final Color endColor;
    private final Color tmpColor = new Color();
    private float process = 0;
    /**
     * Rise speed in pixels per second, changed by setV. At the default 240, a meter 120 pixels
     * tall fills from empty in half a second.
     */
    private float speed = 240;
    private float level = 0;
    private float phase = 0;
    private Runnable onFull;
    private Pixmap pixmap;
    private Texture texture;

    public WaveGroup(float width, float height, Color startColor, Color endColor) {
        setSize(width, height);
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        phase += delta * WAVE_SPEED;
        float target = process * getHeight();
        // The level rises gradually, but a lower target is taken at once below, so the water never
        // drains smoothly.
        if (level < target) {
            level += delta * speed;
            // Clamping stops the level overshooting. Because the onFull check sits in this branch,
            // it fires only on the frame the level arrives, not while it rests at the top.
            if (level >= target) {
                level = target;
                // The callback fires once, when the rising water reaches a full meter.
                if (onFull != null && process >= 1) {
                    // onFull is cleared before the callback runs, so a callback that calls
                    // setProcess(p, r) can install a new callback without it being wiped.
                    Runnable run = onFull;
                    onFull = null;
                    run.run();
                }
            }
        } else if (level > target) {
            level = target;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // An empty meter draws no water, and the pixmap is not created until there is some.
        if (level > 0) {
            if (texture == null) {
                // The pixmap takes the group's size, truncated to ints, at the first draw; later
                // size changes don't resize it.
                pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
                // With blending off, drawPixel replaces pixels, so both the transparent clear and
                // each water pixel are written exactly as given.
                pixmap.setBlending(Pixmap.Blending.None);
                texture = new Texture(pixmap);
            }
            paintWater();
            // Uploads the repainted pixmap to the GPU texture, on every frame the meter has water.
            texture.draw(pixmap, 0, 0);
            Color old = batch.getColor();
            float r = old.r, g = old.g, b = old.b, a = old.a;
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
            batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                    0, 0, texture.getWidth(), texture.getHeight(), false, false);
            batch.setColor(r, g, b, a);
        }
        // Children are drawn after the water so they sit on top of it.
        super.draw(batch, parentAlpha);
    }

    /**
     * Fills the circle inscribed in the meter below the wave line; the pixmap's rows run top down.
     */
    private void paintWater() {
        int w = pixmap.getWidth(), h = pixmap.getHeight();
        float radius = Math.min(w, h) / 2f;
        pixmap.setColor(0, 0, 0, 0);
        pixmap.fill();
        for (int x = 0; x < w; x++) {
            // One full sine period spans the width, shifted by phase so the wave moves sideways
            // over time.
            float surface = level + WAVE_HEIGHT * MathUtils.sin(phase + x * MathUtils.PI2 / w);
            for (int row = 0; row < h; row++) {
                // y is measured up from the bottom at the pixel's centre, because pixmap row 0 is
                // the top; in a 100-pixel pixmap, row 0 gives y = 99.5.
                float y = h - row - 0.5f;
                float dx = x + 0.5f - w / 2f, dy = y - h / 2f;
                // Pixels above the wave or outside the inscribed circle stay transparent.
                if (y > surface || dx * dx + dy * dy > radius * radius) {
                    continue;
                }
                // The colour mixes by height: a pixel at half height gets an even mix of
                // startColor and endColor.
                tmpColor.set(startColor).lerp(endColor, y / h);
                pixmap.drawPixel(x, row, Color.rgba8888(tmpColor));
            }
        }
    }

    public void dispose() {
        if (texture != null) {
            texture.dispose();
            // Both are freed and set to null, so a later draw with water builds them again.
            pixmap.dispose();
            texture = null;
            pixmap = null;
        }
    }

    @Override
    public void init() {
        setProcess(0);
        // The level is reset here so the next draw already shows an empty meter, instead of
        // waiting for act to drop it to the new target.
        level = 0;
        onFull = null;
    }

    @Override
    public void setV(float v) {
        this.speed = v;
    }

    @Override
    public float getProcess() {
        return process;
    }

    /**
     * Values are capped at 1; a lower value than the current level drops the water at once.
     */
    @Override
    public void setProcess(float process) {
        // There is no lower bound: a negative value gives a negative target, the level drops to it
        // at the next act, and nothing is drawn. Any new value also drops a pending onFull.
        this.process = Math.min(process, 1);
        onFull = null;
    }

    /**
     * Like setProcess; onFull runs once the water has risen to a full meter.
     */
    public void setProcess(float process, Runnable onFull) {
        setProcess(process);
        this.onFull = onFull;
    }
}
