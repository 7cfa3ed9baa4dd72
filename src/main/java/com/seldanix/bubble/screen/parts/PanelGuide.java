/*
 * Drives the in-level tutorial overlays of the bubble shooter: a dimming mask with a cut-out, a
 * text panel, an arrow, two animated hands, an invisible tap-catching actor and two guide dialogs.
 * init builds these actors from the host group and game, addField then attaches them to the
 * group's parent, and initField resets them for each level, choosing propType and whether video
 * guides are used. guideAction returns the delayed action that plays whichever opening guide
 * GuideInfo reports. Later calls such as showBoomHand, showNoForgetProp and
 * specialPropGuideListener react to play and reuse the same mask, label and click actor. Video
 * guides are enabled only when local mp4 files match the sizes recorded in preferences.
 */
package com.seldanix.bubble.screen.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.dialog.GuideNewDlg;
import com.seldanix.bubble.dialog.GuidePropDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.guide.GuideArrow;
import com.seldanix.bubble.guide.GuideDevil;
import com.seldanix.bubble.guide.GuideHand;
import com.seldanix.bubble.guide.GuideMaskGroup;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.LabelPanel;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.myaction.CircleAction;
import com.seldanix.bubble.screen.GameScreen;

public class PanelGuide implements MemberAct {
    /**
     * Host panel group; its parent receives the guide actors, and hand positions are converted
     * into its local space before being fed to the game screen.
     */
    private Group group;
    private BubbleGame game;
    private GuideArrow guideArrow;
    private LabelPanel labelPanel;
    private GuideHand guideHand;
    private GuideHand guideHand2;
    private GuideMaskGroup guideMaskGroup;
    private GuideInfo guideInfo;
    private GuidePropDlg guidePropDlg;
    private GuideNewDlg guideNewDlg;
    /**
     * Empty actor sized to the group width and to the group height plus twice getYmore; only its
     * touchable flag is toggled, to let taps through during a guide or to block them.
     */
    private Actor guideClickActor;
    /**
     * Index into the prop ball array for this level's special prop guide, or -1 when there is
     * none; set from getLevelPropType in initField.
     */
    private int propType = -1;
    /**
     * Last index passed to showPropTipAction, so a repeated call with the same index does not
     * restart the arrow; initField resets it to -1.
     */
    private int gamePropIndex;
    /**
     * Static, so once the constructor raises it to 185 on a bad phone, every later instance also
     * starts from 185.
     */
    private static float BOTTOM_HEIGHT = 170;
    /**
     * Y of the prop ball row used for masks, arrows and hands; with BOTTOM_HEIGHT 170 and getYmore
     * 50 it is 170 - 40 = 130.
     */
    float propimgY;
    //是否开启新引导
    private boolean useNewGuide;

    /**
     * Needs init to have run and the group to already have a parent. Actors added later draw above
     * earlier ones, so the label sits above the mask and the click actor, added last, is on top
     * where it can catch taps.
     */
    public void addField() {
        group.getParent().addActor(guideArrow);
        group.getParent().addActor(guideHand);
        group.getParent().addActor(guideHand2);
        group.getParent().addActor(guideMaskGroup);
        group.getParent().addActor(labelPanel);
        group.getParent().addActor(guideClickActor);
    }

    /**
     * Reads the BubbleGame singleton and its viewport, so the game must exist before this is
     * constructed.
     */
    public PanelGuide() {
        if (BubbleGame.getGame().isBadPhone()) {
            BOTTOM_HEIGHT = 185;
        }
        propimgY = BOTTOM_HEIGHT - BubbleGame.getShipeiExtendViewport().getYmore() * 0.8f;
    }

    /**
     * && binds tighter than ||, so this fires either when the first guide is complete while the
     * mask is still visible, or whenever the bounce guide is active. Returning true tells the
     * caller the guide was dismissed.
     */
    public boolean cancelBounce_Guide1() {
        if (guideInfo.is1GuideComplete() && guideMaskGroup.isVisible()
                || guideInfo.isShowBounceGuide()) {
            hideAll();
            return true;
        }
        return false;
    }

    /**
     * Checks only the overlay actors; an open guide dialog is not counted.
     */
    public boolean existsElementShowing() {
        return guideMaskGroup.isVisible() || labelPanel.isVisible() || guideHand.isVisible() ||
                guideHand2.isVisible() || guideArrow.isVisible();
    }

    public Actor getGuideClickActor() {
        return guideClickActor;
    }

    public GuideHand getGuideHand2() {
        return guideHand2;
    }

    public GuideInfo getGuideInfo() {
        return guideInfo;
    }

    public GuideNewDlg getGuideNewDlg() {
        return guideNewDlg;
    }

    public GuidePropDlg getGuidePropDlg() {
        return guidePropDlg;
    }


    /**
     * 包含在监听事件中故需要与level对应
     * 获得对应的引导用特殊道具类型
     */
    public int getLevelPropType() {
        if (guideInfo.isShow12Guide1()) {
            return 1;
        } else if (guideInfo.isShow19Guide()) {
            return 2;
        } else if (guideInfo.isShow23Guide()) {
            return 3;
        } else if (guideInfo.showFirstBoom()) {
            return 0;
        } else if (guideInfo.showFirstRadio()) {
            return 4;
        }
        return -1;
    }

    /**
     * Each matching guide check below overwrites the same runnable, so if several match, the last
     * one decides what plays. When none match, the returned action either shows the boss message
     * or bans touch on the game screen.
     */
    public Action guideAction(final PropGroup[] propBalls, boolean showBossMsg) {
        RunnableAction runnableAction = Actions.action(RunnableAction.class);
        DelayAction delayAction = Actions.action(DelayAction.class);
        // The chosen guide starts 0.2 s after the returned action begins to run.
        delayAction.setDuration(0.2f);
        delayAction.setAction(runnableAction);
        boolean isExistsGuide = false;
        // Aiming guide: taps on the click actor are blocked, a full mask and label appear, and
        // then the hand plays its circle motion.
        if (guideInfo.isShow1Guide()) {//第一关 瞄准
            guideClickActor.setTouchable(Touchable.disabled);
            runnableAction.setRunnable(() -> {
                guideMaskGroup.showNoCenter();
                labelPanel.showParallel("Hold to aim,\nrelease to shoot!", Actions.run(() -> {
                    guideArrAction(150, 500, 30
                            , Actions.parallel(Actions.action(CircleAction.class), new Action() {
                                Vector2 vtmp = new Vector2();

                                @Override
                                public boolean act(float delta) {
                                    vtmp.set(guideHand.getX(Align.center), guideHand.getY(Align.center));
                                    // The hand lives in the group's parent, so its centre must be
                                    // mapped into group coordinates before it is passed to the
                                    // screen.
                                    group.parentToLocalCoordinates(vtmp);
                                    ((GameScreen) game.getScreen()).touchDownMove(vtmp.x, vtmp.y, false);
                                    ((GameScreen) game.getScreen()).banTouch(true);
                                    // Returning false means the action never finishes; it keeps
                                    // driving the aim until it is removed.
                                    return false;
                                }
                            }), true, true);
                }), 0f);
            });
            isExistsGuide = true;
        }
        // Switch guide, shown only if the player has not already switched bubbles in level one; a
        // 280 by 280 cut-out is placed at 390, 325 and the hand points at 360, 325.
        if (guideInfo.isShow3Guide() && !game.getGameData().getHasSwitchOrderInLevelOne()) { //大关卡的第一关 换球
            runnableAction.setRunnable(() -> {
                guideMaskGroup.show(390, 325, 280, 280);
                labelPanel.showParallel("Tap to switch bubbles!", Actions.run(() -> guideArrAction(360,
                        325, 0, null, false, true)), 0f);
            });
            isExistsGuide = true;
        }
        // Bounce guide: no mask. The hand starts at x 620, y 560 plus half of getYmore, and moves
        // 160 up then 160 down, 0.8 s each way, forever while also driving the aim.
        if (guideInfo.isShowBounceGuide()) { //瞄准和反弹
            guideClickActor.setTouchable(Touchable.disabled);
            runnableAction.setRunnable(() -> {
                guideMaskGroup.setVisible(false);
                labelPanel.showParallel("Aim and bounce\nto clear bubbles!", Actions.run(() -> guideArrAction(620,
                        BubbleGame.getShipeiExtendViewport().getYmore() / 2f + 560, 0, Actions.parallel(Actions.forever(Actions.sequence(Actions.moveBy(0f, 160f, 0.8f),
                                Actions.moveBy(0f, -160f, 0.8f)))
                        , new Action() {
                            Vector2 vtmp = new Vector2();

                            @Override
                            public boolean act(float delta) {
                                vtmp.set(guideHand.getX(Align.center), guideHand.getY(Align.center));
                                group.parentToLocalCoordinates(vtmp);
                                ((GameScreen) game.getScreen()).touchDownMove(vtmp.x, vtmp.y, false);
                                ((GameScreen) game.getScreen()).banTouch(true);
                                return false;
                            }
                        }), true, true)), 0f);
            });
            isExistsGuide = true;
        }
        // With video guides on, the first boom or radio stage shows the video dialog instead, with
        // touch banned and the click actor blocked.
        if (useNewGuide && (guideInfo.showFirstBoom() || guideInfo.showFirstRadio())) {
            guideInfo.canShowFirstBoom = false;
            guideInfo.canShowFirstBoom = true;
            runnableAction.setRunnable(() -> {
                guideNewDlg.show();
                ((GameScreen) game.getScreen()).banTouch(true);
                guideClickActor.setTouchable(Touchable.disabled);
            });
            isExistsGuide = true;
        }
        // Prop unlock guides; if several flags are set, the later check's text wins.
        if (guideInfo.isShow12Guide1() || guideInfo.isShow19Guide() || guideInfo.isShow23Guide()) {
            String txt = "";
            if (guideInfo.isShow12Guide1()) {
                txt = "Rainbow unlocked!\nUnlimited use in this level!";
            }
            if (guideInfo.isShow19Guide()) {
                txt = "Lightning unlocked!\nUnlimited use in this level!";
            }
            if (guideInfo.isShow23Guide()) {
                txt = "Starlight unlocked!\nUnlimited use in this level!";
            }
            // x0 is read now, when the action is built, so propType must already be a valid index;
            // for these three flags getLevelPropType yields 1, 2 or 3.
            float x0 = propBalls[propType].getX(Align.center);
            String finalTxt = txt;
            runnableAction.setRunnable(() -> {
                guideMaskGroup.show(x0, propimgY, 200, 200);
                showLabel(finalTxt, Actions.run(() -> guideArrAction(x0, propimgY, 0, null, false, true)), 0.2f, true);
                ((GameScreen) game.getScreen()).banTouch(false);
            });
            isExistsGuide = true;
        }
        // Prop explanation dialog; the video dialog is used when useNewGuide is set, otherwise the
        // static one.
        if (guideInfo.isShowSpecialBallGuideDlg()) {
            runnableAction.setRunnable(() -> {
                if (useNewGuide) {
                    guideNewDlg.show();
                } else {
                    guidePropDlg.show();
                }
                ((GameScreen) game.getScreen()).banTouch(true);
                guideClickActor.setTouchable(Touchable.disabled);
            });
            isExistsGuide = true;
        }
        if (isExistsGuide) {
            return delayAction;
        } else {
            if (showBossMsg) {
                return Actions.run(() -> showBossMessage());
            }
            return Actions.run(() -> ((GameScreen) game.getScreen()).banTouch(true));
        }
    }

    /**
     * With showHand true, the main hand is animated and the second hand is hidden; otherwise the
     * arrow is used, raised 88 above y. The label is lifted one z step above the mask, and the
     * click actor is blocked while a rotating animation plays.
     */
    public void guideArrAction(float x, float y, float delta, Action action, boolean isRotate, boolean showHand) {
        if (showHand) {
            this.guideHand2.hide();
            this.guideHand.guiArrowAction(x, y, delta, action, isRotate, this.guideMaskGroup);
        } else {
            guideArrow.guiArrowAction(x, y + 88, action, isRotate, this.guideMaskGroup);
        }
        labelPanel.setZIndex(guideMaskGroup.getZIndex() + 1);
        // Blocked during rotating motions, open otherwise, so taps reach the click actor only for
        // pointing guides.
        guideClickActor.setTouchable(isRotate ? Touchable.disabled : Touchable.enabled);
    }

    /**
     * 大招炸弹引导 第一次
     */
    public void guideBoom(float x0, float y0) {
        // Old-style first boom guide: after 1.3 s a cut-out at x 74 on the prop row appears, and
        // the label's hide action marks is2BoomComplete.
        if (useNewGuide) return;
        if (guideInfo.isShow2BoomGuide()) {
            guideMaskGroup.addAction(Actions.delay(1.3f, Actions.run(() -> {
                guideMaskGroup.show(74, propimgY, 200, 200);
                showLabel("Drop 20 bubbles to get the Firebomb!", Actions.run(() -> guideInfo.is2BoomComplete = true), 0.2f, true);
                guideArrAction(x0, propimgY, 0, GuideArrow.guideArrowAction(), false, false);
            })));
        }
    }

    /**
     * 大招火箭引导 第一次
     */
    public void guideRadio(float x0, float y0) {
        // Old-style first rocket guide: a cut-out at x 640 on the prop row with a label that has
        // no completion action.
        if (useNewGuide) return;
        if (!guideInfo.isShow6GuideFirst()) return;
        guideMaskGroup.show(640, propimgY, 200, 200);
        showLabel("Make 7 combo to get the Rocketfire!", null, 0.2f, true);
        guideArrAction(x0, propimgY, 0, GuideArrow.guideArrowAction(), false, false);
    }

    /**
     * Clears mask, label, arrow and main hand; the second hand is left as it is.
     */
    public void hideAll() {
        guideMaskGroup.setVisible(false);
        labelPanel.hide();
        hideGuideImg();
    }

    /**
     * Hides only the label and mask, leaving any arrow or hand showing.
     */
    public void hideGuide() {
        labelPanel.setVisible(false);
        guideMaskGroup.setVisible(false);
    }

    public void hideGuideImg() {
        if (guideArrow != null && guideArrow.isVisible()) {
            guideArrow.hide();
        }
        if (guideHand != null && guideHand.isVisible()) {
            guideHand.hide();
        }
    }

    /**
     * other must be the BubbleGame. The mask is sized to the group plus getXmore and getYmore on
     * each side and centred on the group, so it also covers the extended viewport margins. Both
     * hands share one spine file and a 109 by 127 size.
     */
    public void init(Group group, Object other) {
        this.group = group;
        this.game = (BubbleGame) other;
        guideArrow = new GuideArrow(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/arrow"));
        labelPanel = new LabelPanel(this.game, BubbleGame.getShipeiExtendViewport().getYmore() + 750);
        guideHand = new GuideHand("spine/spineGame/hand.json", 0, 0, 109, 127);
        guideHand2 = new GuideHand("spine/spineGame/hand.json", 0, 0, 109, 127);
        guideMaskGroup = new GuideMaskGroup(group.getWidth() + BubbleGame.getShipeiExtendViewport().getXmore() * 2, group.getHeight() + BubbleGame.getShipeiExtendViewport().getYmore() * 2);
        guideMaskGroup.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
        guideInfo = new GuideInfo(this.game);
        guidePropDlg = new GuidePropDlg(this.game);
        guideNewDlg = new GuideNewDlg(this.game);
        guideClickActor = new Actor();
        guideClickActor.setSize(group.getWidth(), group.getHeight() + BubbleGame.getShipeiExtendViewport().getYmore() * 2);
        guideClickActor.setOrigin(Align.center);
        guideClickActor.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
    }

    /**
     * guideInfo.init must run before getLevelPropType, which reads it, and useNewGuide is cleared
     * before initJudgeNewGuide recomputes it. The dialog is preloaded with part 1 of this level's
     * video.
     */
    public void initField() {
        guideHand2.hide();
        guideArrow.hide();
        guideHand.hide();
        guideInfo.init();
        labelPanel.clearActions();
        labelPanel.setVisible(false);
        guideMaskGroup.clearActions();
        guideMaskGroup.setVisible(false);
        guideClickActor.setTouchable(Touchable.disabled);
        guideNewDlg.updateVideoFile(getGuideType(game.screenLogic.customNum), 1);
        if (guideNewDlg != null) {
            guideNewDlg.hide();
        }
        propType = getLevelPropType();
        gamePropIndex = -1;
        useNewGuide = false;
        initJudgeNewGuide();
        forgetUseProp = false;
    }

    /**
     * Local directory prefix for guide videos; files are named after the GuideType, for example
     * boom.mp4 and boom_2.mp4.
     */
    private final String videoRootPath = "videoResource\\";
    /**
     * Preferences file holding recorded video sizes, keyed by file name without the mp4 extension.
     */
    private final String VIDEO_DOWNLOAD_LOG = "videoInfo";

    /**
     * 初始化判断要不要开启新引导
     * 开启：1.手机经过性能检测 2.该关卡对应一个video格式文件并且文件大小与下载记录一致 3.如果有两个引导 则两个引导视频都存在
     */
    public void initJudgeNewGuide() {
        Constant.GuideType type = getGuideType(game.screenLogic.customNum);
        if (BubbleGame.getGame().isBadPhone()) {
            useNewGuide = false;
            return;
        }
        if (type == null) {
            useNewGuide = false;
            return;
        }
        FileHandle firstGuide = Gdx.files.local(videoRootPath + type.name() + ".mp4");
        FileHandle secondGuide = Gdx.files.local(videoRootPath + type.name() + "_2.mp4");
        useNewGuide = checkfileSize(firstGuide);
        if (type == Constant.GuideType.boom || type == Constant.GuideType.radio) {
            useNewGuide = useNewGuide && checkfileSize(secondGuide);
        }
    }

    /**
     * Preferences getInteger gives 0 for a missing key, which fails the size > 100 test. Example:
     * a recorded size of 2048 and a local boom_2.mp4 of 2048 bytes gives true; a partial 1500-byte
     * file gives false.
     */
    public boolean checkfileSize(FileHandle handle) {
        if (handle == null || !handle.exists()) return false;
        int size = Gdx.app.getPreferences(VIDEO_DOWNLOAD_LOG).getInteger(handle.name().replaceAll(".mp4", ""));
        return size == handle.length() && size > 100;
    }

    /**
     * Set by showNoForgetProp and cleared in initField; while it is set, specialPropGuideListener
     * opens neither guide dialog.
     */
    private boolean forgetUseProp;//如果拖动特殊球与忘记使用引导互斥 故增加此标志判断

    /**
     * Only when the boom stage is finished and no mask is up: the flags move to the second boom
     * stage, the hand points at x0 on the prop row and taps are let through.
     */
    public void showBoomHand(float x0, float y0) {
        if (guideInfo.isShowBoomFinish() && !guideMaskGroup.isVisible()) {
            guideInfo.canShowFirstBoom = false;
            guideInfo.canShowSecondBoom = true;
            guideArrAction(x0, this.propimgY, 0, null, false, true);
            guideMaskGroup.show(x0, propimgY, 200, 200);
            guideClickActor.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Inserts the devil into the group's parent at an index equal to the group's own child count,
     * then shows it.
     */
    public void showBossMessage() {
        group.getParent().addActorAt(group.getChildren().size, GuideDevil.getInstance());
        GuideDevil.getInstance().show();
    }

    /**
     * type 0 checks the boom hand condition, any other type the radio one; the second hand is only
     * played while the main hand is hidden, so the two hands never animate together from here.
     */
    public void showGuideHand2(float x0, float y0, int type) {
        Gdx.app.log("show", "bbom");
        if (type == 0) {
            if (guideHand2.isShowBoomGuideHand() && !guideHand.isVisible()) {
                guideHand2.guideHand2Action(x0, y0);
            }
        } else {
            if (guideHand2.isShowRadioGuideHand() && !guideHand.isVisible()) {
                guideHand2.guideHand2Action(x0, y0);
            }
        }

    }

    public void showLabel(String labelText, Action hide, float delta, boolean autoHide) {
        labelPanel.show(labelText, hide, delta, autoHide);
    }

    /**
     * 如果没有点击特殊球再次做引导
     *
     * @param propBalls
     * @param mark
     */
    public void showNoForgetProp(final PropGroup[] propBalls, Mark mark) {
        // Each shot in a level guiding a given prop that was not made with that prop raises its
        // counter. On the sixth such shot (counter above 5), the counter is zeroed and the mask
        // and label point at prop ball 2, 3 or 1, with cut-outs at x 364, 504 and 223.
        if (mark.getPropType() != GameScreen.PROP_COLORFUL && game.screenLogic.customNum == GuideInfo.GUIDE_COLORFUL) {
            guideInfo.colorfulForgetUse++;
        }
        if (mark.getPropType() != GameScreen.PROP_CROSS && game.screenLogic.customNum == GuideInfo.GUIDE_CROSS) {
            guideInfo.crossForgetUse++;
        }
        if (mark.getPropType() != GameScreen.PROP_SAME && game.screenLogic.customNum == GuideInfo.GUIDE_SAME) {
            guideInfo.sameForgetUse++;
        }

        float UI_Y = propimgY;
        if (guideInfo.crossForgetUse > 5) {
            guideInfo.crossForgetUse = 0;
            forgetUseProp = true;
            guideMaskGroup.show(364, UI_Y, 200, 200);
            labelPanel.show("Don't forget\nto use the boosters!",
                    Actions.run(() -> guideArrAction(propBalls[2].getX(Align.center), UI_Y, 0, null, false, true)), 0f, true);
        }
        if (guideInfo.sameForgetUse > 5) {
            guideInfo.sameForgetUse = 0;
            forgetUseProp = true;
            guideMaskGroup.show(364 + 140, UI_Y, 200, 200);
            labelPanel.show("Don't forget\nto use the boosters!",
                    Actions.run(() -> guideArrAction(propBalls[3].getX(Align.center), UI_Y, 0, null, false, true)), 0f, true);
        }
        if (guideInfo.colorfulForgetUse > 5) {
            guideInfo.colorfulForgetUse = 0;
            forgetUseProp = true;
            guideMaskGroup.show(364 - 141, UI_Y, 200, 200);
            labelPanel.show("Don't forget\nto use the boosters!",
                    Actions.run(() -> guideArrAction(propBalls[1].getX(Align.center), UI_Y, 0, null, false, true)), 0f, true);
        }
    }

    /**
     * Maps a level number to the GuideType used for video file names; any other level gives null,
     * which turns video guides off.
     */
    public Constant.GuideType getGuideType(int customNum) {
        return customNum == GuideInfo.GUIDE_BOOM ? Constant.GuideType.boom :
                customNum == GuideInfo.GUIDE_RAYCOMBO ? Constant.GuideType.radio :
                        customNum == GuideInfo.GUIDE_COLORFUL ? Constant.GuideType.rainbow :
                                customNum == GuideInfo.GUIDE_SAME ? Constant.GuideType.same :
                                        customNum == GuideInfo.GUIDE_CROSS ? Constant.GuideType.cross :
                                                customNum == GuideInfo.B_GUIDE_ADD ? Constant.GuideType.add :
                                                        customNum == GuideInfo.B_GUIDE_SUB ? Constant.GuideType.sub :
                                                                customNum == GuideInfo.B_GUIDE_CLOUD ? Constant.GuideType.cloud :
                                                                        customNum == GuideInfo.B_GUIDE_CRYSTAL ? Constant.GuideType.ctrystal :
                                                                                customNum == GuideInfo.B_GUIDE_DYE ? Constant.GuideType.dye :
                                                                                        customNum == GuideInfo.B_GUIDE_GHOST ? Constant.GuideType.ghost :
                                                                                                customNum == GuideInfo.B_GUIDE_HOLE ? Constant.GuideType.spike :
                                                                                                        customNum == GuideInfo.B_GUIDE_ICE ? Constant.GuideType.ice :
                                                                                                                customNum == GuideInfo.B_GUIDE_RANDOM ? Constant.GuideType.random :
                                                                                                                        customNum == GuideInfo.B_GUIDE_WOOD ? Constant.GuideType.wood :
                                                                                                                                null;
    }


    /**
     * 引导显示 显示对应特殊球
     *
     * @param index
     * @param propBalls
     */
    public void showPropTipAction(int index, final PropGroup[] propBalls) {
        if (index == -1) {
            guideArrow.hide();
            return;
        }
        if (gamePropIndex == index) return;
        gamePropIndex = index;
        float x = propBalls[index].getX(Align.top),
                y = propBalls[index].getY(Align.top);
        guideArrow.guiArrowAction(x, y, GuideArrow.guideArrowOnceAction(), false, guideMaskGroup);
    }


    /**
     * Old-style second boom stage: flags are flipped back to the first stage, taps are let
     * through, and a larger 350 by 350 cut-out centred at x 370 appears with a label.
     */
    public void showSecondBoom(float UI_Y) {
        if (useNewGuide) return;
        if (guideInfo.is2GuideShowBoom2()) {
            guideInfo.canShowFirstBoom = true;
            guideInfo.canShowSecondBoom = false;
            guideClickActor.setTouchable(Touchable.enabled);
            guideMaskGroup.show(360 + 10, UI_Y, 350, 350);
            showLabel("Shot the firebomb\nto blow up bubbles!", null, 0.35f, true);
        }
    }

    /**
     * Same as showSecondBoom, but for the rocket flags and text.
     */
    public void showSecondRadio(float UI_Y) {
        if (useNewGuide) return;
        if (guideInfo.is6GuideShowRadio2()) {
            guideInfo.canShowFirstRadio = true;
            guideInfo.canShowSecondRaio = false;
            guideClickActor.setTouchable(Touchable.enabled);
            guideMaskGroup.show(360 + 10, UI_Y, 350, 350);
            showLabel("Shot the rocketfire\nto blast bubbles!", null, 0.35f, true);
        }
    }

    /**
     * x0 is used here as a delay in seconds, extended by 0.2. The guide runs only when exactly 7
     * free radios are counted, no prop is selected and the radio stage is finished; the flags and
     * click actor change at once, while the hand and mask appear after the delay.
     */
    public void showSecondRadioGuide(PropGroup propBall, Mark mark, float x0) {
        x0 = x0 + 0.2f;
        float x = propBall.getX(Align.center);
        propBall.getY(Align.center);
        if (mark.getFreeRadioNum() == 7 && mark.getPropType() == GameScreen.PROP_NONE && guideInfo.isShowRadioFinish()) {
            propBall.addAction(Actions.delay(x0, Actions.run(() -> {
                guideArrAction(x, propimgY, 0, null, false, true);
                guideMaskGroup.show(x, propimgY, 200, 200);
            })));
            guideInfo.canShowFirstRadio = false;
            guideInfo.canShowSecondRaio = true;
            guideClickActor.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Hit test: the prop ball centre is mapped from the down panel into its parent, y0 is shifted
     * down by getYmore, and a tap counts inside a circle of 1.2 times the ball width; a 100-wide
     * ball gives radius 120. Nothing happens unless the launch panel reports static.
     */
    public void specialPropGuideListener(boolean isClick, Mark mark, PanelLaunch panelLaunch, PanelDown panelDown, float x0, float y0) {
        PropGroup propGroup = panelDown.getPropBalls()[propType];
        Vector2 vector2 = new Vector2(propGroup.getX(Align.center), propGroup.getY(Align.center));
        Circle circle = new Circle();
        panelDown.getPanelDown().localToParentCoordinates(vector2);
        y0 = y0 - BubbleGame.getShipeiExtendViewport().getYmore();
        circle.set(vector2.x, vector2.y, propGroup.getWidth() * 1.2f);
        if (circle.contains(x0, y0)) {
            if (panelLaunch.getStaticPanel()) {
                hideAll();
                if (useNewGuide && !forgetUseProp) {
                    // Part 2 of the video is used when a second boom or radio stage is pending,
                    // otherwise part 1.
                    int part = (guideInfo.showSecondBoom() || guideInfo.showSecondRadio()) ? 2 : 1;
                    guideNewDlg.updateVideoFile(getGuideType(game.screenLogic.customNum), part);
                    guideMaskGroup.show(panelLaunch.getStartPos().x, panelLaunch.getStartPos().x, 200, 200);
                    // The group must contain an actor named DELAY; after 1 s on it the mask hides
                    // and the video dialog opens.
                    group.findActor("DELAY").addAction(Actions.delay(1f, Actions.run(() -> {
                        guideMaskGroup.setVisible(false);
                        guideNewDlg.show();
                        guideClickActor.setTouchable(Touchable.disabled);
                    })));
                }
                if (!useNewGuide && !forgetUseProp) {
                    // In the old flow, a second stage forwards the tap to the prop ball's first
                    // listener, which must be an ActorGestureListener, and returns without the
                    // launcher setup below.
                    if (guideInfo.showSecondBoom() || guideInfo.showSecondRadio()) {
                        ((ActorGestureListener) panelDown.getPropBalls()[propType].getListeners().get(0)).tap(null, x0, y0, 1, 0);
                        return;
                    } else {
                        guidePropDlg.show();
                        guideClickActor.setTouchable(Touchable.disabled);
                    }
                }
                if (forgetUseProp) {
                    guideClickActor.setTouchable(Touchable.disabled);
                }
                // Per-prop reset: boom and radio clear their progress and free counters and
                // refresh their full display; the other props zero their forget counter and play a
                // ready sound.
                mark.dropFlag = false;
                getGuideHand2().hide();
                switch (propType) {
                    case 0:
                        propGroup.initProcess();
                        mark.clearFreeBoomNum();
                        panelDown.showBoomFull(false, null);
                        break;
                    case 1:
                        guideInfo.colorfulForgetUse = 0;
                        SoundPlayer.instance.playsound("sound/rainbow_ready.ogg");
                        break;
                    case 2:
                        guideInfo.crossForgetUse = 0;
                        SoundPlayer.instance.playsound("sound/lightning_ready.ogg");
                        break;
                    case 3:
                        guideInfo.sameForgetUse = 0;
                        SoundPlayer.instance.playsound("sound/starlight_ready.ogg");
                        break;
                    case 4:
                        propGroup.initProcess();
                        mark.clearFreeRadioNum();
                        panelDown.showRadioFull(false, 0, this, null);
                        break;
                }
                // Arms the launcher with this level's prop: marks it full, stops bubble switching,
                // shows the halo and creates the prop bubble, then hides the prop ball row and its
                // cancel button.
                panelLaunch.setPropIsFull(true);
                panelLaunch.setChangeBubble(false);
                panelLaunch.setPropType(propType);
                panelLaunch.showHaloSpine(propType);
                panelLaunch.generatorProp(propType, false);
                panelDown.showPropBall(false, isClick);
                panelDown.getPropCancel().setVisible(false);
            }
        }
    }
}
