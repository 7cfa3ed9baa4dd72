/*
 * A group that starts hidden and holds a mask and a looping spine, switched on and off with
 * showWait. start shows it and queues an action that hides it again.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.spine.MySpineActor;

/**
 * Full-screen wait overlay: a dark mask that swallows touches and the ad loading spine in the
 * middle. Screens show it while an ad is being fetched and when the app comes back to the front.
 */
public class ResumeLoadingGroup extends Group {
    private final MaskActor mask;
    private final MySpineActor loadingSpine;

    public ResumeLoadingGroup() {
        // 720x1280 is the design size, so the spine sits centred at (360, 640).
        setSize(720, 1280);
        // Sized to the whole extended world, so it also covers the margins beside the 720x1280
        // design area.
        mask = new MaskActor(BubbleGame.getShipeiExtendViewport().getWorldWidth(), BubbleGame.getShipeiExtendViewport().getWorldHeight(), 0.6f);
        loadingSpine = new MySpineActor(Constant.X_SPINE_AD_LODING);
        loadingSpine.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(mask);
        addActor(loadingSpine);
        setVisible(false);
    }

    /**
     * Shows or hides the overlay; a call with show false also drops a pending start().
     */
    public void showWait(boolean show) {
        // Clearing actions first cancels the delayed hide queued by start. Without it, a
        // showWait(true) during a resume wait would still be hidden when the second runs out.
        clearActions();
        setVisible(show);
        mask.setVisible(show);
        if (show) {
            loadingSpine.setAnimation("animation", true);
        } else {
            // Clearing the tracks stops the spine while hidden; showing again restarts the looping
            // animation.
            loadingSpine.getAnimationState().clearTracks();
        }
    }

    /**
     * Resume wait: the overlay shows for one second and then hides itself.
     */
    public void start() {
        // toFront moves the overlay above its siblings so it covers them.
        toFront();
        showWait(true);
        // The one second is counted in stage act time, and any later showWait call cancels it.
        addAction(Actions.delay(1f, Actions.run(() -> showWait(false))));
    }
}
