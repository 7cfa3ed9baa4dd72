/*
 * Tracks per-level tutorial and guide state for the bubble game. The static values are level
 * numbers matched against game.screenLogic.customNum to decide which guide applies. The instance
 * flags act as one-shot switches: a method returns true once, clears its flag, and returns false
 * until init restores it. setAb rewrites the static numbers, first for mode 1 and then from an
 * optional local JSON file, so the file wins where both set a value.
 */
package com.seldanix.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.util.json.JSONException;
import com.seldanix.bubble.util.json.JSONObject;

import java.util.Iterator;

public class GuideInfo {
    /**
     * Read once when the object is built, before the constructor body runs, so
     * BubbleGame.getGame() must already return a game; setAb branches on it.
     */
    private final int gameMode = BubbleGame.getGame().getMode();
    BubbleGame game;
    /**
     * These counters are reset to 0 by init.
     */
    public int colorfulForgetUse = 0;
    public int crossForgetUse = 0;
    public int sameForgetUse = 0;
    /**
     * One flag shared by is1GuideClick, is2GuideClick and is4GuideClick; whichever returns true
     * first consumes it until init runs.
     */
    private boolean guide1Click = true;
    /**
     * In this class only init writes it (to true). isCanClick2BoomGuide needs it true, while
     * isShow2BoomGuide needs a caller to have set it false.
     */
    public boolean is2BoomOnce = true;
    public boolean is2ShowBoom2Once = true;
    public boolean is2BoomFirst = true;
    public boolean is2BoomComplete = false;
    public boolean is2BoomFinishFirst = true;
    public boolean is6ShowGuide1Once = true;
    /**
     * Shared by the cross, colorful and same-prop guides; the click methods clear it and the
     * forget-click methods return true once it is cleared.
     */
    public boolean isShowPropOnce = true;
    public boolean is6ShowRadio2Once = true;
    public boolean is6RayFinishFirst = true;


    /**
     * The show* methods only read these flags; apart from init, callers flip them.
     */
    public boolean canShowFirstBoom = true;
    public boolean canShowSecondBoom = false;
    public boolean canShowFirstRadio = true;
    public boolean canShowSecondRaio = false;


    /**
     * Static and mutable, so every instance sees the same values, and setAb changes them for the
     * rest of the process.
     */
    public static int GUIDE_1 = 1;
    public static int GUIDE_SWITCH = 2;
    public static int GUIDE_BOUNCE = 3;
    public static int GUIDE_BOOM = 4;
    public static int GUIDE_RAYCOMBO = 6;
    public static int GUIDE_COLORFUL = 13;
    public static int GUIDE_CROSS = 24;
    public static int GUIDE_SAME = 20;
    /**
     * Neither the mode-1 block nor the JSON keys in setAb change this value.
     */
    public static int B_GUIDE_DOUBLECOLOR = 9999;
    public static int B_GUIDE_WOOD = 11;
    public static int B_GUIDE_CRYSTAL = 31;
    public static int B_GUIDE_HOLE = 51;
    public static int B_GUIDE_RANDOM = 71;
    public static int B_GUIDE_CLOUD = 91;
    public static int B_GUIDE_ADD = 301;
    public static int B_GUIDE_SUB = 271;
    public static int B_GUIDE_GHOST = 361;
    public static int B_GUIDE_ICE = 521;
    public static int B_GUIDE_DYE = 686;

    public GuideInfo(BubbleGame game) {
        this.game = game;
    }

    /**
     * Restores every flag and counter to its starting value, so the one-shot methods can fire
     * again only after this runs.
     */
    public void init() {
        is2BoomComplete = false;
        is2BoomFirst = true;
        is2BoomOnce = true;
        is2ShowBoom2Once = true;
        is6ShowGuide1Once = true;
        is6ShowRadio2Once = true;
        isShowPropOnce = true;

        colorfulForgetUse = 0;
        crossForgetUse = 0;
        sameForgetUse = 0;
        guide1Click = true;
        is2BoomFinishFirst = true;
        is6RayFinishFirst = true;

        canShowFirstBoom = true;
        canShowSecondBoom = false;
        canShowFirstRadio = true;
        canShowSecondRaio = false;
    }

    /**
     * On the first call at customNum == GUIDE_CROSS, this returns true and clears isShowPropOnce;
     * later calls return false, and is19GuideforgetClick1 starts returning true.
     */
    public boolean is19GuideClick1() {
        if (game.screenLogic.customNum == GUIDE_CROSS) {
            if (isShowPropOnce) {
                isShowPropOnce = false;
                return true;
            }
        }
        return false;
    }

    public boolean is19GuideforgetClick1() {
        if (game.screenLogic.customNum == GUIDE_CROSS) {
            if (!isShowPropOnce) {
                return true;
            }
        }
        return false;
    }

    public boolean isShow19Guide() {
        return game.screenLogic.customNum == GUIDE_CROSS;
    }

    /**
     * True when customNum equals any of the eleven special-ball guide numbers.
     */
    public boolean isShowSpecialBallGuideDlg() {
        if (game.screenLogic.customNum == B_GUIDE_WOOD
                || game.screenLogic.customNum == B_GUIDE_CRYSTAL
                || game.screenLogic.customNum == B_GUIDE_HOLE
                || game.screenLogic.customNum == B_GUIDE_RANDOM
                || game.screenLogic.customNum == B_GUIDE_SUB
                || game.screenLogic.customNum == B_GUIDE_ADD
                || game.screenLogic.customNum == B_GUIDE_CLOUD
                || game.screenLogic.customNum == B_GUIDE_GHOST
                || game.screenLogic.customNum == B_GUIDE_ICE
                || game.screenLogic.customNum == B_GUIDE_DYE
                || game.screenLogic.customNum == B_GUIDE_DOUBLECOLOR) {
            return true;
        }
        return false;
    }

    public boolean isShow12Guide1() {
        return game.screenLogic.customNum == GUIDE_COLORFUL;
    }

    public boolean is12GuideClick1() {
        if (game.screenLogic.customNum == GUIDE_COLORFUL) {
            if (isShowPropOnce) {
                isShowPropOnce = false;

                return true;
            }
        }
        return false;
    }

    public boolean is12GuideforgetClick1() {
        if (game.screenLogic.customNum == GUIDE_COLORFUL) {
            if (!isShowPropOnce) {
                return true;
            }
        }
        return false;
    }

    public boolean isShow1Guide() {
        return game.screenLogic.customNum == GUIDE_1;
    }

    /**
     * is1GuideComplete only compares customNum with GUIDE_1, so this fires once on that level and
     * then consumes guide1Click.
     */
    public boolean is1GuideClick() {
        if (is1GuideComplete()) {
            if (guide1Click) {
                guide1Click = false;
                return true;
            }
        }
        return false;
    }


    public boolean isShow23Guide() {
        return game.screenLogic.customNum == GUIDE_SAME;
    }

    public boolean isShow3Guide() {
        return game.screenLogic.customNum == GUIDE_SWITCH;
    }

    public boolean is2GuideClick() {
        if (isShow3Guide()) {
            // guide1Click is consumed only when the game data also reports no switch in level one;
            // otherwise the flag stays available.
            if (!game.getGameData().getHasSwitchOrderInLevelOne() && guide1Click) {
                guide1Click = false;
                return true;
            }
        }
        return false;
    }

    public boolean is2GuideShowBoom2() {
        if (game.screenLogic.customNum == GUIDE_BOOM) {
            if (is2ShowBoom2Once) {
                is2ShowBoom2Once = false;
                return true;
            }
        }
        return false;
    }

    public boolean is6GuideShowRadio2() {
        if (game.screenLogic.customNum == GUIDE_RAYCOMBO) {
            if (is6ShowRadio2Once) {
                is6ShowRadio2Once = false;
                return true;
            }
        }
        return false;
    }

    /**
     * A check with no side effects; it turns false once isShow2BoomGuide clears is2BoomFirst.
     */
    public boolean isCanClick2BoomGuide() {
        return game.screenLogic.customNum == GUIDE_BOOM && is2BoomFirst && is2BoomOnce;
    }

    public boolean isShow2BoomGuide() {
        if (game.screenLogic.customNum == GUIDE_BOOM) {
            // Fires once, only after is2BoomOnce has become false; clearing is2BoomFirst also
            // turns isCanClick2BoomGuide false from then on.
            if (is2BoomFirst && !is2BoomOnce) {
                is2BoomFirst = false;
                return true;
            }
        }
        return false;
    }
    /**
     * The four show* methods change no state, so repeated calls give the same answer until a
     * caller changes the canShow* flags.
     */
    public boolean showFirstBoom(){
        if(canShowFirstBoom){
            if(game.screenLogic.customNum == GUIDE_BOOM){
                return true;
            }
        }
        return false;
    }
    public boolean showSecondBoom(){
        if(canShowSecondBoom){
            if(game.screenLogic.customNum == GUIDE_BOOM){
                return true;
            }
        }
        return false;
    }
    public boolean showFirstRadio(){
        if(canShowFirstRadio){
            if(game.screenLogic.customNum == GUIDE_RAYCOMBO){
                return true;
            }
        }
        return false;
    }
    public boolean showSecondRadio(){
        if(canShowSecondRaio){
            if(game.screenLogic.customNum == GUIDE_RAYCOMBO){
                return true;
            }
        }
        return false;
    }
    public boolean isShowBoomFinish() {
        if (game.screenLogic.customNum == GUIDE_BOOM) {
            if (is2BoomFinishFirst) {
                is2BoomFinishFirst = false;
                return true;
            }
        }
        return false;
    }

    public boolean isShow6GuideFirst() {
        if (game.screenLogic.customNum == GUIDE_RAYCOMBO) {
            if (is6ShowGuide1Once) {
                is6ShowGuide1Once = false;
                return true;
            }
        }
        return false;
    }

    public boolean isShowRadioFinish() {
        if (game.screenLogic.customNum == GUIDE_RAYCOMBO) {
            if (is6RayFinishFirst) {
                is6RayFinishFirst = false;
                return true;
            }
        }
        return false;
    }

    /**
     * isGuide4Complete compares against GUIDE_BOUNCE, and the shared guide1Click is consumed here
     * as well.
     */
    public boolean is4GuideClick() {
        if (isGuide4Complete()) {
            if (guide1Click) {
                guide1Click = false;
                return true;
            }
        }
        return false;
    }

    public boolean is1GuideComplete() {
        return (game.screenLogic.customNum == GUIDE_1);
    }

    public boolean is23GuideClick1() {
        if (game.screenLogic.customNum == GUIDE_SAME) {
            if (isShowPropOnce) {
                isShowPropOnce = false;
                return true;
            }
        }
        return false;
    }

    public boolean isSameGuideforgetClick1() {
        if (game.screenLogic.customNum == GUIDE_SAME) {
            if (!isShowPropOnce) {
                return true;
            }
        }
        return false;
    }

    public boolean isGuideSwitchComplete() {
        return (game.screenLogic.customNum == GUIDE_SWITCH);
    }

    public boolean isGuide4Complete() {
        return (game.screenLogic.customNum == GUIDE_BOUNCE);
    }

    public boolean isShowBounceGuide() {
        return game.screenLogic.customNum == GUIDE_BOUNCE;
    }

    public boolean isGuide6Complete() {
        return (game.screenLogic.customNum == GUIDE_RAYCOMBO);
    }

    public boolean is2BoomComplete() {
        // Needs the public is2BoomComplete flag, which this class only ever resets to false.
        return (game.screenLogic.customNum == GUIDE_BOOM && is2BoomComplete);
    }


    /**
     * The mode-1 values are applied before the file is read, so any key present in the file
     * overrides them. Example: a file of {"prop_cross":30} sets GUIDE_CROSS to 30 even in mode 1.
     */
    public void setAb() {
        if (gameMode == 1) {
            GUIDE_RAYCOMBO = 7;
            GUIDE_SAME = 29;
            GUIDE_CROSS = 44;

            B_GUIDE_WOOD = 50;
            B_GUIDE_CRYSTAL = 71;
            B_GUIDE_HOLE = 91;

            B_GUIDE_RANDOM = 111;
            B_GUIDE_CLOUD = 131;

            B_GUIDE_SUB = 38;
            B_GUIDE_ADD = 25;
            B_GUIDE_GHOST = 401;

            B_GUIDE_ICE = 561;

            B_GUIDE_DYE = 726;
        }
        // Resolved against libGDX local storage, not the packaged assets.
        final String LOCAL_DATA_NAME = "ddnaLevel/LevelGuide.json";

        FileHandle localDdna = Gdx.files.local(LOCAL_DATA_NAME);
        if (localDdna.exists()) {
            String ddnaString = localDdna.readString("UTF-8");
            JSONObject allData = new JSONObject(ddnaString);
            Iterator<String> iter = allData.keys();
            while (iter.hasNext()) {
                String k = String.valueOf(iter.next());
                int dd;
                try {
                    // A key whose value is not an int is logged and skipped; for example,
                    // "sp_ice":"x" leaves B_GUIDE_ICE unchanged while the other keys still apply.
                    dd = allData.getInt(k);
                } catch (JSONException e) {
                    Gdx.app.log("ddna66", "guide  ddna error");
                    continue;
                }
                // Keys not listed here match no case and are ignored.
                switch (k) {
                    case "prop_cross":
                        GUIDE_CROSS = dd;
                        break;
                    case "prop_same":
                        GUIDE_SAME = dd;
                        break;
                    case "prop_colorful":
                        GUIDE_COLORFUL = dd;
                        break;
                    case "sp_wood":
                        B_GUIDE_WOOD = dd;
                        break;
                    case "sp_crystal":
                        B_GUIDE_CRYSTAL = dd;
                        break;
                    case "sp_hole":
                        B_GUIDE_HOLE = dd;
                        break;
                    case "sp_random":
                        B_GUIDE_RANDOM = dd;
                        break;
                    case "sp_cloud":
                        B_GUIDE_CLOUD = dd;
                        break;
                    case "sp_sub":
                        B_GUIDE_SUB = dd;
                        break;
                    case "sp_add":
                        B_GUIDE_ADD = dd;
                        break;
                    case "sp_ghost":
                        B_GUIDE_GHOST = dd;
                        break;
                    case "sp_ice":
                        B_GUIDE_ICE = dd;
                        break;
                    case "sp_dye":
                        B_GUIDE_DYE = dd;
                        break;
                    case "act_firstLevel":
                        GUIDE_1 = dd;
                        break;
                    case "act_switch":
                        GUIDE_SWITCH = dd;
                        break;
                    case "prop_boom":
                        GUIDE_BOOM = dd;
                        break;
                    case "prop_radio":
                        GUIDE_RAYCOMBO = dd;
                        break;
                    case "act_bounce":
                        GUIDE_BOUNCE = dd;
                        break;

                }
            }
        } else {
            // With no file, the values set above stay as they are.
            Gdx.app.log("ddna66", "guide  local success");
        }

    }
}
