/*
 * Runs one level of the bubble shooter on a scene2d stage, keeping every placed ball in the
 * `bubbles` grid. Rows alternate between 11 and 10 usable columns, and odd rows sit half a cell to
 * the right. show builds the panels, pools, spine effects and dialogs, then newGame loads a level,
 * fills the grid and starts the intro scroll that render drives through initMove. While aiming,
 * the screen listener asks DrawLineActor for a ray, a landing cell and prop target circles. On
 * release, launchBall flies the ball along the ray paths and dealLogic resolves props, same-colour
 * pops, hits, holes and hanging groups by setting BubbleState values, which dealMoveBallLogic
 * turns into staggered actions, a grid scroll, a touch unlock and the win or fail check. The
 * neighbour scratch arrays, each ball's deal flag and delayActor's action queue are shared by
 * these passes, so their call order matters.
 */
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
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.level.StuckPoint;
import com.seldanix.bubble.util.MyMathUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.spine.SkeletonData;
import com.seldanix.bubble.CoinPanelUtil;
import com.seldanix.bubble.MyPoint;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.util.MyClickEvent;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationStateData;
import com.seldanix.bubble.music.SoundData;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.util.GraphRandomUtil;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import com.badlogic.gdx.Gdx;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.dialog.SettingDlg;
import com.seldanix.bubble.dialog.OutofBubbleDlgb;
import com.seldanix.bubble.dialog.PropShopDlg;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.math.Circle;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.level.Bubble;
import com.badlogic.gdx.Preferences;

/**
 * 游戏界面
 */
public class GameScreen extends BaseScreen {
    public static final String TAG = "GameScreen";
    /**
     * Set in gameWin from the game data's first-win flag for the current level, which is then
     * cleared.
     */
    boolean isFirstWin;//是否首次过关
    /**
     * reStartGame sets retry to true and revive to false just before it reloads the level.
     */
    public boolean retry;
    public boolean revive;
    /**
     * Wall-clock milliseconds taken in newGame; showWinResult and showLoseDlg turn the gap to now
     * into whole seconds played.
     */
    long levelBeginPlayTime;
    int lastBallNUm;
    /** 游戏resume广告展示开始时间 */
    private long gameResumeAdBeginTime;
    /** 游戏resume广告次数 */
    public static int gameResumeAdNum;//游戏广告的播放次数
    int rationalValue;
    int tempRationVal;
    /**
     * GameLevelState takes one of these two values from the loaded level's boss flag in newGame;
     * most code compares it with the literal 2.
     */
    public static final int GameNormalLevel = 1;//普通关卡
    public static final int GameDevilLevel = 2;//魔鬼关卡
    /** 关卡类型 1 普通关卡 2 boss关卡*/
    public static int GameLevelState = GameNormalLevel;

    /** 是否把颜色变化过程记录到文件 */
    public static boolean recordProcess;

    /**
     * Launcher prop types as returned by panelLaunchGp.getPropType and copied into markInfo. The
     * same numbers index propBalls, and several switches use the literals -1 and 0 to 4 directly,
     * so the values must stay as they are.
     */
    public static final int PROP_NONE = -1;
    public static final int PROP_BOMB = 0;
    public static final int PROP_COLORFUL = 1;
    public static final int PROP_CROSS = 2;
    public static final int PROP_SAME = 3;
    public static final int PROP_RADIAL = 4;

    private static final float moveV = 600;
    private static final float startTopHeight = 0.0f;
    /**
     * Eighteen (row, column) offsets covering the bomb area around the target cell. dealBombCircle
     * uses bombdJx/bombdjy for odd target rows and bombdox/bombdoy for even rows, because odd rows
     * are shifted half a cell.
     */
    private static final int[] bombdJx = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int[] bombdjy = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2};
    private static final int[] bombdox = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2};
    private static final int[] bombdoy = {-1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1};
    /**
     * Offsets of the second ring (12 cells) and the third ring (18 cells) around a landed ball.
     * dealHitLogic passes the _o tables for even rows and the _j tables for odd rows to
     * updateHitMove, and only when useNewMovePos is on.
     */
    private static final int[] hitMoveSecond_ox = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_oy = {-1, 0, 1, 1, 2, 1, 1, 0, -1, -2, -2, -2};
    private static final int[] hitMoveThird_ox = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_oy = {-2, -1, 0, 1, 2, 2, 3, 2, 2, 1, 0, -1, -2, -2, -3, -3, -3, -2};
    private static final int[] hitMoveSecond_jx = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_jy = {-1, 0, 1, 2, 2, 2, 1, 0, -1, -1, -2, -1};
    private static final int[] hitMoveThird_jx = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_jy = {-1, 0, 1, 2, 2, 3, 3, 3, 2, 2, 1, 0, -1, -2, -2, -3, -2, -2};
    // neighbour offsets for odd rows
    // neighbour offsets (row, column) for odd rows
    private static final int[] djx = {0, 0, -1, -1, 1, 1};
    /**
     * Row is the x value and column the y value: an odd-row cell touches its row-mates at l-1 and
     * l+1 and, in each of the rows above and below, columns l and l+1.
     */
    private static final int[] djy = {-1, 1, 0, 1, 0, 1};
    // neighbour offsets for even rows
    // neighbour offsets (row, column) for even rows
    private static final int[] dox = {0, 0, -1, -1, 1, 1};
    /**
     * An even-row cell touches columns l-1 and l in the rows above and below, the mirror of the
     * odd-row table, which is why every neighbour lookup picks its table by row parity.
     */
    private static final int[] doy = {-1, 1, -1, 0, -1, 0};

    private final int centerH = 8;
    /**
     * Filled by drawLineActor.updateStayPosArr. Entries 0 and 1 become targetH/targetL, the cell
     * the ball will stop in. Entries 2 and 3 become selectH/selectL, which the cross and
     * same-colour props read.
     */
    private final int[] stayPosArr = new int[4];
    /**
     * All four stay -1 until a ray has been computed, which is why dealProp and dealErr check them
     * before the grid is indexed.
     */
    private int targetH = -1;//发射泡泡目标高度
    private int targetL = -1;//发射泡泡目标长度
    private int selectH = -1;
    private int selectL = -1;
    /** 气泡的最大行号 */
    private int minH = -1;
    /**
     * Column count of even rows; odd rows hold one ball fewer, so bound checks use h % 2 == 0 ? 11
     * : 10 rather than this constant alone.
     */
    public static final int maxL = 11;//最大长度
    /**
     * Row capacity: the grid array is allocated with it and every neighbour bound check compares
     * rows against it.
     */
    private int maxH = 500;//最大高度
    /**
     * Number of top rows hidden by the previous updateVisiableArea call, so the next call knows
     * which rows to show again.
     */
    private int oldLines;
    /** bubble顶部的y */
    private float topHeight = -1;//当前顶部高度
    /**
     * Advanced 0, 1, 2, 0 on each successful pop in dealBaseBubbleLogic to pick a pop sound;
     * initAllField sets it back to -1, which makes playPopEffect use the default sound.
     */
    private int soundIndex = -1;
    /**
     * 移动整个地图
     */
    private float moveDistance;//当前的移动距离
    /**
     * Reset every shot; each "-2" ball adds 2 and each "+2" ball subtracts 1 in dealSubAddBall.
     */
    int addAndSubCount;
    /**
     * Number of neighbour colour groups collected by the last dealColorfulCircle; dealPropLogic
     * hands it to dealColorful_Crystal, where 0 does nothing and 1 selects the single-group rule.
     */
    private int colorfulNum = 0;
    private final float ballTopHeight = 1270f;
    /**
     * Copy of topHeight taken when the cross circles are drawn, so the cross effect is placed at
     * the selected row's height as it was while aiming.
     */
    private float bubble_cross_hight=-1;
    /**
     * Indexed [row][column], and null means an empty cell. A ball being removed is nulled here at
     * once, while its animation still plays.
     */
    private final BubbleActor[][] bubbles = new BubbleActor[maxH][maxL];//存放所有的数据
    /**
     * Balls flagged as a random group while the level loads; initRandomColor recolours them.
     */
    private final ArrayList<BubbleActor> ranmdomGpsList = new ArrayList<>(10);
    /** 延迟处理用的Actor */
    private final Actor delayActor = new Actor();
    //控制与屏幕上所有控件的交互
    private final Actor touchCtrlActor = new Actor();
    //用于标记最顶部道具球消除标记
    private final LinkedList<BubbleActor> propSignList = new LinkedList<>();
    /** 关卡的信息 */
    private final Mark markInfo = new Mark();
    /**
     * 动画的播放速度，1为正常速度
     */
    /**
     * 控制游戏的速度比例
     * */
    private float timeScale = 1;
    /**
     * Millisecond timestamp on the nanoTime/1000000 clock, pushed ahead by updateMark when a crown
     * is reached; showWinDlg converts what remains of it into extra delay before the win dialog.
     */
    private float expectTime = 0;
    /**是否开始驱动球的动画*/
    private boolean isStartAction = false;

    /**
     * Gates the aim circle for plain shots in dealBaseBallCircle and the base-ball marker in pan
     * and touchDownMove.
     */
    private boolean ddnaAimCircle = true;
    /** 使用新球 */
    private boolean useNewBall = false;
    /** 是否使用鼓励机制 */
    private boolean useEncorage = true;

    /**
     * Label pools keyed by font. generatorLabel picks 5, 6 or 9 by font id and 7 for any other id;
     * labelPool9 is built from FONT_NAME[17].
     */
    private LabelPool labelPool5;
    private LabelPool labelPool6;
    private LabelPool labelPool7;
    private LabelPool labelPool9;
    /**
     * Level loaded by newGame; star marks, colour lists, the random and unknown-ball states and
     * the ball count are read from it during play.
     */
    private Level level;
    /**
     * minH saved by launchBall just before a shot; dealMoveLogic compares it with the new minH to
     * decide how many rows to scroll.
     */
    private int beforeMinH = -1;
    /**
     * Reused buffer: getOnlyStayColorList refills it with the distinct basic colours near the
     * bottom each time the launcher colours are recomputed.
     */
    final ArrayList<LevelInfo.ColorType> remainColorList = new ArrayList<>();
    /**
     * Reset to false for every level in initAllField. When true, hits also push the second and
     * third rings, the landed ball gets an extra nudge and the seed of a pop takes order 1.
     */
    private boolean useNewMovePos = false;//是否使用新的移动位置计算

    /** 关卡分析 */
    AnalysisLevel AnsInstance;
    private AdDlg adDlg;
    /**增加10个气泡对话框**/
    private ClipGroup add10Dlg;
    /**
     * Placed on the landing cell by dealBaseBallCircle and hidden whenever showPropCircle clears
     * the target circles.
     */
    private AimCircle aimCircle;
    /**
     * Parent of every grid ball and most pop effects; its culling area is Rectangle.tmp2, which
     * initMove and resetBubblePositions keep matching the visible band.
     */
    private Group allBallGroup;
    /**
     * Counts launch attempts in the current level; launchBall uses it to arm resume ads and the
     * settings flags, and getRemainBallCount subtracts it from the level's ball count.
     */
    private int beforeAdBallNum;
    private MySpineActor boomSpineActor;
    private Group circleGroup;
    //金币panel
    private Group coinPanel;
    private MySpineActorPool colorSpinePool;
    private MySpineActor crossSpineActor;
    /** 触摸监听器 */
    private ControlLayer ctrlListener;
    /** While set, panning in the screen listener only changes the top panel's alpha. */
    private boolean stableState;
    private BubbleActor currentBall;
    private DrawLineActor drawLineActor;
    /**
     * Three firework particle actors, started one after another by winFountail.
     */
    private MyParticleActor[] fireWorks;
    /**
     * When the landing cell is already occupied, this holds whichever ball does not take the cell:
     * the previous occupant for a plain shot, or the launched ball for a prop shot.
     */
    private BubbleActor ghostHideBall;
    private Actor guideClickActor;
    private GuideInfo guideInfo;
    /**
     * From the game data's first-start flag in initLevelVersion; reported with level win, fail and
     * revive data.
     */
    private boolean isLevelFirstPlay;
    /** 是否保持简单的颜色分布 */
    private boolean keepEasy;
    /**
     * AB version string plus "-a" or "-b", built in initLevelVersion and sent with level
     * analytics.
     */
    private String levelVersion;
    private LoseDlg loseDlg;
    public MoreBallDlg moreBallDlg;
    /**
     * The launcher's own bubble pool, so launched, placed and freed balls all come from and return
     * to one pool.
     */
    private FlushablePool<BubbleActor> myBubblePool;
    private FlushablePool<MyImage> myImagePool;
    private Group panelDown;
    private PanelDown panelDownGp;
    private PanelGuide panelGuideGp;
    private PanelLaunch panelLaunchGp;
    private Group panelUp;
    private PanelUp panelUpGp;
    /**
     * Same list object as drawLineActor.getPaths(), so it always holds the segments of the last
     * ray computed; launchBall and dealRadioCircle read it.
     */
    private ArrayList<PathInfo> paths;
    private MySpineActorPool popSpinePool;
    /**道具球*/
    private PropGroup[] propBalls;
    /**
     * 道具奖励弹窗
     */
    private PropBonusDlg propBonusDlg;
    private MyParticleActor propBtop;
    //瞄准小圈的 缓冲池
    private Pool<PropCircle> propCirclePool;
    //所有的小圈Cell
    private LinkedList<PropCircle> propCirclesList;
    private MyParticleActor propRtop;
    MySpineActor propfkSpine;
    private RateDlg rateDlg;
    private RatePrepareDlg ratePrepareDlg;
    private MySpineActor rayBorderSpine;
    private MySpineGroup raySpineGroup;
    //剩余待发射泡泡数量
    private int rest_ball_num;
    private ResumeLoadingGroup resumeLoadingGroup;
    ReverdPropDlg reverdPropDlg;
    /** 奖励动画 */
    private MySpineActor rewardSpine;
    private MySpineActorPool sameSpinePool;
    //圆球演示组件
    private Group showCircleBall;
    private MySpineActor spikesSpine;
    private WinDlg winDlg;
    /**
     * Millisecond time of the last touch-down; pan passes the seconds since then to
     * drawLineActor.setPoint.
     */
    private long dragTime = 0L;
    private boolean noExit = false;
    /**
     * Set by isGhostHideBallDeal when it swaps the hidden ball into the grid for the drop search,
     * so isGhostHideBallDrop knows to swap it back.
     */
    boolean isChangeGhostHide = false;
    /**
     * Carries only the delayed launcher colour update scheduled by dealMoveBallLogic.
     */
    Actor ballColorCalc = new Actor();
    /**
     * Carries only the landing callback queued by launchBall, timed to the end of the flight.
     */
    Actor launchActor = new Actor();
    /** 炸弹道具的目标位置 */
    Vector2 boomDest = new Vector2();
    final int INTERVAL_COUNT = 3;
    /**
     * Every one of these children is hidden by choosePanelUI before the panels this screen uses
     * are shown again.
     */
    final String[] childNames = new String[]{"tuceng_597", "panelDown", "tuoyuan_2", "coinPanel", "panelUp", "mainBg_boss", "mainBg","launchNode","propBox","panelUpNew","gameCoinPanel"};
    /**
     * Neighbours of popped dye balls, queued by state_DEAL_logic and drained by
     * collectRemainColor. DyeBallInfo defines no equals, so each instance is its own set entry.
     */
    HashSet<DyeBallInfo> dyeBallList = new HashSet<>();
    /**
     * Extra delay added to score labels when useNewBall is on.
     */
    private final float hitTime = 0.25f;
    /**
     * Scratch arrays holding the absolute (row, column) of the six neighbours of the last cell
     * passed to updateNeighborArr. Each caller must finish reading them before anything calls
     * updateNeighborArr again.
     */
    private final int[] neighbor_x = new int[6];
    private final int[] neighbor_y = new int[6];
    /**
     * True while the intro scroll runs; initMove clears it when the grid reaches its place.
     */
    private boolean canMove = true;
    float tempDelta = 0;
    /**
     * Set once per intro when the launcher has been slid in.
     */
    private boolean movedLaunch = false;
    /**
     * Only y is used: the total scroll offset applied to allBallGroup during the intro.
     */
    Vector2 tempPos = new Vector2();
    Vector2 targetPos = new Vector2();
    /**
     * Net number of showCoinPanel(true) calls not yet matched by a hide.
     */
    int showCoinCount = 0;
    /** 记录ddna统计 */
    private final StatisticaData statisticaData = new StatisticaData();

    /**
     * Builds the screen from the "newDialog/gameScreen" layout on a stage that uses the game's
     * adaptive viewport and shared batch.
     */
    public GameScreen(BubbleGame game) {
        super(game, "newDialog/gameScreen",
                new ShipeiStage(BubbleGame.getShipeiExtendViewport(), BubbleGame.getBatch()));
    }

    /**
     * Shows the aim circle for a plain ball on the landing cell; existsDeal decides whether the
     * circle and line show a likely pop. Only colour numbers 0 to 5 get a circle.
     */
    private void dealBaseBallCircle() {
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

    /**
     * Maps the launcher's prop type to the circle type passed on: bomb 0, colourful 1, cross 2,
     * same 4, radial 6, and 7 for anything else.
     */
    private void addNewCircle(int longi, int loti, boolean useGiant, int delTime) {
        // 将发射器的道具类型换算为圈的类型
        int circleType;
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

    /**
     * Hides every child named in childNames, then re-shows panelUpNew, launchNode and propBox as
     * the up, launch and down panels; gameCoinPanel stays hidden until showCoinPanel. Both
     * backgrounds are scaled to the viewport here, and updateScreenBg sets their visibility later.
     */
    private void choosePanelUI() {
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
        childActor.setScale(scale);
        childActor = getGroup().findActor("mainBg");
        childActor.setScale(scale);
    }

    private long lastClickTime = 0L;
    private static final long MIN_DELAY_TIME = 100;

    private BaseDialog outofBubbleDlg;
    private final Vector2 endPos = new Vector2();

    /**
     * offset is the victory count from calcColorList; it is clamped to plus or minus half the
     * table length and shifted so 0 reads the middle entry. For a table of 11 entries, offset 7
     * clamps to 5 and reads entry 10, and offset -2 reads entry 3. A roll of 0 to 100 above that
     * percent returns every basic colour of the bottom rows with repeats, so common colours weigh
     * more. Otherwise the edge colours are used, falling back to the same list when there are
     * none.
     */
    private ArrayList<LevelInfo.ColorType> chooseColorList(int offset) {
        int centerPos = Datas.OUTLINE_SHOOTER_PERCENT.length / 2;
        int clampPos = MathUtils.clamp(offset, -centerPos, centerPos);
        int percent = Datas.OUTLINE_SHOOTER_PERCENT[clampPos + centerPos];
        int rand = MathUtils.random(0, 100);
        if (rand > percent) {
            return getStayColorList(false);
        }
        ArrayList<LevelInfo.ColorType> edgeColorList = getEdgeColor();
        if (edgeColorList.size() == 0) {
            return getStayColorList(false);
        }
        return edgeColorList;
    }

    /**
     * Starts the dye beam toward the dye source and picks a new colour from the distinct colours
     * still on the board. With more than one candidate the ball's own colour is dropped once, and
     * a random pick is made only if at least two remain. For candidates red, blue and green on a
     * red ball the pick is blue or green; for red and blue it stays the source colour passed in. A
     * null pick or a colour number above 6 becomes RED.
     */
    private void addDyeAction(BubbleActor bubbleActor, float delayTime, LinkedList<LevelInfo.ColorType> cloneStayColorList, LevelInfo.ColorType showColor) {
        Vector2 dst = bubbleActor.getRealPosition(topHeight);
        MySpineGroup spine = getDyeSpineActor(dst.x, dst.y, bubbleActor.getDyePosX(), bubbleActor.getDyePosY());
        spine.addAction(Actions.delay(delayTime, Actions.run(() -> playDyeAnimation(spine))));
        int len;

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

        len = cloneStayColorList.size() - 1;
        if (len > 0) {
            showColor = cloneStayColorList.get(MathUtils.random(len));
        }
        bubbleActor.setColorInfo(showColor == null || showColor.getNumber() > 6 ? LevelInfo.ColorType.RED : showColor);
        // The colour type is re-applied 0.1 s after the beam starts, so the visible change follows
        // the beam.
        bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime + 0.1f, Actions.run(() -> refreshColorType(bubbleActor)))));
    }

    /**
     * Leftmost and rightmost x of the balls dropped this shot. dealMoveBallLogic resets them to
     * 720 and 0 so the first drop sets both, and their midpoint places the drop score.
     */
    float leftX = 720;
    float rightX = 0;

    /**
     * Animation names of the combo word spine; playComboWord picks one of the six at random.
     */
    private static final String[] comboWords = new String[]{"amazing", "nice", "cool", "good", "great", "awesome"};
    int dropScore = 0;
    int judgeValue = 0;
    /** 处理气泡的时间 */
    private float dealBubbleTime = 0.04f;

    /**
     * Schedules the removal of one popped ball after delayTime and shows its score. A ball with
     * colour number 10 plays animation3 on its own spine and is freed when that animation
     * completes, and ICE plays the broken effect and scales out. Other balls get a pooled pop
     * spine: colour 6 for colour numbers of 6 or more, otherwise the shot colour when one is
     * known, so a whole chain shows the colour of the ball that made it.
     */
    private void addDealAction(BubbleActor bubbleActor, float delayTime) {
        Vector2 dst = bubbleActor.getRealPosition(topHeight);
        showScore(bubbleActor, useNewBall ? delayTime + hitTime : delayTime, dst.x, dst.y);

        if (bubbleActor.getColorType() == null) {
            return;
        }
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
            bubbleActor.getSpineActor().clearActions();
            bubbleActor.getSpineActor().addAction(Actions.sequence(Actions.delay(delayTime), Actions.run(() -> showDealSpine(bubbleActor))));
            return;
        } else if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
            addBrokenEffect(delayTime, bubbleActor);
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> playBubblePopSound()), Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
            return;
        }
        int colorSpineValue = 6;
        if (bubbleActor.getColorType().getNumber() < 6) {
            colorSpineValue = bubbleActor.getColorType().getNumber();
            if (currentBall != null && currentBall.getColorType() != null) {
                colorSpineValue = currentBall.getColorType().getNumber();
            }
        }
        MySpineActor actor = getBallSpineActor(colorSpineValue, dst.x, dst.y);
        String name = "animation";
        // The same-colour prop keeps "animation"; any other pop uses "animation2" only with the
        // new ball skeleton.
        if (markInfo.getPropType() != PROP_SAME && useNewBall) {
            name = "animation2";
        }
        // With the new ball the ball is hidden after 0.08 s and playPopEffect clears its trail;
        // otherwise it scales to 1.3 first. Both paths end by freeing it to myBubblePool.
        if (useNewBall) {
            String finalName = name;
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> playPopEffect(bubbleActor, actor, finalName)), Actions.sequence(Actions.delay(0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
        } else {
            String finalName = name;
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.parallel(Actions.run(() -> playPopAnimation(actor, finalName)), Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.08f), Actions.visible(false), MyActions.remove(myBubblePool)))));
        }
    }

    /**
     * Frees every ball in rows 0 to minH and empties those cells, so it must run before
     * initAllField resets minH; clearing allBallGroup then also drops leftover effect actors.
     */
    private void clearBalls() {
        BubbleActor bubbleActor;
        for (int i = 0; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                bubbleActor = bubbles[i][j];
                if (bubbleActor != null) {
                    myBubblePool.free(bubbleActor);
                    bubbles[i][j] = null;
                }
            }
        }
        allBallGroup.clearChildren();
    }

    /**
     * A throwaway actor runs the snap to grid positions after delayTime without joining
     * delayActor's queue, and is removed afterwards.
     */
    private void correctPosition(float delayTime) {
        Actor actor = new Actor();
        getGroup().addActor(actor);
        actor.addAction(Actions.after(Actions.sequence(Actions.delay(delayTime), Actions.run(() -> correctBubblePositions()), Actions.removeActor())));
    }

    /**
     * Collects the distinct basic colours of staying or moving balls on the whole grid, using a
     * crystal's pending colour in place of its current one. Each queued dye target still in BSTAY
     * then gets a dye action with its own copy of that set. It returns whether any dye started,
     * which adds 0.1 s to the later delays in dealMoveBallLogic, and it empties the queue either
     * way.
     */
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
                if ((t.getState() == BubbleState.BSTAY || t.getState() == BubbleState.BMOVE) && t.getColorType() != null && t.getColorType().getNumber() < 6) {
                    if (t.getCrystleReadyColor() != null) {
                        tmpList.add(t.getCrystleReadyColor());
                    } else if (t.getColorType() != null) {
                        tmpList.add(t.getColorType());
                    }
                }
            }
        }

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
     * One pending dye: the ball to recolour, the delay matching its source's pop order, and the
     * source's colour.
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
     * Nudges a ball to pos in 0.05 s and eases it back to its grid position in 0.15 s, giving the
     * hit wobble; ice also waits 0.05 s and refreshes its texture between the two moves. The
     * return position is computed from topHeight when the action is built.
     */
    private void addPosMoveAction(BubbleActor bubbleActor, Vector2 pos, float delayTime) {
        if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveToAligned(pos.x, pos.y, Align.center, 0.05f, Interpolation.pow2InInverse), Actions.delay(0.05f, Actions.run(() -> refreshBubbleTexture(bubbleActor))), Actions.moveToAligned(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, Align.center, 0.15f, Interpolation.pow2OutInverse)));
        } else {
            bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveToAligned(pos.x, pos.y, Align.center, 0.05f, Interpolation.pow2InInverse), Actions.moveToAligned(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, Align.center, 0.15f, Interpolation.pow2OutInverse)));
        }
    }


    /**
     * Handles a plain shot only; any prop returns true at once because dealPropLogic has already
     * set the states. The landed ball's same-colour group is flood-filled. With three or more
     * members, each scores, queues its touching crystals for the shot colour and is set DEAL, and
     * the group's x span and lowest y place the pop label. Smaller groups get their deal flags
     * reset so later traversals see them unvisited. A cloud or ice combo beside the landed ball
     * still counts for the label and combo without a match.
     */
    private boolean dealBaseBubbleLogic(float delta, int propType) {
        if (propType != -1) {
            return true;
        }
        boolean isPop = false;
        // Start values 720 and 0 make the first member set both x bounds, and Float.MAX_VALUE does
        // the same for the lowest y.
        float pop_min_x = 720, pop_max_x = 0, pop_y = Float.MAX_VALUE;
        LinkedList<BubbleActor> sameColors = getSameColors(currentBall);
        if (sameColors == null) {
            return false;
        }
        markInfo.popScore = 0;
        boolean isCloudCombo = dealCloudOrIceCombo(currentBall);
        if (sameColors.size() >= 3) {
            for (BubbleActor bubbleActor : sameColors) {
                markInfo.popScore += markInfo.switchMark(bubbleActor.getColorType(), true) * markInfo.getPopMarkMutiple();
                Vector2 pos = bubbleActor.getRealPosition(topHeight);
                pop_min_x = Math.min(pop_min_x, pos.x);
                pop_max_x = Math.max(pop_max_x, pos.x);
                pop_y = Math.min(pop_y, pos.y);
                dealCrystal(bubbleActor);
                bubbleActor.setState(BubbleState.DEAL);
            }
            isPop = true;
        } else {
            for (BubbleActor bubbleActor : sameColors) {
                bubbleActor.setDeal(true);
                bubbleActor.setDealOrder(0);
            }
            if (isCloudCombo) {
                pop_min_x = currentBall.getRealPosition(topHeight).x;
                pop_max_x = pop_min_x;
                pop_y = currentBall.getRealPosition(topHeight).y;
            }
        }
        if (sameColors.size() < 3 && !isCloudCombo) {
            markInfo.isShowPop = false;
            markInfo.comboFail();
        } else {
            // Cycles the pop sound index 0, 1, 2 across consecutive pops.
            soundIndex = (soundIndex + 1) % 3;
            markInfo.popX = (pop_min_x + pop_max_x) / 2;
            markInfo.popY = pop_y;
            markInfo.isShowPop = true;
            markInfo.addPopCombo();
        }
        sameColors.clear();
        return isPop;
    }

    /**
     * Marks circles on the target cell and on the eighteen cells from the bomb tables, choosing
     * the table by the target row's parity and skipping cells outside the grid; each circle
     * records whether a ball is there.
     */
    private void dealBombCircle() {
        int h = targetH;
        int l = targetL;
        if (h < 0 || l < 0) {
            return;
        }
        int bomb_j_ox[];
        int bomb_j_oy[];
        if (h % 2 == 0) {
            bomb_j_ox = bombdox;
            bomb_j_oy = bombdoy;
        } else {
            bomb_j_ox = bombdJx;
            bomb_j_oy = bombdjy;
        }
        boolean hit = bubbles[h][l] != null;
        addNewCircle(h, l, hit, 0);
        for (int i = 0; i < bombdox.length; i++) {
            int x = bomb_j_ox[i] + h;
            int y = bomb_j_oy[i] + l;
            int len = x % 2 == 0 ? 11 : 10;
            if (x >= 0 && y >= 0 && x < maxH && y < len) {
                hit = bubbles[x][y] != null;
                addNewCircle(x, y, hit, 0);
            }
        }
    }

    /**
     * Colourful prop targeting. Each of the six neighbours of the landing cell is checked; a
     * neighbour counts when it holds a basic, ice or crystal ball that is unvisited and not ghost
     * type 2. For a basic ball, its whole same-colour group is circled, each circle carrying that
     * member's flood distance. The members stay flagged visited during the loop, so a second
     * neighbour in the same group is not counted again. Ice and crystal get a single circle with
     * order 1. colorfulNum counts the groups, and all flags are reset at the end.
     */
    private void dealColorfulCircle() {
        LinkedList<BubbleActor> del = new LinkedList<>();
        colorfulNum = 0;
        int h = targetH, l = targetL;
        int[] neighbor_ox; // 邻域x增量数组
        int[] neighbor_oy; // 邻域y增量数组
        if (h % 2 == 0) {
            neighbor_ox = dox;
            neighbor_oy = doy;
        } else {
            neighbor_ox = djx;
            neighbor_oy = djy;
        }
        for (int i = 0; i < neighbor_ox.length; i++) {
            int x = neighbor_ox[i] + h;
            int y = neighbor_oy[i] + l;
            int len = x % 2 == 0 ? 11 : 10;
            if (x >= 0 && y >= 0 && x < maxH && y < len) {
                if (bubbles[x][y] != null && (bubbles[x][y].getColorType().getNumber() < 6 || bubbles[x][y].getColorType() == LevelInfo.ColorType.ICE || bubbles[x][y].getColorType() == LevelInfo.ColorType.CRYSTAL) && bubbles[x][y].isDeal() && bubbles[x][y].getGhostType() != 2) {
                    if (bubbles[x][y].getColorType() != LevelInfo.ColorType.CRYSTAL && bubbles[x][y].getColorType() != LevelInfo.ColorType.ICE) {
                        bubbles[x][y].setDealOrder(1);
                        LinkedList<BubbleActor> sameColors = getSameColors(bubbles[x][y]);
                        colorfulNum++;
                        for (BubbleActor sameColor : sameColors) {
                            del.add(sameColor);
                            sameColor.setDeal(false);
                            addNewCircle(sameColor.getH(), sameColor.getL(), true, sameColor.getDealOrder());
                            sameColor.setDealOrder(0);
                        }
                    } else {
                        addNewCircle(x, y, true, 1);
                    }
                }
            }
        }
        for (BubbleActor bubbleActor : del) {
            bubbleActor.setDeal(true);
        }
        del.clear();
    }

    /**
     * Converts crystals touching the signed prop targets; type is colorfulNum from aiming. With
     * one group, colorNum counts signed balls with a basic colour: above two, every touching
     * crystal becomes BCOLORFUL, otherwise each is dyed with the last such colour seen. With
     * several groups, each crystal remembers the first colour it touches, and WOOD marks a
     * conflict. A crystal between a red and a blue target becomes BCOLORFUL; one touching only
     * reds is dyed red. Signed balls themselves are never converted.
     */
    private void dealColorful_Crystal(int type) {
        if (type == 0) {
            return;
        }
        LinkedList<BubbleActor> temp = new LinkedList<>();
        LevelInfo.ColorType colorType = null;
        if (type == 1) {
            int colorNum = 0;
            for (BubbleActor bubble : propSignList) {
                if (bubble == null || bubble.getColorType() == null) {
                    continue;
                }
                if (bubble.getColorType().getNumber() < 6) {
                    colorType = bubble.getColorType();
                    colorNum++;
                    temp.addAll(getNeighborBubblesByState(bubble.getH(), bubble.getL(), LevelInfo.ColorType.CRYSTAL));
                }
            }
            // The HashSet drops crystals that more than one signed ball touched.
            LinkedList<BubbleActor> list = new LinkedList<>(new HashSet<>(temp));
            list.removeAll(propSignList);
            boolean isJewel = false;
            if (colorNum > 2) {//当有3个颜色时，变成彩球
                isJewel = true;
            }
            for (BubbleActor bubbleActor : list) {
                if (isJewel) {
                    bubbleActor.setState(BubbleState.BCOLORFUL);
                } else {
                    bubbleActor.setState(BubbleState.BCOLORFULDYE);
                    bubbleActor.setCrystleReadyColor(colorType);
                }
            }
            list.clear();
        } else {
            for (BubbleActor bubble : propSignList) {
                if (bubble == null || bubble.getColorType() == null) {
                    continue;
                }
                if (bubble.getColorType().getNumber() < 6) {
                    LinkedList<BubbleActor> list = getNeighborBubblesByState(bubble.getH(), bubble.getL(), LevelInfo.ColorType.CRYSTAL);
                    for (BubbleActor bubbleActor : list) {
                        if (bubbleActor.getCrystleReadyColor() == null) {//没有就赋值
                            bubbleActor.setCrystleReadyColor(bubble.getColorType());
                        } else {//有就比较
                            if (bubbleActor.getCrystleReadyColor() != bubble.getColorType()) {//如果当前颜色和之前记录的颜色不匹配，就标记为木头
                                bubbleActor.setCrystleReadyColor(LevelInfo.ColorType.WOOD);
                            }
                        }
                    }
                    temp.addAll(list);
                }
            }
            temp.removeAll(propSignList);
            for (BubbleActor bubbleActor : temp) {
                if (bubbleActor == null || bubbleActor.getCrystleReadyColor() == null) {
                    continue;
                }
                if (bubbleActor.getCrystleReadyColor() == LevelInfo.ColorType.WOOD) {
                    bubbleActor.setState(BubbleState.BCOLORFUL);
                } else {
                    bubbleActor.setState(BubbleState.BCOLORFULDYE);
                }
            }

            temp.clear();
        }
    }

    /**
     * Circles every cell of the selected row, 11 on even rows and 10 on odd rows, and saves
     * topHeight so the cross effect can be placed on this row after the ball lands.
     */
    private void dealCrossCircle() {
        bubble_cross_hight = topHeight;
        int length = this.selectH % 2 != 0 ? 10 : 11;
        for (int i = 0; i < length; i++) {
            boolean hit = bubbles[selectH][i] != null;
            addNewCircle(selectH, i, hit, 0);
        }
    }

    /**
     * Crystals touching a popped ball are set to take the launched ball's colour.
     */
    private void dealCrystal(BubbleActor bubbleActor) {
        LinkedList<BubbleActor> list = getNeighborBubblesByState(bubbleActor.getH(), bubbleActor.getL(), LevelInfo.ColorType.CRYSTAL);
        for (BubbleActor bubbleActor2 : list) {
            bubbleActor2.setState(BubbleState.BCOLORFULDYE);
            bubbleActor2.setCrystleReadyColor(currentBall.getColorType());
        }
    }

    /**
     * Plays the drop of one hanging ball after delay: smash sound, fall, then drop sound and
     * score. From level GUIDE_BOOM on, when canBuyPunt is set, the ball then shrinks to 0.4 and
     * flies to boomDest to add free bomb progress. Actions.sequence returns a SequenceAction, so
     * the actions added below run one after another, and freeing to the pool comes last.
     */
    private void dealDropAction(BubbleActor bubbleActor, boolean canBuyPunt, float delay, int direction) {
        bubbleActor.toFront();
        float bx = boomDest.x, by = boomDest.y;
        ParallelAction action = Actions.sequence();
        action.addAction(Actions.delay(delay));
        action.addAction(Actions.run(() -> playBubbleSmashSound()));
        action.addAction(MyActions.fall(bubbleActor.getH(), direction));
        action.addAction(Actions.run(() -> playBubbleDropAndMark(bubbleActor)));
        if (canBuyPunt && getGame().screenLogic.customNum >= GuideInfo.GUIDE_BOOM) {
            action.addAction(Actions.delay(0.3f));
            action.addAction(Actions.parallel(
                    Actions.run(() -> setBubbleTail(bubbleActor)),
                    Actions.scaleTo(0.4f, 0.4f, 0.3f, Interpolation.linear),
                    Actions.moveToAligned(bx, by, 12, 0.3f, Interpolation.linear))
            );
            action.addAction(Actions.run(() -> addFreeBoomProgress()));
        }
        action.addAction(MyActions.remove(myBubblePool));
        bubbleActor.addAction(action);

    }

    /**
     * Finds every ball no longer held from the ceiling. The first pass walks breadth-first from
     * the eligible row-0 balls, clearing the deal flag on everything reachable. The second pass
     * queues whatever still has its flag set and resets all flags. Queued balls are then grouped
     * by connection. A group becomes BDROP when it holds no surviving clouds or only surviving
     * clouds, so three reds hung on one cloud stay while two lone clouds fall.
     */
    private void dealDropLogic() {
        LinkedList<BubbleActor> stack = new LinkedList<>();//广度优先遍历队列
        for (int i = 0; i < bubbles[0].length; i++) {
            BubbleActor bubbleActor = bubbles[0][i];
            if (bubbleActor == null) {
                continue;
            }
            // isDealSate filters out balls already leaving the grid, so they neither anchor nor
            // drop anything.
            if (!bubbleActor.isDealSate()) {//不处于消除状态时就跳过
                continue;
            }
            stack.add(bubbleActor);
            bubbleActor.setDeal(false);//标记为已检测
            while (!stack.isEmpty()) {
                BubbleActor currentBubble = stack.poll();
                stack.addAll(getNeighborBubblesByDeal(currentBubble.getH(), currentBubble.getL()));
            }
            stack.clear();
        }

        LinkedList<BubbleActor> queue = new LinkedList<>();//广度优先遍历队列
        for (BubbleActor[] arrayBubbleActor : bubbles) {
            for (BubbleActor bubbleActor : arrayBubbleActor) {
                if (bubbleActor == null) {
                    continue;
                }
                if (bubbleActor.isDeal() && bubbleActor.isDealSate()) {
                    queue.add(bubbleActor);//为未检测过的将要消除的球
                }
                // Every flag is set back to true here so the grouping loop below can use the flags
                // as its own visited marks.
                bubbleActor.setDeal(true);//标记为已访问
            }
        }
        LinkedList<BubbleActor> temp = new LinkedList<>();
        LinkedList<BubbleActor> tempStackTemp = new LinkedList<>();
        while (!queue.isEmpty()) {//队列中剩下的球都没有连到顶部，按相连的组逐组处理
            BubbleActor lastBubble = queue.poll();
            if (lastBubble == null) {
                break;
            }
            lastBubble.setDeal(false);
            temp.add(lastBubble);
            tempStackTemp.add(lastBubble);
            // Clouds not popped this shot hold their group in place, unless the group is made only
            // of them.
            int dropCloud = 0;
            if (lastBubble.getColorType() == LevelInfo.ColorType.CLOUD && lastBubble.getState() != BubbleState.DEAL) {
                dropCloud++;
            }
            while (!tempStackTemp.isEmpty()) {
                BubbleActor currentBubble = tempStackTemp.poll();
                updateNeighborArr(currentBubble.getH(), currentBubble.getL());
                for (int j = 0; j < neighbor_x.length; j++) {
                    int x = neighbor_x[j];
                    int y = neighbor_y[j];
                    int len = x % 2 == 0 ? 11 : 10;
                    if (x >= 0 && y >= 0 && x < maxH && y < len) {
                        if (bubbles[x][y] != null && bubbles[x][y].isDeal() && bubbles[x][y].isDealSate()) {
                            if (bubbles[x][y].getColorType() == LevelInfo.ColorType.CLOUD && bubbles[x][y].getState() != BubbleState.DEAL) {
                                dropCloud++;
                            }
                            bubbles[x][y].setDeal(false);//标记为已访问
                            tempStackTemp.add(bubbles[x][y]);
                            temp.add(bubbles[x][y]);
                        }
                    }
                }
            }
            for (BubbleActor bubbleActor : temp) {
                // Removing grouped balls from the queue keeps each ball in exactly one group.
                queue.remove(bubbleActor);
                if (dropCloud == 0 || temp.size() == dropCloud) {
                    bubbleActor.setState(BubbleState.BDROP);
                }
                bubbleActor.setDeal(true);
            }
            temp.clear();
            tempStackTemp.clear();
        }
    }

    /**
     * A radial shot needs no landing cell; any other launch needs a non-negative target row and
     * column, with the column no greater than 11.
     */
    private boolean dealErr() {
        int propType = getLaunchPropType();
        if (propType == 4) {
            return true;
        }

        if (targetH < 0 || targetL < 0 || targetL > 11) {
            return false;
        }
        return true;
    }

    /**
     * Reacts the landed ball's attached neighbours. Without a pop, touching a hole, ice or a
     * showing interval hole sends the landed ball into BHOLE and makes the method return true.
     * Staying balls are set BHIT with level 1, ice struck by a prop this shot loses a layer and is
     * set DEAL at zero, and clouds are always set DEAL. A radial shot has no landed ball and
     * returns false at once.
     */
    private boolean dealHitLogic(BubbleActor currentBall, boolean isMark) {
        int propType = markInfo.getPropType();
        if (propType == 4) {
            return false;
        }
        LinkedList<BubbleActor> dropLlist = getNeighborBubbles(currentBall.getH(), currentBall.getL());
        boolean isHit = false;
        for (BubbleActor bubbleActor : dropLlist) {
            if ((bubbleActor.getColorType() == LevelInfo.ColorType.HOLE || bubbleActor.getColorType() == LevelInfo.ColorType.ICE || (bubbleActor.getColorType() == LevelInfo.ColorType.INTERVALHOLE && bubbleActor.isHoleShow())) && !isMark) {
                currentBall.setState(BubbleState.BHOLE);
                isHit = true;
            }
            if (bubbleActor.getColorType() == null || bubbleActor.getGhostType() == 2) {
                continue;
            }
            if (bubbleActor.getState() == BubbleState.BSTAY || bubbleActor.getState() == BubbleState.BWOODSTAY) {
                bubbleActor.setHitLevel(1);
                bubbleActor.setState(BubbleState.BHIT);
            }
            switch (bubbleActor.getColorType()) {
                case ICE:
                    // subIceNum runs only when isWoodDeal is true, because of the short-circuit.
                    if (bubbleActor.isWoodDeal() && bubbleActor.subIceNum() == 0) {
                        bubbleActor.setState(BubbleState.DEAL);
                    }
                    break;
                case CLOUD:
                    bubbleActor.setState(BubbleState.DEAL);
                    break;
            }
        }
        // With useNewMovePos the second and third rings also get hit levels 2 and 3, using the
        // ring tables for the landed row's parity.
        if (useNewMovePos) {
            if (currentBall.getH() % 2 == 0) {
                updateHitMove(currentBall, hitMoveSecond_ox, hitMoveSecond_oy, 2);
                updateHitMove(currentBall, hitMoveThird_ox, hitMoveThird_oy, 3);
            } else {
                updateHitMove(currentBall, hitMoveSecond_jx, hitMoveSecond_jy, 2);
                updateHitMove(currentBall, hitMoveThird_jx, hitMoveThird_jy, 3);
            }
        }

        return isHit;
    }

    /**
     * Resolution order for one shot: prop effects, then the same-colour pop, then neighbour hits,
     * which need to know whether a pop happened. The hidden ball is swapped into the grid before
     * the drop search so it can hold its neighbours, and swapped back right after. Only then are
     * radial progress and the animations scheduled.
     */
    private void dealLogic(float delta) {
        markInfo.addOrSubNum = 0;
        isChangeGhostHide = false;
        int propType = markInfo.getPropType();
        dealPropLogic(delta, propType);
        boolean isPop = dealBaseBubbleLogic(delta, markInfo.getPropType());
        boolean isHit = dealHitLogic(currentBall, isPop);
        isGhostHideBallDeal(isPop, isHit);
        dealDropLogic();
        isGhostHideBallDrop(isPop);
        updateRadioProp(delta, isPop);
        dealMoveBallLogic(delta);
    }

    /**
     * Actions.after waits for the actions already on delayActor, so the grid move starts only
     * after earlier queued work plus another time seconds.
     */
    private void dealMoveBallAction(int state, float time, final float moveTime) {
        delayActor.addAction(Actions.after(Actions.sequence(Actions.delay(time, Actions.run(() -> {
            moveBubblesToPosition(state, moveTime);
        })))));
    }

    /**
     * Turns the states left by the resolution passes into animations. The first pass dispatches
     * each ball by state and records the deepest pop order, any dye, hit or hole, and the deepest
     * dropping row. Then the win flag, the +10 button, the drop score and the +/- labels are set.
     * A second pass removes dropping balls and settles moving or staying ones, collecting balls
     * that change colour. Last, the scroll, touch unlock, launcher colour update and end check are
     * scheduled from tag.
     */
    private void dealMoveBallLogic(float delay) {
        leftX = 720;
        rightX = 0;
        dropScore = 0;
        addAndSubCount = 0;
        boolean hasHit = false, hasDye = false, hasHole = false;
        int maxOrder = 0;
        // Shadows the field: the deepest row among dropping balls, passed to the fall action.
        int maxH = 0;
        for (int i = 0; i < this.maxH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor tmp = bubbles[i][j];
                if (tmp == null) {
                    continue;
                }
                // The prop-set ice flag lasts only for the shot that set it.
                tmp.setWoodDeal(false);
                switch (tmp.getState()) {

                    case DEAL:
                        maxOrder = Math.max(tmp.getDealOrder(), maxOrder);
                        state_DEAL_logic(tmp, delay);
                        break;


                    case BCOLORFUL:
                        maxOrder = Math.max(tmp.getDealOrder(), maxOrder);
                        state_BCOLORFUL_logic(tmp, delay);
                        break;

                    case BCOLORFULDYE:
                        state_BCOLORFULDYE_logic(tmp, delay);
                        hasDye = true;
                        break;
                    case BHIT:
                        state_BHIT_logic(tmp, delay);
                        hasHit = true;
                        break;

                    case BHOLE:
                        state_BHOLE_logic(tmp, delay);
                        hasHole = true;
                        break;
                    case BDROP:
                        maxH = Math.max(maxH, tmp.getH());
                        state_BDROP_logic(tmp, delay);
                        break;
                    case BWOODSTAY:
                        state_BWOODSTAY_logic(tmp, delay);
                        break;
                }
            }
        }
        // Runs after the first pass because state_DEAL_logic queues the dye targets it consumes.
        boolean remainColorCollected = collectRemainColor();
        if (isWin()) {
            getGame().screenLogic.gameWin = true;

        }
        if (getLaunchBallNum() < 11) {
            if (!add10Dlg.isVisible())
                add10Dlg.show();
        }

        markInfo.clearDrop();
        markInfo.setDrop(dropScore, (leftX + rightX) / 2, BubbleGame.getShipeiExtendViewport().getModY() + 300f);
        //绘制+-数
        subAddNumAction(delay, hasDye, hasHole);
        int gf = 0;
        // Pops play in order steps of dealBubbleTime (0.04 s, or 0.06 s with the new ball), so
        // later effects wait for the last step. With delay 0.6, maxOrder 5 and 0.04 s per step,
        // tag is 0.8, or 1.05 after a hit.
        float tag = delay + maxOrder * dealBubbleTime;
        if (hasHit) {
            tag += 0.25f;
        }
        if (markInfo.getPropType() == PROP_NONE) {
            if (ghostHideBall != null) {
                switch (ghostHideBall.getState()) {

                    case DEAL:
                        ghostHideBall.addAction(Actions.delay(delay, MyActions.remove(myBubblePool)));
                        break;

                    case BDROP:
                        // gf counts balls that will fly to the bomb prop. The hidden ball counts
                        // as 1 here, and each dropping grid ball adds one below, while the level
                        // is not won and free bombs are under 20.
                        gf = !getGame().screenLogic.gameWin && markInfo.getFreeBoomNum() < 20 ? 1 : 0;

                        dealDropAction(ghostHideBall, !getGame().screenLogic.gameWin, tag, maxH);
                        break;
                    case BSTAY:
                        // A hidden ball that stays goes back into its own cell.
                        bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;
                        break;
                }


            }
        }
        panelLaunchGp.setBallNum(Math.max(0, getLaunchBallNum() - 1));
        // Colour level that drives launcher and unknown-ball colours: keepEasy forces EASY, the
        // stuck-point switch forces NONE, and otherwise the analysis decides when it exists.
        AnalysisLevel.ColorLevel cl;
        if (keepEasy) {
            cl = AnalysisLevel.ColorLevel.EASY;
        } else if (StuckPoint.changeEasy()) {
            cl = AnalysisLevel.ColorLevel.NONE;
        } else if (AnsInstance != null) {
            cl = AnsInstance.calcColorLevel(level, getLaunchBallNum(), getremainBallNum());
        } else
            cl = AnalysisLevel.ColorLevel.NONE;
        ArrayList<BubbleActor> arr = new ArrayList<>();
        for (int i = 0; i < this.maxH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor tmp = bubbles[i][j];
                if (tmp == null) continue;
                switch (tmp.getState()) {

                    //掉落动画
                    case BDROP:
                        bubbles[tmp.getH()][tmp.getL()] = null;
                        if (!getGame().screenLogic.gameWin && markInfo.getFreeBoomNum() < 20) {
                            gf++;
                        }
                        dealDropAction(tmp, !getGame().screenLogic.gameWin, tag, maxH);
                        break;
                    case BSTAY:
                    case BMOVE:
                        tmp.setState(BubbleState.BSTAY);
                        // With WORST or EASY, or any unknown-ball state other than 1,
                        // colour-changing balls are collected for setchangeBallColor; otherwise
                        // each one changes on its own after tag.
                        if (tmp.isChangeColor()) { //气泡变色延迟

                            if (cl == AnalysisLevel.ColorLevel.WORST || cl == AnalysisLevel.ColorLevel.EASY
                                    || level.getUnknownBallState() != 1) {
                                arr.add(bubbles[i][j]);
                            } else
                                tmp.addDelayChangeColor(tag);
                        }
                        if (tmp.getGhostType() != 0) //气泡面具延迟
                            tmp.addDelayGhost(tag);

                        break;
                }
            }
        }
        // Passes 240 plus 20 for every ball headed for the bomb prop, e.g. 300 for three drops.
        propBalls[0].setV(240 + gf * 20);
        panelGuideGp.guideBoom(propBalls[0].getX(1), propBalls[0].getY(2) + 100);
        // Positive flags scroll rows up and negative ones down.
        int flag = dealMoveLogic();

        if (markInfo.getPropType() == PROP_CROSS && flag != 0) {
            tag += 0.3f;
        }

        if (remainColorCollected)
            tag += 0.1f;
        // Rows are get2R()-10 apart, matching updateTopHeight, and scroll at 600 units a second.
        // With flag -3 and get2R() of 70, the move takes 3*60/600 = 0.3 s.
        float temp = Math.abs(flag * (BubbleActor.get2R() - 10f) / 600f);//统一计算移动耗时


        // With no scroll, every ball is still snapped to its grid position after tag.
        if (flag != 0)
            dealMoveBallAction(flag, tag, temp);

        else
            correctPosition(tag);


        if (isFail()) {
            markInfo.setFail(true);

        }
        if (!getGame().screenLogic.gameWin) {
            touchCtrlActor.clearActions();
            // touchUp made touchCtrlActor touchable for the shot; it is released after the effects
            // and the scroll, plus 0.25 s.
            touchCtrlActor.addAction(Actions.delay(tag + temp + 0.25f, Actions.touchable(Touchable.disabled)));
        }
        if (!getGame().screenLogic.gameWin && !markInfo.isFail()) {
            panelGuideGp.showNoForgetProp(propBalls, markInfo);
            // Launcher colours are recomputed after the board has settled, using the colour level
            // and the balls collected on this shot.
            ballColorCalc.addAction(Actions.sequence(Actions.delay(tag + 0.1f), Actions.run(() -> updateLaunchBallChange(cl, arr))));
        }

        float dly = markInfo.isFail() ? 0f : 0f;

        // The end check waits until the last pop and drop effects have started.
        delayActor.addAction(Actions.delay(tag + dly + 0.15f, Actions.run(() -> checkGameEnd())));
    }

    /**
     * Returns how many rows to scroll so the lowest ball row settles at row 8. Tracing beforeMinH
     * to minH: 12 to 7 gives 8-12 = -4, 5 to 6 gives 0, 10 to 12 gives 2 and 12 to 10 gives -2.
     * topHeight is recomputed here, and drawLineActor.moveScreenEge receives the same flag.
     */
    private int dealMoveLogic() {
        updateMinH();
        int flag = 0;
        if (beforeMinH > 8 && minH <= 8) {//往下移动
            flag = 8 - beforeMinH;
        } else if (minH <= 8 && beforeMinH <= minH) {
            //无须移动
        } else if (minH > 8) {
            flag = minH - beforeMinH;
        }
        // Growth past row 8 scrolls by exactly the growth, the same value the earlier branch
        // computes.
        if (minH > beforeMinH)
            if (minH > 8) {
                //往上移动

                flag = minH - beforeMinH;
            }
        updateTopHeight();
        drawLineActor.moveScreenEge(flag);
        return flag;
    }

    /**
     * Clears the previous target circles and redraws them for the current aim; nothing is drawn
     * when the ray is not playable or hitLogic is false. Every type except radial first needs
     * in-bounds select and target cells, since the circle pickers index the grid with them.
     */
    private void dealProp(int propType, boolean isShowPop, boolean hitLogic) {
        showPropCircle();
        if (isShowPop && hitLogic) {
            if (propType != 4) {
                if (selectH < 0) {
                    return;
                }
                if (selectH >= bubbles.length || selectL < 0 || selectL >= bubbles[selectH].length
                        || targetH < 0 || targetH >= bubbles.length || targetL < 0 || targetL >= bubbles[targetH].length) {
                    return;
                }
            }
            drawLineActor.setExistsDeal(true);
            switch (propType) {

                case -1:
                    dealBaseBallCircle();
                    break;
                case 0:
                    dealBombCircle();
                    break;
                case 1:
                    dealColorfulCircle();
                    break;
                case 2:
                    dealCrossCircle();
                    break;
                case 3:
                    dealSameCircle();
                    break;
                case 4:
                    dealRadioCircle();
                    break;
            }
        }
    }

    /**
     * Applies a prop shot. The launched ball itself is removed unless the shot is radial, and
     * crystals are converted. Every signed target that still exists and is not wood, a hole, an
     * interval hole or ghost type 2 is set to go at order 0. Ice loses one layer and pops only at
     * zero, otherwise staying as BWOODSTAY, and the colourful prop sets its targets BCOLORFUL. The
     * combo counts the shot without a pop label, and the prop panel and launcher return to normal.
     */
    private void dealPropLogic(float delay, int propType) {
        if (propType == -1) return;
        if (propType != 4) {
            currentBall.setState(BubbleState.DEAL);
        }
        dealColorful_Crystal(colorfulNum);
        for (BubbleActor bubbleActor : propSignList) {
            if (bubbleActor.getColorType() == LevelInfo.ColorType.WOOD || bubbleActor.getColorType() == LevelInfo.ColorType.HOLE
                    || bubbleActor.getGhostType() == 2 || bubbleActor.getColorType() == LevelInfo.ColorType.INTERVALHOLE || bubbles[bubbleActor.getH()][bubbleActor.getL()] == null) {
                continue;
            }
            bubbleActor.setDealOrder(0);
            if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
                bubbleActor.setWoodDeal(true);
                bubbleActor.subIceNum();
                bubbleActor.setState(bubbleActor.getIceNum() == 0 ? BubbleState.DEAL : BubbleState.BWOODSTAY);
            } else if (propType == 1) {
                bubbleActor.setState(BubbleState.BCOLORFUL);
            } else {
                bubbleActor.setState(BubbleState.DEAL);
            }
        }


        propSignList.clear();
        markInfo.addPopCombo();
        markInfo.isShowPop = false;
        panelDownGp.showPropBall(true, false);
        panelLaunchGp.resumeLaunchBall(false);
    }


    /**
     * Laser targeting along the first path segment, using two lines shifted 8/sin(angle) to either
     * side: 8 at 90 degrees, 16 at 30 degrees. minHeight is the row holding the segment's end,
     * from its depth below topHeight at get2R()-10 per row. Rows are scanned from the lowest ball
     * row upward, so the first ball touched becomes the target; with no hit the target stays (0,
     * 0).
     */
    private void dealRadioCircle() {
        if (paths.isEmpty())
            return;
        targetH = 0;
        targetL = 0;
        PathInfo p = paths.get(0);
        int minHeight = MathUtils.floor((p.endPos.y - topHeight + BubbleActor.getR()) / (10f - BubbleActor.get2R()));
        if (minHeight < 0) {
            minHeight = 0;
        }
        int index = 0;
        float x = 8 / MathUtils.sinDeg(MyMathUtils.getAngle(paths.get(0).startPos, paths.get(0).endPos));
        for (int i = this.minH; i >= minHeight; i--) {

            for (int j = 0; j < bubbles[i].length; j++) {

                BubbleActor b = bubbles[i][j];
                if (b == null) {
                    continue;
                }

                Vector2 v1 = drawLineActor.lineInterCircle(p.startPos.x + x, p.startPos.y, p.endPos.x + x, p.endPos.y, b, topHeight);
                Vector2 v2 = drawLineActor.lineInterCircle(p.startPos.x - x, p.startPos.y, p.endPos.x - x, p.endPos.y, b, topHeight);
                if (v1 != null || v2 != null) {
                    addNewCircle(i, j, true, 0);
                    if (index == 0) {
                        index = 1;
                        targetH = i;
                        targetL = j;
                    }
                }
            }
        }
    }

    /**
     * Same-colour prop. A two-coloured ball, or one with colour number 7, only marks itself. Other
     * numbers of 6 and up mark nothing. A basic colour marks every single-coloured ball of that
     * colour in rows minH-10 to minH, clamped at 0.
     */
    private void dealSameCircle() {
        BubbleActor bubbleActor = bubbles[selectH][selectL];
        if (bubbleActor == null)
            return;
        LevelInfo.ColorType ct = bubbleActor.getColorType();
        // Local value shadowing the field: the top row of the scan.
        int targetH = this.minH - 10 > 0 ? this.minH - 10 : 0;
        LevelInfo.ColorType ct2;
        if ((ct2 = bubbles[selectH][selectL].getLeftColor()) != null && ct2 != ct) {
            addNewCircle(selectH, selectL, true, 0);
        } else if (ct.getNumber() == 7) {
            addNewCircle(selectH, selectL, true, 0);
        } else if (ct.getNumber() >= 6) {
        } else {
            for (int h = this.minH; h >= targetH; h--) {
                for (int l = 0; l < 11; l++) {
                    if (bubbles[h][l] != null) {

                        if (bubbles[h][l].getColorType() == ct
                                && bubbles[h][l].getLeftColor() == null) {
                            addNewCircle(h, l, true, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a ball's -2 or +2 to the launcher count at once, records it in markInfo and shows
     * the red or green label after delay; a count above 10 hides the +10 button.
     */
    private void dealSubAddBall(BubbleActor tmp, float delay) {
        //绘制+-数
        String text = null;
        Color c = null;
        if (tmp.getIsSubOrAdd() == 1) {
            panelLaunchGp.setBallNum(getLaunchBallNum() - 2); //加加减减
            c = Color.RED;
            markInfo.addOrSubNum -= 2;
            addAndSubCount += 2;
            text = "-2";
        }
        if (tmp.getIsSubOrAdd() == 2) {
            panelLaunchGp.setBallNum(getLaunchBallNum() + 2);
            c = Color.GREEN;
            markInfo.addOrSubNum += 2;
            addAndSubCount--;
            text = "+2";
        }

        if (getLaunchBallNum() > 10) {
            hideAdd10Balls();
        }
        if (text != null) {
            Label l = generatorLabel(text, 6);

            if (c != null)
                l.setColor(c);

            labelAction(delay, tmp.getX(1), tmp.getY(1) + 20, l, 1f, null);
        }
    }

    /**
     * Creates a one-shot combo word spine at (x, y) when encouragement is on; it is shown after
     * delay and removed when its animation completes.
     */
    private float encourageWord(float delay, float x, float y) {

        if (useEncorage) {
            MySpineActor mySpineActor = new MySpineActor("spine/spineGame/ballDeal/gulici.json");
            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    mySpineActor.remove();
                }
            });
            mySpineActor.setPosition(x, y, Align.center);
            getGroup().addActor(mySpineActor);
            mySpineActor.setVisible(false);
            mySpineActor.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true),
                    Actions.run(() -> playComboWord(mySpineActor))));
            return x;
        }
        return 0f;
    }

    /**
     * Predicts a pop for a ball of colour ct landing at (h, l). Any neighbour with colour 11 and
     * ice count 1, or with colour 10, counts at once. Otherwise a neighbour matching ct by main or
     * left colour completes a triple with a second matching neighbour, or for the first match with
     * one of its own neighbours. A single red neighbour that touches another red therefore already
     * returns true.
     */
    private boolean existsDeal(int h, int l, int ct) {
        updateNeighborArr(h, l);
        int count = 0;
        for (int i = 0; i < neighbor_x.length; i++) {
            int nh = neighbor_x[i];
            int nl = neighbor_y[i];
            int maxl = nh % 2 == 0 ? 11 : 10;
            if (nh < 0 || nl < 0 || nh >= maxH || nl >= maxl)
                continue;

            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null &&
                    (bubbles[nh][nl].getColorType().getNumber() == 11
                            && bubbles[nh][nl].getIceNum() == 1)) {
                return true;
            }
            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null &&
                    bubbles[nh][nl].getColorType().getNumber() == 10) {
                return true;
            }
            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null
                    && ((bubbles[nh][nl].getLeftColor() != null && bubbles[nh][nl].getLeftColor().getNumber() == ct)
                    || bubbles[nh][nl].getColorType().getNumber() == ct)) {
                count++;
                if (count < 2) {//最少有俩同样颜色

                    int[] tmpX = nh % 2 == 0 ? dox : djx;
                    int[] tmpY = nh % 2 == 0 ? doy : djy;
                    for (int j = 0; j < 6; j++) {
                        int tmpH = nh + tmpX[j];
                        int tmpL = nl + tmpY[j];
                        maxl = tmpH % 2 == 0 ? 11 : 10;
                        if (tmpH < 0 || tmpL < 0 || tmpH >= maxH || tmpL >= maxl)
                            continue;
                        if (bubbles[tmpH][tmpL] != null && bubbles[tmpH][tmpL].getColorType() != null &&
                                (bubbles[tmpH][tmpL].getColorType().getNumber() == ct || (bubbles[tmpH][tmpL].getLeftColor() != null && bubbles[tmpH][tmpL].getLeftColor().getNumber() == ct))) {
                            return true;
                        }
                    }

                } else {
                    return true;
                }
            }
        }
        return count >= 2;
    }

    /**
     * On screens wider than the design width, adds two 40% black bars of the full 1280 height as
     * the bottom children of the screen group.
     */
    private void fitWideScreen() {

        if (BubbleGame.getShipeiExtendViewport().getXmore() <= 0)
            return;

        Image left = new Image(new NinePatch(Assets.getManager().get("ui/singleImg/white.png", Texture.class), 1, 1, 1, 1));
        Image right = new Image(new NinePatch(Assets.getManager().get("ui/singleImg/white.png", Texture.class), 1, 1, 1, 1));
        left.setSize(BubbleGame.getShipeiExtendViewport().getXmore(), 1280f);
        right.setSize(BubbleGame.getShipeiExtendViewport().getXmore(), 1280f);
        left.setPosition(BubbleGame.getShipeiExtendViewport().getModX() / 2, 640f, Align.center);
        right.setPosition(BubbleGame.getShipeiExtendViewport().getXmore() / 2 + 720f, 640f, Align.center);
        Color c = new Color(0, 0, 0, 0.4f);
        left.setColor(c);
        right.setColor(c);
        getGroup().addActorAt(0, left);
        getGroup().addActorAt(1, right);
    }

    /**
     * The assignment both stores and tests the first-win flag; on a first win the flag is cleared
     * and the level video download is requested. The win sequence waits 1.4 s when remaining balls
     * have to fall first.
     */
    private void gameWin() {

        if (isFirstWin = getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum)) {
            getGame().getGameData().setlevelWinFirst(getGame().screenLogic.customNum, false);
            getGame().getDoodleHelper().downLoadVideo(getGame().screenLogic.customNum);

        }
        getGame().screenLogic.gameWin();
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.clearReadyball();
        panelLaunchGp.setReadyBallBgVisible(4, false);

        winAction(winFallAction() ? 1.4f : 0f);


    }

    /**
     * Adds num to the score immediately; the label uses font 5 when mode is set and font 9
     * otherwise, and updates the progress bar and crowns as it pops in.
     */
    private void generateMarkLabel(float delay, int num, float x, float y, boolean mode) {
        markInfo.score += num;
        Label scoreLabel = generatorLabel(String.valueOf(num), mode ? 5 : 9);

        labelAction(delay, x, y, scoreLabel, mode ? 1f : 1.2f, Actions.run(() -> updateScoreProcess()));
    }
    /**
     * Returns a hidden, centred label from the pool for the font id; labelAction or the caller
     * shows it.
     */
    private Label generatorLabel(String str, int font) {
        Label label;
        if (font == 5)
            label = labelPool5.obtain();
        else if (font == 6)
            label = labelPool6.obtain();
        else if (font == 9)
            label = labelPool9.obtain();
        else
            label = labelPool7.obtain();
        label.setText(str);
        label.setVisible(false);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * One shared bomb effect, hidden again whenever its animation completes.
     */
    private void initBoomSpine() {
        boomSpineActor = new MySpineActor("spine/spineGame/propArrive/bz.json");
        boomSpineActor.setOrigin(Align.center);
        boomSpineActor.getAnimationState().addListener(
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        boomSpineActor.setVisible(false);
                    }
                }
        );
        boomSpineActor.setVisible(false);
        getGroup().addActor(boomSpineActor);
    }
    /**
     * Takes a pop effect from the pool: the skinless same-prop skeleton during a same-colour shot,
     * otherwise the pop skeleton with the colour skin from the old or new skin table. On
     * completion it returns to the pool that matches whether it has a skin.
     */
    private MySpineActor getBallSpineActor(int spikeNum, float x, float y) {
        MySpineActor mySpineActor;
        if (markInfo.getPropType() == PROP_SAME) {
            mySpineActor = sameSpinePool.obtain();
            mySpineActor.init(null, x, y);
        } else {
            mySpineActor = popSpinePool.obtain();
            if (useNewBall)
                mySpineActor.init(BubbleActor.spikeSkinsNew[spikeNum], x, y);
            else
                mySpineActor.init(BubbleActor.spikeSkins[spikeNum], x, y);
        }
        mySpineActor.setVisible(false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (mySpineActor.getSkeleton().getSkin() == null) {
                    sameSpinePool.free(mySpineActor);
                } else {
                    popSpinePool.free(mySpineActor);
                }
            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    /**
     * Colourful effect from its pool, returned to the pool when its animation completes.
     */
    private MySpineActor getColorfulSpineActor(float x, float y) {
        MySpineActor mySpineActor;
            mySpineActor = colorSpinePool.obtain();
            mySpineActor.init(null, x, y);

        mySpineActor.setVisible(false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                colorSpinePool.free(mySpineActor);

            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    /**
     * 这里有染色的动画效果
     */
    private MySpineGroup getDyeSpineActor(float startX, float startY, float endX, float endY) {

            // A new beam for each dye, placed at the dye source and rotated by the angle from the
            // target to the source; it clears and removes itself when done.
            MySpineGroup  mySpineActor = new MySpineGroup(Assets.getManager().get("spine/spineGame/ballDeal/shexian.json", SkeletonData.class));
        mySpineActor.setPosition(endX, endY);
        mySpineActor.setRotation(MyMathUtils.getAngle(startX, startY, endX, endY));
        mySpineActor.toFront();
        mySpineActor.setVisible(false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mySpineActor.clear();
                mySpineActor.remove();

            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    /**
     * Resets per-level state. newGame calls it after loading the level and setting GameLevelState,
     * so the background and dialog modes read the new level. The analysis is set up only when
     * customNum is above 2; otherwise AnsInstance is left as it was.
     */
    private void initAllField() {
        clearPool();
        markInfo.init();
        statisticaData.init();
        getGame().screenLogic.init();

        currentBall = null;
        useNewMovePos = false;
        beforeMinH = -1;
        soundIndex = -1;//置为空
        rest_ball_num = 0;

        selectH = -1;
        selectL = -1;
        targetH = -1;
        targetL = -1;
        minH = -1;
        maxH = 500;
        topHeight = -1;
        colorfulNum = 0;
        timeScale = 1;
        expectTime = 0;
        isStartAction = false;
        keepEasy = false;

        ranmdomGpsList.clear();
        hideAdd10Balls();
        updateScreenBg();
        updateDialogMode(GameLevelState == 2);

        panelLaunchGp.initField();
        panelUpGp.initField();
        panelDownGp.initField();
        panelGuideGp.initField();

        drawLineActor.initField();

        showCircleBall.clearChildren();

        beforeAdBallNum = 0;
        gameResumeAdBeginTime = 0;
        gameResumeAdNum = 0;
        oldLines = 0;
        lastClickTime = System.currentTimeMillis();
        judgeValue = 0;

        if (getGame().screenLogic.customNum > 2) {
            AnsInstance = AnalysisLevel.getInstance();
            AnsInstance.initValue();
        }
    }

    /**
     * Back or escape closes one dialog at most, the first in this fixed order that accepts it, and
     * only while touchCtrlActor is not touchable.
     */
    private void hideAllDlgListener() {
        getStage().addListener(new ClickListener() {
            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
                    SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                    if (touchCtrlActor.isTouchable()) {
                        //可交互时不处理弹框
                    } else {
                        if (adDlg.isEscCtrl()) {
                            adDlg.hide();
                        } else if (moreBallDlg.isEscCtrl()) {
                            moreBallDlg.hide();
                        } else if (panelDownGp.getPropShopDlg().isEscCtrl()) {
                            panelDownGp.getPropShopDlg().hide();
                        } else if (panelGuideGp.getGuidePropDlg().isEscCtrl()) {
                            panelGuideGp.getGuidePropDlg().hide();
                        } else if (rateDlg.isEscCtrl()) {
                            rateDlg.hide();
                        }else if (outofBubbleDlg.isEscCtrl()) {
                            outofBubbleDlg.closeDlg();
                        } else if (loseDlg.isEscCtrl()) {
                            loseDlg.closeDlg();
                        } else if (winDlg.isEscCtrl()) {
                            winDlg.closeDlg();
                        } else if (panelUpGp.getSettingDlg().isEscCtrl()) {
                            panelUpGp.getSettingDlg().hide();
                        }
                    }
                }
                return super.keyDown(event, keyCode);
            }
        });
    }

    /**
     * Shows a pooled image after delay with a swing-in scale, runs action, holds for runTime, then
     * floats 40 up while fading and returns to the pool.
     */
    private void imageAction(float delay, float runTime, float startX, float startY, TextureRegion textureRegion, Action action) {
        MyImage img = myImagePool.obtain();
        img.init(startX, startY, textureRegion);
        getGroup().addActor(img);
        SequenceAction sequence = Actions.sequence(Actions.delay(delay), Actions.visible(true),
                MyActions.labelScaleTo(1, 1, 0.2f, Interpolation.swingOut));
        if (action != null)
            sequence.addAction(action);
        sequence.addAction(Actions.delay(runTime));
        sequence.addAction(Actions.parallel(Actions.moveBy(0, 40, 0.2f, Interpolation.swingOut), Actions.fadeOut(0.2f)));
        sequence.addAction(MyActions.remove(myImagePool));
        img.addAction(sequence);
    }

    /**
     * For non-radial props the bounced ray is traced into paths and the landing and selected cells
     * are copied from stayPosArr; the radial prop uses a straight ray. When play is not allowed
     * the ray and its dots are cleared and the cells keep their old values.
     */
    private void getRayAndStayPos(boolean judgeRay, boolean isPlayState) {
        drawLineActor.clearRay();
        //不可以点击时不要绘制了
        if (!isPlayState) {
            drawLineActor.clearPool();
            return;
        }
        if (judgeRay) {
            drawLineActor.getRay3(getStarPos(), endPos, bubbles, topHeight, this.minH);
            drawLineActor.updateStayPosArr(stayPosArr);
            targetH = stayPosArr[0];
            targetL = stayPosArr[1];
            selectH = stayPosArr[2];
            selectL = stayPosArr[3];
        } else {
            drawLineActor.getRayRadio(getStarPos(), endPos);
        }
    }

    /**
     * Neighbours inside the grid that hold a ball still attached according to isDealSate.
     */
    private LinkedList<BubbleActor> getNeighborBubbles(int H, int L) {
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate()) {
                linkedList.add(bubbles[_h][_l]);
            }
        }
        return linkedList;
    }

    /**
     * 获取未处理过的相邻球，并标记为已处理
     */
    private LinkedList<BubbleActor> getNeighborBubblesByDeal(int H, int L) {
        // Breadth-first step of the ceiling search in dealDropLogic.
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate() && bubbles[_h][_l].isDeal()) {
                bubbles[_h][_l].setDeal(false);
                linkedList.add(bubbles[_h][_l]);
            }
        }
        return linkedList;
    }

    /**
     * Matching rules. Asking for RANDOMCOLOR takes unvisited random-group balls. While the
     * launcher holds the colourful prop, two-coloured balls never match. Otherwise a main colour
     * equal to number matches, and with a plain launcher the left colour may match too.
     */
    private LinkedList<BubbleActor> getNeighborBubblesByState(int H, int L, LevelInfo.ColorType number) {
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate()) {
                LevelInfo.ColorType typeLeft = bubbles[_h][_l].getLeftColor();
                if (number == LevelInfo.ColorType.RANDOMCOLOR && bubbles[_h][_l].isRandom() && bubbles[_h][_l].isDeal()) {
                    linkedList.add(bubbles[_h][_l]);
                } else if (getLaunchPropType() == PROP_COLORFUL && typeLeft != null) {
                    //有左侧颜色时不再判定
                } else if (bubbles[_h][_l].getColorType() == number) {
                    linkedList.add(bubbles[_h][_l]);
                } else if (getLaunchPropType() == PROP_NONE && typeLeft != null && typeLeft == number) {
                    linkedList.add(bubbles[_h][_l]);
                }
            }
        }
        return linkedList;
    }

    /**
     * MyPoint x is the row and y the column.
     */
    private ArrayList<MyPoint> getNeighborPoints(MyPoint point) {
        return getNeighborPoints(point.x, point.y);
    }

    /**
     * Breadth-first flood fill from actor, using the deal flag as the visited mark and the BFS
     * distance as deal order, which later staggers the pops. A plain launcher matches the seed
     * colour at every step, while a prop launcher matches each ball's own colour. Ghost type 2
     * balls are never entered. The seed stays in the result, so a lone ball returns a list of one.
     */
    private LinkedList<BubbleActor> getSameColors(BubbleActor actor) {
        if (actor == null) return null;
        //将同色的色子，放到循环中遍历
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        LinkedList<BubbleActor> linkedList2 = new LinkedList<>();
        actor.setDealOrder(0);
        actor.setDeal(false);
        linkedList.add(actor);
        linkedList2.add(actor);
        BubbleActor bubbleActor;
        while (!linkedList.isEmpty()) {
            bubbleActor = linkedList.poll();
            if (getLaunchPropType() == PROP_COLORFUL && bubbleActor.getLeftColor() != null) {
                //有左侧颜色时不再判定
            } else {
                LinkedList<BubbleActor> temp = getNeighborBubblesByState(bubbleActor.getH(), bubbleActor.getL(), getLaunchPropType() != PROP_NONE ? bubbleActor.getColorType() : actor.getColorType());
                for (BubbleActor tempJ : temp) {
                    if (tempJ.isDeal() && tempJ.getGhostType() != 2) {
                        tempJ.setDeal(false);
                        tempJ.setDealOrder(bubbleActor.getDealOrder() + 1);
                        linkedList.add(tempJ);
                        linkedList2.add(tempJ);
                    }
                }
            }
        }
        if (useNewMovePos)
            actor.setDealOrder(1);
        return linkedList2;
    }

    /**
     * Basic colours with repeats from rows minH-10 to minH, or from every row up to minH when
     * needAll is set: minH 15 scans rows 5 to 15.
     */
    private ArrayList<LevelInfo.ColorType> getStayColorList(boolean needAll) {
        ArrayList<LevelInfo.ColorType> colorTypeList = new ArrayList<>();
        int trueMinH = needAll ? 0 : minH > 10 ? minH - 10 : 0;
        for (int h = trueMinH; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                if (h >= maxH) continue;
                if (bubbles[h][l] != null && bubbles[h][l].getColorType() != null && bubbles[h][l].getColorType().getNumber() < 6) {
                    colorTypeList.add(bubbles[h][l].getColorType());
                }
            }
        }
        return colorTypeList;
    }

    /**
     * Same eleven-row window with each colour once, written into and returned as the given list.
     */
    private ArrayList<LevelInfo.ColorType> getOnlyStayColorList(ArrayList<LevelInfo.ColorType> colorTypeList) {
        colorTypeList.clear();
        int trueMinH2 = minH > 10 ? minH - 10 : 0;
        for (int h = trueMinH2; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                if (h >= maxH) continue;
                if (bubbles[h][l] != null && bubbles[h][l].getColorType() != null && !colorTypeList.contains(bubbles[h][l].getColorType())
                        && bubbles[h][l].getColorType().getNumber() < 6) {
                    colorTypeList.add(bubbles[h][l].getColorType());
                }
            }
        }
        return colorTypeList;
    }

    //在最下面的几层中寻找边缘上相连的颜色种类
    private ArrayList<LevelInfo.ColorType> getEdgeColor() {
        // Colours that can be matched from the open area below the balls. It flood-fills empty
        // cells from (minH, 5) within the lowest eleven rows and collects the balls bordering
        // them. It then keeps the colour of each basic ball that touches a same-coloured ball, so
        // a colour may appear more than once.
        int trueMinH2 = minH > 10 ? minH - 10 : 0;
        ArrayList<MyPoint> emptyList = new ArrayList<>();
        ArrayList<LevelInfo.ColorType> colorTypeList = new ArrayList<>();
        LinkedList<BubbleActor> tempLink = new LinkedList<>();
        int trueMinL = 5;
        //添加其中一个点
        emptyList.add(new MyPoint(minH, trueMinL));
        ArrayList<MyPoint> tempList;
        for (int i = 0; emptyList.size() > i; i++) {
            tempList = getNeighborPoints(emptyList.get(i));
            for (int j = 0; j < tempList.size(); j++) {
                MyPoint myPoint = tempList.get(j);
                if (myPoint.x >= trueMinH2 && myPoint.x <= minH && bubbles[myPoint.x][myPoint.y] == null && !emptyList.contains(myPoint)) {
                    emptyList.add(myPoint);
                }
            }
        }
        for (int i = 0; i < emptyList.size(); i++) {
            MyPoint point = emptyList.get(i);
            LinkedList<BubbleActor> linkedList = getNeighborBubbles(point.x, point.y);
            for (int j = 0; j < linkedList.size(); j++) {
                if (linkedList.get(j).getH() >= trueMinH2 && linkedList.get(j).getH() <= minH && !tempLink.contains(linkedList.get(j)))
                    tempLink.add(linkedList.get(j));
            }
        }
        for (int i = 0; i < tempLink.size(); i++) {
            if (tempLink.get(i).getColorType() != null && tempLink.get(i).getColorType().getNumber() < 6) {
                LinkedList<BubbleActor> linkedList = getNeighborBubbles(tempLink.get(i).getH(), tempLink.get(i).getL());
                for (int j = 0; j < linkedList.size(); j++) {
                    if (tempLink.get(i).getColorType() == linkedList.get(j).getColorType()) {
                        colorTypeList.add(tempLink.get(i).getColorType());//获取相连的色子颜色
                        break;
                    }
                }
            }
        }
        return colorTypeList;
    }




    private int getLaunchBallNum() {
        return panelLaunchGp.getBallNum();
    }

    private int getLaunchPropType() {
        return panelLaunchGp.getPropType();
    }

    private Vector2 getStarPos() {
        return panelLaunchGp.getStartPos();
    }

    /**
     * Wires the coin panel's add button to the ad dialog and adds a coin spine over the icon; the
     * panel is placed at y 1212.
     */
    private void initCoinPanel() {
        MySpineActor coinSpine = new MySpineActor("spine/spineCommon/jinbi_sg.json");
        coinSpine.setAnimation("animation", true);
        coinSpine.setPosition(coinPanel.findActor("coinIco").getX(Align.center) - 2,
                coinPanel.findActor("coinIco").getY(Align.center) - 2, Align.center);
        CoinPanelUtil.setAddBtnEventNew(this, coinPanel, new MyClickEvent() {
            @Override
            public void touchUp() {
                adDlg.show();
            }
        });
        createSpineStarCoin(coinPanel, coinPanel.findActor("coinIco"), "spine/spineCommon/jinbi_sg.json", 0.5f);
        coinPanel.setY(1212);
        coinPanel.setX(coinPanel.getX() - 5.5f);
    }

	/**
	 * 十字动画
	 */
	private void initCrossSpine() {
		// Cross effect, hidden again after each play.
		crossSpineActor = new MySpineActor("spine/spineGame/propArrive/bubble_hxc.json");
		crossSpineActor.setOrigin(Align.center);
		crossSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        crossSpineActor.setVisible(false);
                    }
                });
		crossSpineActor.setVisible(false);

        	getGroup().addActor(crossSpineActor);
	}



	/**
	 * 创建动画缓存池
	 */
	private void initImagePool() {
		// Creates the image, spine and label pools. The bubble pool is taken from the launcher, so
		// panelLaunchGp must be initialised first, as show does.
		myImagePool = new FlushablePool<MyImage>() {
			@Override
			public MyImage newObject() {
				return new MyImage();
			}
		};
		
		SkeletonData popSkeletonData = (SkeletonData)Assets.getManager().get(useNewBall ? "spine/spineGame/ballDeal/ppxc_2.json" : "spine/spineGame/ballDeal/color2.json");
		SkeletonData sameSKeletonData = (SkeletonData) Assets.getManager().get("spine/spineGame/propArrive/xingxingdaojubaodian.json");
		SkeletonData colorSkeletonData = (SkeletonData)Assets.getManager().get("spine/spineGame/propArrive/csxc.json");

		popSpinePool = new MySpineActorPool(popSkeletonData, new AnimationStateData(popSkeletonData));
		sameSpinePool = new MySpineActorPool(sameSKeletonData, new AnimationStateData(sameSKeletonData));
		colorSpinePool = new MySpineActorPool(colorSkeletonData, new AnimationStateData(colorSkeletonData));
                labelPool5 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[5], BitmapFont.class));
                labelPool6 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[6], BitmapFont.class));
                labelPool7 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[7], BitmapFont.class));
                labelPool9 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[17], BitmapFont.class));
		myBubblePool = panelLaunchGp.getBubbleActorPool();
	}
	

	/**
	 * Tags the level "-a" or "-b" on the AB version, increments the stored start count and reports
	 * it, then consumes the first-start flag before logging the start.
	 */
	private void initLevelVersion(Level level){
		int levelNum = level.getLevelNum();
		String version = getGame().getDoodleHelper().getABVersion();


		if (Level.isDdnaLevel(levelNum)){
			levelVersion = version + "-b";
		}else {
			levelVersion = version + "-a";
		}

		boolean isFirstPlay = getGame().getGameData().getlevelStartFirst(levelNum);
		int startNum = getGame().getGameData().getKeyLevelStartCount(levelNum);
		startNum++;
		getGame().getFireBaseHelper().resetStartCount(startNum);
		getGame().getDdnaHelper().restartCount(startNum);
		getGame().getGameData().setKeyLevelStartCount(levelNum, startNum);

		if (levelNum == 30){
			StuckPoint.updateStuckScore(4);
		}

		getGame().getDdnaData().getReqNewDnaLevel();

		if (isFirstPlay){
			isLevelFirstPlay = true;
			getGame().getGameData().setlevelStartFirst(levelNum, false);
		}else {
			isLevelFirstPlay =false;
		}

		getGame().getDdnaHelper().
			levelStarted((int) getGame().getGameData().getCoinNum(), isFirstPlay, levelNum, levelVersion);

	}

	/**
	 * 刚开始的移动
	 */
	private void initMove(float delta) {
		// Intro scroll: each frame moves allBallGroup up by delta*1000 until it nears
		// moveDistance; at 16 ms a frame and timeScale 1.5 that is 24 units. Within 150 units the
		// launcher slides in once. Within 2 the scroll stops, the guide runs, input is restored
		// 0.25 s later and every ball is snapped to its grid position.
		if (!canMove){
			return;
		}

		float moveY = tempPos.y;
		float newMoveY = moveY + delta * 1000;
		tempPos.y = newMoveY;

		if (!movedLaunch && moveDistance - newMoveY < 150){
			movedLaunch = true;

			circleGroup.setVisible(true);
			panelLaunchGp.moveCircleGroup(200, 0.4f);
		}

		if (moveDistance - newMoveY < 2) {
			canMove = false;
            		boolean isLevelTwo = GameLevelState == 2;

			delayActor.addAction(Actions.sequence(
					panelGuideGp.guideAction(propBalls,isLevelTwo),
					Actions.delay(0.25f, Actions.run(() -> initMoveState()))
			));
			allBallGroup.addAction(Actions.sequence(
					Actions.run(() -> resetBubblePositions())
			));
			return;
		}
		allBallGroup.setPosition(0, newMoveY);
		// Keeps the culling band on the area between the down panel and the up panel as the group
		// moves.
		Rectangle.tmp2.set(0, -tempPos.y - panelDown.getY(4), 720, panelUp.getY(2));
	}

	/**
	 * 道具圈对象初始化
	 */
	private void initPropCircles() {
		propCirclesList = new LinkedList<>();
		propCirclePool = new Pool<PropCircle>() {
			@Override
			public PropCircle newObject() {
				return new PropCircle();
			}
		};
	}

	/**
	 * Recolours random-group balls. State 0 reverses the list and sorts each group to paint runs
	 * of 3 to 5 equal colours. State 2 tries GraphRandomUtil's colouring and falls back to cycling
	 * colours ball by ball. Any other state just clears the list. sameNum limits how many listed
	 * balls seed a group: 20 listed with a factor of 5 gives 10.
	 */
	private void initRandomColor(Level level) {
		int count = ranmdomGpsList.size();
		int randomBallState = level.getRandomBallState();

		boolean isCreateGraph = false;
		boolean isSort = false;
		int sameNum = 0;
		switch (randomBallState){
			case 0:
				Collections.reverse(ranmdomGpsList);
				isSort = true;
				sameNum = count*level.getRandomBallFactor()/10;
				break;
			case 2:
				isCreateGraph = true;
				sameNum = count*level.getRandomBallFactor()/10;
				break;
			default:
				ranmdomGpsList.clear();
				return;
		}

		LinkedList<BubbleActor> dealList = new LinkedList<>();
		LinkedList<BubbleActor> gpList = new LinkedList<>();

		ArrayList<LevelInfo.ColorType> allColor = level.getAllColor();

		int colorIndex = MathUtils.random(allColor.size()-1);
		LevelInfo.ColorType colorType = allColor.get(colorIndex);

		int i = 0;
		for (BubbleActor ball : ranmdomGpsList) {
			i++;
			if (i > sameNum){
				return;
			}

			ball.setDeal(false);
			dealList.add(ball);
			gpList.add(ball);
			// Gathers the seed's connected random-group balls; their deal flags mark them taken
			// until they are coloured.
			while (!dealList.isEmpty()) {
				BubbleActor pop = dealList.pop();
				LinkedList<BubbleActor> neighborBubbles = getNeighborBubblesByState(pop.getH(), pop.getL(), LevelInfo.ColorType.RANDOMCOLOR);
				for (BubbleActor ball2 : neighborBubbles) {
					ball2.setDeal(false);
					if (gpList.contains(ball2)) {
						continue;
					}
					dealList.add(ball2);
					gpList.add(ball2);
				}
				neighborBubbles.clear();
			}

			if (isCreateGraph){
				GraphRandomUtil.createGraph(gpList, level.getAllColor(), bubbles);
				// A successful graph colouring keeps the colours GraphRandomUtil set and moves on.
				if (GraphRandomUtil.DFS_random(0)) {
					for (BubbleActor ballActor : gpList) {
						ballActor.setDeal(true);
					}
					gpList.clear();
					continue;
				}
			}

			if (isSort){
				Collections.sort(gpList, new Comparator<BubbleActor>() {
					@Override
					public int compare(BubbleActor o1, BubbleActor o2) {
						return o2.compareTo(o1);
					}
				});
			}

			Iterator<BubbleActor> iterator = gpList.iterator();
			int gpListIndex = 0;
			int levelSameNum = 0;
			boolean randomNum = true;
			int levelSameRandom = 0;
			while (iterator.hasNext()){
				BubbleActor ball2 = iterator.next();

				ball2.setDeal(true);

				gpListIndex++;
				levelSameNum++;
				ball2.setColorType(colorType);

				// The graph fallback changes colour after every ball, while sort mode draws a new
				// run length when a run starts.
				if (randomNum && isCreateGraph) {
					colorType = allColor.get((++colorIndex) % allColor.size());
				}else if (randomNum && isSort){
					levelSameRandom = MathUtils.random(3, 5);
					randomNum = false;
				}
				
				// A run switches colour only when more than one ball remains, so with five balls
				// and a run of 4 the fifth keeps the same colour instead of standing alone.
				if (levelSameNum == levelSameRandom && gpList.size() -gpListIndex >1){
					randomNum = true;
					levelSameNum = 0;
					colorType = allColor.get((++colorIndex) % allColor.size());
				}
			}
			// The next group starts with a different colour.
			colorType = allColor.get((++colorIndex) % allColor.size());
			gpList.clear();
		}
		ranmdomGpsList.clear();
	}

	/**
	 * 激光spine
	 */
	private void initRaySpine(){
		// Laser effect at the launch point plus a border flash near mid-screen; both hide when
		// their animations complete.
		raySpineGroup = new MySpineGroup( "spine/spineGame/propArrive/bubble_jgxc.json");
		raySpineGroup.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        raySpineGroup.setVisible(false);
                    }
                });
		rayBorderSpine = new MySpineActor("spine/spineGame/propArrive/bubble_g.json");
		rayBorderSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        rayBorderSpine.setVisible(false);
                    }
                });
		getGroup().addActor(rayBorderSpine);
		getGroup().addActor(raySpineGroup);
		
		raySpineGroup.setVisible(false);
		rayBorderSpine.setVisible(false);
		
		rayBorderSpine.setPosition(360, BubbleGame.getShipeiExtendViewport().getModY() + 520, Align.center);
		raySpineGroup.setPosition(getStarPos().x, getStarPos().y, Align.center);
	}
	

	
	/**
	 * 屏幕监听
	 */
	private void initScreenListerer() {
		// Input for aiming and shooting; pan and touchDown recompute the ray, the landing cell and
		// the target circles. In touchUp, a release within 100 ms of the previous one is a fast
		// click: targets are signed and circles cleared, but nothing launches. A release on the
		// launcher edge asks the launcher to swap the ready balls. Anywhere else the circled
		// targets are signed before the circles are freed, because signPropRemove reads them, and
		// then the ball is launched.
		ctrlListener = new ControlLayer(10, 0.2f, 100, 0.15f) {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				panelUpGp.changeAlpha(true);
				// In stable state only the top panel's alpha reacts.
				if(stableState){
					return;
				}
				endPos.set(x, y);
				boolean canGetRay = isCanGetRay();
				getRayAndStayPos(getLaunchPropType() != PROP_RADIAL, canGetRay);
				drawLineActor.setPoint((System.nanoTime() / 1000000 - dragTime) / 1000f);
				drawLineActor.rmBaseBallPos(ddnaAimCircle&&getLaunchPropType()==PROP_NONE);
				dealProp(getLaunchPropType(), canGetRay, true);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				if (panelGuideGp.existsElementShowing()
                        &&(guideInfo.isGuide4Complete()||guideInfo.is1GuideComplete())) {
					panelGuideGp.hideAll();
				}

				if (!panelLaunchGp.isLaunchPanelEdg(x,y)){
					panelUpGp.changeAlpha(true);
				}

				touchDownMove(x, y,true);
			}


			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				boolean fastClick = isFastClick(); //快速点击
				lastClickTime = System.currentTimeMillis();

				boolean isBubbleDirectionPanel = panelLaunchGp.isLaunchPanelEdg(x, y);
				panelUpGp.changeAlpha(false);
				if (!fastClick && isBubbleDirectionPanel) {
                    if (!panelLaunchGp.changeBubbleOrder()) {
						banTouch(true);
                    }
				}

				if (!fastClick && !isBubbleDirectionPanel) {
					signPropRemove();//标记道具
					showPropCircle();// 显示道具圈
					float launchPower = launchBall(); // 发射气泡
					drawLineActor.clearRay();//清除气泡辅助线
					drawLineActor.clearPool();//清除气泡辅助点图片
					// A launch returns its flight time, which becomes the delay base of every
					// effect in dealLogic; touchCtrlActor stays touchable until dealMoveBallLogic
					// releases it.
					if (launchPower > 0){
						 // 处理游戏逻辑
						dealLogic(launchPower);
						banTouch(false);

					}else{
						// Nothing launched: the top ball is turned back to 65 and input is
						// released.
						panelLaunchGp.rotateTopBall(65);
						banTouch(true);
					}
				}
				if (fastClick) {
					signPropRemove();//标记道具
					showPropCircle();// 显示道具圈
					banTouch(true);
				}
				drawLineActor.clearRay();//清除气泡辅助线
				drawLineActor.clearPool();//清除气泡辅助点图片				
			}
		};
	}

	/**
	 * 增加十个气泡
	 */
	private void initadd10Btn(){
		// The +10 balls button: scale 0.65 while pressed, 0.7 when released or cancelled, and a
		// release opens the more-balls dialog.
		add10Dlg = new ClipGroup(150, 150);
		add10Dlg.setPosition(100, 335, Align.center);
		add10Dlg.setTouchable(Touchable.enabled);
		BaseGroup.actorAddListener(add10Dlg, new MyClickEvent(){

			@Override
			public void touchDown() {
				SoundPlayer.instance.playsound("sound/ui_button1.ogg");
				add10Dlg.setScale(0.65f);
			}

			@Override
			public void touchUp() {
				add10Dlg.setScale(0.7f);
				moreBallDlg.show();
			}

			@Override
			public void touchCanel() {
				add10Dlg.setScale(0.7f);
			}
		});
		getGroup().addActor(add10Dlg);
	}

	/**
	 * Sized to cover the design area plus the extra viewport margins on both sides; a touch during
	 * the intro raises timeScale to 1.5.
	 */
	private void inittouchCtrlActor(){
		touchCtrlActor.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(isStartAction){
					timeScale = 1.5f;
				}
				return super.touchDown(event, x, y, pointer, button);

			}

		});
		touchCtrlActor.setSize(getGroup().getWidth() + BubbleGame.getShipeiExtendViewport().getXmore() * 2,
                getGroup().getHeight() + BubbleGame.getShipeiExtendViewport().getYmore() * 2);
		touchCtrlActor.setPosition(getGroup().getWidth() / 2, getGroup().getHeight() / 2, Align.center);
	}

	/**
	 * 判断游戏是否失败
	 */
	private boolean isFail() {
		// Failed once no launch balls are left.
		int launchBallNum = getLaunchBallNum();
		return launchBallNum <= 0;
	}
	
	
	
	/**
	 * 判断是否处理ghosthide这个球
	 */
	private void isGhostHideBallDeal(boolean isGhost, boolean isContains) {
		// Applies to a plain shot that did not pop and landed on an occupied cell. If the ball
		// went into a hole, the previous occupant is put back in the cell and the launched ball is
		// held aside until isGhostHideBallDrop swaps them back. Otherwise the occupant is set
		// DEAL.
		if (!isGhost && ghostHideBall != null && markInfo.getPropType() == PROP_NONE) {
			if (isContains) {
				ghostHideBall.setState(BubbleState.BSTAY);
				BubbleActor tmp = bubbles[ghostHideBall.getH()][ghostHideBall.getL()];
				bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;//粘球的话，让ghostBall放入map中
				ghostHideBall = tmp;
				isChangeGhostHide = true;
			} else {
				ghostHideBall.setState(BubbleState.DEAL);
			}
		}
	}

	/**
	 * After a pop the previous occupant stays if it still has attached neighbours and drops
	 * otherwise.
	 */
	private void isGhostHideBallDrop(boolean isDrop) {
		if (isChangeGhostHide) {
			//需要还原
			BubbleActor tmp = bubbles[ghostHideBall.getH()][ghostHideBall.getL()];
			bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;
			ghostHideBall = tmp;
		}

		if (isDrop && ghostHideBall != null && markInfo.getPropType() == PROP_NONE) {
			LinkedList<BubbleActor> linkedList = getNeighborBubbles(ghostHideBall.getH(), ghostHideBall.getL());
			if (linkedList.size() > 0) {
				ghostHideBall.setState(BubbleState.BSTAY);
			} else {
				ghostHideBall.setState(BubbleState.BDROP);
			}
		}

	}
	
	/**
	 * 游戏是否胜利
	 */
	private boolean isWin() {
		// Won when rows 0 to minH hold no attached basic-colour ball; balls of other kinds left on
		// the board do not block the win.
		for (int h = 0; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
				BubbleActor bubbleActor = bubbles[h][l];
				if (bubbleActor != null && bubbleActor.isDealSate()
						&& bubbles[h][l].getColorType().getNumber() < 6)// 如果地图上有可以消除的泡泡则没赢
					return false;
			}
		}

		return true;
	}

	/**
	 * Picks "animation", "animation2" or "animation3" with equal chance.
	 */
	private static void playRandomBrokenAnimation(MySpineActor imgUp) {
		imgUp.setVisible(true);
		int random = MathUtils.random(1, 3);
        if (random == 1) {
            imgUp.getAnimationState().setAnimation(0, "animation", false);
        } else {
            imgUp.getAnimationState().setAnimation(0, "animation" + random, false);
        }
	}

	/**
	 * Step i of changeNum shows endCoinNum - cost + cost/changeNum*(i+1): ending at 500 with cost
	 * 100 in 10 steps, it shows 410, 420 and so on up to 500.
	 */
	private void updateCoinText(long endCoinNum, long cost, long changeNum, int i){
		getGame().getTextUtil().updateTopTextNew((Label) coinPanel.findActor("coinNumLabel"),
                endCoinNum - cost + cost / changeNum * (i + 1));
	}

	private static void showDealSpine(BubbleActor ball) {
		ball.getSpineActor().setAnimation("animation3", false);
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");

	}

	private static void playBubblePopSound() {
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
	}

    /**
     * soundIndex 0 to 2 picks from the pop sound array; any other value plays the default pop.
     */
    private void playPopEffect(BubbleActor ball, MySpineActor actor, String animation) {
		if (soundIndex >= 0 && soundIndex <= 2) {
			SoundPlayer.instance.playsound(SoundData.bubble_popArr[soundIndex]);
		} else{
			SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
		}
		ball.clearTr();
		actor.setVisible(true);
		actor.getSkeleton().setToSetupPose();
                actor.getAnimationState().setAnimation(0, animation, false);
	}

	private static void playPopAnimation(MySpineActor effect, String animation) {
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
		effect.setVisible(true);
		effect.getSkeleton().setToSetupPose();
                effect.getAnimationState().setAnimation(0,animation,false);
	}

	private static void playDyeAnimation(MySpineGroup spineGroup) {
		spineGroup.setVisible(true);
		spineGroup.getSkeleton().setToSetupPose();
		spineGroup.getAnimationState().setTimeScale(2f);
		spineGroup.getAnimationState().setAnimation(0, "animation", false);
	}

	/**
	 * Re-applies the colour type already stored by setColorInfo, timed to follow the dye beam.
	 */
	private static void refreshColorType(BubbleActor actor) {
		actor.setColorType(actor.getColorType());
	}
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
     * Snaps staying and moving balls to their grid positions for the current topHeight.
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

    /**
     * Scores the dropped ball through switchMark with false, as state_BDROP_logic does.
     */
    private void playBubbleDropAndMark(BubbleActor bb) {
        SoundPlayer.instance.playsound("sound/bubble_drop.ogg");
        generateMarkLabel(0, markInfo.switchMark(bb.getColorType(), false), bb.getX(Align.center), bb.getY(Align.center), false);
    }

    private static void setBubbleStay(BubbleActor bubble) {
        bubble.setState(BubbleState.BSTAY);
    }

    /**
     * Each staying or moving ball glides with pow3Out to its position for the new topHeight once
     * its existing actions end, then returns to BSTAY. During a positive scroll it is marked
     * BMOVE, which collectRemainColor and correctBubblePositions still treat as on the board.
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

    /**
     * Picks the launcher's colour pool, updates the launcher, then recolours the unknown balls
     * collected on this shot.
     */
    private void updateLaunchBallChange(AnalysisLevel.ColorLevel colorLevel, ArrayList<BubbleActor> tmep_remain_bubbles) {
        ArrayList<LevelInfo.ColorType> ball_change_colors = calcColorList(colorLevel, remainColorList);
        panelLaunchGp.changeBallProp(markInfo.getPropType(), getStayColorList(false), ball_change_colors, level);
        setchangeBallColor(colorLevel, level, remainColorList, tmep_remain_bubbles, panelLaunchGp);
    }

    /**
     * A win takes priority over a fail; the prop type is cleared first so the win sequence runs as
     * a plain state.
     */
    private void checkGameEnd() {
        if (getGame().screenLogic.gameWin) {
            markInfo.setPropType(PROP_NONE);
            uploadVideoCount();
            gameWin();
        } else if (markInfo.isFail()) {
            uploadVideoCount();
            gameFail();
        }
    }

    private static void playComboWord(MySpineActor spineActor) {
        spineActor.setAnimation(comboWords[MathUtils.random(5)], false);
    }

    /**
     * Progress is the score over the third star mark: 1500 of 3000 gives 0.5.
     */
    private void updateScoreProcess() {
        float net = markInfo.score / (level.getStartMark(3) * 1.0f);
        panelUpGp.updateProcess(net);
        updateMark();
    }

    /**
     * Ends the intro: restores normal speed, then lets the guide actor take touches when guide 2
     * is waiting for a click, or else attaches the aiming listener.
     */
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
     * Twenty dropped balls fill the free bomb: each adds one while dropFlag is clear, the bar
     * shows count/20 (5 gives 0.25), and reaching 20 shows the hand and the full state.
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
     * Places every ball on its grid position and starts its idle animation after the intro, puts
     * the down panel just behind the balls, then resets the culling band and the group offset.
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

    /**
     * Reports the level: the base score is the total minus 500 per ball left at the win, with
     * those balls and the best combo passed separately. On a new level 5 the rating prompt shows
     * instead of the win dialog.
     */
    private void showWinResult() {
        SoundPlayer.instance.stopSound("sound/bubble_fly.ogg");
        WinDlg.score = markInfo.score;
        WinDlg.starNum = Math.max(markInfo.crownNum, 1);
        if (getGame().screenLogic.isNewCustom() && getGame().screenLogic.customNum == 5) {
            ratePrepareDlg.show();
        } else {
            winDlg.preShow();
        }
        int playSeconds = (int) ((System.currentTimeMillis() - levelBeginPlayTime) / 1000L);
        DdnaHelper ddnaHelper = getGame().getDdnaHelper();
        // each remaining ball is worth 500 points
        ddnaHelper.levelCompleted(isLevelFirstPlay, getGame().screenLogic.customNum, markInfo.crownNum,
                markInfo.score - rest_ball_num * 500, markInfo.score, (int) getGame().getGameData().getCoinNum(),
                levelVersion, markInfo.getMaxCombo(), rest_ball_num, playSeconds);
        getGame().getDdnaHelper().updateBIName();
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

    /**
     * Shows the spike effect in the ball's colour skin at its centre; a colourless ball only plays
     * the sound.
     */
    private void showSpikes(BubbleActor bubble) {
        spikesSpine.setPosition(bubble.getX(Align.center), bubble.getY(Align.center), Align.center);
        spikesSpine.setVisible(false);
        if (bubble.getColorType() != null) {
            spikesSpine.setVisible(true);
            String skin = BubbleActor.spikeSkins[bubble.getColorType().getNumber()];
            spikesSpine.setAnimation(skin, false);
        }
        SoundPlayer.instance.playsound("sound/spike_bubble.ogg");
        spikesSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                GameScreen.this.spikesSpine.setVisible(false);
            }
        });
    }

    /**
     * Feedback after a shot: the dye sound, the attach or bounce sound, combo words for a pop or a
     * plain-shot drop, and the net +/- label at the launcher. Negative numbers already carry their
     * sign, so only positive ones get "+": 4 shows "+4" in green and -2 shows "-2" in red.
     */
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
        if (markInfo.dropScore > 0) {
            if (markInfo.getPropType() == PROP_NONE) {
                encourageWord(0.0f, markInfo.dropX, markInfo.dropY + 40.0f);
                markInfo.dropCombo++;
            }
        } else {
            markInfo.dropCombo = 0;
        }
        int addOrSubNum = markInfo.addOrSubNum;
        Color color;
        com.badlogic.gdx.utils.StringBuilder builder;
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

    /**
     * The first firework sits high at y 1100; the others start at random heights from 500 to 1000.
     */
    private void startFireWork(int index) {
        fireWorks[index].setPosition(MathUtils.random(120, 600), index == 0 ? 1100.0f : MathUtils.random(500, 1000));
        fireWorks[index].start();
    }

    private void launchWinBall() {
        panelLaunchGp.setBallNum(getLaunchBallNum() - 1);
        SoundPlayer.instance.addWinLaunchEff();
    }

    /**
     * Each leftover launch ball is worth 500 points when it bursts.
     */
    private void playWinBallSpine(MySpineActor spineActor, String animation, BubbleActor bb) {
        spineActor.setVisible(true);
        spineActor.getSkeleton().setToSetupPose();
        spineActor.getAnimationState().setAnimation(0, animation, false);
        generateMarkLabel(0, 500, bb.getX(Align.center), bb.getY(Align.center), true);
        myBubblePool.free(bb);
    }

    /**
     * Fires the ready ball and returns its flight time, or 0 when nothing was launched. The
     * attempt counter moves first: at 3 it starts the resume-ad timer, and above 5 and from 10 it
     * sets the settings flags. Otherwise the ball is placed in the grid before it flies, so
     * resolution can run at once while the flight plays. Each segment runs at 2550 units a second,
     * and the last one ends on the cell centre.
     */
    private float launchBall() {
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
        // Cleared on every launch so a hidden ball from the previous shot is never resolved again.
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
        // Baseline for the scroll decision in dealMoveLogic.
        beforeMinH = minH;
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.showBaodian();
        panelLaunchGp.setReadyBallBgVisible(1, false);
        // Row and column zero-padded into four digits for analytics: (3, 12) gives "0312".
        String index = (targetH >= 10 ? targetH + "" : "0" + targetH) + (targetL >= 10 ? targetL + "" : "0" + targetL);
        panelLaunchGp.uploadDdnaAndFlurry(index, statisticaData, propBalls, guideInfo);
        currentBall = myBubblePool.obtain();
        currentBall.setLeftColor(null);
        if (getReadyBubble1().getPropType() >= 0) {
            SoundPlayer.instance.setShakeType(2);
            currentBall.setBubbleActor(getStarPos().x, getStarPos().y, getReadyBubble1().getPropType());
        } else {
            SoundPlayer.instance.setShakeType(0);
            if (getReadyBubble1().getColorType() == null) {
                return hideTime;
            }
            currentBall.setBubbleActor(getStarPos().x, getStarPos().y, getReadyBubble1().getColorType());
        }
        currentBall.setH(targetH);
        currentBall.setL(targetL);
        panelLaunchGp.releaseLaunchball();
        if (currentBall.getPropType() == PROP_BOMB) {
            for (int i = 1; i < 3; i++) {

            }
        }
        // The laser needs no cell, so the ball is not added to the grid and resolution starts 0.16
        // s later.
        if (getLaunchPropType() == PROP_RADIAL) {
            launchRaySpine(MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos) - 90);
            hideTime = 0.16f;
            return hideTime;
        }
        if (bubbles[targetH][targetL] == null) {
            bubbles[targetH][targetL] = currentBall;
        } else {
            // Occupied cell: a plain ball takes it and hides the occupant, while a prop ball is
            // the one hidden and the occupant keeps the cell.
            ghostHideBall = getLaunchPropType() == PROP_NONE ? bubbles[targetH][targetL] : currentBall;
            bubbles[targetH][targetL] = getLaunchPropType() == PROP_NONE ? currentBall : bubbles[targetH][targetL];
        }
        Gdx.app.log("dd", bubbles[targetH][targetL].toString() + getLaunchPropType());
        if (targetH > minH) {
            minH = targetH;
        }
        allBallGroup.addActor(currentBall);
        currentBall.setBelongNewTail(true, getStarPos().x, getStarPos().y);        // 小球实际移动过程
        float time = 0;
        for (int i = 0; i < paths.size(); i++) {
            Vector2 tempV = paths.get(i).endPos;
            if (i == paths.size() - 1) {
                tempV = currentBall.getRealPosition(topHeight);
            }
            // Duration from segment length: a 510-unit segment takes 0.2 s.
            float realTime = MyMathUtils.getDis(paths.get(i).startPos.x, paths.get(i).startPos.y, tempV.x, tempV.y) / 2550f;
            if (i == paths.size() - 1) {
                float x = tempV.x;
                float y = tempV.y;
                // Copied to a local because ghostHideBall is reset by the next launch, which may
                // come before this callback runs.
                BubbleActor ghostBubble = ghostHideBall;
                // runs when the ball reaches its final position
                Runnable runnable = () -> {
                    if (GameScreen.this.currentBall != null) {
                        GameScreen.this.currentBall.setBelongNewTail(false, getStarPos().x, getStarPos().y);
                    }
                    switch (markInfo.getPropType()) {
                        case PROP_BOMB:
                            launchBoomSpine(x, y);
                            break;
                        case PROP_COLORFUL:
                            MySpineActor colorBall = getColorfulSpineActor(x, y);
                            colorBall.addAction(Actions.run(() -> {
                                colorBall.setVisible(true);
                                colorBall.getAnimationState().setAnimation(0, "animation", false);
                            }));
                            break;
                        case PROP_CROSS:
                            launchCrossSpine(BubbleActor.calcY(bubble_cross_hight, selectH));
                            break;
                        case PROP_SAME:
                            SoundPlayer.instance.playsound("sound/starlight_use.ogg");
                            break;
                    }
                    if (markInfo.getPropType() != PROP_NONE) {
                        generateMarkLabel(0, markInfo.switchMark(LevelInfo.ColorType.RED, true), x, y, false);
                        if (ghostBubble != null) {
                            myBubblePool.free(ghostBubble);
                        }
                    }
                };
                currentBall.addAction(Actions.sequence(
                        Actions.run(() -> SoundPlayer.instance.playsound("sound/bubble_shoot.ogg")),
                        Actions.delay(time, Actions.moveToAligned(tempV.x, tempV.y, Align.center, realTime))
                ));
                // The landing callback runs on its own actor at the total flight time, plays the
                // prop effect there and frees a hidden prop ball.
                launchActor.addAction(Actions.delay(time + realTime, Actions.run(runnable)));
            } else {
                // Any earlier segment ends at a wall bounce.
                markInfo.setBounce(true);
                currentBall.addAction(Actions.delay(time, Actions.sequence(
                        Actions.moveToAligned(tempV.x, tempV.y, Align.center, realTime),
                        Actions.run(() -> SoundPlayer.instance.playsound("sound/bubble_bounce.ogg"))
                )));
            }
            time += realTime;
        }
        if (useNewMovePos) {
            if (paths.isEmpty() || markInfo.getPropType() != PROP_NONE) return time;
            Vector2 tempV = new Vector2(currentBall.getRealPosition(topHeight));
            float targetAngle = MyMathUtils.getAngle(paths.get(paths.size() - 1).endPos, paths.get(paths.size() - 1).startPos);
            // Offset by a third of R horizontally and a quarter of R vertically along the last
            // segment's direction, for the landing wobble.
            tempV.add((BubbleActor.getR() / 3f) * MathUtils.cosDeg(targetAngle), (BubbleActor.getR() / 4f) * MathUtils.sinDeg(targetAngle));
            addPosMoveAction(currentBall, tempV, time);
        }
        return time;
    }

	private void launchBoomSpine(float x,float y) {
		SoundPlayer.instance.playsound("sound/fireball_use.ogg");
		boomSpineActor.setOrigin(1);
		boomSpineActor.setPosition(x,y);
		boomSpineActor.setVisible(true);
		boomSpineActor.getAnimationState().setAnimation(0, "animation", false);
	}

	private void launchCrossSpine(float y) {
		SoundPlayer.instance.playsound("sound/lightning_use.ogg");
		crossSpineActor.setOrigin(1);
		crossSpineActor.setPosition(360,y);
		crossSpineActor.setVisible(true);
		crossSpineActor.getAnimationState().setAnimation(0, "animation", false);
	}

	/**
	 * The laser is rotated along the shot before it plays.
	 */
	private void launchRaySpine(float angle) {
		SoundPlayer.instance.playsound("sound/laser_use.ogg");
		raySpineGroup.setOrigin(1);
		raySpineGroup.setRotation(angle);
		raySpineGroup.setVisible(true);
		raySpineGroup.setAnimation("animation3",false,0);
		rayBorderSpine.setVisible(true);
		rayBorderSpine.setAnimation("animation2",false,0);
	}

	/**
	 * Shows the "xN" combo label with an icon for a free radial count of 2 to 7, from level
	 * GUIDE_RAYCOMBO on.
	 */
	private void radioLabelAction(int radioNum) {
		int customNum = getGame().screenLogic.customNum;
		if (customNum < GuideInfo.GUIDE_RAYCOMBO) {
			return;
		}

		if (radioNum < 2 || radioNum > 7) {
			return;
		}
		Label label = generatorLabel("x" + radioNum, 7);
		getGroup().addActor(label);
		float y = 270 - BubbleGame.getShipeiExtendViewport().getYmore();
		float x = 630;
		float delayTime = 0.65f;
		imageAction(delayTime, 1.1f, x, y + 30, Assets.getInstance().getGameAtlas().findRegion("combo"), null);
		label.setPosition(x, y, Align.center);
		LabelPool stylePools = getLabelPool(label.getStyle().font);
		label.addAction(Actions.sequence(Actions.delay(delayTime), Actions.visible(true),
				MyActions.labelScaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut),
				Actions.delay(1.1f), Actions.parallel(Actions.moveBy(0, 40, 0.2f, Interpolation.swingOut), Actions.fadeOut(0.2f)),
				MyActions.remove(stylePools)));
	}

	/**
	 * Requests the online level through analytics when the local copy matches it, or from Firebase
	 * for groups 0 and 1.
	 */
	private void reqOnlineLevel(int levelOnlineId,int levelGroupId,boolean localLevelEqOnlineLevel) {
		if (localLevelEqOnlineLevel) {
			getGame().getDdnaHelper().requestonLineLevel(levelOnlineId, true, "");
		}
		else if (levelGroupId<=1){
			Level.reqFirebaseLevel(levelOnlineId);
		}
	}

	/**
	 * Removes and frees every target circle and hides the aim circle; dealProp calls it before
	 * redrawing.
	 */
	private void showPropCircle() {
		for (int i = propCirclesList.size() - 1; i >= 0; i--) {
			PropCircle propCircle = propCirclesList.get(i);
			propCircle.remove();
			propCirclePool.free(propCircle);
		}
		propCirclesList.clear();
		aimCircle.setVisible(false);
	}

	private void showScore(BubbleActor bubbleActor, float delayTime,float x,float y) {
		int score = markInfo.switchMark(bubbleActor.getColorType(), true);
		generateMarkLabel(delayTime, score, x, y, false);
	}

	/**
	 * The gap to expectTime in ms is divided by 1000 and by 60, so 48000 ms still ahead adds 0.8
	 * s, matching the crown delay that updateMark adds.
	 */
	private void showWinDlg(float delayTime) {
		long currentTime = System.nanoTime() / 1000000L;
		float back1f = 0;
		if (expectTime > currentTime) {
			back1f = (expectTime - currentTime) / 1000f / 60f;
		}
		delayActor.addAction(Actions.delay(0.5f + back1f + delayTime, Actions.run(() -> showWinResult())));
	}

	/**
	 * Turns circles that cover a ball into prop targets, copying each circle's order to its ball;
	 * it must run before showPropCircle frees the circles.
	 */
	private void signPropRemove() {
		for (int i = propCirclesList.size() - 1; i >= 0; i--) {
			PropCircle propCircle = propCirclesList.get(i);
			if (propCircle.isHaveBall()) {
				int h = propCircle.getH();
				int l = propCircle.getL();
				int value = h % 2 == 0 ? 11 : 10;
				if (h >= 0 && l >= 0 && h < maxH && l < value) {
					if (bubbles[h][l] == null) {
						continue;
					}
					bubbles[h][l].setDealOrder(propCircle.getDealOrder());
					propSignList.add(bubbles[h][l]);
				}
			}
		}
	}

	/**
	 * Prepares the intro scroll. moveDistance is the gap between the first ball's grid position
	 * and its current actor y, and the aiming listener is detached until initMoveState.
	 */
	private void startMoveAction() {
		isStartAction = true;
		canMove = true;

		movedLaunch = false;

		tempDelta = 0;
		moveDistance = 0;
		targetPos.set(0, 0);
		tempPos.set(0, 0);


		panelDown.toFront();
		allBallGroup.clearActions();

		boolean haveBall = false;
		for (BubbleActor bubbleActors[] : bubbles) {
			for (BubbleActor bubbleActor : bubbleActors) {
				if (bubbleActor != null) {
					Vector2 bubblePos = bubbleActor.getRealPosition(topHeight);
					float actorY = bubbleActor.getY(Align.center);
					moveDistance = bubblePos.y - actorY;
					haveBall = true;
					break;
				}
			}
			if (haveBall) {
				break;
			}
		}
		targetPos.set(0, moveDistance);
		circleGroup.setVisible(false);
		delayActor.clearActions();
		getGroup().findActor("GameScreenListener").removeListener(ctrlListener);
	}

	/**
	 * The crystal takes its pending colour info now and its colour type after delay.
	 */
	private void state_BCOLORFULDYE_logic(BubbleActor bubbleActor, float delayTime) {
		bubbleActor.setState(BubbleState.BSTAY);
		bubbleActor.setColorInfo(bubbleActor.getCrystleReadyColor());
		bubbleActor.addAction(Actions.delay(delayTime, Actions.run(() -> applyCrystleReadyColor(bubbleActor))));
	}

	/**
	 * Colourful pop: the cell is emptied now, the +/- effect waits for the ball's order step, and
	 * the score and effect use the shot's delay.
	 */
	private void state_BCOLORFUL_logic(BubbleActor bubbleActor, float delayTime) {
		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		float nextDelayTime = bubbleActor.getDealOrder() * dealBubbleTime + delayTime;
		dealSubAddBall(bubbleActor, nextDelayTime);
		float ballX = bubbleActor.getX(Align.center);
		float ballY = bubbleActor.getY(Align.center);
		MySpineActor mySpineActor = getColorfulSpineActor(ballX, ballY);
		showScore(bubbleActor, delayTime,ballX,ballY);
		bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.visible(false),
				Actions.run(() -> playColorfulSpine(mySpineActor)), MyActions.remove(myBubblePool)));
	}

	/**
	 * Only a plain shot scores drops: the x range and drop score are accumulated for the drop
	 * label. With useNewMovePos, a dropping ball that was hit also wobbles the way
	 * state_BHIT_logic does.
	 */
	private void state_BDROP_logic(BubbleActor bubbleActor, float delayTime) {
		int propType = markInfo.getPropType(); {
			if (propType != -1) {
				return;
			}
		}

		Vector2 position = bubbleActor.getRealPosition(topHeight);
		leftX = Math.min(leftX, position.x);
		rightX = Math.max(rightX, position.x);
		int score = markInfo.switchMark(bubbleActor.getColorType(), false);
		dropScore += score * markInfo.getDropMarkMutiple();

		if (guideInfo.isCanClick2BoomGuide()) {
			guideInfo.is2BoomOnce = false;
			guideClickActor.setTouchable(Touchable.enabled);
		}

		if (useNewMovePos && bubbleActor.getHitLevel() > 0) {
			if(markInfo.getPropType() == PROP_RADIAL){
				return;
			}
			Vector2 currentVelocityPos = currentBall.getRealPosition(topHeight);
			float actorX = bubbleActor.getX(Align.center);
			float actorY = bubbleActor.getY(Align.center);
			float moveR =BubbleActor.getR();
			if (bubbleActor.getHitLevel() == 1) {
				moveR /= 3;
			} else if (bubbleActor.getHitLevel() == 2) {
				moveR /= 5;
			}else if (bubbleActor.getHitLevel() == 3) {
				moveR /= 7;
			}

			Vector2 currentVelocityPos2 = new Vector2(currentVelocityPos.x, currentVelocityPos.y);
			Vector2 v1 = new Vector2(actorX, actorY);
			float angle = MyMathUtils.getAngle(currentVelocityPos2, v1);
			v1.sub(MathUtils.cosDeg(angle) * moveR, MathUtils.sinDeg(angle) * moveR);
			addPosMoveAction(bubbleActor,v1,delayTime);
			bubbleActor.setHitLevel(0);
		}
	}

	/**
	 * A hit ball returns to BSTAY and, except on a radial shot, is pushed along the line from the
	 * landed ball by R/3, R/5 or R/7 for hit levels 1 to 3; with R of 35 that is about 11.7, 7 and
	 * 5. Outer rings start 0.01 s later per level, and directly struck ice also shows its crack.
	 */
	private void state_BHIT_logic(BubbleActor bubbleActor, float delayTime) {
		Vector2 currentVelocityPos = null;
		if(markInfo.getPropType() != PROP_RADIAL){
			currentVelocityPos = currentBall.getRealPosition(topHeight);
		}

		bubbleActor.setState(BubbleState.BSTAY);
		if(markInfo.getPropType() == PROP_RADIAL){
			return;
		}

		if (currentVelocityPos!=null) {
			float actorX = bubbleActor.getX(Align.center);
			float actorY = bubbleActor.getY(Align.center);
			float moveR = BubbleActor.getR();
			if (bubbleActor.getHitLevel() == 1) {
				moveR /= 3;
			} else if (bubbleActor.getHitLevel() == 2) {
				moveR /= 5;
			}else if (bubbleActor.getHitLevel() == 3) {
				moveR /= 7;
			}

			Vector2 currentVelocityPos2 = new Vector2(currentVelocityPos.x, currentVelocityPos.y);
			Vector2 v1 = new Vector2(actorX, actorY);
			float angle = MyMathUtils.getAngle(currentVelocityPos2, v1);
			v1.sub(MathUtils.cosDeg(angle) * moveR, MathUtils.sinDeg(angle) * moveR);

			if (bubbleActor.getHitLevel() == 1) {
				if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
					addBrokenEffect(delayTime, bubbleActor);
				}
			}
			addPosMoveAction(bubbleActor,v1,delayTime+0.01f*(bubbleActor.getHitLevel()-1));
			bubbleActor.setHitLevel(0);
		}
	}

	/**
	 * Removes a ball that went into a hole and plays the spike effect after delay.
	 */
	private void state_BHOLE_logic(BubbleActor bubbleActor, float delayTime) {
		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime),
				Actions.run(() -> showSpikes(bubbleActor)),
				MyActions.remove(myBubblePool)));
	}

	/**
	 * Ice that survived a layer stays, cracks and refreshes its texture after delay.
	 */
	private void state_BWOODSTAY_logic(BubbleActor bubbleActor, float delayTime2) {
		bubbleActor.setState(BubbleState.BSTAY);
		addBrokenEffect(delayTime2, bubbleActor);
		bubbleActor.addAction(Actions.delay(delayTime2, Actions.run(() -> refreshWoodBubbleTexture(bubbleActor))));
	}

	/**
	 * Pop of one ball. A dye ball first queues its plain, basic-colour neighbours to be dyed with
	 * its colour and timing. The cell is emptied now; a prop ball just vanishes after its flight
	 * actions, and others pop after their order step.
	 */
	private void state_DEAL_logic(BubbleActor bubbleActor, float delayTime) {
		if (bubbleActor.isDye()) {
			final LinkedList<BubbleActor> nearBubbles = getNeighborBubbles(bubbleActor.getH(), bubbleActor.getL());
			for (BubbleActor actor : nearBubbles) {
				if (actor.getColorType().getNumber() < 6
						&& actor.getCrystleReadyColor() == null
						&& actor.getGhostType() == 0
						&& !actor.isChangeColor()
						&& !actor.isDye()
						&& actor.getIsSubOrAdd() == 0) {
					actor.setDyePos(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center));
					DyeBallInfo dyeBallInfo = new DyeBallInfo(actor,bubbleActor.getColorType(),
							bubbleActor.getDealOrder() * dealBubbleTime + delayTime);
					dyeBallList.add(dyeBallInfo);
				}
			}
		}

		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		{
			if (bubbleActor.getPropType() != PROP_NONE) {
				bubbleActor.addAction(Actions.after(Actions.sequence(Actions.visible(false), MyActions.remove(myBubblePool))));
				return;
			}
		}

		addDealAction(bubbleActor, bubbleActor.getDealOrder() * dealBubbleTime + delayTime);
		dealSubAddBall(bubbleActor, delayTime + bubbleActor.getDealOrder() * dealBubbleTime);
	}

	/**
	 * dealMoveBallLogic passes hasDye as isProp and hasHole as changeColorIgnoreTips; the attach
	 * sound is requested only for a plain shot with hasHole set.
	 */
	private void subAddNumAction(float delayTime2, boolean isProp,boolean changeColorIgnoreTips) {
		boolean isPropType = true;
		if (markInfo.getPropType() != PROP_NONE) {
			isPropType = false;
		}
		boolean isHaveMark = isPropType && changeColorIgnoreTips;
		delayActor.addAction(Actions.delay(delayTime2, Actions.run(() -> playAddNumEffect(isProp, isHaveMark))));
	}

	/**
	 * Static mode flags read by the dialogs; the settings pre-flags are cleared for the new level.
	 */
	private void updateDialogMode(boolean adGame) {
		PropShopDlg.GameDevil = adGame;
		WinDlg.GameDevil = adGame;
		LoseDlg.GameDevil = adGame;
		OutofBubbleDlgb.GameDevil = adGame;
		MoreBallDlg.GameDevil = adGame;
		AdDlg.GameDevil = adGame;
		ClipGroup.GameDeveil = adGame;

		SettingDlg.GameDevil = adGame;
		SettingDlg.preRetry = false;
		SettingDlg.preIns = false;
	}

	/**
	 * Sets staying or wood-staying balls in one ring to BHIT with the given level, skipping the
	 * landed ball and ghost type 2; the column limit is 10 on even rows and 9 on odd rows, the
	 * last valid index.
	 */
	private void updateHitMove(BubbleActor bubbleActor, int[] neighbor_x, int[] neighbor_y, int hitLevel) {
		for (int i = 0; i < neighbor_x.length; i++) {
			int neighborH = bubbleActor.getH() + neighbor_x[i];
			int neighborL = bubbleActor.getL() + neighbor_y[i];
			if (neighborH < 0 || neighborH >= maxH || neighborL < 0) {
				continue;
			}
			int value = neighborH % 2 == 0 ? 10 : 9;
			if (neighborL > value) {
				continue;
			}
			BubbleActor neighborBubble = bubbles[neighborH][neighborL];
			if (neighborBubble != null && neighborBubble != bubbleActor && neighborBubble.getGhostType() != 2
					&& (neighborBubble.getState() == BubbleState.BSTAY || neighborBubble.getState() == BubbleState.BWOODSTAY)) {
				neighborBubble.setHitLevel(hitLevel);
				neighborBubble.setState(BubbleState.BHIT);
			}
		}
	}

	/**
	 * Crowns at the three star marks, each shown only once. The second and third wait 0.8 s times
	 * the current crown state. expectTime is pushed to now plus 48 s plus that delay scaled the
	 * same way, so showWinDlg can wait for the crown animation.
	 */
	private void updateMark() {
		if (markInfo.score >= level.getStartMark(1)) {
			markInfo.crownNum = 1;
			if (!markInfo.oneCrown) {
				expectTime = System.nanoTime() / 1000000F + 48000;
				markInfo.oneCrown = true;
				panelUpGp.showCrownAction(0);
				panelUpGp.setCrownCompleteState(1);
			}
		}

		if (markInfo.score >= level.getStartMark(2)) {
			markInfo.crownNum = 2;
			if (!markInfo.twoCrown) {
				markInfo.twoCrown = true;
				float currentcompleteState = panelUpGp.getCrownCompleteState();
				float delay = 0.8f * currentcompleteState;
				panelUpGp.setCrownCompleteState(-1);
				Actor actor = new Actor();
				getStage().addActor(actor);
				expectTime = System.nanoTime() / 1000000F + 48000 + delay * 60 * 1000;
				actor.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> showFirstCrown())),
						Actions.removeActor()));
			}
		}

		if (markInfo.score >= level.getStartMark(3)) {
			markInfo.crownNum = 3;
			if (!markInfo.threeCrown) {
				markInfo.threeCrown = true;
				float currentcompleteState = panelUpGp.getCrownCompleteState();
				float delay = 0.8f * currentcompleteState;
				Actor actor = new Actor();
				getStage().addActor(actor);
				expectTime = System.nanoTime() / 1000000F + 48000 + delay * 60 * 1000;
				actor.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> showSecondCrown())),
						Actions.removeActor()));
			}
		}

		panelUpGp.setMarkText(String.valueOf(markInfo.score));
	}

	/**
	 * Moves minH down to the lowest row that still holds an attached ball; it never raises minH,
	 * so launchBall and newGame do that.
	 */
	private void updateMinH() {
		for (int h = minH; h >= 0; h--) {
			for (int l = 0; l < 11; l++) {
				if (bubbles[h][l] != null && bubbles[h][l].isDealSate()) {
					minH = h;
					return;
				}
			}
		}
	}

	/**
	 * Writes absolute neighbour cells without bounds checks; callers test rows against maxH and
	 * columns against the row's 11 or 10.
	 */
	private void updateNeighborArr(int h, int l) {
		int[] neighbor_x;
		int[] neighbor_y;
		if (h % 2 == 0) {
			neighbor_x = dox;
			neighbor_y = doy;
		} else {
			neighbor_x = djx;
			neighbor_y = djy;
		}

		for (int i = 0; i < 6; i++) {
			this.neighbor_x[i] = h + neighbor_x[i];
			this.neighbor_y[i] = l + neighbor_y[i];
		}
	}

	/**
	 * Free radial progress counts 0 to 7 in sevenths (3 shows 0.43). At 7 the full state shows and
	 * the count is bumped past 7, which stops further updates.
	 */
	private void updateRadioProp(float kaiguan2, boolean taskGuide) {
		if (taskGuide) {
			panelGuideGp.guideRadio(propBalls[4].getX(Align.center), propBalls[4].getY(Align.top) + 100);
			panelGuideGp.showSecondRadioGuide(propBalls[4], markInfo, kaiguan2);
		}
		int radioNum = markInfo.getFreeRadioNum();
		if (radioNum > 7) {
			return;
		}
		float radioPercent = radioNum / 7f;
		int customNum = getGame().screenLogic.customNum;
		if (customNum >= GuideInfo.GUIDE_RAYCOMBO) {
			propBalls[4].setProcessDelay(radioPercent, kaiguan2);
		}
		radioLabelAction(radioNum);
		if (radioNum == 7) {
			panelDownGp.showRadioFull(true, kaiguan2, panelGuideGp, statisticaData);
			markInfo.addFreeRadioNum();
		}
	}

	private void updateScreenBg() {
		getGroup().findActor("mainBg_boss").setVisible(GameLevelState == 2);
		getGroup().findActor("mainBg").setVisible(GameLevelState != 2);
	}

	/**
	 * Top y of row 0. Up to row 8 it is 1210, or 1180 when the extra height minus the notch is 30
	 * or less. Deeper, each row past 8 adds get2R() and every row subtracts 10. With minH 12 and
	 * get2R() of 76 it is 4*76 - 120 + 1270 = 1454.
	 */
	private void updateTopHeight() {
		if(minH > 8){
			topHeight = (minH-8)*BubbleActor.get2R()-minH*10+1270;
		}
		else{
			if(BubbleGame.getShipeiExtendViewport().getYmore() - (getGame()).getTopLiuHai()> 30){
				topHeight =1210;
			}else{
				topHeight =1180;
			}
		}
	}
    /**
     * Hides rows more than 10 above startLine except the landing cell, and shows again rows hidden
     * last time that are now in range: startLine 15 hides rows 0 to 4.
     */
    private void updateVisiableArea(int startLine, BubbleActor[][] allBubbles) {
        int hideLines;
        if (startLine > 10) {
            hideLines = startLine - 10;
        } else {
            hideLines = -1;
        }
        for (int i = Math.max(hideLines, 0); i < oldLines; i++) {
            int lineNum = 10;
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
        oldLines = hideLines;
    }

    /**
     * Win stars count 500 per remaining ball, so a score of 2000 with 3 balls left reaches 3500.
     * The total star count changes by the difference from the stored stars, e.g. +1 going from 2
     * to 3.
     */
    private void updateWinStarNum(int remainNum, int offsetScore) {
        int score = markInfo.score + offsetScore + remainNum * 500;
        int starNum = 1;
        if (score >= level.getStartMark(3)) {
            starNum = 3;
        } else if (score >= level.getStartMark(2)) {
            starNum = 2;
        }

        int hisStarNum = getGame().getCustomData().getCustomStarNum(getGame().screenLogic.customNum);
        //关卡数据更新星星数目
        getGame().getCustomData().addCustomAllStarNum(starNum - hisStarNum);
        getGame().getCustomData().setCustomStarNum(getGame().screenLogic.customNum, starNum);
        //游戏数据最高分
        getGame().getGameData().setHighScore(getGame().screenLogic.customNum, markInfo.score);
        WinDlg.score = score;
        WinDlg.starNum = Math.max(starNum, 1);
    }

    /**
     * Starts the fountain 0.3 s after delay, with touchCtrlActor made touchable for the sequence.
     */
    private void winAction(float delay) {
        banTouch(false);
        panelLaunchGp.setReadyBallBgVisible(4, false);

        ParallelAction winAction = Actions.sequence();
        winAction.addAction(Actions.delay(delay + 0.3f, Actions.run(() -> startWinFountain())));
        delayActor.addAction(winAction);
    }

    private void winDropAction(BubbleActor bubble) {
        bubble.toFront();
        bubbles[bubble.getH()][bubble.getL()] = null;
        bubble.addAction(Actions.sequence(MyActions.fall(0, 0),
                Actions.run(() -> dropWinBubble(bubble)), MyActions.remove(myBubblePool)));
    }

    /**
     * Drops every remaining ball; true when there was at least one, so gameWin waits for them.
     */
    private boolean winFallAction() {
        boolean calc = false;
        for (int h = 0; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                BubbleActor bubble = bubbles[h][l];
                if (bubble != null) {
                    winDropAction(bubble);
                    if (!calc) {
                        calc = true;
                    }
                }
            }
        }
        return calc;
    }

    /**
     * One-shot ice crack at the ball, shown after delay with a random variant and removed when
     * done.
     */
    public void addBrokenEffect(float delay, BubbleActor bubble) {
        final MySpineActor iceBroken = new MySpineActor("spine/spineGame/ballDeal/bq_sui.json");
        iceBroken.setPosition(bubble.getX(1), bubble.getY(1));
        iceBroken.setVisible(false);
        iceBroken.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                iceBroken.clear();
                iceBroken.remove();
            }
        });
        iceBroken.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> playRandomBrokenAnimation(iceBroken)))));
        allBallGroup.addActor(iceBroken);
    }

    /**
     * 添加子弹
     */
    public void addBubbles(int num) {
        // Clears a pending fail so checkGameEnd does not end the level after balls are added.
        if (markInfo.isFail()) {
            markInfo.setFail(false);
        }
        panelLaunchGp.addBubbleNum(num, getStayColorList(false), level);
    }

    /**
     * Plays the reward animation and counts the coin label up in 10 steps when num is a multiple
     * of 10, otherwise in num steps of 1, so cost/changeNum is always whole. The steps spread over
     * 0.6 s after a 1 s wait, and action runs 0.1 s after the gap between the animation length and
     * 1.6 s.
     */
    @Override
    public void addCoinAnimation(String animation, long num, Runnable action) {
        rewardSpine.toFront();
        rewardSpine.setVisible(true);
        rewardSpine.setAnimation(animation, false);
        long preCoin = getGame().getGameData().getCoinNum();
        SoundPlayer.instance.playsound("sound/get_coin.ogg");
        final long count;
        if ((num % 10) == 0) {
            count = 10;
        } else {
            count = num;
        }

        for (int i = 0; i < count; i++) {
            int index = i;
            rewardSpine.addAction(Actions.sequence(Actions.delay(0.6f / count * index + 1f),
                    Actions.run(() -> updateCoinText(preCoin, num, count, index))));
        }

        double duration = rewardSpine.getAnimationState().getCurrent(0).getAnimation().getDuration();
        float delay = (float) Math.abs(duration - 1.6);
        if (action != null) {
            rewardSpine.addAction(Actions.after(Actions.sequence(Actions.delay(delay + 0.1f), Actions.run(action))));
        }
    }


    /**
     * Types 0 and 4 go to the launcher while their free counters are below 20 and 7; otherwise one
     * is added to the stored props and the collection is logged.
     */
    public void addExtraProp(int type) {
        boolean over = false;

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

    /**
     * Debug overlay shown only with openSerarch; the label named KADIAN is filled later by
     * updateGUI.
     */
    public void addGUI() {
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

    /**
     * true disables touchCtrlActor so touches reach the layers below it; false makes it touchable
     * again.
     */
    public void banTouch(boolean ban) {
        touchCtrlActor.setTouchable(ban ? Touchable.disabled : Touchable.enabled);
    }

    /**
     * Fills l with the distinct bottom colours, and returns it narrowed by the analysis when that
     * can run. It runs only on a phone that is not marked bad, with a colour level other than NONE
     * or BANLAUNCH, and with more than one colour. Otherwise chooseColorList picks with the
     * victory count.
     */
    public ArrayList<LevelInfo.ColorType> calcColorList(AnalysisLevel.ColorLevel cl, ArrayList<LevelInfo.ColorType> l) {

        getOnlyStayColorList(l);

        int levelNum = getGame().getGameData().getVictoryCount();

        if (!BubbleGame.getGame().isBadPhone() && cl != AnalysisLevel.ColorLevel.NONE
                && cl != AnalysisLevel.ColorLevel.BANLAUNCH && l.size() > 1) {
            if (AnsInstance != null) {
                AnsInstance.getBestStrategy(l, bubbles, getStarPos(), minH, topHeight, drawLineActor);
                AnsInstance.updateResColorList(cl, l, judgeValue, rationalValue);
                return l;
            }
        }

        if (Level.readLocal) {
            StringBuilder info = new StringBuilder();
            info.append("\n不干预：------\n");

            FileHandle edgeFile = Gdx.files.local("edge.txt");
            edgeFile.writeString(info.toString(), true, "UTF-8");
        }

        return chooseColorList(levelNum);
    }

    /**
     * Looks for the colour in rows minH-11 to minH once minH is above 12, else from row 0: minH 20
     * scans rows 9 to 20.
     */
    public boolean checkIsReadyBallInScreen(LevelInfo.ColorType type) {
        int startH = 0;
        if (minH > 12) {
            startH = minH - 11;
        }
        for (int h = startH; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                BubbleActor bubble = bubbles[h][l];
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

    /**
     * Returns everything pooled for the last level; the launched ball is freed first so it is not
     * lost.
     */
    public void clearPool() {
        panelLaunchGp.clearReadyball();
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

    /**
     * For a plain shot, each attached neighbour with colour 11 and ice count 1, or with colour 10,
     * adds one pop score of the landed ball's colour and makes the shot a combo.
     */
    public boolean dealCloudOrIceCombo(BubbleActor bubble) {
        boolean coin = false;
        if (markInfo.getPropType() != PROP_NONE) {
            return coin;
        }
        LinkedList<BubbleActor> neighbors = getNeighborBubbles(bubble.getH(), bubble.getL());
        for (BubbleActor neighbor : neighbors) {
            if (neighbor.getColorType() == null) {
                continue;
            }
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
        // The revive parameters are filled before the out-of-balls dialog is shown.
        banTouch(true);
        get_reviveParam();
        outofBubbleDlg.show();
        panelLaunchGp.clearReadyball();
    }

    public AdDlg getAdDlg() {
        return adDlg;
    }

    /**
     * Matches a label's font to its pool by identity; returns null when none matches.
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

    /**
     * Level ball count minus launch attempts so far; -1 before a level is loaded.
     */
    public int getRemainBallCount() {
        if (level != null) {
            return level.getBallNum() - beforeAdBallNum;
        }
        return -1;
    }

    public WinDlg getWinDlg() {
        return winDlg;
    }

    /**
     * Fills the game's shared revive array with the level, crowns, first-play flag, score and
     * number of attached balls left, which showLoseDlg reports.
     */
    public int[] get_reviveParam() {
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

    /**
     * Aiming is allowed only while panelLaunchGp.getStaticPanel() is true and the angle between
     * the touch and a point 32.5 above the launch point lies between 8 and 172 degrees; a valid
     * angle also turns the top ball.
     */
    public boolean isCanGetRay() {
        float mouseDegree = MyMathUtils.getAngle(endPos.x, endPos.y,
                panelLaunchGp.getStartPos().x, panelLaunchGp.getStartPos().y + 32.5f);

        if (!panelLaunchGp.getStaticPanel()) {
            return false;
        }
        if (mouseDegree < 8 || mouseDegree > 172) {
            return false;
        }
        panelLaunchGp.rotateTopBall(mouseDegree);

        return true;
    }

    /**
     * Also records this time, so only the gap since the previous call counts.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < 100;
        lastClickTime = time;
        return isFast;
    }

    public void keepHighProfit(boolean e) {
        this.keepEasy = e;
    }

    /**
     * Shows the coin count minus coin, for a reward that is still to be counted up.
     */
    public void keepOldCoin(long coin) {
        Label coinNumLabel = (Label) coinPanel.findActor("coinNumLabel");
        long curCoin = getGame().getGameData().getCoinNum();
        getGame().getTextUtil().updateTopTextNew(coinNumLabel, curCoin - coin);
    }

    /**
     * Labels whose y is above the up panel's centre are not shown. The rest pop from scale 0.1 to
     * zoomScale, run action, float 40 up while fading and return to their pool.
     */
    public void labelAction(float delay, float x, float y, Label label, float zoomScale, Action action) {

        if (y > panelUp.getY(1)) {
            return;
        }
        label.setPosition(x, y, 1);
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

    /**
     * Builds the screen and then starts a level. Panels are created in dependency order: the
     * launcher before initImagePool, which takes its bubble pool, and drawLineActor before paths
     * is read from it. The listener actor sits at index 0 under everything, with balls and circles
     * above it. touchCtrlActor goes on the stage before the dialogs, so the dialogs stay above it.
     * newGame runs before the effect spines and dialogs are built.
     */
    @Override
    public void show() {
        super.show();

        // The new ball look also slows the pop stagger from 0.04 to 0.06 s per order step.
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
        // Culled by Rectangle.tmp2, which the intro scroll and resetBubblePositions keep updating.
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
        // The bomb prop's centre converted into the screen group's coordinates, for dropped balls
        // to fly to.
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
        // Must be the bottom child so every other actor gets touches first.
        getGroup().addActorAt(0, screenListenerActor);// 必须放在最底层
        getGroup().addActor(drawLineActor);
        getGroup().addActor(allBallGroup);
        getGroup().addActor(showCircleBall);
        getGroup().addActor(aimCircle);
        circleGroup.setZIndex(showCircleBall.getZIndex() + 1);
        allBallGroup.setTouchable(Touchable.disabled);
        getGroup().addActor(propfkSpine);

        delayActor.setName("DELAY");
        getGroup().addActor(delayActor);
        getGroup().findActor("bg_add").toFront();
        panelUp.toFront();
        getStage().addActor(touchCtrlActor);

        initCoinPanel();

        initadd10Btn();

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
        // Guide taps attach the aiming listener if it is missing, close completed guides, and hand
        // the special-prop guides to panelGuideGp.
        guideClickActor.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("touch_gudie", "22");
                if(!getGroup().findActor("GameScreenListener").getListeners().contains(ctrlListener, true)){
                    Gdx.app.log("touch_add", "game");
                   getGroup().findActor("GameScreenListener").addListener(ctrlListener);
                }
                if(guideInfo.is1GuideComplete() || guideInfo.isGuide4Complete() || guideInfo.isGuideSwitchComplete()){
                    panelGuideGp.hideAll();
                    // 清除锁屏瞄准引导线
                    drawLineActor.clearRay();
                    drawLineActor.clearPool();
                    guideClickActor.setTouchable(Touchable.disabled);
                    if(guideInfo.isGuideSwitchComplete()){
                        banTouch(true);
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

        if(showBonus){
            getStage().addActor(propBonusDlg);
        }

        getStage().addActor(coinPanel);

        showCoinPanel(false);
        // Firework 0 loads from "particle/", the others from "fire2/".
        fireWorks = new MyParticleActor[3];
        for (int i = 0; i < fireWorks.length; i++) {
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
        rewardSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                rewardSpine.setVisible(false);
            }
        });

        getStage().addActor(ballColorCalc);
    }

    /**
     * Loads and lays out a level. Old balls are freed with the previous minH before initAllField
     * resets it, and GameLevelState is set before that reset so the background and dialogs match.
     * minH is taken from the level's balls before updateTopHeight so each ball lands at the right
     * height. Random groups are recoloured once the grid is filled, and the intro scroll starts
     * last.
     */
    public void newGame(int customLevelNum) {
        clearBalls();
        // 获取关卡信息
        this.level = Level.loadLevel(customLevelNum, getGame().getDoodleHelper());
        boolean bossFlag = level.getBossFlag();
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

            // The grid slot comes straight from the level's row and column.
            this.bubbles[temp.getH()][temp.getL()] = tempBubble;
            allBallGroup.addActor(tempBubble);
        }

        initRandomColor(level);

        banTouch(false);
        startMoveAction();
        // 初始化瞄准辅助线的边界线
        drawLineActor.initScreenEdg(panelLaunchGp.getStartPos().y, topHeight);
    }

    public void nextGame() {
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

    /**
     * A boss level may first offer a prop bonus video instead of restarting. A restart with 5 or
     * fewer launch balls left lowers the victory count by one, clamped to between minus half the
     * shooter table and -1: with 11 entries, 3 becomes -1 and -7 becomes -5.
     */
    public void reStartGame(boolean canShowBonus, boolean victCount) {
        boolean isBossLevel = GameLevelState == 2;
        boolean isReady = getGame().getDoodleHelper().isVideoAdsReady();
        boolean isShowBonus = getGame().getSettingData().isShowBonus();
        boolean bossShowProp = getGame().getDdnaData().getBossProp();
        if(isShowBonus && isReady && bossShowProp && canShowBonus && isBossLevel){
            getGame().getDoodleHelper().showBanner(false);
            propBonusDlg.show();
        }else {

            getGame().getDoodleHelper().showBanner(true);

            retry = true;
            revive = false;
            outofBubbleDlg.clearFailNum();
            panelDownGp.showPropBall(true, false);
            panelLaunchGp.setPropType(PROP_NONE);// 重新开始解锁
            panelLaunchGp.hideHaloSpine();

            // 如果剩余的发射球数不超过5，则victorycount-1，并限制在[-OUTLINE_SHOOTER_PERCENT.length / 2, -1]之间
            if (victCount && getLaunchBallNum() <= 5) {
                int minVictoryCount = Datas.OUTLINE_SHOOTER_PERCENT.length / 2;
                minVictoryCount = MathUtils.clamp(getGame().getGameData().getVictoryCount() - 1, -minVictoryCount, -1);
                getGame().getGameData().setVictoryCount(minVictoryCount);
            }
            newGame(getGame().screenLogic.customNum);
        }
    }

    /**
     * The scaled delta only drives the intro scroll; the stage still gets the plain delta.
     */
    @Override
    public void render(float delta) {
        tempDelta = timeScale * delta;
        initMove(tempDelta);
        super.render(delta);
    }

    /**
     * Recolours the unknown balls collected this shot using both launcher colours. WORST avoids
     * them, EASY shares them, NONE follows the level's unknown-ball state, and keepEasy forces
     * sharing. Sharing with equal launcher colours adds that colour three more times to the bottom
     * colours; with different ones the pool becomes just those two. Avoiding removes one copy of
     * each. A shared pool is sampled at random; otherwise balls cycle from index 1, so a pool of
     * blue and yellow gives yellow, blue, yellow.
     */
    public void setchangeBallColor(AnalysisLevel.ColorLevel colorLevel, Level level, ArrayList<LevelInfo.ColorType> tempColors,
                                   ArrayList<BubbleActor> changeColorList, PanelLaunch panelLaunchGp) {

        LevelInfo.ColorType colorType1 = panelLaunchGp.getReadyBallColortype(1);
        LevelInfo.ColorType colorType2 = panelLaunchGp.getReadyBallColortype(2);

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

        if(keepEasy){
            isAllSame = false;
            hasCommonColor = true;
        }

        if(tempColors.isEmpty() || (!isAllSame && !hasCommonColor)){
            changeColorList.clear();
            return;
        }

        if(hasCommonColor){// 有公共色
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
        if(isAllSame){
            tempColors.remove(colorType1);
            tempColors.remove(colorType2);
        }
        // In the call from updateLaunchBallChange, tempColors is remainColorList itself, so an
        // emptied pool gets the second launcher colour back.
        if(remainColorList.isEmpty()){
            tempColors.add(colorType2);
        }

        int changeIndecx = 0;
        for (BubbleActor item : changeColorList) {
            if(hasCommonColor){
                changeIndecx = MathUtils.random(tempColors.size() - 1);
                item.directUpdateChangeColor(tempColors.get(changeIndecx));
            }else{
                changeIndecx++;
                item.directUpdateChangeColor(tempColors.get(changeIndecx % tempColors.size()));
            }
        }
        changeColorList.clear();
        if(recordProcess){
            FileHandle file = Gdx.files.local("edge.txt");
            file.writeString("\n发射盘颜色:" + colorType1 + "--" + colorType2, true, "UTF-8");
            file.writeString("\n问号球可变颜色" + tempColors.toString(), true, "UTF-8");
        }
    }

    @Override
    public void resume() {
        // Restores dialogs after a pause, then shows a resume ad at most three times per level,
        // once the third shot has set the timer.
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
        coinPanel.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Requests are counted: show, show, hide leaves 1 and the hide is ignored. The coin panel and
     * the up panel swap visibility only when the count allows it.
     */
    @Override
    public void showCoinPanel(boolean isShow) {
        // 按显示/隐藏的请求次数计数,全部隐藏后才真正隐藏
        if(isShow){
            showCoinCount++;
        }else{
            showCoinCount--;
        }
        if(showCoinCount > 0 && !isShow){
            return;
        }
        if(showCoinCount <= 0){
            showCoinCount = 0;
        }
        coinPanel.toFront();
        coinPanel.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
        coinPanel.setVisible(isShow);
        panelUp.setVisible(!isShow);
        updateCoinNum();
    }

    /**
     * Type 0 plays "bz" and type 1 plays "hj"; other types do nothing.
     */
    public void showFkSpine(int type) {
        if(type == 0){
            propfkSpine.setAnimation("bz", false);
        }
        if(type == 1){
            propfkSpine.setAnimation("hj", false);
        }
    }

    /**
     * Gives a random prop once after the bonus dialog sets the flag; otherwise it only turns
     * touchCtrlActor off.
     */
    public void showGiveProp() {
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
            resumeLoadingGroup.toFront();
        }
        resumeLoadingGroup.showWait(isShow);
    }
    /**
     * Tracks open dialogs in dlgList as they are shown and hidden.
     */
    @Override
    public void showMask(Group dlg, boolean flag) {

        if (flag) {
            dlgList.add(dlg);
        } else {
            dlgList.remove(dlg);
        }
    }



    /**
     * Reports the failure with the remaining-ball count stored in the revive array by
     * get_reviveParam.
     */
    public void showLoseDlg() {
        hideAdd10Balls();
        if (!getGame().getGameData().getlevelLoseFirst(getGame().screenLogic.customNum)) {
            getGame().getGameData().setlevelLoseFirst(getGame().screenLogic.customNum, true);
        }
        getGame().screenLogic.noContinue();
        int playTime = (int) ((System.currentTimeMillis() - levelBeginPlayTime) / 1000);
        getGame().getDdnaHelper().levelFailed(isLevelFirstPlay, getGame().screenLogic.customNum, markInfo.crownNum,  markInfo.score, (int) getGame().getGameData().getCoinNum(), levelVersion, getGame().revive_param[4], playTime);
        loseDlg.preShow();
    }
    public void showReverdPropDlg(int usingPropType, int cost) {
        reverdPropDlg.show(usingPropType, cost);
        reverdPropDlg.toFront();
    }

    /**
     * Aims at (x, y): the line goes behind the balls for normal shots and level with the circles
     * for the radial prop, then the circles are drawn and the drag clock starts.
     */
    public void touchDownMove(float x, float y, boolean isCana) {
        endPos.set(x,y);

        boolean canGetRay = isCanGetRay();
        if (getLaunchPropType() != PROP_RADIAL) {
            drawLineActor.setZIndex(allBallGroup.getZIndex() - 1);
            getRayAndStayPos(true, canGetRay);
        } else {
            getRayAndStayPos(false, canGetRay);
            drawLineActor.setZIndex(showCircleBall.getZIndex());
        }
        dealProp(getLaunchPropType(), canGetRay, isCana);
        banTouch(false);
        dragTime = System.nanoTime() / 1000000;
        drawLineActor.setPoint(0);
        drawLineActor.rmBaseBallPos(isCana && ddnaAimCircle && getLaunchPropType() == PROP_NONE);
    }


    @Override
    public void updateCoinNum() {
        getGame().getTextUtil().updateTopTextNew((Label) coinPanel.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());


    }
    public void updateGUI(int customNum){
        if(!BubbleGame.getGame().openSerarch){
            return;
        }
        Label KADIAN_label=getStage().getRoot().findActor("KADIAN");

        if (AnsInstance != null) {
            AnsInstance.getLeft();
            AnsInstance.getRight();
        }
        getGame().getDdnaData().getNewInsStrategy();

        getGame().getDdnaData().getNewPropFull();

        getGame().getDdnaData().getisNewBall();

        getGame().getDdnaData().getBossProp();

        Level.isUseBLevel(customNum);
        String mode="A";
        if(BubbleGame.getGame().getMode()==1){
            mode="B";
        }
        getGame().getDdnaData().getShowEncourage();


        KADIAN_label.setText("\nLevel: "+mode+"  "+customNum);

    }
    /**
     * The bomb and radial counters update only once their guide levels are reached and while their
     * free counters are below 20.
     */
    public void updatePropBallNum(int propType) {

        if (propType == 0 && GuideInfo.GUIDE_BOOM > getGame().screenLogic.customNum) {
            return;
        } else if (propType == 0 && markInfo.getFreeBoomNum() >= 20) {
            return;
        }

        if (propType == 4 && GuideInfo.GUIDE_RAYCOMBO > getGame().screenLogic.customNum) {
            return;
        } else if (propType == 4 && markInfo.getFreeRadioNum() >= 20) {
            return;
        }
        propBalls[propType].updatePropNum();
    }


    /**
     * Counts guide videos with a stored count above 0 and reports only when that number exceeds
     * the last one reported.
     */
    public void uploadVideoCount() {

        int loadVideoCount = getGame().getGameData().getIsUploadVideocount();

        Preferences videofFilePreferences = Gdx.app.getPreferences("videoInfo");

        int dPassVideoCout = 0;
        for (Constant.GuideType guideId : Constant.GuideType.values()) {
            int videoNumber =videofFilePreferences.getInteger(guideId.toString(),0);
            if(videoNumber>0){
                dPassVideoCout++;
            }
        }
        if (loadVideoCount >= dPassVideoCout) return;
        getGame().getDdnaHelper().guidingVideoDownload(dPassVideoCout);
        getGame().getGameData().setKeyIsUploadVideocount(dPassVideoCout);
    }



    /**
     * Win fountain: three fireworks start at 0.7, 1.2 and 1.7 s, and each remaining launch ball
     * flies from the launcher to a spot on a zig-zag path and bursts for 500 points. The first
     * seven spots run x 55 to 625 in steps of 95 with y 910, 940, 970, 1000, 970, 940, 910, then
     * the path walks back. Balls leave 0.1 s apart and the win dialog waits 0.6 s plus 0.1 s per
     * ball, or 1.5 s when none are left.
     */
    public void winFountail() {

        panelDownGp.initPropLock();

        panelLaunchGp.clearReadyball();
        float fromX = circleGroup.getX(Align.center);
        float fromY = circleGroup.getY(Align.center);
        for (int i = 0; i < fireWorks.length; i++) {
            final int fireNum = i;
            fireWorks[i].addAction(Actions.delay(0.7f + i * 0.5f, Actions.run(() -> startFireWork(fireNum))));
        }

        SoundPlayer.instance.setShakeType(1);
        SoundPlayer.instance.playsound("sound/bubble_fly.ogg");
        rest_ball_num = getLaunchBallNum();
        int beX = -3;
        int beY = -3;
        int offSetX = 1;
        int offSetY = 1;
        if (rest_ball_num == 0) {
            for (MyParticleActor fireWork : fireWorks) {
                fireWork.effect.reset();
            }
            showWinDlg(1.5f);
        } else {
            for (int i = 0; i < rest_ball_num; i++) {
                float toX = beX * 95 + 340;
                float toY = beY * 30 + 1000;
                BubbleActor ballAct = panelLaunchGp.generatorBubble();
                ballAct.setBubbleActor(fromX, fromY, LevelInfo.ColorType.forNumber(MathUtils.random(5)));
                ballAct.setVisible(false);
                getGroup().addActorBefore(circleGroup, ballAct);
                MySpineActor spineActor = getBallSpineActor(ballAct.getColorType().getNumber(), toX, toY);
                String animName = useNewBall ? "animation2" : "animation";
                ballAct.addAction(Actions.sequence(
                        Actions.delay(i * 0.1f), Actions.run(() -> launchWinBall()),
                        Actions.visible(true),
                        Actions.moveTo(toX, toY, 0.4f, Interpolation.circleOut),
                        Actions.run(() -> playWinBallSpine(spineActor, animName, ballAct)))
                );
                if (beX == -3) {
                    offSetY = 1;
                    offSetX = 1;
                } else if (beX == 0) {
                    offSetY = -1;
                } else if (beX == 3) {
                    offSetX = -1;
                    offSetY = 1;
                }
                beX += offSetX;
                beY += offSetY;
            }
            showWinDlg(0.6f + 0.1f * rest_ball_num);
        }

    }

    /**
     * Empty neighbour cells in the grid, skipping negative indexes and columns past the row's
     * limit.
     */
    private ArrayList<MyPoint> getNeighborPoints(int row, int col) {

        ArrayList<MyPoint> backList = new ArrayList<>();
        updateNeighborArr(row, col);
        for (int i = 0; i < neighbor_x.length; i++) {
            int neborRow = neighbor_x[i];
            int neborCol = neighbor_y[i];
            // even rows hold one bubble more than odd rows
            int maxCol = neborRow % 2 == 0 ? 11 : 10;
            if (neborRow >= 0 && neborCol >= 0 && neborCol < maxCol && bubbles[neborRow][neborCol] == null) {
                backList.add(new MyPoint(neborRow, neborCol));
            }
        }
        return backList;
    }

    /**
     * Takes a circle from the pool and adds it to showCircleBall and to propCirclesList, where
     * showPropCircle and signPropRemove find it.
     */
    private void addNewCircle(int rowNum, int colNum, int useSpecial, boolean isSpecial, int dealOder) {

        PropCircle propCircle = propCirclePool.obtain();
        showCircleBall.addActor(propCircle);
        propCirclesList.add(propCircle);
        propCircle.setHaveBall(isSpecial);
        propCircle.setHLPos(rowNum, colNum, topHeight);
        propCircle.setSpecialNum(useSpecial);
        propCircle.setDealOrder(dealOder);
        propCircle.setVisible(true);
    }
}
