/*
 * Shows the out-of-moves dialog and lets the player continue a level in one of three ways: a
 * one-time free play-on, watching a video ad, or paying 100 coins. Each way adds 5 bubbles, sets
 * the screen's revive flag and closes the dialog; the video and coin ways also add extra props
 * based on fail_num. show() raises fail_num and then uses it, with the first-play-on flag, video
 * readiness and the revive flag, to pick one button and to set the background, tip labels and prop
 * animation. The buttons do their work only when their "animation3" finishes. Closing without
 * continuing sets isShowLose, so hide() opens the lose dialog.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

/**
 * 失败界面：方案B
 */
public class OutofBubbleDlgb extends BaseDialog implements CloseDlgInterface {
    /**
     * Holds the glow and prop spines and the propNode/bucketNode markers; panel_tip holds the
     * three tip labels that updateTipInfo lays out.
     */
    Group panel_prop;
    Group panel_tip;

    private Image grayAdBtn = null;
    int adCountNum = 0;//广告量控制
    private boolean isShowLose = false;
    /**
     * Static and public, so it is set from outside; updateBgView reads it to pick the devil or
     * normal background and the glow skin.
     */
    public static boolean GameDevil;

    MySpineActor freePlayOnBtn;

    MySpineActor spineProp;
    private int fail_num;//失败次数，用来控制奖励，和关卡无关
    private int revive_num;//用户复活次数
    /**
     * Sent with every revive report: the helper's A/B version plus "-a" or "-b", where the suffix
     * comes from whether the current level is a Ddna level.
     */
    private String level_version;

    MySpineActor spineGuang;
    float startPosX;
    private final MySpineActor adBtn;
    MySpineActor playOnBtn;

    /**
     * Builds the three play-on buttons, the glow and the prop spine, wires their completion
     * listeners, and places the spines on the "spine_guang" marker inside panel_prop.
     */
    public OutofBubbleDlgb(BubbleGame game) {
        super(game, "newDialog/newOutofMove");

        panel_prop = (Group) getGroup().findActor("panel_prop");
        panel_tip = (Group) getGroup().findActor("panel_tip");
        startPosX = getGroup().getX();
        String a_b = "";
        if (Level.isDdnaLevel(getGame().screenLogic.customNum))
            a_b = "-b";
        else
            a_b = "-a";

        Actor close = getGroup().findActor("newClose");
        level_version = getGame().getDoodleHelper().getABVersion() + a_b;

        // The ad button uses skin "lv1" and the two play-on buttons use "lv2"; the "text" slot of
        // each gets its own label region below.
        adBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281f, 90f, 469f, 145f);
        freePlayOnBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv2", 281f, 90f, 360f, 115f);
        playOnBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv2", 281f, 90f, 360f, 115f);

        spineProp = new MySpineActor("spine/spineGame/baoshijia.json");
        spineGuang = new MySpineActor("spine/spineCommon/xuanzhuanguang.json");


        BaseGroup.pasteRegionAttachOffset(adBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Watch", 0f, 0f, 0f, -4f);
        BaseGroup.pasteRegionAttachOffset(playOnBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "p2", 282f, 53f, 4f, -6f);
        BaseGroup.pasteRegionAttachOffset(freePlayOnBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "freePlay", 281f, 116f, 10f, -6f);

        adBtn.setAnnu();

        // Clicks are not handled here directly: the video request starts only when this button's
        // "animation3" completes, and touch is turned back on at that point.
        adBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if ("animation3".equals(entry.getAnimation().getName())) {
                    adBtn.setTouchable(Touchable.enabled);

                    getGame().getAdHelper().setShowVideoPause(false);
                    getGame().getDoodleHelper().showVideoAds(() -> {

                        // State 2 grants the revive; state 1 shows the network failure text, then
                        // closes and opens the lose dialog; state 0 only closes (also leading to
                        // the lose dialog). Any other value leaves the dialog open.
                        switch (getGame().getVideoState()) {
                            case 2:
                                watchVideoCallback();
                                break;
                            case 1:
                                failCallBack();
                                closeDlg();
                                break;
                            case 0:
                                closeDlg();
                                break;
                        }

                    });
                }

            }
        });

        freePlayOnBtn.setAnnu();

        freePlayOnBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if ("animation3".equals(entry.getAnimation().getName())) {
                    freePlayOnBtn.setTouchable(Touchable.enabled);
                    freePlayonCallback();
                }

            }
        });

        playOnBtn.setAnnu();

        // Touch is enabled again before the coin check, so if the player lacks coins and the ad
        // dialog opens, the button can be pressed again afterwards.
        playOnBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if ("animation3".equals(entry.getAnimation().getName())) {
                    playOnBtn.setTouchable(Touchable.enabled);
                    coinPlayonCallback();
                }

            }
        });


        // After any one-shot animation whose name contains "in", loops the matching idle
        // animation; for example "in_zhadan" becomes "idle_zhadan". The idle names contain no
        // "in", so this does not chain again.
        spineProp.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().contains("in")) {
                    spineProp.setAnimation(entry.getAnimation().getName().replaceAll("in", "idle"), true);
                }

            }
        });

        // Closing by the X sets isShowLose through closeDlg, so hide() opens the lose dialog.
        BaseGroup.actorAddListener(close, new MyClickEvent() {
            @Override
            public void touchUp() {
                closeDlg();
            }
        });

        spineGuang.setAnimation("idle", true);

        // Align value 1 is center, so the glow and the prop are centered 30 units below the
        // marker's position.
        float guangX = panel_prop.findActor("spine_guang").getX();
        float guangY = panel_prop.findActor("spine_guang").getY();
        spineGuang.setPosition(guangX, guangY - 30f, 1);
        spineProp.setPosition(guangX, guangY - 30f, 1);

        panel_prop.addActor(spineGuang);
        panel_prop.addActor(spineProp);

        // Order of adding sets the drawing order; playOnBtn is added last and is drawn over the
        // other two.
        getGroup().addActor(freePlayOnBtn);

        getGroup().addActor(adBtn);
        getGroup().addActor(playOnBtn);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }


    /**
     * Only one background is visible. Its mask is stretched taller from the fourth failure on:
     * 0.84 becomes 0.94 on the devil background, and 1.2 becomes 1.35 on the normal one.
     */
    private void updateBgView(int failNum) {
        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_devil").setVisible(GameDevil);

        ((Image) ((Group) (GameDevil ? getGroup().findActor("bg_devil") : getGroup().findActor("bg_1"))).findActor("mask")).setScaleY(
                GameDevil ? (failNum >= 4 ? 0.94f : 0.84f) : (failNum >= 4 ? 1.35f : 1.2f)
        );

        spineGuang.getSkeleton().setSkin(GameDevil ? "yellow" : "white");
        // In Spine, switching skins does not refresh attachments already in place; resetting the
        // slots to the setup pose makes the yellow or white skin show.
        spineGuang.getSkeleton().setSlotsToSetupPose();
    }

    /**
     * Hides and disables all three buttons, then shows exactly one, checked in this order: free
     * play-on, video ad, coins.
     */
    private void updateBtnView(boolean isFirstPlayOn, boolean videoAdsReady, boolean revive) {
        freePlayOnBtn.setVisible(false);
        playOnBtn.setVisible(false);
        adBtn.setVisible(false);
        freePlayOnBtn.setTouchable(Touchable.disabled);
        adBtn.setTouchable(Touchable.disabled);
        playOnBtn.setTouchable(Touchable.disabled);

        // The free button is offered only while the first-play-on flag is still set and the player
        // has not yet revived in this round.
        if (isFirstPlayOn && !revive) {
            freePlayOnBtn.setVisible(true);
            freePlayOnBtn.getAnimationState().setAnimation(0, "animation2", true);
            freePlayOnBtn.setTouchable(Touchable.enabled);
            adCountNum = 1;
            return;
        }

        // When fail_num is 2, the ad button is skipped even if a video is ready, so the coin
        // button is shown instead.
        if (videoAdsReady && fail_num != 2) {
            adBtn.setVisible(true);
            adBtn.setTouchable(Touchable.enabled);
            adBtn.getAnimationState().setAnimation(0, "animation2", true);
            adCountNum = 1;
            return;
        }

        adCountNum = 0;

        playOnBtn.getAnimationState().setAnimation(0, "animation2", true);
        playOnBtn.setVisible(true);
        playOnBtn.setTouchable(Touchable.enabled);

    }

    private void updatePropImg(int propState, boolean isFirstPlayOn, boolean revive) {
        String[] picNames = new String[]{ "icon_propAdd", "icon_bomb", "icon_rocket", "icon_bomb_rocket"};

        Group propNode = (Group) panel_prop.findActor("propNode");
        Group bucketNode = (Group) panel_prop.findActor("bucketNode");

        for (int i = 0; i < picNames.length; i++) {
            propNode.findActor(picNames[i]).setVisible(false);
        }

        if (propState == 1) {
            propNode.setVisible(false);
            bucketNode.setX(281f);
        } else {
            bucketNode.setX(145f);
            int life = 0;
            switch (propState) {
                case 0:
                case 2:
                    life = 1;
                    break;
                case 3:
                    life = 2;
                    break;
                default:
                    life = 3;
                    break;
            }
            propNode.setVisible(true);
            propNode.findActor(picNames[0]).setVisible(true);
            propNode.findActor(picNames[life]).setVisible(true);
        }
    }

    /**
     * Hides the static prop images and the glow, then plays one "in" animation picked by failNum;
     * the spineProp listener turns it into the idle loop.
     */
    private void updatePropSpine(int failNum, boolean isFirstPlayOn, boolean revive) {
        String[] spineInAnis = new String[]{ "in_baoshi5", "in_zhadan", "in_huojian", "in_2"};
        int index = 0;

        Actor propNode = (Group) panel_prop.findActor("propNode");
        Actor bucketNode = (Group) panel_prop.findActor("bucketNode");

        propNode.setVisible(false);
        bucketNode.setVisible(false);
        spineGuang.setVisible(false);

        // 0 and 2 use the second animation, 1 uses the first and turns on the glow, 3 uses the
        // third, and 4 or more uses the last.
        switch (failNum) {
            case 0:
                index = 1;
                break;
            case 1:
                spineGuang.setVisible(true);
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            default:
                index = 3;
                break;
        }

        spineProp.setAnimation(spineInAnis[index], false);

    }

    /**
     * Hides the three labels and resets their scale, then shows and stacks the ones for failNum;
     * the failNum cases match those in updatePropSpine.
     */
    private void updateTipInfo(int failNum, boolean isFirstPlayOn, boolean revive) {
        String[] lables = new String[]{ "lab_add5", "lab_bomb", "lab_rocket"};

        for (int i = 0; i < lables.length; i++) {
            panel_tip.findActor(lables[i]).setVisible(false);
        }

        Label lab_add5 = (Label) panel_tip.findActor(lables[0]);
        Label lab_bomb = (Label) panel_tip.findActor(lables[1]);
        Label lab_rocket = (Label) panel_tip.findActor(lables[2]);

        lab_add5.setFontScale(1f);
        lab_bomb.setFontScale(1f);
        lab_rocket.setFontScale(1f);

        switch (failNum) {
            case 0:
            case 2:
                lab_add5.setVisible(true);
                lab_bomb.setVisible(true);

                lab_add5.setY(115f, Align.center);
                lab_bomb.setY(52f, Align.center);
                break;
            case 1:
                lab_add5.setVisible(true);
                lab_add5.setY(80f, Align.center);
                break;
            case 3:
                lab_add5.setVisible(true);
                lab_rocket.setVisible(true);

                lab_add5.setY(115f, Align.center);
                lab_rocket.setY(52f, Align.center);
                break;
            // From the fourth failure on, all three labels are shown, scaled to 0.9 and spaced 48
            // units apart (136, 88, 40) so they fit.
            default:
                lab_add5.setVisible(true);
                lab_bomb.setVisible(true);
                lab_rocket.setVisible(true);

                lab_add5.setFontScale(0.9f);
                lab_bomb.setFontScale(0.9f);
                lab_rocket.setFontScale(0.9f);

                lab_add5.setY(136f, Align.center);
                lab_bomb.setY(88f, Align.center);
                lab_rocket.setY(40f, Align.center);
                break;
        }
    }

    /**
     * 按已失败次数发放对应的额外道具
     */

    private void addBomb_Rocket() {
        // Reads the field fail_num, not a parameter. The 5 bubbles are added by the callers, so
        // cases 0 and 1 add nothing more; 2 adds prop 0, 3 adds prop 4, and 4 or more adds both.
        switch (fail_num) {
            case 0:
            case 1://已失败次数1次时加回5个泡泡 2次时加炸弹 3次时加回5个泡泡和火箭 4次时加回5个泡泡和炸弹火箭
                break;
            case 2:
                ((GameScreen) getGame().getScreen()).addExtraProp(0);
                break;
            case 3:
                ((GameScreen) getGame().getScreen()).addExtraProp(4);
                break;
            default:
                ((GameScreen) getGame().getScreen()).addExtraProp(0);
                ((GameScreen) getGame().getScreen()).addExtraProp(4);
                break;
        }
    }


    /**
     * Reward after a finished video. isShowLose stays false here, so hide() does not open the lose
     * dialog.
     */
    private void watchVideoCallback() {
        int[] revive_param = getGame().revive_param;
        // revive_param is read by position: fields 0, 1, 3 and 4 are passed through, field 2 is
        // turned into a boolean by comparing it to 1, and the pre-increment makes the first revive
        // report count 1.
        getGame().getDdnaHelper()
                .revive(
                        revive_param[0],
                        revive_param[1],
                        revive_param[2] == 1,
                        revive_param[3],
                        level_version,
                        revive_param[4],
                        "video",
                        ++revive_num
                );

        ((GameScreen) getGame().getScreen()).addBubbles(5);
        ((GameScreen) getGame().getScreen()).keepHighProfit(true);
        ((GameScreen) getGame().getScreen()).revive = true;
        // Runs after the revive flag is set and uses the fail_num raised in show(); a third
        // failure, for example, adds prop 0.
        addBomb_Rocket();
        getGame().getDdnaHelper().adShow("failVideo", "show", "video", getGame().screenLogic.customNum);
        hide();
    }

    /**
     * Costs 100 coins. With 250 coins the balance drops to 150, and 150 is also the remaining
     * amount sent to itemUsed.
     */
    private void coinPlayonCallback() {
        long coinNum = getGame().getGameData().getCoinNum();
        GameScreen screen = ((GameScreen) getGame().getScreen());
        if (coinNum >= 100) {
            screen.addBubbles(5);
            getGame().getGameData().setCoinNum((coinNum - 100));
            getGame().getDdnaHelper().itemUsed(
                    "6",
                    StatisticaData.PropName[5],
                    100,
                    getGame().screenLogic.customNum,
                    "0000",
                    !getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum),
                    7,
                    StatisticaData.UseCoinName[6],
                    (int)(coinNum - 100)
            );

            int[] revive_param = getGame().revive_param;

            getGame().getDdnaHelper()
                    .revive(
                            revive_param[0],
                            revive_param[1],
                            revive_param[2] == 1,
                            revive_param[3],
                            level_version,
                            revive_param[4],
                            "coin",
                            ++revive_num
                    );

            addBomb_Rocket();
            screen.revive = true;
            screen.keepHighProfit(true);
            hide();
        } else {
            // Too few coins: the dialog stays open and the screen's ad dialog is shown on top of
            // it.
            screen.getAdDlg().show();
        }
    }

    /**
     * 视频播放失败时的提示
     */
    private void failCallBack() {
        getGame().getDoodleHelper().showText("Net-connection failed, please try later.");
    }


    /**
     * Clearing the first-play-on flag makes updateBtnView skip the free button on later shows.
     * show() has already reset fail_num to 0 for this case, and prop 0 is added directly instead
     * of through addBomb_Rocket.
     */
    private void freePlayonCallback() {
        getGame().getGameData().setIsFirstPlayOn(false);


        ((GameScreen) getGame().getScreen()).addBubbles(5);
        ((GameScreen) getGame().getScreen()).addExtraProp(0);


        ((GameScreen) getGame().getScreen()).revive = true;
        hide();
    }

    public void addGrayAdBtn() {
        TextureAtlas element = (TextureAtlas) Assets.getManager().get("wait...");
        grayAdBtn = new Image(element.findRegion("watch_hui4"));
        grayAdBtn.setPosition(adBtn.getX() - 13f, adBtn.getY() + 150f);
        grayAdBtn.setRotation(-90f);
        getGroup().addActor(grayAdBtn);
    }

    /**
     * Ending the round without continuing: the flag makes hide() open the lose dialog.
     */
    @Override
    public void closeDlg() {
        isShowLose = true;
        hide();
    }

    @Override
    public boolean hide() {
        // Made invisible before the super call, so the dialog is hidden even when super.hide()
        // reports it was not open and the rest is skipped.
        setVisible(false);

        if (!super.hide()) return false;

        ((GameScreen) getGame().getScreen()).banTouch(false);

        ((BaseScreen) getGame().getScreen()).showCoinPanel(false);

        // The flag is cleared after use, so a later hide after a revive does not open the lose
        // dialog again; touch on the screen is banned again before returning.
        if (isShowLose) {
            ((GameScreen) getGame().getScreen()).showLoseDlg();
            isShowLose = false;
        }

        ((GameScreen) getGame().getScreen()).banTouch(true);
        return true;
    }

    /**
     * Resets the failure counter; otherwise fail_num keeps growing across every show of this
     * dialog instance.
     */
    @Override
    public void clearFailNum() {
        fail_num = 0;
    }

    /**
     * Does nothing if the base dialog refuses to open. The order matters: fail_num must be updated
     * before the view updates that read it.
     */
    @Override
    public boolean show() {
        if (!super.show()) return false;
        setVisible(true);


        boolean isFirstPlayOn = getGame().getGameData().getIsFirstPlayOn();
        boolean videoAdsReady = getGame().getDoodleHelper().isVideoAdsReady();

        // Example: the first run-out with the free play-on available goes from 0 to 1 and is then
        // reset to 0 (free button). Later shows after the revive give 1, 2, 3 and so on.
        fail_num++;//进入界面 失败次数+1
        if (isFirstPlayOn && !((GameScreen) getGame().getScreen()).revive) fail_num = 0; // 首次进入，次数置零
        ((BaseScreen) getGame().getScreen()).showCoinPanel(true);

        updateBgView(fail_num);

        // The revive flag is read from the screen; the callbacks set it to true, so after a revive
        // the free button is not offered again.
        updateBtnView(isFirstPlayOn, videoAdsReady, ((GameScreen) getGame().getScreen()).revive);

        updateTipInfo(fail_num, isFirstPlayOn, ((GameScreen) getGame().getScreen()).revive);
        updatePropSpine(fail_num, isFirstPlayOn, ((GameScreen) getGame().getScreen()).revive);

        return true;
    }

}
