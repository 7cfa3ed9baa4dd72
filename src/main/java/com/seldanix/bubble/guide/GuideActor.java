/*
 * Scene2d actor that draws one texture stretched to its bounds, tinted by its own colour and faded
 * by the parent's alpha. The constructor centres the box on the given point, so x and y are its
 * centre, not its lower-left corner.
 */
package com.seldanix.bubble.guide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * One picture of a guide dialog, stretched over a box centred on (x, y). It draws nothing until
 * a texture is set.
 */
public class GuideActor extends Actor {
    private Texture texture;

    public GuideActor(float x, float y, float width, float height) {
        setSize(width, height);
        setPosition(x, y, Align.center);
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (texture == null) {
            return;
        }
        // Copied into plain floats because the Color the batch returns changes with setColor. It
        // is restored after drawing so later actors are not tinted.
        Color old = batch.getColor();
        float r = old.r, g = old.g, b = old.b, a = old.a;
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(r, g, b, a);
    }
}
