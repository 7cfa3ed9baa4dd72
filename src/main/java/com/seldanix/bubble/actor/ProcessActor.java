/*
 * A base progress actor holding a target fraction, a fill speed and the length currently drawn;
 * subclasses such as CrossProcessActor animate that length toward the target.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProcessActor extends Actor implements com.seldanix.bubble.process.Process {
    float process=0;
    float speed=240;
    float innerRegionLength=0;


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public float getInnerRegionLength() {
        return innerRegionLength;
    }

    @Override
    public float getProcess() {
        return process;
    }

    @Override
    public void init() {
        setProcess(0);
        innerRegionLength =0;
    }

    @Override
    public void setProcess(float process) {
        // Caps the value at 1 only; values below 0 are stored as given.
        this.process = process;
        if(process>=1)
            this.process=1;
    }

    @Override
    public void setV(float v){
        this.speed= v;
    }
}
