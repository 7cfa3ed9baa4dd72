/*
 * Completes on its first act and, if a pool was set, frees the action's target into that pool.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

public class MyRemoveAction extends Action {
    Pool flushablePool;

    @Override
    public boolean act(float delta) {
        if (flushablePool != null){
            // This frees target, not actor. With a null pool the action still completes and does
            // nothing.
            flushablePool.free(target);
        }
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // The pool is cleared on reset and on restart, so a reused instance needs setFlushablePool
        // again.
        this.flushablePool = null;
    }

    @Override
    public void restart() {
        super.restart();
        this.flushablePool = null;
    }

    public void setFlushablePool(Pool flushablePool){
        this.flushablePool = flushablePool;
    }
}
