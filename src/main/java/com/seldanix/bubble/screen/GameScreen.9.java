package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.CoinPanelUtil;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.AimCircle;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.ResumeLoadingGroup;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.BaseDialog;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.MoreBallDlg;
import com.seldanix.bubble.dialog.OutofBubbleDlgb;
import com.seldanix.bubble.dialog.PropBonusDlg;
import com.seldanix.bubble.dialog.RateDlg;
import com.seldanix.bubble.dialog.RatePrepareDlg;
import com.seldanix.bubble.dialog.ReverdPropDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.ControlLayer;
import com.seldanix.bubble.game.PathInfo;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Bubble;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;
import com.seldanix.bubble.util.MyParticleActor;
import java.util.ArrayList;

/**
 * 游戏界面
 */
public class GameScreen extends BaseScreen {

    private Level level;
    private final BubbleActor[][] bubbles;
    private final ArrayList<BubbleActor> ranmdomGpsList;

    /** 关卡类型 1 普通关卡 2 boss关卡*/
    public static int GameLevelState = 1;
    private Actor guideClickActor;
    public boolean  revive, retry;

    /** 关卡分析 */
    AnalysisLevel AnsInstance;

    /** 关卡的信息 */
    private final Mark markInfo;

    /** 气泡的最大行号 */
    private int minH;
    /** bubble顶部的y */
    private float topHeight;

    /** 延迟处理用的Actor */
    private final Actor delayActor;

    /**道具球*/
    private PropGroup[] propBalls;

    /** 触摸监听器 */
    private ControlLayer ctrlListener;
    private final Actor touchCtrlActor;

    /**
     * 道具奖励弹窗
     */
    private PropBonusDlg propBonusDlg;

    private WinDlg winDlg;
    private LoseDlg loseDlg;
    private RateDlg rateDlg;
    private RatePrepareDlg ratePrepareDlg;
    private BaseDialog outofBubbleDlg;
    public MoreBallDlg moreBallDlg;
    private AdDlg adDlg;
    private Group panelUp, panelDown, circleGroup;
    private Group showCircleBall;
    private Group allBallGroup;

    /**
     * 控制游戏的速度比例
     * */
    private float timeScale;
    float tempDelta;

    private PanelUp panelUpGp;
    private PanelLaunch panelLaunchGp;
    private PanelDown panelDownGp;
    private PanelGuide panelGuideGp;
    private GuideInfo guideInfo;
    private AimCircle aimCircle;
    private ArrayList<PathInfo> paths;
    private DrawLineActor drawLineActor;
    ReverdPropDlg reverdPropDlg;
    private FlushablePool<BubbleActor> myBubblePool;
    private Group coinPanel;

    /** 使用新球 */
    private boolean useNewBall;

    /** 处理气泡的时间 */
    private float dealBubbleTime;
    MySpineActor propfkSpine;
    private MySpineActor spikesSpine;
    /** 奖励动画 */
    private MySpineActor rewardSpine;
    Actor ballColorCalc;
    Actor launchActor;

    /** 炸弹道具的目标位置 */
    Vector2 boomDest;

    /** 是否使用鼓励机制 */
    private boolean useEncorage;

    /** 是否保持简单的颜色分布 */
    private boolean keepEasy;

    final ArrayList<LevelInfo.ColorType> remainColorList;

    /** 记录ddna统计 */
    private final StatisticaData statisticaData;

    /** 是否把颜色变化过程记录到文件 */
    public static boolean recordProcess;

    /** 游戏resume广告次数 */
    public static int gameResumeAdNum;
    /** 游戏resume广告展示开始时间 */
    private long gameResumeAdBeginTime;
    long levelBeginPlayTime;
    private ResumeLoadingGroup resumeLoadingGroup;
    private MyParticleActor[] fireWorks;

    int showCoinCount;

    @Override
    public void show() {
        super.show();

        useNewBall = getGame().getDdnaData().getisNewBall();
        if(useNewBall){
            dealBubbleTime = 0.06f;
        }

        getGame().screenLogic.setGameToustom(true);

        fitWideScreen();
        choosePanelUI();

        getGroup().addActor(launchActor);

        propfkSpine = new MySpineActor("spine/spineGame/prop/djfk.json",360,570, 200,100);
        propfkSpine.setTouchable(Touchable.disabled);

        panelGuideGp = new PanelGuide();
        panelGuideGp.init(getGroup(), getGame());
        guideClickActor = panelGuideGp.getGuideClickActor();
        guideInfo = panelGuideGp.getGuideInfo();

        panelUpGp = new PanelUp();
        panelUpGp.init(panelUp, getGame());

        panelLaunchGp = new PanelLaunch();
        panelLaunchGp.init(circleGroup, getGame());
        showCircleBall = new Group();

        allBallGroup = new Group();
        allBallGroup.setCullingArea(Rectangle.tmp2);

        drawLineActor = new DrawLineActor(this);
        paths = drawLineActor.getPaths();
        initPropCircles();

        initImagePool();

        panelDownGp = new PanelDown();
        panelDownGp.init(panelDown, getGame());

        MyClickEvent cancelListener = new MyClickEvent() {
            @Override
            public void touchDown() {
                banTouch(false);
            }

            @Override
            public void touchUp() {
                banTouch(true);
            }
        };
        panelDownGp.initCancelButton(panelLaunchGp, cancelListener);
        panelDownGp.addPropListener(markInfo, panelGuideGp, panelLaunchGp, statisticaData);
        propBalls = panelDownGp.getPropBalls();
        // Start the bomb target at the centre of the first prop ball, then map it from panelDown's
        // local coordinates into its parent's space so it can be compared with other actors in the
        // game group.
        boomDest.set(propBalls[0].getX(Align.center), propBalls[0].getY(Align.center));
        panelDown.localToParentCoordinates(boomDest);

        /* 瞄准的辅助线 */
        aimCircle = new AimCircle();
        aimCircle.setVisible(false);

        Actor screenListenerActor = new Actor();
        screenListenerActor.setName("GameScreenListener");
        screenListenerActor.setSize(720f, 1280f);
        initScreenListerer();

        inittouchCtrlActor();
        // Index 0 puts the listener actor under every other child, so touches reach it only when
        // no panel, ball or dialog above it takes them first.
        getGroup().addActorAt(0, screenListenerActor);// 必须放在最底层
        getGroup().addActor(drawLineActor);
        getGroup().addActor(allBallGroup);
        getGroup().addActor(showCircleBall);
        getGroup().addActor(aimCircle);
        // Raise the launch circles one step above showCircleBall so the ready balls draw over the
        // preview balls added just before.
        circleGroup.setZIndex(showCircleBall.getZIndex() + 1);
        // The bubble grid takes no touches; aiming input goes to the screen listener actor under
        // it instead.
        allBallGroup.setTouchable(Touchable.disabled);
        getGroup().addActor(propfkSpine);

        delayActor.setName("DELAY");
        getGroup().addActor(delayActor);
        // Bring the background overlay and then the top panel in front of the bubbles added above,
        // so falling or moving balls never cover them.
        getGroup().findActor("bg_add").toFront();
        panelUp.toFront();
        getStage().addActor(touchCtrlActor);

        initCoinPanel();

        initadd10Btn();

        // newGame runs before the spike, ray, cross and boom animations and the dialogs exist, so
        // nothing it calls may need them yet.
        newGame(getGame().screenLogic.customNum);

        spikesSpine = new MySpineActor("spine/spineGame/ballDeal/cq2.json");
        spikesSpine.getSkeleton().setToSetupPose();
        spikesSpine.setVisible(false);
        getGroup().addActor(spikesSpine);

        initRaySpine();
        initCrossSpine();
        initBoomSpine();
        panelLaunchGp.initPropHalo();

        rateDlg = new RateDlg(getGame());
        ratePrepareDlg = new RatePrepareDlg(getGame());
        winDlg = new WinDlg(getGame());
        moreBallDlg = new MoreBallDlg(getGame());
        outofBubbleDlg = new OutofBubbleDlgb(getGame());
        loseDlg = new LoseDlg(getGame());
        boolean showBonus = getGame().getSettingData().isShowBonus();
        if(showBonus){
            propBonusDlg = new PropBonusDlg();
        }
        adDlg = new AdDlg(getGame());
        hideAllDlgListener();

        new Circle();
        guideClickActor.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("touch_gudie", "22");
                // Add the aiming listener only once, even if the guide actor is tapped many times.
                if(!getGroup().findActor("GameScreenListener").getListeners().contains(ctrlListener, true)){
                    Gdx.app.log("touch_add", "game");
                   getGroup().findActor("GameScreenListener").addListener(ctrlListener);
                }
                // Once any of these guides is done, the lock-screen aim guide is removed and the
                // guide click actor stops taking touches, so this branch runs at most once per
                // guide.
                if(guideInfo.is1GuideComplete() || guideInfo.isGuide4Complete() || guideInfo.isGuideSwitchComplete()){
                    panelGuideGp.hideAll();
                    // 清除锁屏瞄准引导线
                    drawLineActor.clearRay();
                    drawLineActor.clearPool();
                    guideClickActor.setTouchable(Touchable.disabled);
                    if(guideInfo.isGuideSwitchComplete()){
                        banTouch(true);
                        // The switch guide ends by swapping the two ready balls, as the player was
                        // shown.
                        panelLaunchGp.changeBubbleOrder();
                    }
                }

                // 引导点击冰或木
                if(guideInfo.isShow12Guide1() || guideInfo.isShow19Guide() || guideInfo.isShow23Guide()){
                    banTouch(true);
                    panelGuideGp.specialPropGuideListener(false, markInfo, panelLaunchGp, panelDownGp, x, y);
                }

                // 引导点击第一次使用炸弹
                if(guideInfo.showFirstBoom() || guideInfo.showFirstRadio()){
                    Gdx.app.log("actor", "1");
                    panelGuideGp.hideAll();
                    guideClickActor.setTouchable(Touchable.disabled);
                    banTouch(true);
                }

                // 炸弹的用法
                if(guideInfo.showSecondBoom() || guideInfo.showSecondRadio()){
                    banTouch(true);
                    panelGuideGp.specialPropGuideListener(false, markInfo, panelLaunchGp, panelDownGp, x, y);
                }
                return true;
            }
        });

        reverdPropDlg = new ReverdPropDlg();
        panelGuideGp.addField();

        // 更多泡泡弹窗
        getStage().addActor(moreBallDlg);// 将弹窗放在最顶层
        // 评分弹窗
        getStage().addActor(rateDlg);
        getStage().addActor(ratePrepareDlg);
        // 设置弹窗
        getStage().addActor(panelUpGp.getSettingDlg());
        // 胜利弹窗
        getStage().addActor(winDlg);
        // 球用完弹窗
        getStage().addActor(outofBubbleDlg);
        // 失败弹窗
        getStage().addActor(loseDlg);
        // 道具商店弹窗
        getStage().addActor(panelDownGp.getPropShopDlg());
        // 广告弹框
        getStage().addActor(adDlg);
        getStage().addActor(panelGuideGp.getGuidePropDlg());
        // 新手引导弹窗
        getStage().addActor(panelGuideGp.getGuideNewDlg());
        getStage().addActor(reverdPropDlg);

        // propBonusDlg is created only when the bonus setting is on, so it is added to the stage
        // under the same check.
        if(showBonus){
            getStage().addActor(propBonusDlg);
        }

        getStage().addActor(coinPanel);

        showCoinPanel(false);
        fireWorks = new MyParticleActor[3];
        for (int i = 0; i < fireWorks.length; i++) {
            // The first firework loads its images from "particle/"; the others load from "fire2/".
            String tempPath = i == 0 ? "particle/":"fire2/";
            fireWorks[i] = new MyParticleActor(Constant.PARTICLE_FIREWORKS[i], Assets.getInstance().getGameAtlas(), tempPath);
            fireWorks[i].setVisible(false);
            getStage().addActor(fireWorks[i]);
        }

        if(getGame().getAdHelper().checkShowBanner()){
            getGame().getDoodleHelper().showBanner(true);
            getGame().getDdnaHelper().adShow("banner", "show", "banner", -2);
        }

        resumeLoadingGroup = new ResumeLoadingGroup();
        getStage().addActor(resumeLoadingGroup);
        showAfter();

        rewardSpine = new MySpineActor("spine/spineCommon/reward.json");
        getStage().addActor(rewardSpine);
        rewardSpine.setVisible(false);
        // Hide the reward animation when any of its tracks completes, so it never stays on its
        // last frame.
        rewardSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                rewardSpine.setVisible(false);
            }
        });

        getStage().addActor(ballColorCalc);
    }

    public void newGame(int customLevelNum) {
        // Clear the previous level's bubbles before the new level loads, so the pool gets its
        // actors back first.
        clearBalls();
        // 获取关卡信息
        this.level = Level.loadLevel(customLevelNum, getGame().getDoodleHelper());
        boolean bossFlag = level.getBossFlag();
        // Record the level type in the static field: 2 for a boss level, 1 for a normal one.
        GameLevelState = bossFlag ? 2 : 1;
        useEncorage = getGame().getDdnaData().getShowEncourage();
        initAllField();

        levelBeginPlayTime = System.currentTimeMillis();
        initLevelVersion(level);

        // 上传关卡信息
        AnalysisLevel.uploadLevelInfo(level);
        // 清除路径解析历史数据,重置传入数据
        if(AnsInstance != null){
            AnsInstance.clearHistory();
            AnsInstance.updateEdge(level, BubbleGame.getGame().getGameData().getVictoryCount());
        }

        logKaDian();

        panelLaunchGp.setBallNum(level.getBallNum());
        panelLaunchGp.updateBallNum();
        panelLaunchGp.initReadyBall(level);

        // 更新星星路数
        panelUpGp.setStarPos(level.getStartMark());

        // minH keeps the largest row index among the level's bubbles. It is not reset here, so it
        // only goes up unless initAllField resets it.
        for (Bubble temp : level.getBubbles()) {
            if (temp.getH() > minH) {
                minH = temp.getH();
            }
        }

        // 最顶部的限制线
        updateTopHeight();

        // 初始化所有的Actor
        BubbleActor tempBubble;
        for (Bubble temp : level.getBubbles()) {
            tempBubble = myBubblePool.obtain();
            tempBubble.setLeftColor(temp.getLeftBallColor());
            tempBubble.setBubbleActor(temp.getH(), temp.getL(), 0f, temp.getColor(),
                    level.getAllColor());
            tempBubble.setChangeColor(temp.isChangeColor());
            tempBubble.setGhostType(temp.getGhostType());
            tempBubble.setHoleShow(temp.isHoleShow());
            tempBubble.setIceNum(temp.getWoodNum());
            tempBubble.setDye(temp.isDye());
            tempBubble.setIsSubOrAdd(temp.getIsSubOrAdd());

            if(temp.isRandomGps()){
                ranmdomGpsList.add(tempBubble);
            }

            // Each bubble goes into the grid at [row][column], so a level with two bubbles in one
            // cell keeps only the last one in the grid, while both stay in allBallGroup.
            this.bubbles[temp.getH()][temp.getL()] = tempBubble;
            allBallGroup.addActor(tempBubble);
        }

        initRandomColor(level);

        // Touch stays blocked until the move action started next has finished.
        banTouch(false);
        startMoveAction();
        // 初始化瞄准辅助线的边界线
        drawLineActor.initScreenEdg(panelLaunchGp.getStartPos().y, topHeight);
    }

    public void nextGame() {
        // Pre-increment: customNum is moved to the next level first, then that level is loaded.
        newGame(++getGame().screenLogic.customNum);
    }

    @Override
    public void pause() {
        super.pause();
        if(panelGuideGp != null){
            if(panelGuideGp.getGuideNewDlg() != null){
                panelGuideGp.getGuideNewDlg().pause();
            }
        }
    }

    public void reStartGame(boolean canShowBonus, boolean victCount) {
        boolean isBossLevel = GameLevelState == 2;
        boolean isReady = getGame().getDoodleHelper().isVideoAdsReady();
        boolean isShowBonus = getGame().getSettingData().isShowBonus();
        boolean bossShowProp = getGame().getDdnaData().getBossProp();
        // The bonus dialog shows only on a boss level with a video ad ready and all the flags set.
        // Otherwise the level restarts at once, and the victory count is not adjusted on this
        // path.
        if(isShowBonus && isReady && bossShowProp && canShowBonus && isBossLevel){
            getGame().getDoodleHelper().showBanner(false);
            propBonusDlg.show();
        }else {

            getGame().getDoodleHelper().showBanner(true);

            retry = true;
            revive = false;
            outofBubbleDlg.clearFailNum();
            panelDownGp.showPropBall(true, false);
            panelLaunchGp.setPropType(-1);// 重新开始解锁
            panelLaunchGp.hideHaloSpine();

            // 如果剩余的发射球数不超过5，则victorycount-1，并限制在[-OUTLINE_SHOOTER_PERCENT.length / 2, -1]之间
            if (victCount && getLaunchBallNum() <= 5) {
                // The lower bound is half the table length, used negated. Example: a table of 10
                // entries gives a range of [-5, -1], so a count of 3 becomes -1 and a count of -7
                // becomes -5.
                int minVictoryCount = Datas.OUTLINE_SHOOTER_PERCENT.length / 2;
                minVictoryCount = MathUtils.clamp(getGame().getGameData().getVictoryCount() - 1, -minVictoryCount, -1);
                getGame().getGameData().setVictoryCount(minVictoryCount);
            }
            newGame(getGame().screenLogic.customNum);
        }
    }

    @Override
    public void render(float delta) {
        // Only the game's own movement is scaled by timeScale; the stage still gets the real
        // delta.
        tempDelta = timeScale * delta;
        initMove(tempDelta);
        super.render(delta);
    }

    public void setchangeBallColor(AnalysisLevel.ColorLevel colorLevel, Level level, ArrayList<LevelInfo.ColorType> tempColors,
                                   ArrayList<BubbleActor> changeColorList, PanelLaunch panelLaunchGp) {

        LevelInfo.ColorType colorType1 = panelLaunchGp.getReadyBallColortype(1);
        LevelInfo.ColorType colorType2 = panelLaunchGp.getReadyBallColortype(2);

        // Nothing can change without two ready-ball colours and at least one changing bubble.
        if(changeColorList.isEmpty() || colorType1 == null || colorType2 == null){
            return;
        }

        boolean isAllSame = false, hasCommonColor = false;
        getOnlyStayColorList(tempColors);
        switch (colorLevel) {
            case WORST:
                isAllSame = true;
                break;
            case EASY:
                hasCommonColor = true;
                break;
            case NONE:
                hasCommonColor = level.getUnknownBallState() == 2;
                isAllSame = level.getUnknownBallState() == 0;
                break;
            default:
                break;
        }

        // keepEasy overrides the colour level: colours are always taken from the shared set, never
        // the all-different set.
        if(keepEasy){
            isAllSame = false;
            hasCommonColor = true;
        }

        // With no colours left, or no rule chosen, the changing bubbles keep their colour, and the
        // list is still cleared.
        if(tempColors.isEmpty() || (!isAllSame && !hasCommonColor)){
            changeColorList.clear();
            return;
        }

        if(hasCommonColor){// 有公共色
            // If both ready balls share a colour, it is added three more times on top of the
            // remaining colours, which weights the random pick toward it. If they differ, only the
            // two ready colours remain.
            if(colorType1 == colorType2){
                tempColors.add(colorType1);
                tempColors.add(colorType1);
                tempColors.add(colorType1);
            }else{
                tempColors.clear();
                tempColors.add(colorType1);
                tempColors.add(colorType2);
            }
        }
        // remove drops only the first match of each colour, so copies added above can stay.
        if(isAllSame){
            tempColors.remove(colorType1);
            tempColors.remove(colorType2);
        }
        if(remainColorList.isEmpty()){
            // If no colours remain on the board, colourType2 is added again so the list cannot end
            // up empty after the removals.
            tempColors.add(colorType2);
        }

        int changeIndecx = 0;
        for (BubbleActor item : changeColorList) {
            if(hasCommonColor){
                // In the shared-colour case each bubble gets a random entry; otherwise the colours
                // are used in turn, starting at index 1. Example: with 3 colours, bubbles get
                // indexes 1, 2, 0, 1.
                changeIndecx = MathUtils.random(tempColors.size() - 1);
                item.directUpdateChangeColor(tempColors.get(changeIndecx));
            }else{
                changeIndecx++;
                item.directUpdateChangeColor(tempColors.get(changeIndecx % tempColors.size()));
            }
        }
        changeColorList.clear();
        if(recordProcess){
            // The process log is appended as UTF-8 text to a local file and is never truncated.
            FileHandle file = Gdx.files.local("edge.txt");
            file.writeString("\n发射盘颜色:" + colorType1 + "--" + colorType2, true, "UTF-8");
            file.writeString("\n问号球可变颜色" + tempColors.toString(), true, "UTF-8");
        }
    }

    @Override
    public void resume() {
        super.resume();

        showLoadingEffct(false);

        if(winDlg != null){
            winDlg.resume();
        }
        if(loseDlg != null){
            loseDlg.resume();
        }
        if(panelUpGp.getSettingDlg() != null){
            panelUpGp.getSettingDlg().resume();
        }
        if(panelGuideGp != null){
            if(panelGuideGp.getGuideNewDlg() != null){
                panelGuideGp.getGuideNewDlg().resume();
            }
        }

        // 从后台返回时的广告处理
        if(gameResumeAdNum < 3 && gameResumeAdBeginTime != 0 && !isAdResume){
            getGame().getAdHelper().resume(gameResumeAdBeginTime);
            gameResumeAdNum ++;
            getGame().getDdnaHelper().adShow("insert","show","insert2", getGame().screenLogic.customNum);
        }else{
            isAdResume = false;
        }
    }

    @Override
    public void showAddCoinBtn(boolean isShow) {
        CoinPanelUtil.showAddCoinBtnNew(coinPanel, isShow);
        // The panel takes touches only while its add-coin button is shown.
        coinPanel.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    public void showCoinPanel(boolean isShow) {
        // 按显示/隐藏的请求次数计数,全部隐藏后才真正隐藏
        if(isShow){
            showCoinCount++;
        }else{
            showCoinCount--;
        }
        // A hide request while other show requests are still open only lowers the count. The count
        // never goes below 0, so extra hides cannot cancel a later show.
        if(showCoinCount > 0 && !isShow){
            return;
        }
        if(showCoinCount <= 0){
            showCoinCount = 0;
        }
        coinPanel.toFront();
        coinPanel.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
        coinPanel.setVisible(isShow);
        // The coin panel and the top panel are shown in turn, never together.
        panelUp.setVisible(!isShow);
        updateCoinNum();
    }

    public void showFkSpine(int type) {
        if(type == 0){
            propfkSpine.setAnimation("bz", false);
        }
        if(type == 1){
            propfkSpine.setAnimation("hj", false);
        }
    }

    public void showGiveProp() {
        // When there is no prop to give, touch is unblocked here instead, because giveRandomProp
        // is not called. The flag is cleared before giving, so the prop is given only once.
        if(!PropBonusDlg.giveRandomProp){
            banTouch(true);
            return;
        }
        PropBonusDlg.giveRandomProp = false;
        panelDownGp.giveRandomProp(markInfo, panelLaunchGp);
    }

    @Override
    public void showLoadingEffct(boolean isShow) {
        if(isShow){
            // Bring the loading overlay to the front only when showing it, so it covers any dialog
            // added later.
            resumeLoadingGroup.toFront();
        }
        resumeLoadingGroup.showWait(isShow);
    }
}
