/*
 * Thin ActorGestureListener subclass that only passes its four tuning values to the superclass; it
 * adds no behaviour of its own, so all touch handling lives in the callbacks that callers
 * override.
 */
package com.seldanix.bubble.game;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Touch listener of the play area. The game screen overrides the touch and pan callbacks; the
 * arguments tune the gesture detection as in ActorGestureListener.
 */
public class ControlLayer extends ActorGestureListener {

    public ControlLayer(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay) {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
    }
}
