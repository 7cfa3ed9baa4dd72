/*
 * A progress bar that reveals a cropped part of its texture. act grows innerRegionLength at speed
 * units per second toward process times compareValue, which is the texture width or, in vertical
 * mode, its height. Once the target is reached it tells the optional DrawBg. draw first draws that
 * background, then crops the texture to the current length, and in horizontal mode adds an end cap
 * when one is set.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.process.DrawBg;

public class CrossProcessActor extends ProcessActor{
    private TextureRegion texture;
    private boolean drawHeight=false;
    float compareValue;
    TextureRegion top=null;
    float exX=4;
    float exY;//额外坐标

    TextureRegion texturec;
    DrawBg drawBg;
    public CrossProcessActor(DrawBg drawBg, TextureRegion texture, float x, float y) {
        this(texture, x, y);
        this.drawBg = drawBg;
    }

    public CrossProcessActor(TextureRegion texture, float x, float y) {
        this.texture = texture;
        texture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // A separate region, so cropping in draw never changes the caller's texture region.
        texturec=new TextureRegion(this.texture);
        texturec.setRegion(this.texture);
        setSize(this.texture.getRegionWidth(),this.texture.getRegionHeight());
        setPosition(x,y, Align.center);
        drawHeight =false;
        compareValue=this.texture.getRegionWidth();
        speed=400;
    }

    public CrossProcessActor(TextureRegion texture, float x, float y, boolean drawHeight) {
        this(texture, x, y);
        this.drawHeight = drawHeight;
        this.compareValue=texture.getRegionHeight();

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The length only grows: if process is lowered, the shown length stays until init or
        // setProcessComplete. For example, width 300 and process 0.5 give a target of 150; at
        // speed 400 and delta 0.016 it adds 6.4 per frame, taking about 24 frames.
        if(innerRegionLength<process*compareValue){
            innerRegionLength+=delta*speed;
            // Calls processComplete on the frame that reaches the target and clamps away the last
            // step's overshoot.
            if(innerRegionLength>=process*compareValue){
                if(drawBg!=null)
                    drawBg.processComplete();
                innerRegionLength = process*compareValue;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(drawBg !=null)
            drawBg.drawBg(batch,getX(),getY());

        Color color=batch.getColor().cpy();
        // Alpha comes from the batch's current alpha times parentAlpha, not from the actor's own
        // alpha.
        batch.setColor(getColor().r, getColor().g, getColor().b, color.a * parentAlpha);
        if (drawHeight){
            texturec.setRegion(texture,0,0,texture.getRegionWidth(),(int)innerRegionLength);
            // Vertical mode takes the first innerRegionLength rows of the region and draws them
            // turned 180 degrees about their own center, filling upward from getY() + exY.
            batch.draw(texturec, getX()+exX, getY()+exY,texture.getRegionWidth()/2f,innerRegionLength/2f, texture.getRegionWidth(), innerRegionLength,1,1,180f);
        } else{
            texturec.setRegion(texture,0,0,(int)innerRegionLength,texture.getRegionHeight());
            batch.draw(texturec, (getX()+exX),getY()+exY,innerRegionLength,texture.getRegionHeight());

            // The end cap sits at the fill edge and is hidden below 10 units and from process 0.95
            // on. It spans the bar's height but starts at getY() without exY.
            if(top!=null&&innerRegionLength>10&&process<0.95f)
                batch.draw(top, getX()+innerRegionLength+exX-1,getY(),top.getRegionWidth(),texture.getRegionHeight());
        }
        batch.setColor(color); }

    public float getTWidth(){
        return texture.getRegionWidth();
    }

    public void setExX(float exX) {
        this.exX = exX;
    }

    public void setExY(float exY) {
        this.exY = exY;
    }

    public void setProcessComplete(float process){
        this.process = process;
        // Jumps straight to the target with no animation. It scales by compareValue, so the height
        // is used in vertical mode.
        innerRegionLength = process*compareValue;
    }


    public void setTop(){
        top= Assets.getInstance().getGameAtlas().findRegion("processTop");
    }


}
