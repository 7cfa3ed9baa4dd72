package com.seldanix.bubble.screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.AimCircle;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.MyImage;
import com.seldanix.bubble.actor.PropCircle;
import com.seldanix.bubble.actor.ResumeLoadingGroup;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.BaseDialog;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.MoreBallDlg;
import com.seldanix.bubble.dialog.PropBonusDlg;
import com.seldanix.bubble.dialog.RateDlg;
import com.seldanix.bubble.dialog.RatePrepareDlg;
import com.seldanix.bubble.dialog.ReverdPropDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.ControlLayer;
import com.seldanix.bubble.game.PathInfo;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.ClipGroup;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineActorPool;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.stage.ShipeiStage;
import com.seldanix.bubble.util.LabelPool;
import com.seldanix.bubble.util.MyParticleActor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
    public static final String TAG = "GameScreen";
    boolean isFirstWin;//是否首次过关
    public boolean retry;
    public boolean revive;
    long levelBeginPlayTime;
    int lastBallNUm;
    private long gameResumeAdBeginTime;
    public static int gameResumeAdNum;//游戏广告的播放次数
    int rationalValue;
    int tempRationVal;
    public static final int GameNormalLevel = 1;//普通关卡
    public static final int GameDevilLevel = 2;//魔鬼关卡
    public static int GameLevelState = GameNormalLevel;

    public static boolean recordProcess;

    public static final int PROP_NONE = -1;
    public static final int PROP_BOMB = 0;
    public static final int PROP_COLORFUL = 1;
    public static final int PROP_CROSS = 2;
    public static final int PROP_SAME = 3;
    public static final int PROP_RADIAL = 4;

    private static final float moveV = 600;
    private static final float startTopHeight = 0.0f;
    private static final int[] bombdJx = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int[] bombdjy = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2};
    private static final int[] bombdox = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2};
    private static final int[] bombdoy = {-1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1};
    private static final int[] hitMoveSecond_ox = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_oy = {-1, 0, 1, 1, 2, 1, 1, 0, -1, -2, -2, -2};
    private static final int[] hitMoveThird_ox = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_oy = {-2, -1, 0, 1, 2, 2, 3, 2, 2, 1, 0, -1, -2, -2, -3, -3, -3, -2};
    private static final int[] hitMoveSecond_jx = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_jy = {-1, 0, 1, 2, 2, 2, 1, 0, -1, -1, -2, -1};
    private static final int[] hitMoveThird_jx = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_jy = {-1, 0, 1, 2, 2, 3, 3, 3, 2, 2, 1, 0, -1, -2, -2, -3, -2, -2};
    private static final int[] djx = {0, 0, -1, -1, 1, 1};
    private static final int[] djy = {-1, 1, 0, 1, 0, 1};
    private static final int[] dox = {0, 0, -1, -1, 1, 1};
    private static final int[] doy = {-1, 1, -1, 0, -1, 0};

    private final int centerH = 8;
    private final int[] stayPosArr = new int[4];
    private int targetH = -1;//发射泡泡目标高度
    private int targetL = -1;//发射泡泡目标长度
    private int selectH = -1;
    private int selectL = -1;
    private int minH = -1;
    public static final int maxL = 11;//最大长度
    private int maxH = 500;//最大高度
    private int oldLines;
    private float topHeight = -1;//当前顶部高度
    private int soundIndex = -1;
    private float moveDistance;//当前的移动距离
    int addAndSubCount;
    private int colorfulNum = 0;
    private final float ballTopHeight = 1270f;
    private float bubble_cross_hight=-1;
    private final BubbleActor[][] bubbles = new BubbleActor[maxH][maxL];//存放所有的数据
    private final ArrayList<BubbleActor> ranmdomGpsList = new ArrayList<>(10);
    private final Actor delayActor = new Actor();
    private final Actor touchCtrlActor = new Actor();
    private final LinkedList<BubbleActor> propSignList = new LinkedList<>();
    private final Mark markInfo = new Mark();
    private float timeScale = 1;
    private float expectTime = 0;
    private boolean isStartAction = false;

    private boolean ddnaAimCircle = true;
    private boolean useNewBall = false;
    private boolean useEncorage = true;

    private LabelPool labelPool5;
    private LabelPool labelPool6;
    private LabelPool labelPool7;
    private LabelPool labelPool9;
    private Level level;
    private int beforeMinH = -1;
    final ArrayList<LevelInfo.ColorType> remainColorList = new ArrayList<>();
    private boolean useNewMovePos = false;//是否使用新的移动位置计算

    AnalysisLevel AnsInstance;
    private AdDlg adDlg;
    private ClipGroup add10Dlg;
    private AimCircle aimCircle;
    private Group allBallGroup;
    private int beforeAdBallNum;
    private MySpineActor boomSpineActor;
    private Group circleGroup;
    private Group coinPanel;
    private MySpineActorPool colorSpinePool;
    private MySpineActor crossSpineActor;
    private ControlLayer ctrlListener;
    private BubbleActor currentBall;
    private DrawLineActor drawLineActor;
    private MyParticleActor[] fireWorks;
    private BubbleActor ghostHideBall;
    private Actor guideClickActor;
    private GuideInfo guideInfo;
    private boolean isLevelFirstPlay;
    private boolean keepEasy;
    private String levelVersion;
    private LoseDlg loseDlg;
    public MoreBallDlg moreBallDlg;
    private FlushablePool<BubbleActor> myBubblePool;
    private FlushablePool<MyImage> myImagePool;
    private Group panelDown;
    private PanelDown panelDownGp;
    private PanelGuide panelGuideGp;
    private PanelLaunch panelLaunchGp;
    private Group panelUp;
    private PanelUp panelUpGp;
    private ArrayList<PathInfo> paths;
    private MySpineActorPool popSpinePool;
    private PropGroup[] propBalls;
    private PropBonusDlg propBonusDlg;
    private MyParticleActor propBtop;
    private Pool<PropCircle> propCirclePool;
    private LinkedList<PropCircle> propCirclesList;
    private MyParticleActor propRtop;
    MySpineActor propfkSpine;
    private RateDlg rateDlg;
    private RatePrepareDlg ratePrepareDlg;
    private MySpineActor rayBorderSpine;
    private MySpineGroup raySpineGroup;
    private int rest_ball_num;
    private ResumeLoadingGroup resumeLoadingGroup;
    ReverdPropDlg reverdPropDlg;
    private MySpineActor rewardSpine;
    private MySpineActorPool sameSpinePool;
    private Group showCircleBall;
    private MySpineActor spikesSpine;
    private WinDlg winDlg;
    private long dragTime = 0L;
    private boolean noExit = false;
    boolean isChangeGhostHide = false;
    Actor ballColorCalc = new Actor();
    Actor launchActor = new Actor();
    Vector2 boomDest = new Vector2();
    final int INTERVAL_COUNT = 3;
    final String[] childNames = new String[]{"tuceng_597", "panelDown", "tuoyuan_2", "coinPanel", "panelUp", "mainBg_boss", "mainBg","launchNode","propBox","panelUpNew","gameCoinPanel"};
    HashSet<DyeBallInfo> dyeBallList = new HashSet<>();
    private final float hitTime = 0.25f;
    private final int[] neighbor_x = new int[6];
    private final int[] neighbor_y = new int[6];
    private boolean canMove = true;
    float tempDelta = 0;
    private boolean movedLaunch = false;
    Vector2 tempPos = new Vector2();
    Vector2 targetPos = new Vector2();
    int showCoinCount = 0;
    private final StatisticaData statisticaData = new StatisticaData();

    public GameScreen(BubbleGame game) {
        super(game, "newDialog/gameScreen",
                new ShipeiStage(BubbleGame.getShipeiExtendViewport(), BubbleGame.getBatch()));
    }

    private void dealBaseBallCircle() {
        // Nothing is drawn if no ready ball or color exists. Colors outside 0..5 (props or special
        // balls) get no aim circle.
        if (getReadyBubble1() == null || getReadyBubble1().getColorType() == null) {
            return;
        }
        if (!ddnaAimCircle) {
            return;
        }
        int colorNum = getReadyBubble1().getColorType().getNumber();
        if (colorNum < 0 || colorNum > 5) {
            return;
        }
        aimCircle.setPosition(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH), Align.center);
        boolean existsDeal = existsDeal(targetH, targetL, colorNum);
        drawLineActor.setExistsDeal(existsDeal);
        aimCircle.showAimCircle(getReadyBubble1().getColorType(), existsDeal);
    }

    private void addNewCircle(int longi, int loti, boolean useGiant, int delTime) {
        // 将发射器的道具类型换算为圈的类型
        int circleType;
        // Launcher prop constants map to circle types that are not the same numbers: SAME is 4 and
        // RADIAL is 6. Anything else, including PROP_NONE, becomes 7.
        switch (getLaunchPropType()) {
            case PROP_BOMB:
                circleType = 0;
                break;
            case PROP_COLORFUL:
                circleType = 1;
                break;
            case PROP_CROSS:
                circleType = 2;
                break;
            case PROP_SAME:
                circleType = 4;
                break;
            case PROP_RADIAL:
                circleType = 6;
                break;
            default:
                circleType = 7;
                break;
        }
        addNewCircle(longi, loti, circleType, useGiant, delTime);
    }

    private void choosePanelUI() {
        // All known panel children are hidden first, then only the new layout's up, launch and
        // prop panels are shown again. Every found group is assumed present, and a missing one
        // throws on setVisible.
        for (String childName : childNames) {
            Actor childActor = getGroup().findActor(childName);
            if (childActor != null) {
                childActor.setVisible(false);
            }
        }
        panelUp = (Group)getGroup().findActor("panelUpNew");
        circleGroup=(Group)getGroup().findActor("launchNode");
        panelDown = (Group)getGroup().findActor("propBox");
        coinPanel=(Group)getGroup().findActor("gameCoinPanel");
        panelDown.setVisible(true);
        panelUp.setVisible(true);
        circleGroup.setVisible(true);
        coinPanel.setVisible(false);
        Actor childActor = getGroup().findActor("mainBg_boss");
        float scale = BubbleGame.getShipeiExtendViewport().getModScale();
        // Both backgrounds get the viewport's scale so they fill the extended screen.
        childActor.setScale(scale);
        childActor = getGroup().findActor("mainBg");
        childActor.setScale(scale);
    }

    private long lastClickTime = 0L;
    private static final long MIN_DELAY_TIME = 100;

    private BaseDialog outofBubbleDlg;
    private final Vector2 endPos = new Vector2();

    private ArrayList<LevelInfo.ColorType> chooseColorList(int offset) {
        // OUTLINE_SHOOTER_PERCENT is indexed from its middle entry, so an offset of 0 reads the
        // center value. The offset is clamped to ±(length/2) so an extreme offset reads the first
        // or last entry instead of running past the array.
        int centerPos = Datas.OUTLINE_SHOOTER_PERCENT.length / 2;
        int clampPos = MathUtils.clamp(offset, -centerPos, centerPos);
        int percent = Datas.OUTLINE_SHOOTER_PERCENT[clampPos + centerPos];
        // MathUtils.random(0, 100) is inclusive at both ends, giving 101 outcomes. A percent of
        // 100 therefore still falls back to the stay colors when 100 is not exceeded never, and a
        // percent of 0 uses edge colors only on a roll of 0.
        int rand = MathUtils.random(0, 100);
        if (rand > percent) {
            return getStayColorList(false);
        }
        ArrayList<LevelInfo.ColorType> edgeColorList = getEdgeColor();
        // An empty edge list would leave nothing to pick from, so the stay colors are used in that
        // case too.
        if (edgeColorList.size() == 0) {
            return getStayColorList(false);
        }
        return edgeColorList;
    }

    /**
     * Starts the dye spine at the bubble's grid position after delayTime and picks a new color
     * from cloneStayColorList. The list is mutated, so callers pass a fresh copy per bubble.
     */
    private void addDyeAction(BubbleActor bubbleActor, float delayTime, LinkedList<LevelInfo.ColorType> cloneStayColorList, LevelInfo.ColorType showColor) {
        Vector2 dst = bubbleActor.getRealPosition(topHeight);
        MySpineGroup spine = getDyeSpineActor(dst.x, dst.y, bubbleActor.getDyePosX(), bubbleActor.getDyePosY());
        spine.addAction(Actions.delay(delayTime, Actions.run(() -> playDyeSpine(spine))));
        int len;

        // The bubble's current color is removed only while another choice remains, so a
        // single-entry list is kept and the bubble may keep its color. Only the first matching
        // entry is removed.
        if (cloneStayColorList.size() > 1) {
            len = cloneStayColorList.size();
            for (int i = 0; i < len; i++) {
                LevelInfo.ColorType requireType = cloneStayColorList.get(i);
                if (requireType.equals(bubbleActor.getColorType())) {
                    cloneStayColorList.remove(i);
                    break;
                }
            }
        }

        // random(len) is inclusive, so len = size - 1 covers every index. With exactly one entry,
        // len is 0 and showColor keeps the value passed in rather than that entry.
        len = cloneStayColorList.size() - 1;
        if (len > 0) {
            showColor = cloneStayColorList.get(MathUtils.random(len));
        }
        // Null or non-basic colors (number above 6) fall back to RED so the bubble always gets a
        // drawable color.
        bubbleActor.setColorInfo(showColor == null || showColor.getNumber() > 6 ? LevelInfo.ColorType.RED : showColor);
        // The color is applied 0.1s after the dye spine starts, so the change lands while the
        // spine is playing.
        bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime + 0.1f, Actions.run(() -> applyDyeColor(bubbleActor)))));
    }

    float leftX = 720;
    float rightX = 0;

    private static final String[] comboWords = new String[]{"amazing", "nice", "cool", "good", "great", "awesome"};
    int dropScore = 0;
    int judgeValue = 0;
    private float dealBubbleTime = 0.04f;

    private void addDealAction(BubbleActor bubbleActor, float delayTime) {
        Vector2 dst = bubbleActor.getRealPosition(topHeight);
        // With the new ball style the score pop is pushed back by hitTime (0.25s) to match the hit
        // animation.
        showScore(bubbleActor, useNewBall ? delayTime + hitTime : delayTime, dst.x, dst.y);

        if (bubbleActor.getColorType() == null) {
            return;
        }
        // Color number 10 returns its actor to the pool only when "animation3" completes, not
        // through a remove action. Any other exit path here would leave it unreleased.
        if (bubbleActor.getColorType().getNumber() == 10) {
            bubbleActor.getSpineActor().getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    if ("animation3".equals(entry.getAnimation().getName())) {
                        myBubblePool.free(bubbleActor);
                    }
                }
            });
            // Pending actions on the spine are cleared first so an earlier scheduled run cannot
            // fire alongside this one.
            bubbleActor.getSpineActor().clearActions();
            bubbleActor.getSpineActor().addAction(Actions.sequence(Actions.delay(delayTime), Actions.run(() -> showDealSpine(bubbleActor))));
            return;
        } else if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
            addBrokenEffect(delayTime, bubbleActor);
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> onIceDeal()), Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
            return;
        }
        // Colors 6 and above all share the spine for value 6. Basic colors use the shot ball's
        // color when one is set, so the burst matches the ball that caused it.
        int colorSpineValue = 6;
        if (bubbleActor.getColorType().getNumber() < 6) {
            colorSpineValue = bubbleActor.getColorType().getNumber();
            if (currentBall != null && currentBall.getColorType() != null) {
                colorSpineValue = currentBall.getColorType().getNumber();
            }
        }
        MySpineActor actor = getBallSpineActor(colorSpineValue, dst.x, dst.y);
        String name = "animation";
        // PROP_SAME keeps the plain "animation" even with the new ball style.
        if (markInfo.getPropType() != PROP_SAME && useNewBall) {
            name = "animation2";
        }
        if (useNewBall) {
            String finalName = name;
            // Hiding and pooling after 0.08s lets the burst spine cover the bubble before it
            // disappears.
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> playNewBallDeal(bubbleActor, actor, finalName)), Actions.sequence(Actions.delay(0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
        } else {
            String finalName = name;
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> playDealAnimation(actor, finalName)), Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
        }
    }

    private void clearBalls() {
        BubbleActor bubbleActor;
        // Only rows 0..minH are scanned, so minH must still cover the lowest occupied row when
        // this runs. Bubbles below it would stay in the array.
        for (int i = 0; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                bubbleActor = bubbles[i][j];
                if (bubbleActor != null) {
                    myBubblePool.free(bubbleActor);
                    bubbles[i][j] = null;
                }
            }
        }
        // Children are cleared after freeing so pooled actors are also detached from the ball
        // group.
        allBallGroup.clearChildren();
    }

    private void correctPosition(float delayTime) {
        // A throwaway actor carries the delay and removes itself after applying the correction.
        // Actions.after waits for actions already on that actor, of which there are none here.
        Actor actor = new Actor();
        getGroup().addActor(actor);
        actor.addAction(Actions.after(Actions.sequence(Actions.delay(delayTime), Actions.run(() -> applyCorrectPosition()), Actions.removeActor())));
    }

    private boolean collectRemainColor() {
        HashSet<LevelInfo.ColorType> tmpList = new HashSet<>();
        BubbleActor t;
        boolean hasDye = false;
        for (int i = 0; i < maxH; i++) {
            for (int j = 0; j < maxL; j++) {
                t = bubbles[i][j];
                if (t == null) {
                    continue;
                }
                // Only staying or moving basic colors (number below 6) count. A crystal bubble's
                // pending color takes precedence over its shown color.
                if ((t.getState() == BubbleState.BSTAY || t.getState() == BubbleState.BMOVE) && t.getColorType() != null && t.getColorType().getNumber() < 6) {
                    if (t.getCrystleReadyColor() != null) {
                        tmpList.add(t.getCrystleReadyColor());
                    } else if (t.getColorType() != null) {
                        tmpList.add(t.getColorType());
                    }
                }
            }
        }

        // Only dye entries whose bubble is still BSTAY are dyed. Each gets its own copy of the
        // remaining colors because addDyeAction removes from the list. The set is emptied
        // afterwards, whether or not anything was dyed.
        for (DyeBallInfo interestBallInfo : dyeBallList) {
            BubbleActor bubbleActor = interestBallInfo.bubbleActor;
            if (bubbleActor.getState() != BubbleState.BSTAY) {
                continue;
            }
            addDyeAction(bubbleActor, interestBallInfo.dyeTime, new LinkedList<>(tmpList), interestBallInfo.dyeColor);
            hasDye = true;
        }
        dyeBallList.clear();
        return hasDye;
    }

    /**
     * Records a bubble to recolor later, the delay before recoloring, and the fallback color.
     */
    public static class DyeBallInfo {
        BubbleActor bubbleActor;
        float dyeTime;
        LevelInfo.ColorType dyeColor;

        public DyeBallInfo(BubbleActor bubbleActor, LevelInfo.ColorType dyeColor, float dyeTime) {
            this.bubbleActor = bubbleActor;
            this.dyeTime = dyeTime;
            this.dyeColor = dyeColor;
        }
    }

    /**
     * Moves the bubble out to pos in 0.05s, then back to its grid slot in 0.15s. Ice bubbles also
     * run onIceHitMove 0.05s after reaching pos. The return target is read when the action is
     * built, so it uses topHeight as of this call.
     */
    private void addPosMoveAction(BubbleActor bubbleActor, Vector2 pos, float delayTime) {
        if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveToAligned(pos.x, pos.y, Align.center, 0.05f, Interpolation.pow2InInverse), Actions.delay(0.05f, Actions.run(() -> onIceHitMove(bubbleActor))), Actions.moveToAligned(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, Align.center, 0.15f, Interpolation.pow2OutInverse)));
        } else {
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveToAligned(pos.x, pos.y, Align.center, 0.05f, Interpolation.pow2InInverse), Actions.moveToAligned(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, Align.center, 0.15f, Interpolation.pow2OutInverse)));
        }
    }

}
