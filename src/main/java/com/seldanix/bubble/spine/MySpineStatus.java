/*
 * Holds the Spine objects one animated skeleton needs, built as a chain from skeleton data to
 * skeleton, animation-state data and animation state. The chain starts either from given data or
 * from a texture atlas and a Spine JSON file loaded from internal assets. The fields are public so
 * callers can take them directly.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

@SuppressWarnings("ALL")
public class MySpineStatus {
    public SkeletonData skeletondata;
    public Skeleton skeleton;
    public AnimationStateData animationStateData;
    public AnimationState  animationState;
    private TextureAtlas atlas;


    public MySpineStatus(SkeletonData skeletonData){
        this.skeletondata = skeletonData;
        skeleton = new Skeleton(skeletonData);
        animationStateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(animationStateData);
    }

    public MySpineStatus(String atlasName, String jsonName, float SCALE){

        atlas = new TextureAtlas(Gdx.files.internal(atlasName));
        SkeletonJson json = new SkeletonJson(atlas);
        // The scale must be set before readSkeletonData, because the reader applies it to
        // coordinates while parsing; setting it later would not change this data.
        json.setScale(SCALE);
        skeletondata = json.readSkeletonData(Gdx.files.internal(jsonName));
        skeleton = new Skeleton(skeletondata);
        animationStateData = new AnimationStateData(skeletondata);
        animationState = new AnimationState(animationStateData);
    }

}
