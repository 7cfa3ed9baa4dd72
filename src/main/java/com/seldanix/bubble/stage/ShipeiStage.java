/*
 * A scene2d Stage that sends ordinary actors into one inner group sized to the viewport's minimum
 * world; update centres that group on a given width and height, so content laid out in
 * minimum-world coordinates can sit in the middle of a larger extend-viewport world. getRoot and
 * addActor point at the inner group, while getExactlyRoot and addExactlyActor reach the real root.
 * Offsets and scale between the two world sizes are computed once in the constructor.
 */
package com.seldanix.bubble.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

@SuppressWarnings("ALL")

public class ShipeiStage extends Stage {

    /**
     * Computed once, from the world size at construction. With a minimum world of 720x1280 and a
     * world of 800x1280, modX is 360-400=-40, modY is 0 and modScale is max(800/720, 1), about
     * 1.11.
     */
    private float modX, modY;
    private float modScale;

    ShipeiExtendViewport shipeiExtendViewport;

    // 包含所有游戏相关Actor的Group
    private final Group shipeigroup = new Group();


    public ShipeiStage(float width, float height, Batch batch) {
        this(new ShipeiExtendViewport(width, height), batch);
    }

    public ShipeiStage(ShipeiExtendViewport viewport, Batch Batch) {
        super(viewport, Batch);
        shipeiExtendViewport = viewport;

        float worldWidth = shipeiExtendViewport.getWorldWidth();
        float worldHeight = shipeiExtendViewport.getWorldHeight();

        update(worldWidth, worldHeight);

        float mindworldWidth = shipeiExtendViewport.getMinWorldWidth();
        float mindworldHeight = shipeiExtendViewport.getMinWorldHeight();

        modScale = Math.max(worldWidth/mindworldWidth, worldHeight/mindworldHeight);
        modX = mindworldWidth/2 - worldWidth/2;
        modY = mindworldHeight/2 - worldHeight/2;

        shipeiExtendViewport.setStage(this);

        shipeigroup.setSize(viewport.getMinWorldWidth(),viewport.getMinWorldHeight());
        super.addActor(shipeigroup);
    }

    @Override
    public Group getRoot(){
        return shipeigroup;
    }

    public Group getExactlyRoot(){
        return super.getRoot();
    }

    @Override
    public void addActor(Actor actor) {
        // The inner group itself goes onto the real root, so it is never added to itself.
        if(actor == shipeigroup)super.addActor(shipeigroup);
        else shipeigroup.addActor(actor);
    }

    public void addExactlyActor(Actor actor){
        super.addActor(actor);
    }

    public void update(float width, float height) {
        shipeigroup.setPosition(width/2, height/2, Align.center);
    }

    public float getModX(){
        return modX;
    }
    public float getModY(){
        return modY;
    }
    public float getModScale(){return modScale;}

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer is handled, and only while no second or third finger is down.
        if(pointer != 0) return false;
        //多点触控禁用
        if(!(Gdx.input.isTouched(1) || Gdx.input.isTouched(2))){
            return super.touchDown(screenX, screenY, pointer, button);
        }
        return false;
    }
}
