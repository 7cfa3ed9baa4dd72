/*
 * An Image from the common atlas, centered at (x, y), that works as a press button. Pressing it
 * plays a click sound, calls the event's touchDown, scales it to 1.1 and turns touch off.
 * Releasing restores the scale, calls touchUp and turns touch back on.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.util.MyClickEvent;

public class ClickButton extends Image {
    public ClickButton(String imgName, float x, float y, MyClickEvent clickEvent) {

        super(Assets.getInstance().getCommonAtlas().findRegion(imgName));
        setPosition(x,y, Align.center);
        setOrigin(Align.center);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                clickEvent.touchDown();
                setScale(1.1f);
                // Blocks further presses until release; returning true keeps this listener
                // receiving the touchUp for this pointer even while it is disabled.
                setTouchable(Touchable.disabled);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setScale(1f);
                clickEvent.touchUp();
                setTouchable(Touchable.enabled);
            }
        });
    }
}
