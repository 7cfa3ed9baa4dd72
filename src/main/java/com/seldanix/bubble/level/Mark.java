/*
 * Keeps the scoring and combo state for one level: switchMark gives the points for each cleared
 * bubble, the multiplier tables turn combo counters into score multipliers, and the public fields
 * hold the crown flags, the last pop and drop scores and their screen positions. addPopCombo grows
 * the combos on each pop and comboFail ends them, while init resets the per-level counters before
 * a level.
 */
package com.seldanix.bubble.level;

import com.seldanix.bubble.LevelInfo;

public class Mark {
	public final int FREE_BOOM_NUM = 20;
	public final int FREE_RADIO_NUM = 7;
	private boolean bounce;
	private int freeRadioNum = 0;
	private int freeBoomNum = 0;
	private int combo = 0;
	private int maxCombo;
	public final int WINMark = 500;
	private final int ENMark = 10;
	private final int DNMark = 20;
	private final int ESMark = 50;
	private final int DSMark = 50;
	public float popX = 0;
	public float popY = 0;
	public float dropX = 0;
	public float dropY = 0;
	public boolean isShowPop = false;
	boolean isFail = false;
	public int score = 0;
	public int popScore = 0;
	public int dropScore = 0;
	public int crownNum = 0;
	public boolean oneCrown = false;
	public boolean twoCrown = false;
	public boolean threeCrown = false;
	public int addOrSubNum = 0;
	private int popCombo = 0;
	public int dropCombo = 0;
	public int[] popComboMultiple = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	public int[] dropComboMultiple = new int[] { 2, 4, 6 };
	private int propType = -1;//-1为不是道具,其他为道具id
	public boolean dropFlag = false;

	/**
	 * A true argument extends the streak by one and a false one ends it at zero, so one call per
	 * shot tracks a consecutive run.
	 */
	public void addFreeBoomNum(boolean isAdd) {
		if (isAdd) {
			freeBoomNum += 1;
		} else {
			freeBoomNum = 0;
		}
	}

	public void addFreeRadioNum() {
		freeRadioNum += 1;
	}
	
	/**
	 * maxCombo is compared before combo is increased, so it holds the best value seen before this
	 * pop; with combo 3, maxCombo becomes at least 3 and combo becomes 4.
	 */
	public void addPopCombo(){
		popCombo ++;
		addFreeRadioNum();
		maxCombo = maxCombo<combo?combo:maxCombo;
		combo++;
	}

	public void clearDrop() {
		dropScore = 0;
		dropX = 0;
		dropY = 0;
	}

	public void clearFreeBoomNum() {
		freeBoomNum = 0;
	}

	public void clearFreeRadioNum() {
		freeRadioNum = 0;
	}

	/**
	 * freeRadioNum is cleared only below FREE_RADIO_NUM, so a run that reached it survives a miss:
	 * 5 becomes 0, while 8 stays 8.
	 */
	public void comboFail(){
		combo = 0;
		popCombo = 0;
		if(freeRadioNum<FREE_RADIO_NUM){
			freeRadioNum = 0;
		}
	}
	
	/**
	 * Clamps to the last entry: dropCombo 0 gives 2, 1 gives 4, and 2 or more gives 6.
	 */
	public int getDropMarkMutiple() {
		if (dropCombo >= dropComboMultiple.length) {
			return dropComboMultiple[dropComboMultiple.length - 1];
		}
		return dropComboMultiple[dropCombo];
	}

	public int getFreeBoomNum() {
		return freeBoomNum;
	}

	public int getFreeRadioNum() {
		return freeRadioNum;
	}

	public int getMaxCombo() {
		return maxCombo;
	}

	public int getPopCombo() {
		return popCombo;
	}

	/**
	 * popCombo indexes the table directly, so popCombo 3 gives 3, and anything from 10 up gives
	 * the last entry, 10.
	 */
	public int getPopMarkMutiple() {
		if (popCombo >= popComboMultiple.length) {
			return popComboMultiple[popComboMultiple.length - 1];
		}
		return popComboMultiple[popCombo];
	}

	public int getPropType() {
		return propType;
	}

	/**
	 * Pop and drop positions, popScore, dropScore, isShowPop and bounce are not reset here;
	 * clearDrop handles the drop fields separately.
	 */
	public void init(){
		combo = 0;
		maxCombo = 0;
		score = 0;
		crownNum = 0;
		popCombo = 0;
		dropCombo = 0;
		freeRadioNum = 0;
		addOrSubNum = 0;
		freeBoomNum = 0;
		oneCrown = false;
		twoCrown = false;
		threeCrown = false;
		propType = -1;
		isFail = false;
		dropFlag = false;
	}

	public boolean isBounce() {
		return bounce;
	}

	public boolean isFail() {
		return isFail;
	}
	
	public void setBounce(boolean bounce) {
		this.bounce = bounce;
	}
	
	public void setDrop(int dropScore,float dropX,float dropY){
		this.dropScore = dropScore;
		this.dropX = dropX;
		this.dropY = dropY;
	}
	
	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	public void setPropType(int propType) {
		this.propType = propType;
	}

	/**
	 * There are four outcomes: an item on a plain color scores combo times 10, or 10 when combo is
	 * 0; any other item scores 50; a plain color without an item scores combo times 20, or 20;
	 * everything else scores 50. A null color counts as non-plain, and combo 3 on a plain non-item
	 * gives 60.
	 */
	public int switchMark(LevelInfo.ColorType color, boolean isItem) {
		int type;
		// color numbers below 6 are plain ball colors
		if(color!=null && color.getNumber() < 6){
			type = 0;
		}else{
			type = 1;
		}
		if (isItem && type==0) {
			return combo>0?combo*ENMark:ENMark;
		}
		if (isItem) {
			return DSMark;
		}
		if (type==0) {
			return combo>0?combo*DNMark:DNMark;
		}
		return ESMark;
	}
}
