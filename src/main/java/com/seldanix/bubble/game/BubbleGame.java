/*
 * Libgdx Game subclass that owns the app-wide objects: data stores, ad and analytics helpers,
 * viewport, batch and Spine renderer. All of them are reached through the static getGame, which
 * casts the running application listener. create builds the rendering objects, blocks until the
 * transition Spine file is loaded, creates the data stores, prunes downloaded level files and
 * opens LoadingScreen. load starts sound and remote-config loading and updates the seven-day
 * record, and endLoad clears the loading flags. Screen changes go through setReadyGoScreen then
 * setEnterSscren, and render drives the screen, ad helper and sound player every frame.
 */
package com.seldanix.bubble.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.seldanix.bubble.ad.AdHelper;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.ad.FireBaseAfHelper;
import com.seldanix.bubble.ad.FireBaseHelper;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dataStore.CustomData;
import com.seldanix.bubble.dataStore.DdnaData;
import com.seldanix.bubble.dataStore.FbaseData;
import com.seldanix.bubble.dataStore.GameData;
import com.seldanix.bubble.dataStore.SettingData;
import com.seldanix.bubble.dataStore.ToughModeData;
import com.seldanix.bubble.level.StuckPoint;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.LoadingScreen;
import com.seldanix.bubble.screen.ScreenLogic;
import com.seldanix.bubble.stage.ShipeiExtendViewport;
import com.seldanix.bubble.util.DateUtils;
import com.seldanix.bubble.util.LabelUtil;
import com.seldanix.bubble.util.TextUtil;

import java.util.ArrayList;

public class BubbleGame extends Game {
    private BaseScreen readyGoScreen;
    public ScreenLogic screenLogic;

    public static final int AD_SKIP = 0, AD_FAIL = 1, AD_CLOSE = 2;

    private final boolean debug = false;
    private GameData gameData;/**游戏数据*/
    private CustomData customData;/**自定义数据*/
    private SettingData settingData;/**设置的数据*/
    private DdnaData ddnaData;/**Dna*/
    private FbaseData fbaseData;/**fb数据*/
    private ToughModeData toughModeData;

    /**spine加载类*/
    private SkeletonRenderer smr;

    private PolygonSpriteBatch cpsb;/**渲染图片类*/
    private ShipeiExtendViewport viewport;/**自定义视口*/
    private SpriteBatch debugBatch;
    private FPSLogger fpsLogger;//屏幕帧数
    private BitmapFont debugFont;
    private AdHelper adHelper;/**广告类*/

    public boolean openSerarch = false;
    private int mode = 0;
    private int videoState = 0;//广告状态

    private boolean isBadPhone = false;
    private int loadingLoad = 0;//加载状态
    /**
     * loading is true from load until endLoad. firstLoading starts true and becomes false at the
     * first endLoad that follows a load.
     */
    private boolean loading, firstLoading = true;//是否第一次加载

    private float topLiuHai = 0;//顶部刘海占的高度

    private final DoodleHelper doodleHelper;/**广告接口*/
    private final DdnaHelper ddnaHelper;
    private final FireBaseHelper fireBaseHelper;/**firebase接口*/
    private final TextUtil textUtil;
    private final LabelUtil labelUtil;
    private final AsyncExecutor asyncExecutor;

    /**
     * Null until create allocates five zeroed slots.
     */
    public int[] revive_param;


    public BubbleGame(DoodleHelper doodleHelper, DdnaHelper ddnaHelper,
                      FireBaseHelper fireHelper) {
        this.doodleHelper = doodleHelper;
        this.ddnaHelper = ddnaHelper;
        this.fireBaseHelper = fireHelper;
        textUtil = new TextUtil();
        labelUtil = new LabelUtil();
        // Example: 4 cores allow 9 concurrent tasks.
        int maxConcurrent = doodleHelper.getNumCores() * 2 + 1;// +1 prevent having no threads if numCores==1
        asyncExecutor = new AsyncExecutor(maxConcurrent);
    }

    /**
     * 返回游戏对象
     */
    public static BubbleGame getGame() {
        // Works only once libgdx runs with this game as its listener; any other listener makes the
        // cast throw ClassCastException.
        return (BubbleGame) Gdx.app.getApplicationListener();
    }

    /**
     * 返回跟视口
     */
    public static ShipeiExtendViewport getShipeiExtendViewport() {
        // Like getBatch and getRender, this returns null until create has run.
        return getGame().viewport;
    }

    /**
     * 返回渲染器
     */
    public static PolygonSpriteBatch getBatch() {
        return getGame().cpsb;
    }

    /**
     * 返回加载spine加载类
     */
    public static SkeletonRenderer getRender() {
        return getGame().smr;
    }

    /**
     * 清空游戏数据
     */
    public void clearGameDate() {
        // Clears the game, level, setting and tough-mode stores; ddnaData and fbaseData are left
        // as they are.
        gameData.clear();
        customData.clear();
        settingData.clear();
        toughModeData.clear();
    }

    @Override
    public void create() {
        // Viewport uses a 720x1280 design size.
        viewport = new ShipeiExtendViewport(720, 1280);//自定义视口
        cpsb = new CpuPolygonSpriteBatch();//渲染器

        smr = new SkeletonRenderer();//spine加载类

        adHelper = new AdHelper(this);

        // Back and menu keys are caught so the game handles them instead of the system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        screenLogic = new ScreenLogic(this);
        revive_param = new int[5];


        // Queues the transition Spine file only if absent. finishLoading blocks until everything
        // queued in the manager is loaded, so the file is ready before any screen shows.
        if (!Assets.getManager().isLoaded("spine/spineCommon/guodu.json", SkeletonData.class)) {
            Assets.getManager().load("spine/spineCommon/guodu.json", SkeletonData.class);
        }
        Assets.getManager().finishLoading();//确保过度动画不再主屏幕中显示

        // The stores must exist before updateDnaLevel and SoundPlayer.init read them.
        initGameData();
        updateDnaLevel();

        SoundPlayer.init(getSettingData().isMusicOn(), getSettingData().isSoundOn());
        setScreen(new LoadingScreen(this));
    }


    @Override
    public void dispose() {
        super.dispose();
        // The null check and reset stop a second dispose call from disposing the batch again.
        if (cpsb != null) {
            cpsb.dispose();
            cpsb = null;
        }

        Assets.getInstance().dispose();
        SoundPlayer.instance.disposeMusic();
    }

    public void endLoad() {
        // Does nothing unless load set loading, so a stray call cannot clear firstLoading.
        if (!loading) {
            return;
        }
        loading = false;
        firstLoading = false;
    }

    /**
     * 返回广告帮助类
     */
    public AdHelper getAdHelper() {
        return adHelper;
    }

    /**
     * 返回帮助类
     */
    public AsyncExecutor getAsyncExecutor() {
        return asyncExecutor;
    }

    /**
     * 返回自定义数据
     */
    public CustomData getCustomData() {
        return customData;
    }

    public DdnaData getDdnaData() {
        return ddnaData;
    }

    public DdnaHelper getDdnaHelper() {
        return ddnaHelper;
    }

    public DoodleHelper getDoodleHelper() {
        return doodleHelper;
    }

    public FbaseData getFbaseData() {
        return fbaseData;
    }


    public FireBaseHelper getFireBaseHelper() {
        return fireBaseHelper;
    }

    public GameData getGameData() {
        return gameData;
    }

    public LabelUtil getLabelUtil() {
        return labelUtil;
    }

    public int getLoadingLoad() {
        return loadingLoad;
    }

    public int getMode() {
        return mode;
    }

    public SettingData getSettingData() {
        return settingData;
    }

    /**
     * 返回文字数据工具类
     */
    public TextUtil getTextUtil() {
        return textUtil;
    }

    public float getTopLiuHai() {
        return topLiuHai;
    }

    public ToughModeData getToughModeData() {
        return toughModeData;
    }

    public int getVideoState() {
        return videoState;
    }

    /**
     * 初始化数据
     */
    public void initGameData() {
        // Recreates every store, replacing existing ones; fbaseData is cleared right after
        // creation.
        gameData = new GameData();
        customData = new CustomData();
        settingData = new SettingData();
        ddnaData = new DdnaData();
        toughModeData = new ToughModeData();
        fbaseData = new FbaseData();
        fbaseData.clear();
        FireBaseAfHelper.getInsance().init();
    }

    public boolean isBadPhone() {
        return isBadPhone;
    }

    public boolean isFirstLoading() {
        return firstLoading;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 等待加载
     */
    public void load() {
        // Before the first level is completed, customNum is forced to 1 and loadingLoad is 0;
        // after that, loadingLoad is 1.
        loading = true;
        Assets.getInstance().loadSound();
        fireBaseHelper.getFireBaseLevel();//获取config信息

        if (!getCustomData().isFirstComplete()) {
            getGame().screenLogic.customNum = 1;
            getGame().loadingLoad = 0;
        } else {
            getGame().loadingLoad = 1;
        }

        //7日关卡记录
        if (getCustomData().getLastTime() == 0) {  //第一次登陆
            // A lastTime of 0 means no earlier login: the stuck score is updated with 4, the time
            // is stamped and today is marked not complete.
            StuckPoint.updateStuckScore(4);
            getCustomData().setLastTime(DateUtils.getCurrentTime());
            getCustomData().setTodayComplete(false);
        } else if (getCustomData().get7DayNum() <= 7 && DateUtils.getDay(getCustomData().getLastTime())) {  //第二天登陆
            StuckPoint.updateStuckScore(4);
            getCustomData().setLastTime(DateUtils.getCurrentTime());
            if (getCustomData().isTodayComplete()) { // 前一天完成
                // The count advances only if today was completed, and wraps past 7: 6 becomes 7,
                // but 7 becomes 8, which is stored as 1.
                int i = getCustomData().get7DayNum() + 1;
                getCustomData().set7DayNum(i <= 7 ? i : 1);
                getCustomData().setTodayComplete(false);
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The ad helper is paused after the screen's own pause.
        adHelper.pause();
    }

    @Override
    public void render() {
        // Clears to black before the screen draws; the ad helper and sound player update after the
        // screen renders.
        Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
        adHelper.update();
        SoundPlayer.instance.update();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void setBadPhone(boolean badPhone) {
        isBadPhone = badPhone;
    }

    /**
     * 转入下个场景
     */
    public void setEnterSscren() {
        // Captured before switching so the screen being left is the one disposed.
        BaseScreen screen = (BaseScreen) getScreen();
        if (readyGoScreen != null) {
            setScreen(readyGoScreen);
        }
        screen.dispose();
    }

    public void setLoadingLoad(int loadingLoad) {
        this.loadingLoad = loadingLoad;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 传入下个场景
     */
    public void setReadyGoScreen(BaseScreen screen) {
        readyGoScreen = screen;
        // screen must not be null, since setProcessor is called on it at once.
        readyGoScreen.setProcessor();
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);

    }

    public void setTopLiuHai(float topLiuHai) {
        this.topLiuHai = topLiuHai;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    /**
     * 回来广告检测
     */
    public void showResumeAdAnimation() {
        // Only GameScreen and CustomScreen get the resume action; any other screen is ignored.
        Screen screenImp = getScreen();
        if (screenImp instanceof GameScreen) {
            ((GameScreen) screenImp).addResumeAction();
        } else if (screenImp instanceof CustomScreen) {
            ((CustomScreen) screenImp).addResumeAction();
        }
    }

    public void updateDnaLevel() {
        // Runs only when the app's version code is above the stored one. The new code is saved
        // before the directory check, so pruning is tried once per version increase.
        int cvcode = ddnaData.clearVcode();
        int nvcode = doodleHelper.getNowVCode();
        int customNum = customData.getCustomNum();
        if (nvcode <= cvcode) {
            return;
        }

        ddnaData.setClearVcode(nvcode);
        FileHandle fh = Gdx.files.local("ddnaLevel/");
        if (!fh.exists()) {
            Gdx.app.log("file", "not dir");
            return;
        }

        // Keeps downloaded level files from the current level on. For example, Level12.json
        // becomes 12 and is kept if 12 >= customNum, otherwise deleted. Names that do not parse
        // are skipped and left on disk.
        ArrayList<Integer> ath = new ArrayList<>();
        for (FileHandle file : fh.list()) {
            if (!file.name().contains("json")) {
                continue;
            }
            String stemp = file.name().replaceAll("Level", "");
            stemp = stemp.replaceAll(".json", "");

            int idx = 0;
            try {
                idx = Integer.parseInt(stemp);
            } catch (NumberFormatException e) {
                continue;
            }

            if (idx < customNum) {
                file.delete();
            } else {
                ath.add(idx);
            }
        }

        StringBuilder sb = new StringBuilder();
        // Joins the kept numbers with commas and no trailing one: [12, 15] gives 12,15, because a
        // comma is added only while i <= size - 2.
        for (int i = 0; i < ath.size(); i++) {
            sb.append(ath.get(i));
            if (i <= ath.size() - 2) {
                sb.append(",");
            }
        }

        customData.setDdnaLevelNum(sb.toString());
        FileHandle fcsv = fh.child("Level.csv");
        if (!fcsv.exists()) {
            return;
        }

        sb.setLength(0);
        String fileText = fcsv.readString("UTF-8");
        fileText = fileText.replace("\r\n", "\n");
        String[] lineData = fileText.split("\n");
        // Starts at 1 to skip the header line, then drops lines shorter than 3 characters, rows
        // that fail to parse and rows below customNum.
        for (int i = 1; i < lineData.length; i++) {
            String[] words = lineData[i].split(",");
            if (lineData[i].length() < 3) {
                continue;
            }

            int lv = 0;
            int biglv = 0;
            try {
                lv = Integer.parseInt(words[0]);
                biglv = Integer.parseInt(words[1]);
                if (lv < customNum) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }

            // Each kept row is written as a newline then lv,biglv, so the rebuilt file starts with
            // an empty line that the next run skips as its header.
            sb.append("\n" + lv + "," + biglv);
        }

        //有数据刷新csv文件 没有数据删掉文件
        if (sb.length() > 0) {
            // Overwrites the CSV with the kept rows, or deletes it when none remain.
            fcsv.writeString(sb.toString(), false, "UTF-8");
        } else {
            fcsv.delete();
        }

    }

}
