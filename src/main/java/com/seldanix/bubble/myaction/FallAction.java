/*
 * Throws its actor with an initial velocity set by init, bounces it off the side walls and pulls
 * it down with gravity. It finishes once the actor falls to a height that depends on the viewport.
 * The horizontal direction and a small sideways drift are chosen on the first act.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.game.BubbleGame;

public class FallAction extends Action {

	/**
	 * g is downward acceleration in units per second squared. vx and vy stay zero until init sets
	 * them.
	 */
	private float g = 2000, vx, vy;
	private float vg = 50;
	private boolean begun;


	private void begin() {
		float x = actor.getX();
		// The threshold is picked at random across the stage, so an actor further right is more
		// likely to have its horizontal speed flipped to head left.
		if (MathUtils.random(actor.getStage().getWidth() - actor.getWidth()) <= x) {
			vx *= -1;
		}
		if (vx > 0) {
			vg = 10;
		} else {
			vg = -10;
		}
	}

	@Override
	public boolean act(float delta) {

		if (!begun) {
			begin();
			begun = true;
		}
		if (actor.getX() <= BubbleActor.getR()) {
			if (vx < 0) {
				vx = -vx;
			}
		}

		if (actor.getX() >= actor.getStage().getWidth() - BubbleActor.getR()) {
			if (vx > 0) {
				vx = -vx;
			}
		}

		float dx = (vx * delta);
		float dy = (vy * delta);
		actor.moveBy(dx, dy);

		// Velocity is updated after the move, so each frame moves using the previous frame's
		// speed.
		vy -= g * delta;
		vx += vg * delta;

		// The action keeps running while the actor is above 380 plus 1.5 times the viewport's
		// modY, and completes once it drops to or below that height.
		if (actor.getY() > 380 + 1.5 * BubbleGame.getShipeiExtendViewport().getModY()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Example: bg 5 and fix 1 give n 4. A random factor of 30 gives 120, so vy is 520 and vx is
	 * 160. A factor of 0 gives the minimum of vy 400 and vx 40. n is capped at 400, so the most is
	 * vy 800 and vx 440.
	 */
	public void init(int color_bg, int color_fix) {
		int n = Math.abs(color_bg - color_fix);
		if (n <= 2) {
			n = 2;
		}
		n = n * MathUtils.random(40);
		if (n > 400) {
			n = 400;
		}
		vy = n + 400;
		vx = n + 40;
	}

	@Override
	public void reset() {
		super.reset();
		begun = false;
		vx = 0;
		vy = 0;
	}

	@Override
	public void restart() {
		super.restart();
		begun = false;
	}
}
