/*
 * Static helper that adjusts a stuck-point score kept in the game data according to level
 * outcomes, and maps that score to a move-edge value. The static belongStuck flag, set by
 * setBelongStuck, changes both paths: when it is false calcMoveEdge returns 0, and when it is true
 * updateStuckScore remaps the incoming flag. The score itself lives in the game data, not in this
 * class.
 */
package com.seldanix.bubble.level;

import com.seldanix.bubble.game.BubbleGame;

public class StuckPoint {
	private static final int ADD_SCORE = 0;
	private static final int ADD_SCORE_BONUS = 1;
	private static final int KEEP_SCORE = 3;
	private static final int RESET_SCORE = 4;
	private static final int SUB_SCORE = 2;//-1：卡关
	private static boolean belongStuck;
	
	
	/**
	 * Score 10 or more gives 0.5, 6 to 9 gives 0.25, and 5 or less, including negatives, gives
	 * 0.1.
	 */
	public static float calcMoveEdge() {
		if(!belongStuck){
			return 0;
		}
		int score = getScore();
		if(score >= 10){
			return 0.5f;
		}
		if(score > 5){
			return 0.25f;
		}
		return 0.1f;
	}
	/**
	 * True once the victory count is -5 or lower.
	 */
	public static boolean changeEasy(){
		int v = BubbleGame.getGame().getGameData().getVictoryCount();
		return v <= -5;
	}
	public static int getScore(){
		return BubbleGame.getGame().getGameData().getStuckPointScore();
	}
	public static void setBelongStuck(boolean b){
		belongStuck = b;
	}
	/**
	 * The value passed to updateStuckPoint is +1 for ADD_SCORE, +2 for the bonus, -1 for
	 * SUB_SCORE, and the negated current score for RESET_SCORE (score 7 passes -7). KEEP_SCORE and
	 * unknown flags return without any update.
	 */
	public static void updateStuckScore(int flag) {
		// while stuck, a win resets the score and a loss keeps it
		if(belongStuck && (flag == ADD_SCORE_BONUS || flag == ADD_SCORE)){
			flag = RESET_SCORE;
		}
		if(belongStuck && flag == SUB_SCORE){
			flag = KEEP_SCORE;
		}
		int sc = getScore();
		int m = 1;
		switch (flag) {
			case ADD_SCORE:
				break;
			case ADD_SCORE_BONUS:
				m = 2;
				break;			
			case SUB_SCORE:
				m = -1;
				break;
			case RESET_SCORE:
				m *= - sc;
				break;
			default:
				return;
		}
		BubbleGame.getGame().getGameData().updateStuckPoint(m);
	}

}
