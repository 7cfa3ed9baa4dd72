/*
 * Tiles three background nine-patches, each 1366 units tall, so the parent can scroll through any
 * height. act aligns the tiles to the parent's scroll offset, and draw stacks three tiles upward
 * from there.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;

public class CustomBgActor extends Actor {
    final int bgHeight=1366;
    final int bgHeightTriple=bgHeight*3;
    final int bgCircleNum=3;
    NinePatch[] bgs = new NinePatch[bgCircleNum];

    private float yTemp = 0;
    int index = 0;

    public CustomBgActor(float h, float y) {

        for (int i = 0; i < bgCircleNum; i++) {
            bgs[i] = new NinePatch((Texture) Assets.getManager().get(Constant.BG_IMG[0]),1,1,0,0);
        }
        setSize(BubbleGame.getShipeiExtendViewport().getWorldWidth(), h);
        // The bottom-center sits at x 360, so the actor spans the viewport's world width around
        // that point.
        setPosition(360, 0, Align.bottom);
    }

    @Override
    public void act(float delta) {
        // Expects a parent at y zero or below. For example, parent y -3000 gives yTemp 2732 (two
        // whole tiles) and index 2, so tiles 2, 0 and 1 are drawn at 2732, 4098 and 5464.
        index = -(int) (getParent().getY() % bgHeightTriple / bgHeight);
        yTemp = (int) (-getParent().getY() / bgHeight) * bgHeight;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color=batch.getColor().cpy();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        bgs[index % bgCircleNum].draw(batch,getX(),yTemp,getWidth(), bgHeight);
        bgs[(index+1) % bgCircleNum].draw(batch,getX(),yTemp+bgHeight,getWidth(), bgHeight);
        bgs[(index+2) % bgCircleNum].draw(batch,getX(),yTemp+bgHeight*2,getWidth(), bgHeight);
        batch.setColor(color);
    }


}
