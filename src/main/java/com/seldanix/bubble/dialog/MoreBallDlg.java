/*
 * Offers extra bubbles in exchange for coins, with a devil or normal background. The purchase
 * happens when the play-on button's "animation3" completes. With at least 150 coins it charges
 * them, logs the purchase, adds 10 bubbles to the GameScreen and hides; otherwise it opens the
 * screen's ad dialog. show() and hide() also toggle the screen's coin panel. show() restarts the
 * prop intro, and its listener swaps the intro for a matching idle loop.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class MoreBallDlg extends BaseDialog {

    public static boolean GameDevil = false;

    Group panel_prop;
    MySpineActor spineGuang, spineProp, playOnBtn;

    /**
     * Group x taken at construction; the slide helpers move away from this resting position and
     * back to it.
     */
    float oriX;
    public MoreBallDlg(BubbleGame game) {
        super(game, "newDialog/newMoreBall");
        panel_prop = (Group)getGroup().findActor("panel_prop");
        Actor actor_guang = panel_prop.findActor("spine_guang");
        spineGuang = new MySpineActor("spine/spineCommon/xuanzhuanguang.json");
        spineProp = new MySpineActor("spine/spineGame/baoshijia.json");
        Actor closeBtn = getGroup().findActor("newClose");

        playOnBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 75 + 15, 290, 115);
        oriX = getGroup().getX();

        BaseGroup.pasteRegionAttachOffset(playOnBtn.getSkeleton().findSlot("text"),
                Assets.getInstance().getSpineNewEffctAtlas(), "palyon150", 40 + 163, 51, 0, -10);

        playOnBtn.setAnnu();
        playOnBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                if ("animation3".equals(trackEntry.getAnimation().getName())) {
                    // Assumes the current screen is a GameScreen; the cast throws
                    // ClassCastException otherwise.
                    GameScreen gameScreen = (GameScreen) getGame().getScreen();
                    long coinNum = getGame().getGameData().getCoinNum();
                    // Charges only when there are enough coins: 200 leaves 50, exactly 150 leaves
                    // 0, and 149 opens the ad dialog instead.
                    if (coinNum >= 150) {
                        long remainingCoins = coinNum - 150;
                        getGame().getGameData().setCoinNum(remainingCoins);
                        getGame().getDdnaHelper().itemUsed("6", StatisticaData.PropName[5], 150,
                                getGame().screenLogic.customNum, "0000", !getGame().getGameData().
                                        getlevelWinFirst(getGame().screenLogic.customNum), 6, StatisticaData.UseCoinName[5], (int) remainingCoins);
                        getGame().getDdnaHelper().ball_buy(getGame().screenLogic.customNum);
                        gameScreen.addBubbles(10);
                        gameScreen.hideAdd10Balls();
                        gameScreen.keepHighProfit(true);
                        hide();
                    } else {
                        gameScreen.getAdDlg().show();
                    }
                    // Re-enabled on both paths so the button can be tapped again after a failed
                    // purchase or on the next show.
                    playOnBtn.setTouchable(Touchable.enabled);
                }
            }
        });

        spineProp.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                // Every "in" in the name becomes "idle", so "in_baoshi10" from updateBgView()
                // loops as "idle_baoshi10". That name contains no "in", so it does not trigger
                // this again.
                if (trackEntry.getAnimation().getName().contains("in")) {
                    spineProp.setAnimation(trackEntry.getAnimation().getName().replaceAll("in", "idle"), true);
                }
            }
        });

        BaseGroup.actorAddListener(closeBtn, new MyClickEvent() {
            @Override
            public void touchUp() {
                hide();
            }
        });

        spineGuang.setAnimation("idle" ,true);
        // Both spines are centred 30 units below the "spine_guang" placeholder inside the prop
        // panel.
        spineGuang.setPosition(actor_guang.getX(), actor_guang.getY() - 30, Align.center);
        spineProp.setPosition(actor_guang.getX(), actor_guang.getY() - 30, Align.center);

        panel_prop.findActor("bucketNode").setVisible(false);

        // Inserting at the placeholder's z-index puts the glow on that layer of the panel. The
        // prop is added last, so it draws above the glow.
        panel_prop.addActorAt(actor_guang.getZIndex(), spineGuang);
        panel_prop.addActor(spineProp);

        getGroup().addActor(playOnBtn);
    }

    /**
     * Slides the dialog 400 units to the right over 0.3 s. Returns true without acting when
     * escCtrl is already false, and false after starting the slide. Touch is disabled at once, but
     * the dialog turns invisible only when the slide ends.
     */
    private boolean hideTypeMove() {
        if (!escCtrl) {
            return true;
        }

        escCtrl = false;
        setTouchable(Touchable.disabled);
        stopClickActor.setTouchable(Touchable.enabled);

        ((BaseScreen) getGame().getScreen()).showMask(this, false);
        getGroup().clearActions();
        getGroup().addAction(Actions.sequence(
                        Actions.moveTo(oriX + 400f, getGroup().getY(), 0.3f, Interpolation.pow5In),
                        Actions.visible(false),
                        Actions.run(() -> {setVisible(false);})));
        return false;
    }

    /**
     * Mirror of hideTypeMove(): jumps 400 units left of oriX, becomes visible and eases back to
     * oriX over 0.3 s. Returns true without acting when escCtrl is already true.
     */
    private boolean showTypeMove() {

        if (escCtrl) {
            return true;
        }
        escCtrl  = true;
        setVisible(true);
        setTouchable(Touchable.enabled);
        stopClickActor.setTouchable(Touchable.disabled);

        ((BaseScreen) getGame().getScreen()).showMask(this, true);
        getGroup().clearActions();
        getGroup().addAction(Actions.sequence(
                Actions.moveTo(oriX - 400f, getGroup().getY()),
                Actions.visible(true),
                Actions.moveTo(oriX, getGroup().getY(), 0.3f, Interpolation.pow5Out)));
        return false;
    }

    private void updateBgView() {
        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_devil").setVisible(GameDevil);

        // Slots are reset to the setup pose so they take attachments from the skin just set.
        spineGuang.getSkeleton().setSkin(GameDevil ? "yellow" : "white");
        spineGuang.getSkeleton().setSlotsToSetupPose();

        spineProp.setAnimation("in_baoshi10", false);
    }

    public boolean hide() {
        // The coin panel is hidden only when the base dialog actually hid.
        if (!super.hide()) {
            return false;
        }
        ((BaseScreen) getGame().getScreen()).showCoinPanel(false);
        return true;
    }

    @Override
    public boolean show() {
        // If the base refuses to show, nothing else runs. Otherwise the button loops, the coin
        // panel appears and the background and prop intro are refreshed.
        if (!super.show()) {
            return false;
        }

        playOnBtn.setAnimation("animation2", true);
        ((BaseScreen) getGame().getScreen()).showCoinPanel(true);
        updateBgView();
        return true;
    }
}
