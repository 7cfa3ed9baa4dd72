/*
 * Persists the player's economy and per-level progress in the "gameData" file: coin total, prop
 * counts by style, high scores, first-start, first-win and first-lose flags, start counts and
 * several counters. Per-level keys are built by appending the level, and sometimes a prop number,
 * to a prefix inside one shared StringBuilder that every such method clears before use.
 * Construction also records the first-login day once, so later launches keep the original value.
 * Most setters store the given value as is; only setHighScore filters and updateStuckPoint
 * accumulates.
 */
package com.seldanix.bubble.dataStore;

import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.screen.ScreenLogic;

public class GameData extends BaseDataStore {

    private static final String VICTORY_COUNT = "VICTORY_COUNT";//完成关卡计数
	private static final String HAS_SWITCH_ORDER_IN_LEVEL_ONE = "hasSwitchOrderInLevelOne";
	private static final String KEY_COIN_NUM = "coin";	
	private static final String KEY_PROPNUM = "propNum";
	private static final String PREFS_NAME = "gameData";
	private static final String KEY_HIGH_SCORE = "HighScore";
	private static final String KEY_FIRST_DAY = "firstDay";//第一次登陆游戏时间
	private static final String KEY_IS_FIRST_GET_AD_COUNT = "isfirstgetadcount";
	private static final String KEY_LEVEL_FIRST_LOSE = "levellosefirst";//第一次失败
	private static final String KEY_LEVEL_FIRST_WIN = "levelwinfirst";//第一次通过
	private static final String KEY_LEVEL_FIRST_START = "levelstartfirst";//第一次开始
	private static final String KEY_LEVEL_FIRST_FREE_PROP = "usefreeprop";//第一次通关获得免费道具
	private static final String KEY_NOADTIME = "noAdTime";//免广告时间
	private static final String KEY_LEVEL_KADIAN_SCORE = "stuckPoint";//卡点分数系数
    private static final String KEY_LEVEL_START_COUNT = "startCount";//关卡开始次数
	private static final String KEY_IS_FIRST_PLAY_ON = "isFirstPlayOn";
	private static final String KEY_IS_UPLOAD_VIDEOCOUNT = "videoCount";
	private static final String KEY_ADANNU_COUNT = "keyadannucount";//大转盘免费次数
	private static final String LEVEL_RECORD_CLEAR = "LEVEL_RECORD_CLEAR";//关卡清除记录
	/**
	 * Shared by every per-level getter and setter; each empties it first so a previous key never
	 * prefixes the next.
	 */
	private final StringBuilder stringBuilder = new StringBuilder();
	
	public GameData() {
		// The preferences must be opened by the superclass first, since contains and
		// updateFirstDay read and write through them.
		super(PREFS_NAME);
        //如果不存着第一次登陆的时间，则存入
        if (!contains(KEY_FIRST_DAY))
        updateFirstDay(ScreenLogic.flushNowDay());
	}
	
	public int getAdAnnuCount() {
		// Defaults to 3 until setAdAnnuCount stores a value.
		return getInt(KEY_ADANNU_COUNT,3);
	}

	public long getCoinNum() {
		// The flag on the running game only chooses the default for a player with no saved coins,
		// 9999 when set and 150 otherwise; a stored value always wins. It dereferences
		// BubbleGame.getGame(), so a game must exist when this is called.
		if(BubbleGame.getGame().openSerarch){
			return getLong(KEY_COIN_NUM, 9999);
		}
		return getLong(KEY_COIN_NUM, 150);
	}

	
	
	public String getFirstDay(){
		// Falls back to the current day string from ScreenLogic.flushNowDay when no day is stored,
		// though the constructor normally has stored one.
		return getString(KEY_FIRST_DAY, ScreenLogic.flushNowDay());
	}

	public boolean getHasSwitchOrderInLevelOne() {
		return getBoolean(HAS_SWITCH_ORDER_IN_LEVEL_ONE, false);
	}
	  public int getHighScore(int level) {
	        stringBuilder.delete(0, stringBuilder.length());
	        // Level 7 reads key HighScore7; 0 means no score recorded.
	        return getInt(stringBuilder.append(KEY_HIGH_SCORE).append(level).toString(), 0);
	    }

	public boolean getIsFirstPlayOn() {
		return getBoolean(KEY_IS_FIRST_PLAY_ON , true);
	}
	
	public int getIsUploadVideocount() {
		return getInt(KEY_IS_UPLOAD_VIDEOCOUNT,0);
	}
	
	public int getKeyLevelStartCount(int level) {
        stringBuilder.delete(0, stringBuilder.length());
        return getInt(stringBuilder.append(KEY_LEVEL_START_COUNT).append(level).toString(), 0);
	
	}
	
	public long getNoAdTime() {
        return getLong( KEY_NOADTIME , 0);
	}
	
	public int getPropNum(int propStyle) {
       stringBuilder.delete(0, stringBuilder.length());
		int defaultNum=0;
		// Styles 0 and 4 start at 0 while every other style starts with 2, e.g. style 1 with
		// nothing stored reads key propNum1 and yields 2.
		if(propStyle!=0 && propStyle!=4){
			defaultNum=2;
		}
        return getInt(stringBuilder.append(KEY_PROPNUM).append(propStyle).toString(), defaultNum );
	}
	 public int getStuckPointScore() {
	       return getInt(KEY_LEVEL_KADIAN_SCORE, 0);
	 }
	public int getVictoryCount() {
		return getInt( VICTORY_COUNT , 0);
	}
	
	
	public boolean getlevelLoseFirst(int level) {
		stringBuilder.delete(0, stringBuilder.length());
		return getBoolean(stringBuilder.append(KEY_LEVEL_FIRST_LOSE).append(level).toString(), false);
	}
	
	public boolean getlevelStartFirst(int level) {
		stringBuilder.delete(0, stringBuilder.length());
		stringBuilder.setLength(0);
		// A level never started reads as true here, as does getlevelWinFirst below, while
		// getlevelLoseFirst defaults to false.
		return getBoolean(stringBuilder.append(KEY_LEVEL_FIRST_START).append(level).toString(), true);
	}

	public boolean getlevelWinFirst(int level) {
		stringBuilder.delete(0, stringBuilder.length());
		return getBoolean(stringBuilder.append(KEY_LEVEL_FIRST_WIN).append(level).toString(), true);
	}
	
	public boolean isFirstAdCount() {
		return getBoolean(KEY_IS_FIRST_GET_AD_COUNT , true);
	}
	/**
	 * 判断关卡是否清除记录
	 * @param level 关卡
	 * @return true:已清除 false:未清除
	 */
	public boolean isLevelRecordClear(int level) {
        stringBuilder.delete(0, stringBuilder.length());
        return getBoolean(stringBuilder.append(LEVEL_RECORD_CLEAR).append(level).toString(), false);
	}
	 /**
     * 该关卡是否给予免费道具
     *
     * @param level 第几关
     * @return true：给过
     */
    public boolean islevelUseFreeProp(int level,int prop) {
        stringBuilder.delete(0, stringBuilder.length());
        // The key joins level and prop with no separator, e.g. level 5 and prop 2 read
        // usefreeprop52.
        return getBoolean(stringBuilder.append(KEY_LEVEL_FIRST_FREE_PROP).append(level).append(prop).toString(), false);
    }
    
	public void setAdAnnuCount(int count) {
		putInt( KEY_ADANNU_COUNT , count);
	}
    /**
     * 设置金币数
     *
     * @param coinNum 金币数
     */
    public void setCoinNum(long coinNum) {
        putLong(KEY_COIN_NUM, coinNum);
    }
    
    public void setFirstAdCount(boolean flag) {
    	 putBoolean( KEY_IS_FIRST_GET_AD_COUNT , flag);
    }
    
    public void setHasSwitchOrderInLevelOne(boolean flag) {
        putBoolean(HAS_SWITCH_ORDER_IN_LEVEL_ONE, flag);
	}
    
    public void setHighScore(int level, int score) {
        // Ties and lower scores are dropped: with 1200 stored, 1000 or 1200 writes nothing and
        // 1500 replaces it. getHighScore already used the builder, so the key is rebuilt after the
        // check.
        if (getHighScore(level) >= score)
            return;
        stringBuilder.delete(0, stringBuilder.length());
        putInt(stringBuilder.append(KEY_HIGH_SCORE).append(level).toString(), score);
    }
    
    public void setIsFirstPlayOn(boolean flag) {
    	 putBoolean( KEY_IS_FIRST_PLAY_ON , flag);
    }
    
    public void setKeyIsUploadVideocount(int count) {
    	 putInt( KEY_IS_UPLOAD_VIDEOCOUNT , count);
    }
   
    public void setKeyLevelStartCount(int level, int count){
        stringBuilder.delete(0, stringBuilder.length());
        // Stores the count given, not an increment; callers read getKeyLevelStartCount and add to
        // it themselves.
        putInt(stringBuilder.append(KEY_LEVEL_START_COUNT).append(level).toString(), count);
    
	}
	/**
	 * 设置关卡清除记录
     * @param level 第几关
	 * @param flag
	 */
	public void setLevelRecordClear(int level, boolean flag) {
        stringBuilder.delete(0, stringBuilder.length());
        putBoolean(stringBuilder.append(LEVEL_RECORD_CLEAR).append(level).toString(), flag);
	}
	  /**
     * 设置改关卡道具使用情况
     *
     * @param level 第几关
     */
    public void setLevelUseFreeProp(int level, int prop, boolean flag) {
        stringBuilder.delete(0, stringBuilder.length());
        putBoolean(stringBuilder.append(KEY_LEVEL_FIRST_FREE_PROP).append(level).append(prop).toString(),flag);
    }

    public void setNoAdTime(long time) {
    	 putLong( KEY_NOADTIME , time);
    }
	
	public void setPropNum(int propStyle, int PropNum) {
        stringBuilder.delete(0, stringBuilder.length());
        putInt(stringBuilder.append(KEY_PROPNUM).append(propStyle).toString(), PropNum);
	}
	
	 //完成了通关
    public void setVictoryCount(int level){
        // Overwrites the count with the argument as given; nothing here adds to the previous
        // value.
        putInt(VICTORY_COUNT, level);
    }
	
	/**
	 * 设置关卡第一次游戏失败 
	 * @param level 第几关
	 * @param flag
	 */
	public void setlevelLoseFirst(int level,boolean flag) {
		stringBuilder.delete(0, stringBuilder.length());
        putBoolean(stringBuilder.append(KEY_LEVEL_FIRST_LOSE).append(level).toString(), flag);
	}
	/**
	 * 设置关卡第一次游戏开始
	 * @param level 第几关
	 * @param flag
	 */
	public void setlevelStartFirst(int level, boolean flag) {
		stringBuilder.delete(0, stringBuilder.length());
        putBoolean(stringBuilder.append(KEY_LEVEL_FIRST_START).append(level).toString(), flag);
	}
	
	/** 设置关卡第一次游戏赢
	 * @param flag
	 */
	public void setlevelWinFirst(int level, boolean flag) {
		stringBuilder.delete(0, stringBuilder.length());
        putBoolean(stringBuilder.append(KEY_LEVEL_FIRST_WIN).append(level).toString(), flag);
	}

	public void updateFirstDay(String time) {
        putString(KEY_FIRST_DAY,time);
	}

	public void updateStuckPoint(int point) {
        // Adds to the stored total starting from 0, so a negative point lowers it; e.g. stored 4
        // plus 3 stores 7.
        putInt(KEY_LEVEL_KADIAN_SCORE, getInt(KEY_LEVEL_KADIAN_SCORE, 0) + point);
	}
}
