/*
 * Draws a 65-unit aiming circle from the game atlas with the actor's tint. showAimCircle picks its
 * image by color number and sets visibility, and draw dims it to 60% alpha while existDeal is
 * false.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.assets.Assets;

public class AimCircle extends Actor {
    TextureRegion aimCircle;
    boolean existDeal=true;
    public AimCircle() {
        aimCircle= Assets.getInstance().getGameAtlas().findRegion("aim_5");
        setSize(65,65);
        setOrigin(Align.center);

    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color=batch.getColor().cpy();
        // With existDeal false the circle draws at 60% of the actor's alpha; for example, alpha 1
        // becomes 0.6.
        float e = existDeal ? 1f:0.6f;
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * e);
        // Inset by one unit on each side, so the 63-unit image sits centered in the 65-unit
        // bounds.
        batch.draw(aimCircle,getX()+1,getY()+1,63,63);
        batch.setColor(color);
    }
    public void showAimCircle(LevelInfo.ColorType colorType,boolean existDeal){
        int index=colorType.getNumber();
        // Color numbers outside 0..5 hide the circle and leave both the image and existDeal
        // unchanged.
        if(index<0 || index>5){
            setVisible(false);
            return;
        }
        this.existDeal=existDeal;
        aimCircle= Assets.getInstance().getGameAtlas().findRegion("aim_"+index);
        setVisible(true);
    }
}
