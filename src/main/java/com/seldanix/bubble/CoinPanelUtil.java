/*
 * Attaches press behavior to coin panels and shows or hides their add-coin button. Two variants
 * exist: the older one listens on a child named "Panel_2" and animates "addBtn", and the "New" one
 * listens on the whole panel and animates "coinAdd". Both forward presses to a MyClickEvent and
 * play a button sound. On a CustomScreen they disable the whole stage between touchDown and
 * touchUp, so no other actor takes input during the press.
 */
package com.seldanix.bubble;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.util.MyClickEvent;

public class CoinPanelUtil {
    private static String CLICKNAME = "Panel_2";
    private static String ADD_BTN_NAME = "addBtn";

    public static void setAddBtnEvent(final BaseScreen screen, final Group coinPanel, final MyClickEvent myevent) {

        // findActor is dereferenced without a check, so the panel must contain an actor named
        // CLICKNAME.
        coinPanel.findActor(CLICKNAME).addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(screen instanceof CustomScreen) {
                    // Disables touch for the whole stage on a CustomScreen; touchUp below
                    // re-enables it.
                    screen.getStage().getRoot().setTouchable(Touchable.disabled);
                }
                myevent.touchDown();
                coinPanel.findActor(ADD_BTN_NAME).clearActions();
                // Snaps the button straight to 0.8 scale, then eases it back to 1 over 0.1
                // seconds. clearActions first stops a previous press's animation from overlapping.
                coinPanel.findActor(ADD_BTN_NAME).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f),Actions.scaleTo(1f, 1f,0.1f)));
                SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                // Returning true is what makes scene2d deliver touchUp to this listener.
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(screen instanceof CustomScreen) {
                    screen.getStage().getRoot().setTouchable(Touchable.enabled);
                }
                myevent.touchUp();
            }
        });

    }
    public static void setAddBtnEventNew(final BaseScreen screen, final Group coinPanel, final MyClickEvent myevent) {

        coinPanel.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(screen instanceof CustomScreen) {
                    screen.getStage().getRoot().setTouchable(Touchable.disabled);
                }
                myevent.touchDown();
                coinPanel.findActor("coinAdd").clearActions();
                // Shrinks to 0.8 over 0.1 seconds. On screens other than CustomScreen, touchUp
                // adds no scale-back action.
                coinPanel.findActor("coinAdd").addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f ,0.1f)));
                SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(screen instanceof CustomScreen) {
                    // A short bounce to 1.1 and back to 1, each step taking 0.05 seconds.
                    coinPanel.findActor("coinAdd").addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.05f),Actions.scaleTo(1f, 1f,0.05f)));
                    screen.getStage().getRoot().setTouchable(Touchable.enabled);
                }
                myevent.touchUp();
            }
        });

    }
    public static void showAddCoinBtn(Group coinPanel, boolean flag) {

        Image btn = (Image)coinPanel.findActor(ADD_BTN_NAME);
        Actor clickActor = coinPanel.findActor(CLICKNAME);
        if (clickActor != null) {
            // Disables the tap target as well as hiding the button, so a hidden button cannot be
            // pressed. Missing actors are skipped.
            clickActor.setTouchable(flag? Touchable.enabled:Touchable.disabled);
        }

        if (btn != null) {
            btn.setVisible(flag);
        }

    }
    public static void showAddCoinBtnNew(Group coinPanel, boolean flag) {

        // Only visibility changes here; a listener added by setAddBtnEventNew on the panel stays
        // active.
        Image btn = (Image)coinPanel.findActor("coinAdd");

        if (btn != null) {
            btn.setVisible(flag);
        }

    }
}
