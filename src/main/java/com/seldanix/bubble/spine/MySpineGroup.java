/*
 * Wraps one MySpineActor in a scene2d Group so a Spine animation can be positioned, sized, scaled
 * and rotated like any group. Each constructor builds the actor from a different Spine source and
 * adds it as the group's child. Every getter and setter afterwards just forwards to that actor, so
 * the group itself holds no animation state.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

@SuppressWarnings("ALL")
public class MySpineGroup extends Group{
    /**
     * Set by every constructor and read by all the forwarding methods below.
     */
    protected MySpineActor actor;

    public MySpineGroup(MySpineStatus mySpineStatus){
        actor = new MySpineActor(mySpineStatus);
        addActor(actor);
    }

    public MySpineGroup(Skeleton skeleton, AnimationState animationState){
        actor = new MySpineActor(skeleton,animationState);
        addActor(actor);
    }

    public MySpineGroup(SkeletonData skeletonData){
        actor = new MySpineActor(skeletonData);
        addActor(actor);
    }

    public MySpineGroup(String name){
        actor = new MySpineActor(name);
        addActor(actor);
    }

    /**
     * The actor and the group get the same size. Both origins are set while the size is still 0,
     * so they stay at the corner: scaling or rotating the group pivots on its lower-left corner,
     * which PanelUp's crowns count on to land their centres.
     */
    public MySpineGroup(String name, float width, float height){
        this(name);
        actor.setOrigin(Align.center);
        actor.setSize(width,height);
        this.setOrigin(Align.center);
        this.setSize(width,height);
    }

    /**
     * Unlike the three-argument constructor, this one sizes the group before setting its origin,
     * so the group pivots on its true centre; the actor's origin is still set at size zero and
     * stays at its corner. Sizing must also come before setPosition with Align.center: with a
     * width of 100 and an x of 300, the group's left edge lands at 250.
     */
    public MySpineGroup(String name, float x, float y, float width, float height){
        actor = new MySpineActor(name);
        actor.setOrigin(Align.center);
        actor.setSize(width,height);

        this.setSize(width,height);
        this.setOrigin(Align.center);
        this.setPosition(x,y,Align.center);
        addActor(actor);
    }

    public MySpineActor getActor(){
        return actor;
    }

    public AnimationState getAnimationState(){
        return actor.getAnimationState();
    }

    public SkeletonRenderer getRenderer(){
        return actor.getRenderer();
    }

    public Skeleton getSkeleton(){
        return actor.getSkeleton();
    }

    /**
     * Loops on track 0 by default.
     */
    public void setAnimation(String name){
        actor.setAnimation(name,true,0);
    }

    public void setAnimation(String name,boolean loop){
        actor.setAnimation(name,loop,0);
    }

    public void setAnimation(String name,boolean loop,int track){
        actor.setAnimation(name,loop,track);
    }

    public void setAnimationState(AnimationState animationState){
        actor.setAnimationState(animationState);
    }

    public void setClip(boolean clip){
        actor.setClip(clip);
    }

    public void setRenderer(SkeletonRenderer renderer){
        actor.setRenderer(renderer);
    }

    public void setSkeleton(Skeleton skeleton){
        actor.setSkeleton(skeleton);
    }

}
