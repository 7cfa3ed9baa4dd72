/*
 * Hands out spine actors built on one SkeletonData and one AnimationStateData, and records every
 * actor that obtain returns in obtained. freeComplete scans that list and frees actors with no
 * track left. free runs reset, which detaches the actor, drops it from obtained and clears its
 * actions, listeners and tracks. Because every actor's state shares stateData, a default mix set
 * through one actor changes all of them.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Pool of spine actors sharing one skeleton data and one mix data. Every actor handed out is
 * tracked, so freeComplete can return those whose tracks have all finished.
 */
public class MySpineActorPool extends Pool<MySpineActor> {
    private final SkeletonData skeletonData;
    private final AnimationStateData stateData;
    /**
     * Tracks the actors currently handed out; it is unordered, so removal may change the order.
     */
    private final Array<MySpineActor> obtained = new Array<>(false, 16);

    public MySpineActorPool(SkeletonData skeletonData, AnimationStateData stateData) {
        // Room for 16 free actors at first and no cap, so free always keeps the actor and runs
        // reset rather than discarding it.
        super(16, Integer.MAX_VALUE);
        this.skeletonData = skeletonData;
        this.stateData = stateData;
    }

    /**
     * Frees every obtained actor whose animation tracks are all empty, i.e. finished.
     */
    public void freeComplete() {
        Array<MySpineActor> obtained = this.obtained;
        // Walks from the end because free removes the actor from obtained, and the unordered
        // removal moves the last element into the emptied index, which the loop has already
        // visited.
        for (int i = obtained.size - 1; i >= 0; i--) {
            MySpineActor actor = obtained.get(i);
            Array<AnimationState.TrackEntry> tracks = actor.getAnimationState().getTracks();
            boolean running = false;
            // An actor counts as finished only when every slot of its tracks array is null.
            for (int ii = 0, nn = tracks.size; ii < nn; ii++) {
                if (tracks.get(ii) != null) {
                    running = true;
                    break;
                }
            }
            if (!running) {
                free(actor);
            }
        }
    }

    @Override
    protected MySpineActor newObject() {
        // Each actor gets a new Skeleton, while stateData is passed as is and so shared.
        return new MySpineActor(new Skeleton(skeletonData), new AnimationState(stateData));
    }

    @Override
    public MySpineActor obtain() {
        MySpineActor actor = super.obtain();
        obtained.add(actor);
        return actor;
    }

    /**
     * Detaches the actor and drops its tracks, actions and state listeners; callers add a new
     * complete listener on every obtain.
     */
    @Override
    protected void reset(MySpineActor actor) {
        // Taking it off its parent first means a freed actor is no longer drawn or acted.
        actor.remove();
        obtained.removeValue(actor, true);
        actor.clearActions();
        actor.getAnimationState().clearListeners();
        actor.getAnimationState().clearTracks();
    }
}
