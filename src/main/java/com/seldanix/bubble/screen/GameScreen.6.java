package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.dialog.RatePrepareDlg;
import com.seldanix.bubble.dialog.SettingDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.game.ControlLayer;
import com.seldanix.bubble.game.PathInfo;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyMathUtils;
import com.seldanix.bubble.util.MyParticleActor;
import java.util.ArrayList;

public class GameScreen extends BaseScreen {

    private static final String[] comboWords = new String[]{"amazing", "nice", "cool", "good", "great", "awesome"};

    private MySpineActor spikesSpine;
    private BubbleActor currentBall;
    private FlushablePool<BubbleActor> myBubblePool;

    private WinDlg winDlg;

    private int beforeAdBallNum;
    private long gameResumeAdBeginTime;

    private MyParticleActor[] fireWorks;
    private RatePrepareDlg ratePrepareDlg;
    private String levelVersion;
    private boolean isLevelFirstPlay;

    private ControlLayer ctrlListener;

    long levelBeginPlayTime;

    private final StatisticaData statisticaData;

    private Group allBallGroup;
    private Group panelDown;
    private PanelDown panelDownGp;
    private PanelGuide panelGuideGp;
    private PanelLaunch panelLaunchGp;
    private Group panelUp;
    private PanelUp panelUpGp;

    private ArrayList<PathInfo> paths;
    private int beforeMinH = -1;
    private int targetH;
    private int targetL;
    private int selectH;
    private int minH;
    private float topHeight;
    private float bubble_cross_hight;
    private GuideInfo guideInfo;
    private final Vector2 endPos;
    private BubbleActor ghostHideBall;
    private final BubbleActor[][] bubbles;
    private Actor guideClickActor;
    private Level level;
    private int rest_ball_num;
    private PropGroup[] propBalls;
    private final Mark markInfo;
    private float timeScale;
    private boolean isStartAction;
    Actor launchActor;
    private boolean useNewMovePos;
    final ArrayList<LevelInfo.ColorType> remainColorList;

    private static void setBubbleTail(BubbleActor bubble) {
        bubble.setTail(true);
    }

    private static void refreshBubbleTexture(BubbleActor bubble) {
        bubble.setTexture(bubble.getColorType());
    }

    private static void refreshWoodBubbleTexture(BubbleActor bubble) {
        bubble.setTexture(bubble.getColorType());
    }

    /**
     * Snaps only bubbles in BSTAY or BMOVE, so dropping or popping bubbles keep their own motion.
     */
    private void correctBubblePositions() {
        for (BubbleActor[] actors : bubbles) {
            for (BubbleActor actor : actors) {
                if (actor != null && (actor.getState() == BubbleState.BSTAY || actor.getState() == BubbleState.BMOVE)) {
                    Vector2 tempV = actor.getRealPosition(topHeight);
                    actor.setPosition(tempV.x, tempV.y, Align.center);
                }
            }
        }
    }

    private static void playBubbleSmashSound() {
        SoundPlayer.instance.playsound("sound/bubble_smash.ogg");
    }

    private void playBubbleDropAndMark(BubbleActor bb) {
        SoundPlayer.instance.playsound("sound/bubble_drop.ogg");
        generateMarkLabel(0, markInfo.switchMark(bb.getColorType(), false), bb.getX(Align.center), bb.getY(Align.center), false);
    }

    private static void setBubbleStay(BubbleActor bubble) {
        bubble.setState(BubbleState.BSTAY);
    }

    /**
     * Every resting or moving bubble is animated to its cell for the current topHeight, then set
     * back to BSTAY. Actions.after queues the move behind the bubble's current actions. A positive
     * mode marks bubbles BMOVE while they travel.
     */
    private void moveBubblesToPosition(int mode, float time) {
        for (BubbleActor[] actors : bubbles) {
            for (BubbleActor bb : actors) {
                if (bb != null && (bb.getState() == BubbleState.BSTAY || bb.getState() == BubbleState.BMOVE)) {
                    if (mode > 0) {
                        bb.setState(BubbleState.BMOVE);
                    }
                    Vector2 tempV = bb.getRealPosition(topHeight);
                    bb.addAction(Actions.after(Actions.sequence(
                            Actions.moveToAligned(tempV.x, tempV.y, Align.center, time, Interpolation.pow3Out),
                            Actions.run(() -> setBubbleStay(bb))
                    )));
                }
            }
        }
    }

    private static void playBubbleAnimation(BubbleActor actor) {
        actor.bubbleAnimation();
    }

    private void updateLaunchBallChange(AnalysisLevel.ColorLevel colorLevel, ArrayList<BubbleActor> tmep_remain_bubbles) {
        ArrayList<LevelInfo.ColorType> ball_change_colors = calcColorList(colorLevel, remainColorList);
        panelLaunchGp.changeBallProp(markInfo.getPropType(), getStayColorList(false), ball_change_colors, level);
        setchangeBallColor(colorLevel, level, remainColorList, tmep_remain_bubbles, panelLaunchGp);
    }

    /**
     * A win takes precedence over a fail. Clearing the prop type on a win stops prop effects from
     * being applied to the end-of-level drops.
     */
    private void checkGameEnd() {
        if (getGame().screenLogic.gameWin) {
            markInfo.setPropType(-1);
            uploadVideoCount();
            gameWin();
        } else if (markInfo.isFail()) {
            uploadVideoCount();
            gameFail();
        }
    }

    private static void playComboWord(MySpineActor spineActor) {
        // MathUtils.random(5) is inclusive, giving indices 0 to 5, which covers all six
        // comboWords.
        spineActor.setAnimation(comboWords[MathUtils.random(5)], false);
    }

    /**
     * Progress is the score divided by the third star threshold. A score of 6000 against 12000
     * gives 0.5. It is not clamped here, so it can exceed 1.
     */
    private void updateScoreProcess() {
        float net = markInfo.score / (level.getStartMark(3) * 1.0f);
        panelUpGp.updateProcess(net);
        updateMark();
    }

    private void initMoveState() {
        timeScale = 1f;
        isStartAction = false;
        if (guideInfo.is2GuideClick()) {
            guideClickActor.setTouchable(Touchable.enabled);
        } else {
            guideClickActor.setTouchable(Touchable.disabled);
            getGroup().findActor("GameScreenListener").addListener(ctrlListener);
        }
    }

    /**
     * The free bomb charges by one per shot that dropped nothing, capped at 20. Exactly at 20 the
     * hand guide and full-bomb panel appear. Progress is count/20, so 10 charges show 0.5.
     */
    private void addFreeBoomProgress() {
        if (markInfo.getFreeBoomNum() < 20 && !markInfo.dropFlag) {
            markInfo.addFreeBoomNum(true);
            if (markInfo.getFreeBoomNum() == 20) {
                panelGuideGp.showBoomHand(propBalls[0].getX(Align.center), propBalls[0].getY(Align.center));
                panelDownGp.showBoomFull(true, statisticaData);
            }
            propBalls[0].setProcessDelay(markInfo.getFreeBoomNum() / 20f, 0.0f);
        }
    }

    /**
     * Unlike correctBubblePositions, this snaps every non-null bubble regardless of state and
     * restarts each bubble's spine animation. It then puts panelDown one step below the ball group
     * when a lower index exists.
     */
    private void resetBubblePositions() {
        for (BubbleActor[] actors : bubbles) {
            for (BubbleActor bb : actors) {
                if (bb != null) {
                    Vector2 tempV = bb.getRealPosition(topHeight);
                    bb.setPosition(tempV.x, tempV.y, Align.center);
                    if (bb.getSpineActor() != null) {
                        bb.addAction(Actions.run(() -> playBubbleAnimation(bb)));
                    }
                }
            }
        }
        if (allBallGroup.getZIndex() >= 1) {
            panelDown.setZIndex(allBallGroup.getZIndex() - 1);
        }
        Rectangle.tmp2.set(0, 0, 720f, panelUp.getY(Align.top));
        allBallGroup.setPosition(0, 0);
    }

    private void showWinResult() {
        SoundPlayer.instance.stopSound("sound/bubble_fly.ogg");
        WinDlg.score = markInfo.score;
        // At least one star is always reported, even with zero crowns.
        WinDlg.starNum = Math.max(markInfo.crownNum, 1);
        if (getGame().screenLogic.isNewCustom() && getGame().screenLogic.customNum == 5) {
            ratePrepareDlg.show();
        } else {
            winDlg.preShow();
        }
        // Play time in whole seconds since levelBeginPlayTime; the division truncates any part
        // second.
        int playSeconds = (int) ((System.currentTimeMillis() - levelBeginPlayTime) / 1000L);
        DdnaHelper ddnaHelper = getGame().getDdnaHelper();
        // each remaining ball is worth 500 points
        ddnaHelper.levelCompleted(isLevelFirstPlay, getGame().screenLogic.customNum, markInfo.crownNum,
                markInfo.score - rest_ball_num * 500, markInfo.score, (int) getGame().getGameData().getCoinNum(),
                levelVersion, markInfo.getMaxCombo(), rest_ball_num, playSeconds);
        getGame().getDdnaHelper().updateBIName();
        // Cleared after reporting so that the remaining-ball bonus is not counted twice.
        rest_ball_num = 0;
    }

    private static void applyCrystleReadyColor(BubbleActor bubble) {
        bubble.setColorType(bubble.getCrystleReadyColor());
        bubble.setCrystleReadyColor(null);
    }

    private static void playColorfulSpine(MySpineActor spineActor) {
        spineActor.setVisible(true);
        SoundPlayer.instance.playsound("sound/rainbow_use.ogg");
        spineActor.getAnimationState().setAnimation(0, "animation", false);
    }

    private void showSpikes(BubbleActor bubble) {
        spikesSpine.setPosition(bubble.getX(Align.center), bubble.getY(Align.center), Align.center);
        spikesSpine.setVisible(false);
        if (bubble.getColorType() != null) {
            spikesSpine.setVisible(true);
            String skin = BubbleActor.spikeSkins[bubble.getColorType().getNumber()];
            spikesSpine.setAnimation(skin, false);
        }
        SoundPlayer.instance.playsound("sound/spike_bubble.ogg");
        // A new listener is added on every call and none is removed, so listeners accumulate on
        // the shared spikes animation state.
        spikesSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                GameScreen.this.spikesSpine.setVisible(false);
            }
        });
    }

    private void playAddNumEffect(boolean foggy, boolean attach) {
        if (foggy) {
            SoundPlayer.instance.playsound("sound/foggy_bubble.ogg");
        }
        if (attach) {
            if (markInfo.isBounce()) {
                SoundPlayer.instance.playsound("sound/bubble_bounce.ogg");
            } else {
                SoundPlayer.instance.playsound("sound/bubble_attach.ogg");
            }
        }
        if (markInfo.isShowPop) {
            encourageWord(0.0f, markInfo.popX, markInfo.popY);
        }
        // The drop combo grows only for normal shots that drop bubbles, and any shot with no drop
        // resets it. A prop shot that drops bubbles leaves it unchanged.
        if (markInfo.dropScore > 0) {
            if (markInfo.getPropType() == -1) {
                encourageWord(0.0f, markInfo.dropX, markInfo.dropY + 40.0f);
                markInfo.dropCombo++;
            }
        } else {
            markInfo.dropCombo = 0;
        }
        int addOrSubNum = markInfo.addOrSubNum;
        Color color;
        com.badlogic.gdx.utils.StringBuilder builder;
        // Positive counts get a "+" and green, negatives red, where the number carries its own
        // minus sign. A count of zero shows no label.
        if (addOrSubNum > 0) {
            color = Color.GREEN;
            builder = new com.badlogic.gdx.utils.StringBuilder("+");
        } else if (addOrSubNum < 0) {
            color = Color.RED;
            builder = new com.badlogic.gdx.utils.StringBuilder();
        } else {
            color = null;
            builder = null;
        }
        if (builder != null) {
            builder.append(markInfo.addOrSubNum);
            Gdx.app.log("GameScreen", "label=" + builder.toString());
            Label label = generatorLabel(builder.toString(), 6);
            if (color != null) {
                label.setColor(color);
            }
            labelAction(0.0f, panelLaunchGp.getStartPos().x, panelLaunchGp.getStartPos().y, label, 1.0f, null);
        }
    }

    private void showFirstCrown() {
        panelUpGp.showCrownAction(1);
    }

    private void showSecondCrown() {
        panelUpGp.showCrownAction(2);
    }

    private void startWinFountain() {
        winFountail();
    }

    private void dropWinBubble(BubbleActor bb) {
        generateMarkLabel(0, markInfo.switchMark(bb.getColorType(), false), bb.getX(Align.center), bb.getY(Align.center), false);
        SoundPlayer.instance.playsound("sound/bubble_drop.ogg");
    }

    private void startFireWork(int index) {
        // The first firework is pinned at height 1100; the others get a random height from 500 to
        // 1000. All get a random x from 120 to 600.
        fireWorks[index].setPosition(MathUtils.random(120, 600), index == 0 ? 1100.0f : MathUtils.random(500, 1000));
        fireWorks[index].start();
    }

    private void launchWinBall() {
        panelLaunchGp.setBallNum(getLaunchBallNum() - 1);
        SoundPlayer.instance.addWinLaunchEff();
    }

    private void playWinBallSpine(MySpineActor spineActor, String animation, BubbleActor bb) {
        // Game logic only runs when there is at least one path and dealErr() returns true;
        // otherwise 0 is returned and no ball is taken from the pool.
        spineActor.setVisible(true);
        spineActor.getSkeleton().setToSetupPose();
        spineActor.getAnimationState().setAnimation(0, animation, false);
        // Each win ball scores a fixed 500, which matches the per-ball bonus in showWinResult. The
        // bubble goes back to the pool right away.
        generateMarkLabel(0, 500, bb.getX(Align.center), bb.getY(Align.center), true);
        myBubblePool.free(bb);
    }

    /**
     * Returns how long the launched ball's flight takes, in seconds: the sum of every path
     * segment's duration, or 0.16 for prop type 4. The caller uses this to time what follows the
     * shot.
     */
    private float launchBall() {
        // Counts shots in this play of the level. The third shot stamps gameResumeAdBeginTime,
        // more than five sets SettingDlg.preIns, and ten or more sets SettingDlg.preRetry.
        beforeAdBallNum++;
        if (beforeAdBallNum == 3) {
            gameResumeAdBeginTime = System.currentTimeMillis();
        }
        if (beforeAdBallNum > 5) {
            SettingDlg.preIns = true;
        }
        if (beforeAdBallNum >= 10) {
            SettingDlg.preRetry = true;
        }
        ghostHideBall = null;
        float hideTime = 0f;
        if (paths.size() == 0 || !dealErr()) {
            return hideTime;
        }
        if (getReadyBubble1() == null) {
            return hideTime;
        }
        markInfo.setPropType(getLaunchPropType());
        markInfo.dropFlag = false;
        markInfo.setBounce(false);
        beforeMinH = minH;
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.showBaodian();
        panelLaunchGp.setReadyBallBgVisible(1, false);
        // Builds a four-digit cell key from the target row and column, each zero-padded to two
        // digits. Row 3, column 12 gives "0312". Values of 100 or more would make the key longer.
        String index = (targetH >= 10 ? targetH + "" : "0" + targetH) + (targetL >= 10 ? targetL + "" : "0" + targetL);
        panelLaunchGp.uploadDdnaAndFlurry(index, statisticaData, propBalls, guideInfo);
        currentBall = myBubblePool.obtain();
        currentBall.setLeftColor(null);
        if (getReadyBubble1().getPropType() >= 0) {
            SoundPlayer.instance.setShakeType(2);
            currentBall.setBubbleActor(getStarPos().x, getStarPos().y, getReadyBubble1().getPropType());
        } else {
            SoundPlayer.instance.setShakeType(0);
            // A non-prop ready ball with no color cannot be placed. The pooled ball was already
            // obtained at this point but is returned without being freed.
            if (getReadyBubble1().getColorType() == null) {
                return hideTime;
            }
            currentBall.setBubbleActor(getStarPos().x, getStarPos().y, getReadyBubble1().getColorType());
        }
        currentBall.setH(targetH);
        currentBall.setL(targetL);
        panelLaunchGp.releaseLaunchball();
        if (currentBall.getPropType() == 0) {
            for (int i = 1; i < 3; i++) {

            }
        }
        // Prop type 4 only fires a ray along the first path segment. It never enters the grid, so
        // the 0.16 s returned here replaces the flight time.
        if (getLaunchPropType() == 4) {
            launchRaySpine(MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos) - 90);
            hideTime = 0.16f;
            return hideTime;
        }
        // If the target cell is occupied, a normal ball (type -1) takes the cell and the old
        // occupant becomes ghostHideBall. A prop ball leaves the occupant in place and is itself
        // the ghost. The ghost is freed to the pool only after a prop lands.
        if (bubbles[targetH][targetL] == null) {
            bubbles[targetH][targetL] = currentBall;
        } else {
            ghostHideBall = getLaunchPropType() == -1 ? bubbles[targetH][targetL] : currentBall;
            bubbles[targetH][targetL] = getLaunchPropType() == -1 ? currentBall : bubbles[targetH][targetL];
        }
        Gdx.app.log("dd", bubbles[targetH][targetL].toString() + getLaunchPropType());
        // minH tracks the deepest row holding a ball. beforeMinH saved the value before this shot.
        if (targetH > minH) {
            minH = targetH;
        }
        allBallGroup.addActor(currentBall);
        currentBall.setBelongNewTail(true, getStarPos().x, getStarPos().y);        // 小球实际移动过程
        float time = 0;
        // Each segment is timed at 2550 units per second and starts when the previous segment
        // ends. For example, a 1275-unit first leg takes 0.5 s, so the next leg is delayed 0.5 s.
        // The last leg aims at the ball's grid cell rather than at the path's end point.
        for (int i = 0; i < paths.size(); i++) {
            Vector2 tempV = paths.get(i).endPos;
            if (i == paths.size() - 1) {
                tempV = currentBall.getRealPosition(topHeight);
            }
            float realTime = MyMathUtils.getDis(paths.get(i).startPos.x, paths.get(i).startPos.y, tempV.x, tempV.y) / 2550f;
            if (i == paths.size() - 1) {
                float x = tempV.x;
                float y = tempV.y;
                // The ghost is captured now, because ghostHideBall is reset on the next launch,
                // before the delayed runnable may run.
                BubbleActor ghostBubble = ghostHideBall;
                // runs when the ball reaches its final position
                Runnable runnable = () -> {
                    if (GameScreen.this.currentBall != null) {
                        GameScreen.this.currentBall.setBelongNewTail(false, getStarPos().x, getStarPos().y);
                    }
                    switch (markInfo.getPropType()) {
                        case 0:
                            launchBoomSpine(x, y);
                            break;
                        case 1:
                            MySpineActor colorBall = getColorfulSpineActor(x, y);
                            colorBall.addAction(Actions.run(() -> {
                                colorBall.setVisible(true);
                                colorBall.getAnimationState().setAnimation(0, "animation", false);
                            }));
                            break;
                        case 2:
                            launchCrossSpine(BubbleActor.calcY(bubble_cross_hight, selectH));
                            break;
                        case 3:
                            SoundPlayer.instance.playsound("sound/starlight_use.ogg");
                            break;
                    }
                    if (markInfo.getPropType() != -1) {
                        generateMarkLabel(0, markInfo.switchMark(LevelInfo.ColorType.RED, true), x, y, false);
                        myBubblePool.free(ghostBubble);
                    }
                };
                currentBall.addAction(Actions.sequence(
                        Actions.run(() -> SoundPlayer.instance.playsound("sound/bubble_shoot.ogg")),
                        Actions.delay(time, Actions.moveToAligned(tempV.x, tempV.y, Align.center, realTime))
                ));
                // Scheduled on launchActor rather than the ball, so the landing effects still fire
                // at time + realTime even if the ball's own actions are changed.
                launchActor.addAction(Actions.delay(time + realTime, Actions.run(runnable)));
            } else {
                // Any segment before the last one means the ball hit a wall. The bounce flag makes
                // playAddNumEffect choose the bounce sound over the attach sound.
                markInfo.setBounce(true);
                currentBall.addAction(Actions.delay(time, Actions.sequence(
                        Actions.moveToAligned(tempV.x, tempV.y, Align.center, realTime),
                        Actions.run(() -> SoundPlayer.instance.playsound("sound/bubble_bounce.ogg"))
                )));
            }
            time += realTime;
        }
        // This nudge applies only to normal balls. It moves the ball a third of the radius on x
        // and a quarter on y along the last segment's angle, after the flight time has passed.
        if (useNewMovePos) {
            if (paths.isEmpty() || markInfo.getPropType() != -1) return time;
            Vector2 tempV = new Vector2(currentBall.getRealPosition(topHeight));
            float targetAngle = MyMathUtils.getAngle(paths.get(paths.size() - 1).endPos, paths.get(paths.size() - 1).startPos);
            tempV.add((BubbleActor.getR() / 3f) * MathUtils.cosDeg(targetAngle), (BubbleActor.getR() / 4f) * MathUtils.sinDeg(targetAngle));
            addPosMoveAction(currentBall, tempV, time);
        }
        return time;
    }
}
