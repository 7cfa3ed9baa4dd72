package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.MyImage;
import com.seldanix.bubble.actor.ResumeLoadingGroup;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.BaseDialog;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.PropShopDlg;
import com.seldanix.bubble.dialog.RateDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.level.StuckPoint;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.ClipGroup;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineActorPool;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.LabelPool;
import com.seldanix.bubble.util.MyMathUtils;
import java.util.ArrayList;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
    private Level level;
    private boolean isLevelFirstPlay;
    private Group allBallGroup;
    private final BubbleActor[][] bubbles;
    private FlushablePool<BubbleActor> myBubblePool;

    private ResumeLoadingGroup resumeLoadingGroup;
    private int beforeAdBallNum;
    private Group coinPanel;
    private MySpineActor rewardSpine;
    private LoseDlg loseDlg;
    private WinDlg winDlg;
    private AdDlg adDlg;
    private BaseDialog outofBubbleDlg;
    private RateDlg rateDlg;
    private int oldLines;
    private final Actor delayActor;
    private final Actor touchCtrlActor;
    private final Vector2 endPos;
    private float topHeight;
    private ClipGroup add10Dlg;
    private int minH;
    private FlushablePool<MyImage> myImagePool;
    private MySpineActorPool colorSpinePool;
    private MySpineActorPool sameSpinePool;
    private MySpineActorPool popSpinePool;
    private final Mark markInfo;
    private LabelPool labelPool5;
    private LabelPool labelPool6;
    private LabelPool labelPool7;
    private LabelPool labelPool9;
    private Group panelUp;
    private PanelLaunch panelLaunchGp;
    private PanelDown panelDownGp;
    private DrawLineActor drawLineActor;

    AnalysisLevel AnsInstance;
    private BubbleActor currentBall;
    private boolean keepEasy;
    int judgeValue;
    int rationalValue;
    private long lastClickTime;
    private int targetH;
    private int targetL;

    private void updateVisiableArea(int startLine, BubbleActor[][] allBubbles) {
        // Only the ten rows nearest the top of the view stay visible; for startLine 14, rows 0 to
        // 3 are hidden. At 10 or less the value is -1, so the hide loop does not run.
        int hideLines;
        if (startLine > 10) {
            hideLines = startLine - 10;
        } else {
            hideLines = -1;
        }
        // Rows before the old hidden count may have been hidden on an earlier call, so they are
        // made visible again from the new hide boundary up to the previous one; on the first call
        // oldLines is 0 and nothing is shown.
        for (int i = Math.max(hideLines, 0); i < oldLines; i++) {
            int lineNum = 10;
            // Even rows hold 11 bubbles and odd rows hold 10, matching the offset hexagonal
            // layout; row 0 has 11.
            if (i % 2 == 0) {
                lineNum++;
            }
            for (int j = 0; j < lineNum; j++) {
                BubbleActor ball = allBubbles[i][j];
                if (ball != null) {
                    ball.setVisible(true);
                }
            }
        }
        for (int i = 0; i < hideLines; i++) {
            int lineNum = 10;
            if (i % 2 == 0) {
                lineNum++;
            }
            for (int j = 0; j < lineNum; j++) {
                BubbleActor ball = allBubbles[i][j];
                if (ball != null && (i != targetH || j != targetL)) {  // the target bubble stays visible
                    ball.setVisible(false);
                }
            }
        }
        // Storing -1 here makes the next call start showing from row 0 up to nothing, since the
        // show loop stops at oldLines.
        oldLines = hideLines;
    }

    private void updateWinStarNum(int remainNum, int offsetScore) {
        // Each bubble left in the launcher adds 500 points; with score 2000, offset 300 and 4
        // remaining bubbles the total is 4300, which is then compared with the star thresholds.
        int score = markInfo.score + offsetScore + remainNum * 500;
        int starNum = 1;
        if (score >= level.getStartMark(3)) {
            starNum = 3;
        } else if (score >= level.getStartMark(2)) {
            starNum = 2;
        }

        int hisStarNum = getGame().getCustomData().getCustomStarNum(getGame().screenLogic.customNum);
        //关卡数据更新星星数目
        getGame().getCustomData().setCustomAllStarNum(starNum - hisStarNum);
        getGame().getCustomData().setCustomStarNum(getGame().screenLogic.customNum, starNum);
        //游戏数据最高分
        getGame().getGameData().setHighScore(getGame().screenLogic.customNum, markInfo.score);
        WinDlg.score = score;
        // A win always shows at least one star, even though starNum already starts at 1.
        WinDlg.starNum = Math.max(starNum, 1);
    }

    private void winAction(float delay) {
        banTouch(false);
        panelLaunchGp.setReadyBallBgVisible(4, false);

        // Actions.sequence returns a SequenceAction, which is a ParallelAction subtype, so the
        // added actions run one after another.
        ParallelAction winAction = Actions.sequence();
        winAction.addAction(Actions.delay(delay + 0.3f, Actions.run(() -> showWinResult())));
        delayActor.addAction(winAction);
    }

    private void winDropAction(BubbleActor bubble) {
        bubble.toFront();
        // The grid cell is cleared before the fall starts so that scans of bubbles during the
        // animation no longer see this bubble.
        bubbles[bubble.getH()][bubble.getL()] = null;
        bubble.addAction(Actions.sequence(MyActions.fall(0, 0),
                Actions.run(() -> onWinBubbleDropped(bubble)), MyActions.remove(myBubblePool)));
    }

    private boolean winFallAction() {
        boolean calc = false;
        // Rows are scanned only up to minH, the lowest occupied row; a bubble below it would not
        // drop.
        for (int h = 0; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                BubbleActor bubble = bubbles[h][l];
                if (bubble != null) {
                    winDropAction(bubble);
                    // The result is true when at least one bubble starts to fall, which tells the
                    // caller a drop animation is running.
                    if (!calc) {
                        calc = true;
                    }
                }
            }
        }
        return calc;
    }

    public void addBrokenEffect(float delay, BubbleActor bubble) {
        final MySpineActor iceBroken = new MySpineActor("spine/spineGame/ballDeal/bq_sui.json");
        iceBroken.setPosition(bubble.getX(1), bubble.getY(1));
        // The effect stays hidden until the delayed run starts it.
        iceBroken.setVisible(false);
        // When the break animation finishes, the effect clears its actions and removes itself, so
        // each call leaves nothing behind in allBallGroup.
        iceBroken.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                iceBroken.clear();
                iceBroken.remove();
            }
        });
        iceBroken.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> playBrokenEffect(iceBroken)))));
        allBallGroup.addActor(iceBroken);
    }

    /**
     * 添加子弹
     */
    public void addBubbles(int num) {
        // Adding bubbles cancels a pending failure state, so the level can go on after the player
        // gets more shots.
        if (markInfo.isFail()) {
            markInfo.setFail(false);
        }
        panelLaunchGp.addBubbleNum(num, getStayColorList(false), level);
    }

    @Override
    public void addCoinAnimation(String animation, long num, Runnable action) {
        rewardSpine.toFront();
        rewardSpine.setVisible(true);
        rewardSpine.setAnimation(animation, false);
        long preCoin = getGame().getGameData().getCoinNum();
        SoundPlayer.instance.playsound("sound/get_coin.ogg");
        final long count;
        // An amount divisible by 10 is split into 10 coin steps; any other amount uses one step
        // per coin, so an amount of 7 gives 7 steps and a large amount that is not divisible by 10
        // schedules that many actions.
        if ((num % 10) == 0) {
            count = 10;
        } else {
            count = num;
        }

        for (int i = 0; i < count; i++) {
            int index = i;
            // Steps are spread over 0.6 seconds after a 1 second lead-in; with 10 steps they start
            // at 1.00, 1.06, and so on up to 1.54 seconds.
            rewardSpine.addAction(Actions.sequence(Actions.delay(0.6f / count * index + 1f),
                    Actions.run(() -> addCoinStep(preCoin, num, count, index))));
        }

        double duration = rewardSpine.getAnimationState().getCurrent(0).getAnimation().getDuration();
        // The follow-up action waits for the rest of the spine animation measured against the 1.6
        // second coin sequence; the absolute value keeps the delay from going negative when the
        // animation is shorter.
        float delay = (float) Math.abs(duration - 1.6);
        if (action != null) {
            // Actions.after waits for every action already queued on rewardSpine, including the
            // coin steps, before this delay starts.
            rewardSpine.addAction(Actions.after(Actions.sequence(Actions.delay(delay + 0.1f), Actions.run(action))));
        }
    }


    public void addExtraProp(int type) {
        boolean over = false;

        // Type 0 goes to launch slot 3 while fewer than 20 free booms have been used, and type 4
        // while fewer than 7 free radios have been used. Any other type, or a used-up allowance,
        // goes to stored inventory and is reported as collected.
        if (type == 0) {
            over = markInfo.getFreeBoomNum() < 20;
        }
        if (type == 4) {
            over = markInfo.getFreeRadioNum() < 7;
        }
        if (over) {
            panelLaunchGp.addExtraPropToPos3(type);
        } else {
            getGame().getGameData().setPropNum(type, getGame().getGameData().getPropNum(type) + 1);
            getGame().getDdnaHelper().itemCollect("" + (type + 1), StatisticaData.PropName[type],
                    1, getGame().screenLogic.customNum, 1, StatisticaData.ItemCollect[0], getGame().getGameData().getPropNum(type));
        }
    }

    public void addGUI() {
        // The debug overlay is built only when openSerarch is set; otherwise nothing is added to
        // the stage.
        if (!BubbleGame.getGame().openSerarch) {
            return;
        }
        Table table = new Table();
        table.setName("GUI");
        table.setPosition(50, 100);
        table.setFillParent(true);
        table.setVisible(false);
        new Skin(Gdx.files.internal("uiData2/uiskin.json"));
        BitmapFont font = new BitmapFont();
        Label.LabelStyle TiaowenStyle = new Label.LabelStyle(font, Color.GREEN);
        Texture texture = TiaowenStyle.font.getRegion().getTexture();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Label boss = new Label("BOSS", TiaowenStyle);
        boss.setPosition(50, 300, 1);
        boss.setName("KADIAN");

        boss.setFontScale(2);
        table.columnDefaults(0).expandX().right().uniformX();
        table.columnDefaults(1).expandX().center().uniformX();
        table.columnDefaults(2).expandX().left().uniformX();
        table.add().row();
        table.align(1);
        getStage().addActor(boss);
        getStage().addActor(table);
    }

    public void addResumeAction() {
        resumeLoadingGroup.start();
    }

    public void banTouch(boolean ban) {
        touchCtrlActor.setTouchable(ban ? Touchable.disabled : Touchable.enabled);
    }

    public ArrayList<LevelInfo.ColorType> calcColorList(AnalysisLevel.ColorLevel cl, ArrayList<LevelInfo.ColorType> l) {

        getOnlyStayColorList(l);

        int levelNum = getGame().getGameData().getVictoryCount();

        // Strategy-based color choice is skipped on low-end phones, for NONE and BANLAUNCH levels,
        // and when at most one color remains, since one color leaves nothing to choose.
        if (!BubbleGame.getGame().isBadPhone() && cl != AnalysisLevel.ColorLevel.NONE
                && cl != AnalysisLevel.ColorLevel.BANLAUNCH && l.size() > 1) {
            if (AnsInstance != null) {
                AnsInstance.getBestStrategy(l, bubbles, getStarPos(), minH, topHeight, drawLineActor);
                AnsInstance.updateResColorList(cl, l, judgeValue, rationalValue);
                // The list is changed in place and the same object is returned.
                return l;
            }
        }

        if (Level.readLocal) {
            StringBuilder info = new StringBuilder();
            info.append("\n不干预：------\n");

            FileHandle edgeFile = Gdx.files.local("edge.txt");
            edgeFile.writeString(info.toString(), true, "UTF-8");
        }

        // If no analysis runs, the colors come from chooseColorList using the victory count, and
        // the filtered list l is ignored.
        return chooseColorList(levelNum);
    }

    public boolean checkIsReadyBallInScreen(LevelInfo.ColorType type) {
        int startH = 0;
        // Only the bottom rows near minH are checked, roughly the visible part of the grid; with
        // minH 15 rows 4 to 15 are scanned.
        if (minH > 12) {
            startH = minH - 11;
        }
        for (int h = startH; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                BubbleActor bubble = bubbles[h][l];
                // Color numbers 6 and above are special bubbles and never count as a match for a
                // ready-ball color.
                if (bubble != null && bubble.getColorType().getNumber() < 6) {
                    if (bubbles[h][l].getColorType() == type) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void clearLineActor_Ray() {
        drawLineActor.clearRay();
    }

    public void clearPool() {
        panelLaunchGp.clearReadyball();
        // The bubble in flight goes back to the pool before the flush so it is not left outside
        // the pool.
        if (currentBall != null) {
            myBubblePool.free(currentBall);
            currentBall = null;
        }
        popSpinePool.freeComplete();
        sameSpinePool.freeComplete();
        colorSpinePool.freeComplete();
        myImagePool.flush();
        myBubblePool.flush();
        labelPool9.freeComplete();
        labelPool7.freeComplete();
        labelPool6.freeComplete();
        labelPool5.freeComplete();
    }

    public void createSpineStarCoin(Group group, Actor other, String spine, float scale) {
        MySpineGroup actor = new MySpineGroup(spine);
        actor.setOrigin(1);
        actor.setPosition(other.getX(1), other.getY(1), 1);
        actor.setScale(scale);

        actor.setAnimation("animation");

        group.addActor(actor);
    }

    public boolean dealCloudOrIceCombo(BubbleActor bubble) {
        boolean coin = false;
        // While a prop is active, cloud and ice neighbors give no combo score.
        if (markInfo.getPropType() != -1) {
            return coin;
        }
        LinkedList<BubbleActor> neighbors = getNeighborBubbles(bubble.getH(), bubble.getL());
        for (BubbleActor neighbor : neighbors) {
            if (neighbor.getColorType() == null) {
                continue;
            }
            // A neighbor of type 11 scores only on its last ice layer; type 10 scores on every
            // call. A bubble next to both kinds scores twice.
            if (neighbor.getColorType().getNumber() == 11 && neighbor.getIceNum() == 1) {
                markInfo.popScore += markInfo.switchMark(bubble.getColorType(), true) * markInfo.getPopMarkMutiple();
                coin = true;
            }
            if (neighbor.getColorType().getNumber() == 10) {
                markInfo.popScore += markInfo.switchMark(bubble.getColorType(), true) * markInfo.getPopMarkMutiple();
                coin = true;
            }
        }
        return coin;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (panelDownGp != null) {
            panelDownGp.dispose();
        }
        getGame().isBadPhone();
    }

    /**
     * 游戏结束
     */
    public void gameFail() {
        banTouch(true);
        get_reviveParam();
        outofBubbleDlg.show();
        panelLaunchGp.clearReadyball();
    }

    public AdDlg getAdDlg() {
        return adDlg;
    }

    /**
     * Pools are matched by the identity of the font object, not its contents; a label with any
     * other font gets null.
     */
    public LabelPool getLabelPool(BitmapFont font) {
        if (font == labelPool5.font) {
            return labelPool5;
        }
        if (font == labelPool6.font) {
            return labelPool6;
        }
        if (font == labelPool7.font) {
            return labelPool7;
        }
        if (font == labelPool9.font) {
            return labelPool9;
        }
        return null;
    }

    public LoseDlg getLoseDlg() {
        return loseDlg;
    }

    public Mark getMarkInfo() {
        return markInfo;
    }

    public BaseDialog getOutofBubbleDlg() {
        return outofBubbleDlg;
    }

    public PropShopDlg getPropShopDlg() {
        return panelDownGp.getPropShopDlg();
    }

    public RateDlg getRateDlg() {
        return rateDlg;
    }

    /**
     * @return the ball that is ready to launch
     */
    public BubbleActor getReadyBubble1() {
        return panelLaunchGp.getLaunchBall();
    }

    public int getRemainBallCount() {
        // Returns -1 before a level is loaded.
        if (level != null) {
            return level.getBallNum() - beforeAdBallNum;
        }
        return -1;
    }

    public WinDlg getWinDlg() {
        return winDlg;
    }

    public int[] get_reviveParam() {
        // This fills the shared array held by the game in place and returns it; it is not a copy.
        int[] param = getGame().revive_param;

        param[0] = getGame().screenLogic.customNum;
        param[1] = markInfo.crownNum;
        param[2] = isLevelFirstPlay ? 1 : 0;
        param[3] = markInfo.score;
        int num = 0;
        for (int h = 0; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                BubbleActor bubble = bubbles[h][l];
                if (bubble != null && bubble.isDealSate()) {
                    num++;
                }
            }
        }
        param[4] = num;
        return param;
    }

    public int getremainBallNum() {
        int ball_num = 0;
        BubbleActor[][] obList = this.bubbles;
        for (BubbleActor[] bubbleActors : obList) {
            for (BubbleActor e : bubbleActors) {
                if (e == null || !e.isDealSate()) {
                    continue;
                }
                ball_num++;
            }
        }
        return ball_num;
    }

    @Override
    public void hide() {
        getGame().getDoodleHelper().showBanner(false);
    }

    public void hideAdd10Balls() {
        add10Dlg.setVisible(false);
    }

    public boolean isCanGetRay() {
        // The angle is measured from 32.5 units above the launch point to the touch end point.
        float mouseDegree = MyMathUtils.getAngle(endPos.x, endPos.y,
                panelLaunchGp.getStartPos().x, panelLaunchGp.getStartPos().y + 32.5f);

        if (!panelLaunchGp.getStaticPanel()) {
            return false;
        }
        // Aims within 8 degrees of horizontal are rejected, so the ray and the launcher rotate
        // only inside 8 to 172 degrees.
        if (mouseDegree < 8 || mouseDegree > 172) {
            return false;
        }
        panelLaunchGp.rotateTopBall(mouseDegree);

        return true;
    }

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Two clicks less than 100 ms apart count as fast; the time is updated on every call, so a
        // steady stream of quick clicks keeps being treated as fast.
        boolean isFast = time - lastClickTime < 100;
        lastClickTime = time;
        return isFast;
    }

    public void keepHighProfit(boolean e) {
        this.keepEasy = e;
    }

    public void keepOldCoin(long coin) {
        Label coinNumLabel = (Label) coinPanel.findActor("coinNumLabel");
        long curCoin = getGame().getGameData().getCoinNum();
        getGame().getTextUtil().updateTopTextNew(coinNumLabel, curCoin - coin);
    }

    public void labelAction(float delay, float x, float y, Label label, float zoomScale, Action action) {

        // Labels above the centre of the top panel are not shown, so the caller's label is neither
        // added nor returned to its pool.
        if (y > panelUp.getY(1)) {
            return;
        }
        label.setPosition(x, y, 1);
        // The label starts almost invisible and then grows to zoomScale after the delay.
        label.setFontScale(0.1f);
        getGroup().addActor(label);
        LabelPool pool = getLabelPool(label.getStyle().font);
        DelayAction delayAction = Actions.delay(delay);
        VisibleAction visible = Actions.visible(true);
        ParallelAction actions = Actions.sequence(delayAction, visible,
                MyActions.labelScaleTo(zoomScale, zoomScale, 0.2f, Interpolation.swingOut));
        if (action != null) {
            actions.addAction(action);
        }
        actions.addAction(Actions.delay(0.15f));
        actions.addAction(Actions.parallel(Actions.moveBy(0, 40, 0.2f, Interpolation.swingOut), Actions.fadeOut(0.2f)));
        // The label goes back to the pool chosen by its font; for a font with no pool this is
        // null.
        actions.addAction(MyActions.remove(pool));
        label.addAction(actions);
    }

    public void logKaDian() {
        if (Level.readLocal) {
            StringBuilder info = new StringBuilder();
            info.append("\n=============");
            info.append("level ").append(level.getLevelNum()).append("卡点关：").append(level.isStuckPoint()).append(" 当前分数:").append(StuckPoint.getScore()).append("===============\n");

            FileHandle edgeFile = Gdx.files.local("edge.txt");
            edgeFile.writeString(info + "", true, "UTF-8");
        }
    }

}
