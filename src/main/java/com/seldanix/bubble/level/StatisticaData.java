/*
 * Holds statistics counters for a play session: collected and used counts for two items, a ball
 * count, and the color and grid position of a ball, plus static name tables used for reporting.
 * The constructor and init zero the same fields, so one instance can be reused across sessions.
 * Only the ball count is incremented in place; every other value is replaced wholesale through its
 * setter.
 */
package com.seldanix.bubble.level;

public class StatisticaData{
	
	/**
	 * Each name table is read by position, so reordering entries changes which name an index maps
	 * to.
	 */
	public static String[] PropName = new String[]
	{"Firebomb","Rainbow","Lightning","Starlight","Rocketfire","Coin"};

	public static String[] UseCoinName = new String[]
	{"BuyFirebomb","BuyRainbow","BuyLighning",
	"BuyStarlight","BuyRocketfire","LessContinue","FailContinue"};

	public static String[] ItemCollect = new String[]
	{"Buy","Chest","Daily","VideoCoin","ChestVideo"};

	/**
	 * The first six entries are plain colors and the last five repeat the first five names of
	 * PropName in the same order.
	 */
	public static String[] BallColor = new String[]
			{"Red","Purple","Blue","Green","Yellow","Pink","Firebomb","Rainbow","Lightning","Starlight","Rocketfire"};

	private int itemCollectCountBoom;
	private int itemCollectCountRocketfire;
	
	private int itemUsedCountBoom;
	private int itemUsedCountRocketfire;

	private int ballCount;
	private int ballColor;
	private int ballH;
	private int ballL;
	
	public StatisticaData() {
		itemCollectCountBoom = 0;
		itemCollectCountRocketfire = 0;
		itemUsedCountBoom = 0;
		itemUsedCountRocketfire = 0;
		ballCount = 0;
		ballColor = 0;
		ballH = 0;
		ballL = 0;
	}
	
	/**
	 * An int counter with no upper bound and no reset other than init.
	 */
	public void addBallCount() {
		ballCount++;
	}

	public int getBallColor() {
		return ballColor;
	}

	public int getBallCount() {
		return ballCount;
	}
	
	public int getBallH() {
		return ballH;
	}

	public int getBallL() {
		return ballL;
	}

	public int getItemCollectCountBoom() {
		return itemCollectCountBoom;
	}

	public int getItemCollectCountRocketfire() {
		return itemCollectCountRocketfire;
	}

	public int getItemUsedCountBoom() {
		return itemUsedCountBoom;
	}

	public int getItemUsedCountRocketfire() {
		return itemUsedCountRocketfire;
	}

	/**
	 * Mirrors the constructor field by field; a field added to one must be added to the other.
	 */
	public void init() {
		itemCollectCountBoom = 0;
		itemCollectCountRocketfire = 0;
		itemUsedCountBoom = 0;
		itemUsedCountRocketfire = 0;
		ballCount = 0;
		ballColor = 0;
		ballH = 0;
		ballL = 0;
	}

	public void setBallColor(int ballColor) {
		this.ballColor = ballColor;
	}

	public void setBallH(int ballH) {
		this.ballH = ballH;
	}

	public void setBallL(int ballL) {
		this.ballL = ballL;
	}

	public void setItemCollectCountBoom(int itemCollectCountBoom) {
		this.itemCollectCountBoom = itemCollectCountBoom;
	}

	public void setItemCollectCountRocketfire(int itemCollectCountRocketfire) {
		this.itemCollectCountRocketfire = itemCollectCountRocketfire;
	}

	public void setItemUsedCountBoom(int itemUsedCountBoom) {
		this.itemUsedCountBoom = itemUsedCountBoom;
	}

	public void setItemUsedCountRocketfire(int itemUsedCountRocketFire) {
		this.itemUsedCountRocketfire = itemUsedCountRocketFire;
	}
}
