/*
 * Collects fixed resource locations as public static fields. These are asset-relative paths for
 * images, texture atlases, particle effects, dialog layouts and JSON skeleton animations, plus
 * remote and on-device base directories. Grouping arrays such as gameAtlasArr and the *Names
 * arrays bundle related paths so a caller can walk a whole set at once. Most fields are final
 * constants. X_SPINE_PROPBALLS, X_SPINE_PROP_BAODIAN, SPINE_SPECIAL_FOG, SPINE_SPECIAL_FOG_BAD and
 * ddnaLevelDict are plain statics that other code can reassign.
 */
package com.seldanix.bubble.assets;

import com.seldanix.bubble.util.PythonDict;

public class Constant {
    /**
     * Seventeen constants whose declaration order fixes their ordinal values. Inserting or
     * reordering one shifts every later ordinal, which matters to any code that indexes a parallel
     * array such as levelVideoNum by ordinal.
     */
    public enum GuideType{
        boom,
        radio,
        rainbow,
        same,
        cross,
        add,
        sub,
        cloud,
        ctrystal,
        dye,
        ghost,
        spike,
        ice,
        random,
        wood,
        boom_2,
        radio_2
    }

    /**
     * Seventeen numbers, the same count as the GuideType constants. If indexed by GuideType
     * ordinal, entry 0 (4) goes with boom and entry 16 (6) with radio_2. The values are unsorted
     * and repeat (4 and 6 each appear twice), so no lookup may assume order or uniqueness.
     */
    public static final int[] levelVideoNum = {4
            ,6
            ,13
            ,20
            ,24
            ,301
            ,271
            ,91
            ,31
            ,686
            ,361
            ,51
            ,521
            ,71
            ,11
            ,4
            ,6
    };

    /**
     * Remote base for downloaded content. The trailing slash lets a relative file path be
     * concatenated directly, as in remoteUrl + name.
     */
    public static final String remoteUrl = "http://cdn.bubble.example/bubble_shooter/";

    /**
     * Development counterpart of remoteUrl, with the same trailing-slash form so the two can be
     * swapped without changing how paths are joined.
     */
    public static final String remoteUrlDebug = "http://192.168.1.128:8000/";

    /**
     * The three store paths are absolute and tied to the com.seldanix.bubble package data directory;
     * they stay correct only while the package name and user 0 stay the same. Each ends with a
     * slash so a file name can be appended directly.
     */
    public static final String storeUrl = "/data/user/0/com.seldanix.bubble/files/videoResource/";

    public static final String storeLevelUrl = "/data/user/0/com.seldanix.bubble/files/ddnaLevel/";

    public static final String storeFBaseUrl = "/data/user/0/com.seldanix.bubble/files/fBaseLevel/";

    /**
     * Image paths here are relative to the asset root and carry their file extension, unlike the
     * particle and dialog layout names further down.
     */
    public static final String LOADINGBG              = "ui/singleImg/data.png";
    public static final String WHITE              = "ui/singleImg/white.png";

    /**
     * Texture atlas files. Several also appear in gameAtlasArr by reference, so changing a
     * constant's value updates both uses.
     */
    public static final String LOADING_ATLAS	         = "atlas_spine/loading.atlas";
    public static final String COMMON_ATLAS	         = "atlas_spine/common.atlas";
    public static final String COMMON_SPINE_NAMES	         = "atlas_spine/commonSpine.atlas";
    public static final String CUSTOM_ATLAS	         = "atlas_spine/custom.atlas";
    public static final String DAIYLY_ATLAS	         = "atlas_spine/cutomDailyDlgSpine.atlas";
    public static final String GAME_ATLAS	         = "atlas_spine/game.atlas";
    public static final String GAME_BALL_DEAL_NAMES = "atlas_spine/gameBallDealSpine.atlas";
    public static final String GAME_DIALOG_SPINE         = "atlas_spine/gameDlgSpine.atlas";
    public static final String GAME_WINGIFT_NAMES         = "atlas_spine/winGiftSpine.atlas";
    public static final String GAME_PROP_ARRIVE         = "atlas_spine/gamePropArrive.atlas";
    public static final String GAME_PROP_ARRIVE_ADD         = "atlas_spine/gamePropArrive2.atlas";
    public static final String GAME_PROP_SPINE_NAMES         = "atlas_spine/gamePropSpine.atlas";
    public static final String GAME_PROP_BAODIAN_NAMES         = "atlas_spine/gamePropBaodianSpine.atlas";

    //新动画
    public static final String SPINE_NEW_EFFCT         = "atlas_spine/spineNewEffct.atlas";

    /**
     * Particle paths are bare names with no file extension, unlike the image and atlas paths
     * above.
     */
    public static final String PARTICLE_WINSTAR = "particle/xblizi";

    public static final String PARTICLE_COLORBOUND = "particle/c3";
    public static final String PARTICLE_PROPDOWN = "particle/daoju";
    public static final String PARTICLE_MARK = "particle/jindutiao";
    public static final String PARTICLE_GIFT = "particle/box";

    /**
     * Dialog layout names under newDialog, also without an extension.
     */
    public static final String PSDJSON_WIN = "newDialog/newWin";
    public static final String PSDJSON_LOSE = "newDialog/newLose";
    public static final String PSDJSON_SETTING = "newDialog/newSetting";
    public static final String PSDJSON_SCORE_NEW = "newDialog/scorePanelNew";
    public static final String PSDJSON_COIN_NEW = "newDialog/coinPanelNew";
    public static final String PSDJSON_OUTOFBUBBLEB = "newDialog/newOutofMove";
    public static final String PSDJSON_READYGO = "newDialog/newReady";

    public static final String PSDJSON_MOREBALLS = "newDialog/newMoreBall";
    public static final String PSDJSON_PROPSHOP = "newDialog/newBuyProp";
    public static final String PSDJSON_RATE = "newDialog/newRate";
    public static final String PSDJSON_RATE_PRE = "newDialog/newRatePrepare";
    public static final String PSDJSON_LABELPANEL = "newDialog/newLabelPanel";

    public static final String PSDJSON_GUIDEPROPDLG = "newDialog/newGuideIco";
    public static final String PSDJSON_GUIDE_VIDEO = "newDialog/newGuideVideo";
    public static final String PSDJSON_AD = "newDialog/newAd";
    public static final String PSDJSON_7DAILYDLG_new = "newDialog/newDay7";

    public static final String PSDJSON_GAME = "newDialog/gameScreen";
    public static final String PSDJSON_CUSTOM = "newDialog/CusScreen";


    /**
     * Eight game-scene atlases bundled so they can be handled as one set. LOADING_ATLAS,
     * COMMON_ATLAS, COMMON_SPINE_NAMES, CUSTOM_ATLAS, DAIYLY_ATLAS and SPINE_NEW_EFFCT are not in
     * it, so code walking this array never touches them.
     */
    public static final String[] gameAtlasArr = {GAME_ATLAS, GAME_BALL_DEAL_NAMES, GAME_DIALOG_SPINE,
            GAME_PROP_ARRIVE, GAME_PROP_ARRIVE_ADD, GAME_PROP_BAODIAN_NAMES, GAME_PROP_SPINE_NAMES, GAME_WINGIFT_NAMES};

    /**
     * Single-element arrays: index 0 is the only path, and adding entries would lengthen any loop
     * over them.
     */
    public static final String[] BG_IMG = {"ui/singleImg/gameMainBg.png"};
    public static final String[] BG_PATH = {"ui/singleImg/cus_road.png"};

    public static final String SPINE_SCEEN_GUODU = "spine/spineCommon/guodu.json";

    public static final String X_SPINE_VOICEANNU = "spine/spineCommon/doudoukaiguan.json";
    public static final String X_SPINE_STARSG = "spine/spineCommon/xx_sg.json";

    public static final String X_SPINE_STAR_MOVE_END = "spine/spineGame/p_fk.json";
    public static final String X_SPINE_COINSG = "spine/spineCommon/jinbi_sg.json";

    public static final String X_SPINE_GUANG_FLOWER = "spine/spineCommon/xuanzhuanguang.json";

    public static final String X_SPINE_DAYREWARD = "spine/spineCommon/reward.json";

    public static final String X_SPINE_CAIDAI = "spine/spineGame/win_fail/jiesuan_caidai.json";

    public static final String X_SPINE_DAY_OUTLINE = "spine/spineCustom/lb.json";

    public static final String X_SPINE_DAYBOX = "spine/spineCustom/chest.json";

    public static final String X_SPINE_DAY_RIGTHTHOOKE = "spine/spineCustom/dhdh.json";

    public static final String X_SPINE_FAIL_STAR = "spine/spineGame/win_fail/jiesuan_xx_lose.json";
    public static final String X_SPINE_WIN_STAR = "spine/spineGame/win_fail/jiesuan_xx.json";
    public static final String X_SPINE_WIN_OPEN_FLOWER = "spine/spineGame/win_fail/jiesuan_sahua.json";
    public static final String X_SPINE_WIN_CROWN = "spine/spineGame/win_fail/jiesuan_huangguan.json";

    public static final String X_SPINE_RATESTAR = "spine/spineGame/rate.json";

    public static final String X_SPINE_BUY_PROP = "spine/spineGame/rainbow.json";

    public static final String X_SPINE_PROP_FULL_FK = "spine/spineGame/prop/djfk.json";
    public static final String X_SPINE_PROP_DROP = "spine/spineGame/prop/dadaofashelan.json";

    public static final String SPINE_DYERAY = "spine/spineGame/ballDeal/shexian.json";

    public static final String X_SPINE_STAR_BIG = "spine/spineGame/jiesuan_hg.json";

    public static final String X_SPINE_DEAL_CROSS = "spine/spineGame/propArrive/bubble_hxc.json";
    public static final String X_SPINE_DEAL_RADIO = "spine/spineGame/propArrive/bubble_jgxc.json";
    public static final String X_SPINE_DEAL_RAINBOW = "spine/spineGame/propArrive/csxc.json";
    public static final String X_SPINE_DEAL_STAR = "spine/spineGame/propArrive/xingxingdaojubaodian.json";
    public static final String X_SPINE_DEAL_BOMB= "spine/spineGame/propArrive/bz.json";
    public static final String X_SPINE_DEAL_BROKEN_CIRCLE = "spine/spineGame/propArrive/tsxc.json";
    public static final String X_SPINE_TIP_CIRCLE_PROP = "spine/spineGame/prop/daojubaodian.json";

    public static final String X_SPINE_REVIVE_PROP = "spine/spineGame/baoshijia.json";

    public static final String X_SPINE_CIRCLE = "spine/spineCustom/jiantou.json";

    public static final String SPINE_LOADING = "spine/spineLoading/loadibng.json";

    public static final String X_SPINE_SHOW_RANDOMBOX = "spine/spineGame/giftBox/guanggaolihe.json";

    public static final String SPINE_ENCOURAGEWORDS = "spine/spineGame/ballDeal/gulici.json";

    public static final String X_SPINE_AD = "spine/spineCommon/ad.json";
    public static final String X_SPINE_AD_LODING = "spine/spineCommon/loading.json";

    /**
     * Six prop animation paths in a non-final static array. The last entry is the same path as
     * X_SPINE_TIP_CIRCLE_PROP, written as a literal, so changing that constant does not update
     * this array.
     */
    public static String[] X_SPINE_PROPBALLS = new String[]{
            "spine/spineGame/prop/zhadan.json",
            "spine/spineGame/prop/hua.json",
            "spine/spineGame/prop/shandian.json",
            "spine/spineGame/prop/star.json",
            "spine/spineGame/prop/huojian.json",
            "spine/spineGame/prop/daojubaodian.json",
    };

    /**
     * Also six entries, the same length as X_SPINE_PROPBALLS. Its last entry repeats
     * X_SPINE_PROP_FULL_FK as a literal, which must be edited separately if that path changes.
     */
    public static String[] X_SPINE_PROP_BAODIAN = new String[]{
          "spine/spineGame/propBaodian/bianpao.json",
          "spine/spineGame/propBaodian/huaduo.json",
          "spine/spineGame/propBaodian/shandian.json",
          "spine/spineGame/propBaodian/xingxingdaojubaodian.json",
          "spine/spineGame/propBaodian/huojian.json",
          "spine/spineGame/prop/djfk.json",
    };

    /**
     * Seven shared animations built entirely from the constants above, so it follows any change to
     * their values.
     */
    public static final String[] commonSpineNames = {X_SPINE_AD_LODING, X_SPINE_COINSG, X_SPINE_STARSG, X_SPINE_AD, X_SPINE_GUANG_FLOWER, X_SPINE_DAYREWARD, X_SPINE_CAIDAI};
    /**
     * The first entry is the same path as SPINE_PLAY_ON_NEW, spelled out as a literal rather than
     * referencing that constant.
     */
    public static final String[] anniuNames = {"spine/spineCommon/playonNew.json", X_SPINE_VOICEANNU};
    /**
     * Ten ball-effect animations mixing constant references with literals. The literals duplicate
     * SPINE_BALLDEAL_NEW, SPINE_BALLDEAL_NEW2, SPINE_SPECIAL_ICE_BROEAN, SPINE_SPECIAL_ICE,
     * SPINE_CLOUDBALL, SPINE_SPINEBALL, SPINE_SPECIAL_FOG and SPINE_SPECIAL_FOG_BAD. Those are
     * declared further down, so the two copies must be kept in step by hand.
     */
    public static final String[] ballDealNames = {SPINE_ENCOURAGEWORDS, "spine/spineGame/ballDeal/color2.json", "spine/spineGame/ballDeal/ppxc_2.json"
            , "spine/spineGame/ballDeal/bq_sui.json", "spine/spineGame/ballDeal/bingqiu.json", "spine/spineGame/ballDeal/cloud.json", "spine/spineGame/ballDeal/cq2.json", SPINE_DYERAY, "spine/spineGame/ballDeal/wu.json", "spine/spineGame/ballDeal/wud.json"};
    /**
     * The first three literals are the same paths as X_SPINE_CENTER_BOX, X_SPINE_CENTER_COIN_PROP
     * and X_SPINE_BIG_BOX declared below. Editing one without the other makes the two diverge.
     */
    public static final String[] winGiftNames = {"spine/spineGame/giftBox/box.json", "spine/spineGame/giftBox/liwu_daoju.json", "spine/spineGame/giftBox/gift.json", X_SPINE_PROP_DROP, X_SPINE_SHOW_RANDOMBOX};
    /**
     * Seven prop-effect animations. The literal third entry is the same path as SPINE_RAYBORDER
     * declared below.
     */
    public static final String[] propArriveNames = {X_SPINE_DEAL_BOMB, X_SPINE_DEAL_CROSS, "spine/spineGame/propArrive/bubble_g.json", X_SPINE_DEAL_RADIO, X_SPINE_DEAL_RAINBOW, X_SPINE_DEAL_STAR, X_SPINE_DEAL_BROKEN_CIRCLE};
    /**
     * Eight dialog animations, all by constant reference, so they follow any change to those
     * constants.
     */
    public static final String[] dlgSpineNames = {X_SPINE_STAR_BIG, X_SPINE_STAR_MOVE_END, X_SPINE_FAIL_STAR, X_SPINE_WIN_STAR, X_SPINE_WIN_CROWN, X_SPINE_RATESTAR, X_SPINE_BUY_PROP, X_SPINE_REVIVE_PROP};
    /**
     * Three daily-dialog animations, all by constant reference.
     */
    public static final String[] dailySpineNames = {X_SPINE_DAY_OUTLINE, X_SPINE_DAY_RIGTHTHOOKE, X_SPINE_DAYBOX};

    public static final String SPINE_HAND = "spine/spineGame/hand.json";

    public static final String SPINE_RAYBORDER = "spine/spineGame/propArrive/bubble_g.json";

    public static final String SPINE_SPINEBALL = "spine/spineGame/ballDeal/cq2.json";
    public static final String SPINE_CLOUDBALL = "spine/spineGame/ballDeal/cloud.json";
    public static final String SPINE_BALLDEAL_NEW = "spine/spineGame/ballDeal/color2.json";
    public static final String SPINE_BALLDEAL_NEW2 = "spine/spineGame/ballDeal/ppxc_2.json";
    public static final String SPINE_SPECIAL_ICE = "spine/spineGame/ballDeal/bingqiu.json";
    public static final String SPINE_SPECIAL_ICE_BROEAN = "spine/spineGame/ballDeal/bq_sui.json";
    /**
     * Unlike its neighbours, this path and the next are non-final and can be replaced at run time.
     * ballDealNames keeps its own literal copies, which do not follow such a change.
     */
    public static String SPINE_SPECIAL_FOG = "spine/spineGame/ballDeal/wu.json";
    public static String SPINE_SPECIAL_FOG_BAD = "spine/spineGame/ballDeal/wud.json";

    public static final String SPINE_PLAY_ON_NEW = "spine/spineCommon/playonNew.json";

    public static final String X_SPINE_CENTER_BOX = "spine/spineGame/giftBox/box.json";
    public static final String X_SPINE_CENTER_COIN_PROP = "spine/spineGame/giftBox/liwu_daoju.json";
    public static final String X_SPINE_BIG_BOX = "spine/spineGame/giftBox/gift.json";

    /**
     * Three bare particle names, without an extension like the PARTICLE_ constants above.
     */
    public static final String[] PARTICLE_FIREWORKS = new String[]{"particle/yanhua1", "particle/l", "particle/z"};

    /**
     * Starts as null and is never assigned here, so every reader must handle null until other code
     * sets it.
     */
    public static PythonDict ddnaLevelDict = null;
}
