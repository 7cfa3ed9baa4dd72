/*
 * A poolable actor that draws one texture region at its bounds with its tint; it skips drawing
 * when no region is set.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class MyImage extends Actor implements Pool.Poolable{
    TextureRegion textureRegion;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color=batch.getColor().cpy();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        if(textureRegion!=null)
            batch.draw(textureRegion,getX(),getY(),getWidth(),getHeight());
        batch.setColor(color);
    }
    public void init(float x,float y,TextureRegion textureRegion){
        this.textureRegion=textureRegion;
        setSize(textureRegion.getRegionWidth(),textureRegion.getRegionHeight());
        setPosition(x,y,Align.center);
        setOrigin(Align.center);
        // init leaves the actor at scale 0 and invisible, so a caller must show and scale it
        // before it appears.
        setScale(0);
        setVisible(false);
    }

    @Override
    public void reset() {
        // Detaches it from its parent, restores scale 1 and full alpha, and drops actions and
        // listeners, so a reused instance carries nothing from its last use. It stays hidden until
        // shown.
        remove();
        setScale(1);
        setVisible(false);
        setColor(getColor().r, getColor().g, getColor().b, 1);
        clearActions();
        clearListeners();
    }
}
