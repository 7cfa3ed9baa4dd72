/*
 * Settings and pause dialog: three Spine toggles flip the music, sound and vibration settings. In
 * a game level it shows exit and retry buttons; outside a level it shows a rate button instead.
 * Exit and retry act only after their button animation finishes, and may then show an interstitial
 * ad. When an ad is shown, the screen change or restart is deferred through existTask or
 * existRetryTask, which act runs after a timeout or resume runs at once, whichever comes first.
 * show resets those flags and the shared timer on every opening and picks the normal or devil
 * look.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Slot;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.LoadingScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class SettingDlg extends BaseDialog {
    /**
     * Static, so shared by every instance. preIns and preRetry must be true for exit or retry to
     * show an interstitial, and each is set to false once its ad is shown. GameDevil switches to
     * the devil background and, in a level, red toggle skins.
     */
    public static boolean preIns, preRetry, GameDevil;

    private boolean existTask;//第一个需要跳转的
    private boolean existRetryTask;//第二个需要跳转的
    /**
     * Seconds a pending task has waited. It only grows while a task flag is set and is reset to 0
     * only in show, so both tasks share one clock.
     */
    private float totalTime;
    /**
     * act runs a pending exit once totalTime is strictly above this bound.
     */
    private final float WAIT_TIME = 2f;
    /**
     * Bound for a pending restart, counted from when showInsAdsDelay sets existRetryTask rather
     * than from the button press.
     */
    private final float WAIT_RETRY_TIME = 1f;

    MySpineActor music, sound, vibrate, backBtn, restartBtn, rateBtn;
    /**
     * Empty actor added to the group only to host the delayed action of showInsAdsDelay, so the
     * delay advances as the group acts.
     */
    Actor delayShow = new Actor();
    private float DELAY_TIME = 0.5f;
    boolean isGameLevel;

    public SettingDlg(BubbleGame game, boolean isGameLevel) {
        super(game, "newDialog/newSetting");
        this.isGameLevel = isGameLevel;

        Actor close = getGroup().findActor("newClose");
        // Index 0 is the off animation and index 1 the on animation, so a stored boolean maps to
        // anima[on ? 1 : 0].
        final String[] anima = {"off", "on"};
        getGroup().findActor("bg_1").setTouchable(Touchable.enabled);
        getGroup().findActor("bg_1_devil").setTouchable(Touchable.enabled);

        music = new MySpineActor("spine/spineCommon/doudoukaiguan.json", 400, 450, 136, 53);
        sound = new MySpineActor("spine/spineCommon/doudoukaiguan.json", 400, 350, 136, 53);
        vibrate = new MySpineActor("spine/spineCommon/doudoukaiguan.json", 400, 250, 136, 53);
        music.setRadioBtn(anima, new MyClickEvent() {//改背景音
            boolean flag = false;

            @Override
            public void touchUp() {

                // The first touchUp this listener receives only sets flag and leaves the setting
                // unchanged; every later one flips musicOn in SettingData and passes the new state
                // to SoundPlayer.
                if (!flag) {
                    flag = true;
                    return;
                }

                boolean musicOn = getGame().getSettingData().isMusicOn();
                getGame().getSettingData().setMusicOn(!musicOn);
                SoundPlayer.instance.changemusic(!musicOn);
            }

        });
        sound.setRadioBtn(anima, new MyClickEvent() {//改音效

            boolean flag = false;

            @Override
            public void touchUp() {
                // Same first-call guard as the music toggle; afterwards it flips the sound setting
                // and SoundPlayer's sound state.
                if (!flag) {
                    flag = true;
                    return;
                }
                boolean soundOn = getGame().getSettingData().isSoundOn();
                getGame().getSettingData().setSoundOn(!soundOn);
                SoundPlayer.instance.changesound(!soundOn);
            }

        });
        vibrate.setRadioBtn(anima, new MyClickEvent() {
            boolean flag = false;

            @Override
            public void touchUp() {
                // Same guard; vibration only flips the stored setting, with no SoundPlayer call.
                if (!flag) {
                    flag = true;
                    return;
                }
                boolean vibrate = getGame().getSettingData().isVibrate();
                getGame().getSettingData().setVibrateOn(!vibrate);
            }
        });


        BaseGroup.actorAddListener(close, new MyClickEvent() {
            @Override
            public void touchUp() {
                SettingDlg.this.hide();
            }
        });

        getGroup().addActor(delayShow);
        getGroup().addActor(music);
        getGroup().addActor(sound);
        getGroup().addActor(vibrate);
        // Each toggle starts, not looping, on the animation matching the stored setting, e.g.
        // music on plays "on".
        music.setAnimation(getGame().getSettingData().isMusicOn() ? anima[1] : anima[0], false);
        sound.setAnimation(getGame().getSettingData().isSoundOn() ? anima[1] : anima[0], false);
        vibrate.setAnimation(getGame().getSettingData().isVibrate() ? anima[1] : anima[0], false);

        Label label = (Label) getGroup().findActor("title");


        //设置层级不同按钮改变
        if (isGameLevel) {
            // In a level the dialog is a pause menu with exit at x 410 and retry at x 160. Each
            // icon image is added after its button, so it is drawn on top.
            label.setText("Pause");
            backBtn = new MySpineActor("spine/spineCommon/playonNew.json", "hong2", 410, 105, 224, 125);
            restartBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv3", 160, 105, 224, 115);
            label.setY(label.getY() - 3);

            Image exit = BaseGroup.createBtnIco("e2", 410, 95);
            Image retry = BaseGroup.createBtnIco("Retry", 160, 90);
            backBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // Exit work starts only when the button's animation3 completes, so the press
                    // animation plays out first. Touch is set back to enabled afterwards.
                    if ("animation3".equals(entry.getAnimation().getName())) {
                        SettingDlg.this.hide();//关闭当前窗口
                        backBtnCallBack(game);
                        backBtn.setTouchable(Touchable.enabled);
                    }
                }
            });

            restartBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    if ("animation3".equals(entry.getAnimation().getName())) {
                        SettingDlg.this.hide();//关闭当前窗口
                        retryBtnCallBack(game);
                        restartBtn.setTouchable(Touchable.enabled);

                    }
                }
            });

            backBtn.setAnimation("animation4", false, 0);
            restartBtn.setAnimation("animation4", false, 0);


            MyClickEvent exitEvt = BaseGroup.createClickEvent(exit);
            MyClickEvent retryEvt = BaseGroup.createClickEvent(retry);

            backBtn.setAnnuNewNoMix(exitEvt);
            restartBtn.setAnnuNewNoMix(retryEvt);


            getGroup().addActor(backBtn);
            getGroup().addActor(restartBtn);
            getGroup().addActor(exit);
            getGroup().addActor(retry);

        } else {
            // Only the settings variant registers the mask listener.
            addMaskListener();
            label.setText("Settings");

            rateBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 285, 102, 290, 115);//rate
            rateBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // Same completion gate as exit and retry: hiding and opening the rating page
                    // wait for animation3 to end.
                    if ("animation3".equals(entry.getAnimation().getName())) {

                        hide();//关闭当前窗口
                        getGame().getDoodleHelper().goToRate();
                        rateBtn.setTouchable(Touchable.enabled);
                    }
                }
            });
            rateBtn.setAnimation("animation2", true);//循环播放
            /** 设置rate ue*/
            Slot text = rateBtn.getSkeleton().findSlot("text");
            BaseGroup.pasteRegionAttachOffset(text, Assets.getInstance().getSpineNewEffctAtlas(), "RateUs", 0f, 0f, 0f, -4f);
            rateBtn.setAnnu();
            getGroup().addActor(rateBtn);
        }

    }

    /**
     * Shows the ad only if all hold: the new strategy is on, the interstitial check passes, an ad
     * is ready and preIns is set. It then shows the ad and a loading effect, logs the impression
     * with the current level and defers toOtherScreen through existTask. Otherwise it changes
     * screen at once.
     */
    private void backBtnCallBack(BubbleGame game) {
        setVisible(false);
        if (getGame().getDdnaData().getNewInsStrategy() && game.getAdHelper().checkShowInterstitialNew()
                && getGame().getDoodleHelper().hasInterstitialAdsReady() && preIns) {
            BubbleGame.getGame().getAdHelper().setShowVideoPause(false);
            getGame().getDoodleHelper().showInterstitial();
            ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(true);
            getGame().getDdnaHelper().adShow("insert", "show", "insert", getGame().screenLogic.customNum);
            existTask = true;
            preIns = false;
        } else {
            toOtherScreen(getGame());
        }
    }

    /**
     * The old or new interstitial check is chosen by the strategy flag, and a retry event is
     * logged only on a GameScreen. If an ad can show and preRetry is set, the ad is requested 0.5
     * s later and the restart waits for existRetryTask. Otherwise a GameScreen restarts at once
     * and any other screen does nothing.
     */
    private void retryBtnCallBack(BubbleGame game) {
        setVisible(false);
        boolean show;
        if (getGame().getDdnaData().getNewInsStrategy()) {
            show = getGame().getAdHelper().checkShowInterstitialNew();
        } else {
            show = getGame().getAdHelper().checkShowInterstitial();
        }

        if (game.getScreen() instanceof GameScreen) {
            getGame().getDdnaHelper().retry(getGame().screenLogic.customNum, ((GameScreen) game.getScreen()).getremainBallNum());
        }

        if (show && getGame().getDoodleHelper().hasInterstitialAdsReady() && preRetry) {
            ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(true);
            showInsAdsDelay();
            getGame().getDdnaHelper().adShow("insert", "show", "insert", getGame().screenLogic.customNum);
            preRetry = false;
        } else {
            if (game.getScreen() instanceof GameScreen) {
                ((GameScreen) game.getScreen()).reStartGame(false, false);
            }
        }
    }


    /**
     * Each task's flag is cleared before it runs, so it runs once. Example with a delta of 0.5:
     * totalTime goes 0.5, 1.0, 1.5, 2.0, 2.5. 2.0 is not above WAIT_TIME, so the exit runs on the
     * fifth frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (existTask) {
            totalTime += delta;
            if (totalTime > WAIT_TIME) {
                existTask = false;
                toOtherScreen(getGame());
            }
        }


        if (existRetryTask) {
            totalTime += delta;
            if (totalTime > WAIT_RETRY_TIME) {
                existRetryTask = false;
                ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(false);
                if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
                    ((GameScreen) BubbleGame.getGame().getScreen()).reStartGame(false, false);
                }
            }

        }
    }


    /**
     * A task pending at resume runs now instead of waiting for its timeout, and clearing its flag
     * stops act from repeating it.
     */
    @Override
    public void resume() {
        if (existTask) {
            existTask = false;
            toOtherScreen(getGame());
        }

        if (existRetryTask) {
            ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(false);
            if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
                ((GameScreen) BubbleGame.getGame().getScreen()).reStartGame(false, false);
            }
            existRetryTask = false;
        }
    }

    @Override
    public boolean show() {
        // Toggles use red skins only in a level in devil mode; the settings variant stays purple
        // even when GameDevil is set.
        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_1_devil").setVisible(GameDevil);
        music.getSkeleton().setSkin((isGameLevel && GameDevil) ? "red" : "purple");
        sound.getSkeleton().setSkin((isGameLevel && GameDevil) ? "red" : "purple");
        vibrate.getSkeleton().setSkin((isGameLevel && GameDevil) ? "red" : "purple");

        // Resets slots to the setup pose so the attachments drawn come from the skin just set.
        music.getSkeleton().setSlotsToSetupPose();
        sound.getSkeleton().setSlotsToSetupPose();
        vibrate.getSkeleton().setSlotsToSetupPose();
        // Clears any task left from a previous opening so it cannot fire after reopening.
        existTask = false;
        existRetryTask = false;
        totalTime = 0f;

        return super.show();
    }

    /**
     * Waits DELAY_TIME on delayShow, then shows the interstitial and marks the restart pending.
     * The caller's loading effect stays until act or resume restarts the game.
     */
    public void showInsAdsDelay() {
        delayShow.addAction(Actions.delay(DELAY_TIME, Actions.run(() -> {
            getGame().getAdHelper().setShowVideoPause(false);
            getGame().getDoodleHelper().showInterstitial();
            existRetryTask = true;
        })));
    }

    /**
     * Hides the loading effect and opens CustomScreen. On a bad phone it instead sets loadingLoad
     * to 1 and goes through LoadingScreen.
     */
    public void toOtherScreen(BubbleGame game) {
        ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(false);
        if (game.isBadPhone()) {
            game.setLoadingLoad(1);
            ((BaseScreen) game.getScreen()).setEnterScreen(new LoadingScreen(game), false);//先转入loadingScreen
        } else {
            ((BaseScreen) game.getScreen()).setEnterScreen(new CustomScreen(game), true);
        }
    }

}
