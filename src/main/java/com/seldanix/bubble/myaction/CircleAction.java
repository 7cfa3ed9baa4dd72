/*
 * Moves its actor back and forth between x 180 and 540 at 200 units per second, with y on a cosine
 * arch that peaks at 640 when x is 360. It never reports completion, so it runs until it is
 * removed.
 */
package com.seldanix.bubble.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

public class CircleAction extends Action {

	private boolean begun;
	float dis_y, temp, tempi;

	private void begin() {
		temp = 150;
		tempi = 1;
		dis_y = 0;
	}

	@Override
	public boolean act(float delta) {
		if (!begun) {
			begin();
			begun = true;
		}
		// On the first frame the initial 150 is clamped up to 180, so the sweep starts at the left
		// end heading right. Each bound snaps temp back inside the range and sets the direction.
		if (temp <= 180) {
			temp = 180;
			tempi = 1;
		} else if (temp >= 540) {
			temp = 540;
			tempi = -1;
		}
		temp += (tempi * delta) * 200;
		// At x 180 the angle is -63 degrees, so y is about 140 × 0.454 + 500, roughly 564.
		dis_y = 140 * MathUtils.cosDeg((temp - 360) * 0.35f) + 500;
		actor.setPosition(temp, dis_y,
				Align.center);
		return false;
	}
	@Override
	public void restart() {
		super.restart();
		begun = false;
	}
}
