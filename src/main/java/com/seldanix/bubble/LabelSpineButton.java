/*
 * Builds a fixed-size group that stacks a looping spine animation and a centred label. It exposes
 * the spine actor so callers can attach listeners to it.
 */
package com.seldanix.bubble;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.spine.MySpineActor;

/**
 * Green spine play button with a text over it. Taps go to the spine actor, which plays the press
 * animations; the caller acts when "animation3" completes.
 */
public class LabelSpineButton extends Group {
    private final MySpineActor spineActor;

    public LabelSpineButton(String text) {
        // The button is 290x115. With the origin at the centre, scaling and rotation pivot on the
        // middle of the button.
        setSize(290, 115);
        setOrigin(Align.center);
        // The spine actor gets the group's centre (145, 57.5) and the group's full size, so it
        // covers the button.
        spineActor = new MySpineActor(Constant.SPINE_PLAY_ON_NEW, "lv1", getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
        spineActor.setAnnu();
        spineActor.setAnimation("animation2", true);
        Label label = new Label(text, new Label.LabelStyle(Assets.getManager().get(Assets.FONT_NAME[16], BitmapFont.class), null));
        label.setAlignment(Align.center);
        label.setSize(getWidth(), getHeight());
        // The label is added after the spine, so it is drawn on top and would be hit first.
        // Disabling its touches lets taps on the text reach the spine actor.
        label.setTouchable(Touchable.disabled);
        addActor(spineActor);
        addActor(label);
    }

    public MySpineActor getSpineActor() {
        return spineActor;
    }
}
