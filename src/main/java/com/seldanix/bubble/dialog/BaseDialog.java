/*
 * Gives each dialog a shared shell: a layout loaded by path, a dimming mask behind it, and
 * animated show and hide transitions. escCtrl records whether the dialog is open and guards both
 * transitions, so a second show() or hide() in a row returns false and changes nothing. show()
 * brings the dialog to the front, fades the mask in and pops the content in with a small scale
 * bounce. hide() fades both out and finally hides the whole group. Subclasses call super.show() or
 * super.hide() and do their own work only when it returns true.
 */
package com.seldanix.bubble.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.actor.MaskActor;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;

public class BaseDialog extends BaseGroup implements MyDialogInterface {


    private final BubbleGame game;
    /**
     * A 720x1280 blocker kept at the very back. It is made touchable in hide() and untouchable in
     * show().
     */
    Actor stopClickActor;
    //遮罩Actor
    private final MaskActor mask;

    /**
     * True while the dialog is open. It is package-visible so subclasses such as AdDlg can gate
     * per-frame work on it.
     */
    boolean escCtrl = false;

    public BaseDialog(BubbleGame game, String path) {
        super(path);

        this.game = game;
        getGroup().setOrigin(Align.center);
        this.setOrigin(Align.center);

        stopClickActor = new Actor();
        stopClickActor.setSize(720, 1280);
        stopClickActor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        this.addActor(stopClickActor);
        this.setVisible(false);
        this.setY(this.getY() + 40);

        mask = new MaskActor(720, 1280, 0.6f);
        mask.setOrigin(Align.center);
        // The mask is enlarged to 1.2 times the viewport's mod scale.
        mask.setScale(BubbleGame.getShipeiExtendViewport().getModScale() * 1.2f);
        mask.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        mask.setVisible(true);

        // 遮罩加到弹窗最底层
        this.addActor(mask);
        mask.toBack();
        // Sending the mask back first and then the blocker leaves the stacking order as blocker,
        // then mask, then content.
        stopClickActor.toBack();

        // Any layout passed in must contain an actor named bg_1, or this line fails. Making it
        // touchable means taps on the panel land on bg_1 rather than on the mask behind it, which
        // closes the dialog once addMaskListener has been called.
        getGroup().findActor("bg_1").setTouchable(Touchable.enabled);
        mask.setTouchable(Touchable.enabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Opt-in: only dialogs that call this close when the dimmed area is tapped.
     */
    public void addMaskListener() {
        mask.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
        });
    }

    public BubbleGame getGame() {
        return game;
    }

    /** 返回遮罩对象 */
    public MaskActor getMask() {
        return mask;
    }

    @Override
    public boolean hide() {
        if(!escCtrl) return false;
        escCtrl = false;
        this.setTouchable(Touchable.disabled);
        stopClickActor.setTouchable(Touchable.enabled);
        BaseScreen screen = (BaseScreen) getGame().getScreen();
        screen.showMask(this, false);

        // Running actions are cleared first, so an unfinished show animation cannot keep acting
        // against the hide sequence.
        getGroup().clearActions();
        mask.clearActions();
        // 遮罩
        mask.addAction(sequence(
                alpha(0.6f),
                alpha(0f, 0.15f),
                visible(false)
        ));
        // 界面
        getGroup().addAction(sequence(
                fadeOut(0.1f),
                visible(false),
                run(()->setVisible(false))
        ));
        return true;
    }

    public boolean isEscCtrl() {
        return escCtrl;
    }

    @Override
    public boolean show() {
        if(escCtrl){
            return false;
        }
        this.setTouchable(Touchable.enabled);
        this.escCtrl = true;
        stopClickActor.setTouchable(Touchable.disabled);
        BaseScreen screen = (BaseScreen) getGame().getScreen();
        screen.showMask(this, true);

        toFront();
        getGroup().clearActions();
        mask.clearActions();
        // 遮罩
        mask.addAction(sequence(
                visible(false),
                alpha(0f),
                visible(true),
                alpha(0.6f, 0.15f)
        ));
        // The content snaps to 0.8 scale, then swings out to full size in 0.1 s. It dips briefly
        // to 0.99 and returns, taking about 0.18 s in all.
        getGroup().addAction(sequence(
                scaleTo(0.8f, 0.8f),
                fadeIn(0),
                visible(true),
                run(()->setVisible(true)),
                scaleTo(1f, 1f, 0.1f, Interpolation.swingOut),
                scaleTo(0.99f, 0.99f, 0.03f),
                scaleTo(1f, 1f, 0.05f)
        ));
        return true;
    }

    public void closeDlg(){
        return;
    }

    public void clearFailNum(){
        return;
    }

    public void resume() {
        return;
    }
}
