/*
 * Holds per-level session state: the current level, whether it was won, and whether the win
 * unlocked a new level. It applies win and give-up bookkeeping to the saved data. gameWin()
 * advances the saved progress and records first clears through onClear(), noContinue() records a
 * give-up, and init() resets the win flags. The saved victory count acts as a streak: at least 1
 * after a first clear, at most -1 after a give-up on an uncleared level, and forced to 0 on level
 * 20.
 */
package com.seldanix.bubble.screen;

import com.badlogic.gdx.math.MathUtils;
import com.seldanix.bubble.ad.FireBaseAfHelper;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StuckPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenLogic {
	public static final String TAG = "ScreenLogic";
	//当前游戏关卡
	public int customNum = 1;
	boolean isNewCustom = false;
	boolean isGameToustom = false;
	//游戏过关
	public boolean gameWin = false;
	
	BubbleGame game;

	/**
	 * Today's date as yyyy-MM-dd in the default time zone; cha() uses it as the later endpoint.
	 */
	public  static String flushNowDay(){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}
	public ScreenLogic(BubbleGame game){
		this.game = game;
	}

	/**
	 * Only the first clear of a level updates the streak and is logged. For example, a count of -3
	 * becomes max(1,-2)=1, and a count of 2 becomes 3.
	 */
	private void onClear() {
		if(game.getGameData().isLevelRecordClear(game.screenLogic.customNum)){
		}else{
			int value = game.getGameData().getVictoryCount();
			value = Math.max(1,value+1);
			if(game.screenLogic.customNum == 20){
				value = 0;
			}
			game.getGameData().setVictoryCount( value);
			// Passes 1 for a second or later consecutive win, otherwise 0.
			StuckPoint.updateStuckScore(value>1?1:0);
			FireBaseAfHelper.getInsance().log_first_pass(game.screenLogic.customNum);
			game.getGameData().setLevelRecordClear(game.screenLogic.customNum, true);
		}

	}
	/**
	 * Returns the 1-based day number since the saved first day. Both dates parse to midnight, so
	 * the same day gives 1 and two days apart gives 3. Results outside 1..30 reset to 1.
	 */
	public int cha(){
		String firstDay = BubbleGame.getGame().getGameData().getFirstDay();

		DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		Date day2 = null,day1 = null;
		try {
			  day2 = format.parse(ScreenLogic.flushNowDay());
			  day1 = format.parse(firstDay);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time1 = day1.getTime();
		long time2 = day2.getTime();
		int result = (int)((time2-time1)/(24*60*60*1000))+1;
		if(result<1||result>30){
			result = 1;
		}
		return result;
	}
	
	public void gameWin(){
		int cusnum = game.getCustomData().getCustomNum();
		// Progress advances only when this level is at or beyond the saved one, which marks it as
		// newly unlocked.
		if(cusnum<=customNum){
			game.getCustomData().setCustomNum(customNum+1);

			isNewCustom = true;
		}else{
			isNewCustom = false;
		}
		gameWin = true;

		if(customNum==1) {
			game.getCustomData().setFirstComplete(true);
		}
		onClear();
	}

	public void init() {
		isNewCustom = false;
		gameWin = false;
	}
	
	public boolean isGameToustom() {
		return isGameToustom;
	}
	
	public boolean isNewCustom(){
		return isNewCustom;
	}

	//游戏不继续
	public void noContinue() {
		// Passes 2 for a give-up, where onClear passes 0 or 1.
		StuckPoint.updateStuckScore(2);

		if(!game.getGameData().isLevelRecordClear(game.screenLogic.customNum)){
			// The streak floor is minus half the length of OUTLINE_SHOOTER_PERCENT. With a floor
			// of -5, a count of 2 gives 1, which clamps to -1; a count of -5 gives -6, which
			// clamps to -5.
			int max = Datas.OUTLINE_SHOOTER_PERCENT.length/2;
			int value = game.getGameData().getVictoryCount() - 1;
			value = MathUtils.clamp(value,-max,-1);
			if(game.screenLogic.customNum == 20){
				value = 0;
			}
			game.getGameData().setVictoryCount( value );
		}

	}

	public void setGameToustom(boolean isGameToustom){
		this.isGameToustom = isGameToustom;
	}
}
