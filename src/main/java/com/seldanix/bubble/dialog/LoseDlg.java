/*
 * Runs the level-failed dialog, which may be preceded by an interstitial ad. preShow() either
 * shows the dialog at once or schedules the ad through showInsAdsDelay(). After the ad, act()
 * feeds delayShow() until WAIT_TIME passes, or resume() forces the show. show() resets state and
 * starts the star and ribbon intros, and listeners switch them to idle loops. The retry button
 * restarts the GameScreen after its "animation3" finishes, and the close button leaves for another
 * screen.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.LoadingScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class LoseDlg extends BaseDialog implements CloseDlgInterface {

    /**
     * Static flag read on each show to choose between the "bg_1" and "bg_devil" backgrounds. This
     * class never assigns it.
     */
    public static boolean GameDevil = false;

    /**
     * Bare actor that only runs the delayed ad action. It is added to the group so its actions
     * advance as the group acts.
     */
    Actor delayShow = new Actor();

    public static final float WAIT_TIME = 1f;
    private float DELAY_TIME = 0.5f;
    /**
     * Set when the retry animation finishes. reStartGame() clears it before restarting, so one
     * completion restarts the game at most once.
     */
    private boolean canRestart = false;

    /**
     * One counter shared by the restart timer in act() and by delayShow(). Each resets it to 0
     * when its WAIT_TIME wait is reached.
     */
    private float totalWait = 0;
    /**
     * True from the moment the interstitial is requested until delayShow() shows the dialog.
     */
    private boolean existsShowTask;

    MySpineActor restartBtn, spine_topColorBound, spine_failStar;

    public LoseDlg(BubbleGame game) {
        super(game, "newDialog/newLose");
        Actor closeBtn = getGroup().findActor("newClose");
        BaseGroup.actorAddListener(closeBtn, new MyClickEvent() {
            @Override
            public void touchUp() {
                closeDlg();
            }
        });

        restartBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 75 + 15, 290, 115);
        spine_topColorBound = new MySpineActor("spine/spineGame/win_fail/jiesuan_caidai.json");
        spine_failStar = new MySpineActor("spine/spineGame/win_fail/jiesuan_xx_lose.json");
        // Ribbon at the top and fail star below it, both centred on x 281.
        spine_topColorBound.setPosition(281, 688, Align.center);
        spine_failStar.setPosition(281, 500, Align.center);

        BaseGroup.pasteRegionAttachOffset(restartBtn.getSkeleton().findSlot("text"),
                Assets.getInstance().getSpineNewEffctAtlas(), "Retry", 0, 0, 0, -8);

        restartBtn.setAnnu();
        restartBtn.setAnimation("animation2", true, 0);

        // When an intro whose name contains "in" finishes ("in" or "lose_in" from show()), it
        // switches to a looping idle. "idle" and "lose_idle" contain no "in", so the loops never
        // trigger this again.
        spine_failStar.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                if (trackEntry.getAnimation().getName().contains("in")) {
                    spine_failStar.setAnimation("idle", true);
                }
            }
        });

        spine_topColorBound.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                if (trackEntry.getAnimation().getName().contains("in")) {
                    spine_topColorBound.setAnimation("lose_idle", true);
                }
            }
        });

        // When animation1 starts, the button is disabled so a retry cannot be tapped twice. When
        // animation3 finishes, the dialog hides and the game restarts.
        restartBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                if ("animation3".equals(trackEntry.getAnimation().getName())) {
                    hide();
                    canRestart = true;
                    reStartGame();
                }
            }

            @Override
            public void start(AnimationState.TrackEntry trackEntry) {
                super.start(trackEntry);
                if ("animation1".equals(trackEntry.getAnimation().getName())) {
                    restartBtn.setTouchable(Touchable.disabled);
                }
            }
        });

        getGroup().addActor(delayShow);
        getGroup().addActor(spine_failStar);
        getGroup().addActor(spine_topColorBound);
        getGroup().addActor(restartBtn);
    }

    /**
     * Runs only while canRestart is set and clears it first. It does nothing when the current
     * screen is not a GameScreen.
     */
    private void reStartGame() {
        if (!canRestart) {
            return;
        }
        canRestart = false;

        Screen screen = getGame().getScreen();
        if (screen instanceof GameScreen) {
            ((GameScreen)screen).reStartGame(true, false);
        }
    }

    public void act(float delta) {
        super.act(delta);

        if (canRestart) {
            if((totalWait += delta) >= WAIT_TIME) {
                totalWait = 0;
                reStartGame();
            }
        }

        delayShow(false, delta);
    }

    /**
     * Hides the dialog and leaves the level. A phone flagged by isBadPhone() goes through a
     * LoadingScreen after setLoadingLoad(1); other phones go straight to CustomScreen.
     */
    public void closeDlg() {
        hide();
        if (getGame().isBadPhone()) {
            getGame().setLoadingLoad(1);
            ((BaseScreen)getGame().getScreen()).setEnterScreen(new LoadingScreen(getGame()), false);
        }else {
            ((BaseScreen)getGame().getScreen()).setEnterScreen(new CustomScreen(getGame()), true);
        }
    }

    /**
     * When now is true, the show happens regardless of elapsed time. delta is still added to the
     * shared counter, which is reset when the show happens, just after the loading effect is
     * turned off.
     */
    public void delayShow(boolean now, float delta) {
        if (!existsShowTask) {
            return;
        }

        if ((totalWait += delta) >= WAIT_TIME || now) {
            totalWait = 0;
            existsShowTask = false;
            ((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(false);
            show();
        }
    }

    public boolean hide() {
        super.hide();
        return true;
    }

    /**
     * Decides how the dialog appears. newIns picks which ad-helper check applies, and that check
     * must also be paired with a ready interstitial; otherwise the dialog shows at once.
     */
    public void preShow() {
        existsShowTask = false;

        boolean newIns = getGame().getDdnaData().getNewInsStrategy();

        if ((newIns && getGame().getAdHelper().checkShowInterstitialNew() ||
                !newIns && getGame().getAdHelper().checkShowInterstitial())
            && getGame().getDoodleHelper().hasInterstitialAdsReady()) {
            // The loading effect stays on until delayShow() turns it off, and the ad show is
            // logged with the level number.
            showInsAdsDelay();
            ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(true);
            getGame().getDdnaHelper().adShow("insert", "show", "insert", getGame().screenLogic.customNum);
        } else {
            show();
        }
    }

    /**
     * Passes now as true, so a pending ad-delayed show happens at once. reStartGame() does nothing
     * unless a restart is pending.
     */
    public void resume() {
        delayShow(true, 0);
        reStartGame();
    }

    public void updatePropNum() {
    }

    public boolean show() {
        // State is reset before super.show() so a leftover retry flag cannot restart the game. The
        // intro spines stay hidden for 0.15 s, then each plays its intro once.
        canRestart = false;
        spine_failStar.setVisible(false);
        spine_topColorBound.setVisible(false);
        restartBtn.setTouchable(Touchable.enabled);

        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_devil").setVisible(GameDevil);

        super.show();
        getGroup().addAction(Actions.sequence(Actions.delay(0.15f),
                Actions.run(() -> {
                    spine_failStar.setVisible(true);
                    spine_topColorBound.setVisible(true);
                    spine_failStar.setAnimation("in", false);
                    spine_topColorBound.setAnimation("lose_in", false);
                })
        ));
        return true;
    }

    public void showInsAdsDelay() {
        // After DELAY_TIME (0.5 s), the interstitial is requested and existsShowTask is set. From
        // then on, delayShow() shows the dialog once totalWait reaches WAIT_TIME (1 s). totalWait
        // may already hold time when this starts.
        delayShow.addAction(Actions.delay(DELAY_TIME, Actions.run(() -> {
            getGame().getAdHelper().setShowVideoPause(false);
            getGame().getDoodleHelper().showInterstitial();
            existsShowTask = true;
        })));
    }
}
