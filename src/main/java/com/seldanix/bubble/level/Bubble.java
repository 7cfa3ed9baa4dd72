/*
 * Plain data holder for one bubble on the level grid: its row and column, its color, and a set of
 * flags and counters that other code reads and writes only through the getters and setters here.
 * There is no behavior beyond storing values, and a new bubble starts with ghostType 0, woodNum 2,
 * isSubOrAdd 0 and every boolean false.
 */
package com.seldanix.bubble.level;

import com.seldanix.bubble.LevelInfo;

public class Bubble {
	
	private int row;
	private int column;
	private LevelInfo.ColorType color;
	private LevelInfo.ColorType leftBallColor;
	private int ghostType = 0;
	private boolean isChangeColor = false;
	private boolean isHoleShow = false;
	/**
	 * Starts at 2 for every new bubble and changes only through setWoodNum.
	 */
	private int woodNum = 2;
	private int isSubOrAdd = 0;
	private boolean isDye = false;
	private boolean isRandomGps = false;
	
	/**
	 * This constructor leaves color and leftBallColor null, so callers of getColor must cope with
	 * a bubble that has no color yet.
	 */
	public Bubble(int row, int column) {
		super();
		this.row = row;
		this.column = column;
	}

	public Bubble(int row, int column, LevelInfo.ColorType color) {
		super();
		this.row = row;
		this.column = column;
		this.color = color;
	}
	
	public LevelInfo.ColorType getColor() {
		return color;
	}

	public int getGhostType() {
		return ghostType;
	}

	/**
	 * getH returns the row and getL the column; setH and setL change them with no bounds check
	 * against the grid.
	 */
	public int getH() {
		return row;
	}

	public int getIsSubOrAdd() {
		return isSubOrAdd;
	}
	
	public int getL() {
		return column;
	}
	
	public LevelInfo.ColorType getLeftBallColor() {
		return leftBallColor;
	}

	public int getWoodNum() {
		return woodNum;
	}

	public boolean isChangeColor() {
		return isChangeColor;
	}	
	
	public boolean isDye() {
		return isDye;
	}
	
	public boolean isHoleShow() {
		return isHoleShow;
	}
	
	public boolean isRandomGps() {
		return isRandomGps;
	}
	
	public void setChangeColor(boolean state) {
		isChangeColor = state;
	}
	
	public void setColor(LevelInfo.ColorType color) {
		this.color = color;
	}
	
	public void setDye(boolean dye) {
		isDye = dye;
	}	
	
	public void setGhostType(int ghostType) {
		this.ghostType = ghostType;
	}
	
	public void setH(int row) {
		this.row = row;
	}
	
	public void setHoleShow(boolean holeShow) {
		isHoleShow = holeShow;
	}
	
	public void setIsSubOrAdd(int isSubOrAdd) {
		this.isSubOrAdd = isSubOrAdd;
	}
	
	public void setL(int column) {
		this.column = column;
	}
	
	public void setLeftBallColor(LevelInfo.ColorType leftBallColor) {
		this.leftBallColor = leftBallColor;
	}
	
	public void setRandomGps(boolean isRandomGps) {
		this.isRandomGps = isRandomGps;
	}
	
	public void setWoodNum(int num) {
		this.woodNum = num;
	}
}
