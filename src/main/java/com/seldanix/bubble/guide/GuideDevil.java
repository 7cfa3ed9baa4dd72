/*
 * Singleton 720 by 1280 group holding one centred label. show restarts its animation. It pops from
 * scale 0 with a swing-out, waits 1.5 s, fades over 0.3 s and removes itself from its parent,
 * about 2.1 s in all. The font comes from Assets, so getInstance may first be called only after
 * that font has loaded.
 */
package com.seldanix.bubble.guide;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;

/**
 * Boss level notice shown when a boss level starts: the message pops in over the board, stays a
 * moment and removes itself. One instance is shared; each screen adds it where it wants it.
 */
public class GuideDevil extends Group {
    private static GuideDevil instance;

    private GuideDevil() {
        setSize(720, 1280);
        setTouchable(Touchable.disabled);
        Label.LabelStyle style = new Label.LabelStyle(Assets.getManager().get(Assets.FONT_NAME[18], BitmapFont.class), null);
        Label label = new Label("Boss Level!", style);
        label.setAlignment(Align.center);
        label.setSize(720, 200);
        label.setPosition(360, 640, Align.center);
        addActor(label);
        // Set after the size, so the scale in show grows from the group's centre.
        setOrigin(Align.center);
    }

    public static GuideDevil getInstance() {
        if (instance == null) {
            instance = new GuideDevil();
        }
        return instance;
    }

    public void show() {
        clearActions();
        setVisible(true);
        // Alpha is reset because the previous run ended faded out.
        getColor().a = 1;
        setScale(0);
        addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), Actions.delay(1.5f),
                Actions.fadeOut(0.3f), Actions.removeActor()));
    }
}
