/*
 * A hidden dimming overlay made from a stretched white nine-patch tinted black at alpha a. The
 * sized constructor places its bottom-left corner at minus getXmore and getYmore, so it also
 * covers the viewport's extra margins.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;

public class MaskActor extends Image {
    public MaskActor(float x, float y,float a) {
        this(a);
        setSize(x,y);
        setPosition(getWidth()/2-BubbleGame.getShipeiExtendViewport().getXmore(),getHeight()/2-BubbleGame.getShipeiExtendViewport().getYmore(), Align.center);
    }
    public MaskActor(float a) {
        super(new NinePatch(Assets.getManager().get("ui/singleImg/white.png",Texture.class),1,1,1,1));
        setOrigin(Align.center);
        setColor(new Color(0,0,0,a));
        setVisible(false);
    }
}
