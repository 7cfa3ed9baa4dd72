/*
 * Persists custom-level progress and a few related counters in the "custom" preference file
 * through the BaseDataStore wrappers, so each setter is written and flushed at once. Per-level
 * star counts live under keys built by appending the level number to a shared prefix in one reused
 * StringBuilder, and setCustomStarNum only ever raises them. The server-recommended level list is
 * kept as one comma-separated string and parsed back into integers on read.
 */
package com.seldanix.bubble.dataStore;

import java.util.ArrayList;

public class CustomData extends BaseDataStore {

    private static final String PREFS_NAME = "custom";//关卡自定义相关数据
    private static final String KEY_CUSTOMSTARNUM = "customStarNum";//每个自定义的星级
    private static final String KEY_CUSTOMALLSTARNUM = "customAllStarNum";//全部自定义关卡的星级总数
    private static final String KEY_FIRSTCOMPLETE = "firstcomplete";//首次通关全部自定义关卡
    private static final String KEY_DAY = "daycomplete";//当天完成了今日关卡
    private static final String KEY_CUSTOMNUM = "customNum";//现在的自定义关卡数(下次创造的自定义关卡的编号)
    private static final String KEY_7DAY_NUM = "7daynum";//新手7日礼包的天数
    private static final String KEY_LAST_TIME = "lasttime";//记录上一次的时间

    private static final String KEY_DDNA_LEVEL_NUM = "ddnaLevel";//记录服务端推荐关卡

    /**
     * Reused for every per-level key; each use clears it first so text from the previous key is
     * not carried into the next.
     */
    private final StringBuilder starNumBuilder = new StringBuilder();

    public CustomData() {
        super(PREFS_NAME);
    }

    public void clearDdnaLevelNum() {
        putString(KEY_DDNA_LEVEL_NUM, "");
    }

    public int get7DayNum() {
        return getInt(KEY_7DAY_NUM, 1);
    }

    //获取自定义的总星数
    public int getCustomAllStarNum() {
        return getInt(KEY_CUSTOMALLSTARNUM, 0);
    }

    //获取当前现在的自定义关卡数
    public int getCustomNum() {
        return getInt(KEY_CUSTOMNUM, 1);
    }

    //获取自定义关卡星数
    public int getCustomStarNum(int level) {
        starNumBuilder.delete(0, starNumBuilder.length());
        // Level 12 reads key customStarNum12, falling back to 0 when no stars were ever stored.
        return getInt(starNumBuilder.append(KEY_CUSTOMSTARNUM).append(level).toString(), 0);
    }

    //返回服务端介入关推荐关卡
    public ArrayList<Integer> getDdnaLevelNum() {
        // An empty string, the state after clearDdnaLevelNum, makes this return null rather than
        // an empty list, so callers must check for null.
        String levelNums = getString(KEY_DDNA_LEVEL_NUM, "");
        if (!"".equals(levelNums)) {
            String[] levels = levelNums.split(",");
            ArrayList<Integer> levelNumArr = new ArrayList<>(levels.length);
            for (String level : levels) {
                try {
                    // Unparseable pieces are skipped: "3,x,12" yields [3, 12], and a leading comma
                    // gives an empty first piece that is dropped the same way.
                    levelNumArr.add(Integer.parseInt(level));
                } catch (NumberFormatException e) {
                    continue;//有错也不在乎
                }
            }
            return levelNumArr;
        }
        return null;
    }

    public long getLastTime() {
        return getLong(KEY_LAST_TIME, 0);
    }

    //获取首次全通
    public boolean isFirstComplete() {
        return getBoolean(KEY_FIRSTCOMPLETE, false);
    }

    //获取当天是否完成了今日关卡
    public boolean isTodayComplete() {
        return getBoolean(KEY_DAY, false);
    }

    public void set7DayNum(int days) {
        putInt(KEY_7DAY_NUM, days);
    }

    //增加自定义关卡获取的总星星,参数是增加几颗星
    public void addCustomAllStarNum(int addStarNum) {
        if (addStarNum <= 0)
            return;
        // Read-modify-write of the running total; zero or negative amounts are stopped by the
        // guard above, so the total never decreases through this method.
        int nowAllStarNum = getCustomAllStarNum();
        putInt(KEY_CUSTOMALLSTARNUM, nowAllStarNum + addStarNum);
    }

    //设置现在的自定义关卡数
    public void setCustomNum(int num) {
        putInt(KEY_CUSTOMNUM, num);
    }

    //存储自定义关卡星数,如果比存的值大的话才存储
    public void setCustomStarNum(int level, int num) {
        // With 2 stars stored, a 3 is written while a 2 is ignored; this lookup also uses
        // starNumBuilder, which is why the key is rebuilt on the next lines.
        if (num <= getCustomStarNum(level)) {
            return;
        }
        starNumBuilder.delete(0, starNumBuilder.length());
        putInt(starNumBuilder.append(KEY_CUSTOMSTARNUM).append(level).toString(), num);
    }

    //存储服务端介入关推荐关卡
    public void setDdnaLevelNum(String levels) {
        putString(KEY_DDNA_LEVEL_NUM, levels);
    }

    //自定义关卡首次全通
    public void setFirstComplete(boolean first) {
        putBoolean(KEY_FIRSTCOMPLETE, first);

    }

    public void setLastTime(long time) {
        putLong(KEY_LAST_TIME, time);
    }

    //当天完成了今日关卡
    public void setTodayComplete(boolean success) {
        putBoolean(KEY_DAY, success);

    }
}
