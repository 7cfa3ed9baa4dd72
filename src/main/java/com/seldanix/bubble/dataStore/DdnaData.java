/*
 * Holds experiment and feature switches in the "abPreferences" file, mostly booleans read with a
 * default of false when the key was never written. Writes go through BaseDataStore and flush on
 * each call, so update_ad_ins performs two separate flushes. Several getters return fixed values
 * and read no key at all, so their results do not change with what is stored.
 */
package com.seldanix.bubble.dataStore;

public class DdnaData extends BaseDataStore {

    public static final String PREFS_NAME = "abPreferences";
    private final String KEY_levelAnalysis = "useToughMode";//是否开启关卡分析计算
    private final String KEY_videoGuide = "useVideoGuide";//开启视频广告全功能关卡
    private final String KEY_pointer = "usePointer";//开启Pointer干预
    private final String KEY_movePos = "useMovePos";//use move pos
    private final String KEY_Aim = "useAimCircle";//use Aim circle
    private final String KEY_AD_INS = "useAd";
    private final String KEY_NEW_BALL = "newBall";
    private final String KEY_BOSS_PROP = "giveProp";
    private final String KEY_INTERVENE = "isNewIntervene";
    private final String PLAY_COUNT = "playCount";//累计登陆天数
    private final String KEY_VCODE = "levelVCode";//现有版本号清除数据使用
    private final String KEY_SHAKE = "useShake";//使用shake干预
    private final String KEY_PROP_HINT = "hint";//使用提示干预
    private final String KEY_ENCOURAGE = "encourage";//是否使用激励窗口
    private final String levelAB = "ab";//存储AB分组信息

    private static final String KEY_useThreeProp = "useThreeProp";//开局三道具组-true，原控制组-false
    private static final String KEY_useNewFailDlg = "useNewFailDlg";//新的失败弹窗
    private static final String KEY_useNewDay7Dlg = "useNewDay7";//新7日礼包弹窗
    private static final String KEY_boxEffct = "boxEffct";//免费宝箱特效
    private static final String KEY_requestLevel = "requestLevel";
    public static final String KEY_UPDATE_BOSS = "updateBoss";

    public DdnaData() {
        super(PREFS_NAME);
    }

    /**
     * Only reads: returns the number last saved by setClearVcode, or 0 if none was saved.
     */
    public int clearVcode() {
        return getInt(KEY_VCODE, 0);
    }

    public boolean getBossUpate() {
        return getBoolean(KEY_UPDATE_BOSS, false);
    }

    public int getBoxEffct() {
        return getInt(KEY_boxEffct, 0);
    }

    /**
     * Autoboxed from the primitive getBoolean result, so it is never null.
     */
    public Boolean getKEY_useNewDay7Dlg() {
        return getBoolean(KEY_useNewDay7Dlg, false);
    }

    public Boolean getKEY_useNewFailDlg() {
        return getBoolean(KEY_useNewFailDlg, false);
    }

    public int getLoginCount() {
        return getInt(PLAY_COUNT, 0);
    }

    public boolean getMovePos() {
        return getBoolean(KEY_movePos, false);
    }

    public boolean getReqNewDnaLevel() {
        return getBoolean(KEY_INTERVENE, false);
    }

    public boolean getRequsetLevel() {
        return getBoolean(KEY_requestLevel, false);
    }

    public boolean getUseAimCircle() {
        return getBoolean(KEY_Aim, false);
    }

    public boolean getUsePointer() {
        return getBoolean(KEY_pointer, false);
    }

    public boolean getUseShake() {
        return getBoolean(KEY_SHAKE, false);
    }

    /**
     * Unlike the other stored flags this one defaults to true, so an install that never received a
     * value takes the three-prop branch.
     */
    public boolean getUseThreeProp() {
        return getBoolean(KEY_useThreeProp, true);
    }

    /**
     * @return If can use Tough Mode.
     */
    public boolean getUseToughMode() {
        return getBoolean(KEY_levelAnalysis, false);
    }

    /**
     * Rewarded-video simple Guide.
     *
     * @return If can use Video control Guide.
     */
    public boolean getUseVideoGuide() {
        return getBoolean(KEY_videoGuide, false);
    }

    /**
     * Fixed result that reads no stored key; the same holds for getShowEncourage,
     * getNewInsStrategy, getNewPropFull and getisNewBall below.
     */
    public boolean getBossProp() {
        return true;
    }

    /**
     * Returns the stored group value, 0 when none has been saved.
     */
    public int getabLevelMode() {
        return getInt(levelAB, 0);
    }

    public boolean getShowEncourage() {
        return true;
    }

    public boolean getNewInsStrategy() {

        return true;
    }

    public boolean getNewPropFull() {


        return true;
    }

    public boolean getisNewBall() {
        return false;
    }

    public void setAim(boolean aim) {
        putBoolean(KEY_Aim, aim);
    }

    public void setBossUpdate(boolean aim) {
        putBoolean(KEY_UPDATE_BOSS, aim);
    }

    public void setClearVcode(int vCode) {
        putInt(KEY_VCODE, vCode);
    }

    public void setUseToughMode(boolean flag) {
        putBoolean(KEY_levelAnalysis, flag);
    }

    /**
     * Maps the index to two flags like the low two bits of a number: 1 sets only the prop flag, 2
     * only the ad flag, 3 both, and 0 or any other value clears both.
     */
    public void update_ad_ins(int inde) {
        boolean ins;
        boolean newProp = false;//新损耗判断道具赠送逻辑
        switch (inde) {
            case 1:
                ins = false;

                newProp = true;
                break;
            case 2:
                ins = true;

                newProp = false;
                break;
            case 3:
                ins = true;

                newProp = true;
                break;
            default:
                ins = false;

                newProp = false;
        }


        // Both keys are always written, so a call with an out-of-range index resets earlier values
        // to false rather than leaving them.
        putBoolean(KEY_BOSS_PROP, newProp);
        putBoolean(KEY_AD_INS, ins);

    }
}
