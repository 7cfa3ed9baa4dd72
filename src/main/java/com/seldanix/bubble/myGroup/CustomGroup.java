package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.seldanix.bubble.actor.CustomBgActor;
import com.seldanix.bubble.game.BubbleGame;

public class CustomGroup extends Group implements Disposable {

    CustomBgActor customBgActor;
    private final float areaHeight;


    public CustomGroup(float worldHeight, float areaHeight) {
        this.setSize(900, worldHeight);

        this.areaHeight = areaHeight;
        customBgActor = new CustomBgActor(worldHeight, areaHeight);

        // Stretches the background by the viewport's extra scale, then shifts it left by half the
        // overflow plus 90 so it stays centered on the 900-wide group.
        float w = 900 * BubbleGame.getShipeiExtendViewport().getModScale();
        float h = customBgActor.getHeight() * BubbleGame.getShipeiExtendViewport().getModScale();
        customBgActor.setSize(w, h);
        float x = -(w - 900) / 2;
        customBgActor.setPosition(-90 + x, 0);
        customBgActor.toBack();

        addActor(customBgActor);

    }

    public void update(float percentV) {
        // With percentV at 1 the offset is 0; with percentV at 0 it is shifted down by (height -
        // areaHeight). Example: 3000 and 1280 at 0.5 give -860.
        customBgActor.setY((getHeight() - areaHeight) * (percentV - 1));

    }

    @Override
    public void dispose() {

    }
}
