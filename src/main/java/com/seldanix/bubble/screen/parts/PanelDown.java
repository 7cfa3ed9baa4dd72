/*
 * Manages the bottom prop bar: five prop buttons indexed by prop type, plus a cancel button that
 * replaces them while a prop is loaded. init must run first, to bind the group and game and create
 * the buttons. addPropListener routes taps to propBallListener, which either opens the prop shop
 * or loads the prop into the launcher. initField resets the bar for each level. showPropBall
 * switches between the row and the cancel button, and the cancel button's animation3 completion
 * restores both the launcher and the row. showBoomFull and showRadioFull handle the free fireball
 * and laser charges.
 */
package com.seldanix.bubble.screen.parts;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dialog.PropShopDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;

public class PanelDown implements MemberAct{
	/**
	 * Static and mutable: the constructor raises it to 185 on bad phones, which changes it for
	 * every later reader.
	 */
	public static float BOTTOM_HEIGHT = 170;

	private BubbleGame game;
	private Group panelDown;

	/**
	 * Indexed by prop type 0 to 4, matching the propType values used throughout.
	 */
	private final PropGroup propBalls[] = new PropGroup[5];
	private MySpineGroup propCancel;
	private PropShopDlg propShopDlg;// 点击道具不够，道具商店对话框

	public PanelDown(){
		if(BubbleGame.getGame().isBadPhone()) {
			forgetY = 330;
			BOTTOM_HEIGHT = 185;
		}
		// The guide hand's Y; it is the same value init uses to place the panel.
		propimgY = BOTTOM_HEIGHT - BubbleGame.getShipeiExtendViewport().getYmore()*0.8f;
	}

	@Override
	public void addField() {
		for(int i=0;i<propBalls.length;i++){
			panelDown.addActor(propBalls[i]);
		}
		panelDown.addActor(propCancel);
	}

	Actor image_down = null;
	/**
	 * Last applied UI state; -1 makes the first changeUIstate call apply.
	 */
	private int defaultGameState = -1;
	float forgetY = 325;
	float propimgY ;
	public void addPropListener(final Mark markInfo,final PanelGuide panelGuideGp,final PanelLaunch panelLaunchGp,final StatisticaData statisticaData) {
		for(int i=0;i<propBalls.length;i++){
			final int propIndex = i;
			propBalls[i].addListener(new ActorGestureListener(){
				@Override
				public void tap(InputEvent event, float x, float y, int count,
								int button) {
					super.tap(event, x, y, count, button);
					propBallListener(propIndex,true,markInfo,panelGuideGp,panelLaunchGp,statisticaData);
				}
			});
		}
	}

	public void changeUIstate() { //选择ui逻辑
		if(defaultGameState==GameScreen.GameLevelState) return;
		// The level state is clamped into 1 or 2. State 1 shows BottomBoxImg and 2 shows
		// BottomBoxImg_boss, hiding the other.
		defaultGameState = MathUtils.clamp(GameScreen.GameLevelState,1,2);

		switch (defaultGameState){
			case 1:
				panelDown.findActor("BottomBoxImg_boss").setVisible(false);
				image_down = panelDown.findActor("BottomBoxImg");
				break;
			case 2:
				panelDown.findActor("BottomBoxImg").setVisible(false);
				image_down = panelDown.findActor("BottomBoxImg_boss");
				break;
		}
		image_down.setVisible(true);
	}

	public void dispose() {
		for (PropGroup propBall : propBalls) {
			if(propBall!=null)
				propBall.dispose();
		}
	}

	public BubbleGame getGame() {
		return game;
	}

	public Group getPanelDown() {
		return panelDown;
	}

	public PropGroup[] getPropBalls() {
		return propBalls;
	}

	public MySpineGroup getPropCancel() {
		return propCancel;
	}

	public PropShopDlg getPropShopDlg() {
		return propShopDlg;
	}

	/**
	 * Loads a random prop from 0 to 4 into the launcher as a free give. It turns drop mode on,
	 * hides the row without showing the cancel button, and plays the matching ready sound.
	 */
	public void giveRandomProp(Mark mark,PanelLaunch launch) {
		int type = MathUtils.random(0, 4);
		launch.setPropIsFull(true);
		mark.dropFlag = true;//进入道具球掉落模式
		launch.setChangeBubble(false);
		launch.setPropType(type);
		launch.showHaloSpine(type);
		launch.generatorProp(type, true);
		launch.updateGiveState(true);//true即为当前物体为道具球；
		showPropBall(false, false);
		// 播放音效
		switch (type){
			case 0:
				SoundPlayer.instance.playsound("sound/fireball_ready.ogg");
				break;
			case 1:
				SoundPlayer.instance.playsound("sound/rainbow_ready.ogg");
				break;
			case 2:
				SoundPlayer.instance.playsound("sound/lightning_ready.ogg");
				break;
			case 3:
				SoundPlayer.instance.playsound("sound/starlight_ready.ogg");
				break;
			case 4:
				SoundPlayer.instance.playsound("sound/laser_ready.ogg");
				break;
		}
	}

	@Override
	public void init(Group group, Object obj) {
		// obj must be the BubbleGame; the cast throws for anything else.
		this.game = (BubbleGame)obj;
		this.panelDown = group;
		panelDown.setY(BOTTOM_HEIGHT - BubbleGame.getShipeiExtendViewport().getYmore()*0.8f, Align.center);
		propCancel = new MySpineGroup("spine/spineCommon/playonNew.json",360,80,224,115);

		// 道具球
		propShopDlg = new PropShopDlg(game);
		// One PropGroup per prop type, with its index passed as the type.
		for(int i=0;i<propBalls.length;i++){
			propBalls[i] = new PropGroup(game,i,BubbleGame.getRender());

		}
		this.propCancel.setTouchable(Touchable.enabled);
		// Stays hidden until a prop is loaded; showPropBall reveals it.
		propCancel.setVisible(false);
		addField();
	}

	public void initCancelButton(final PanelLaunch panelLaunchGp, MyClickEvent annuNew){
		propCancel.getSkeleton().setSkin("hong1");
		BaseGroup.pasteRegionAttachOffset(propCancel.getSkeleton().findSlot("text"),
				Assets.getInstance().getSpineNewEffctAtlas(),"c2",122f,37f,0,0);

		propCancel.getActor().setAnnuNew(annuNew);
		propCancel.getActor().setTouchable(Touchable.enabled);
		propCancel.setAnimation("animation2",false,0);
		// When animation3 completes, the loaded prop is withdrawn: the halo is hidden, launch and
		// prop actions resume, and the row returns without the cancel button.
		propCancel.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if("animation3".equals(entry.getAnimation().getName())){
					propCancel.getActor().setTouchable(Touchable.enabled);
					panelLaunchGp.hideHaloSpine();
					panelLaunchGp.resumeLaunchBall(true);
					panelLaunchGp.resumePropAction(true);
					showPropBall(true, false);
				}
			}
		});
	}

	@Override
	public void initField() {

		showBoomFull(false, null);
		showRadioFull(false, 0,null,null);
		// changeUIstate must run before initPropLock, because devil mode is read from the state it
		// sets.
		changeUIstate();
		initPropLock();
		showPropBall(true, false);
	}

	public void initPropLock() {
		for(PropGroup propBall:propBalls){
			propBall.setTouchable(Touchable.enabled);
			propBall.setDevilMode(defaultGameState == 2);
			propBall.clearState();
			propBall.initProcess();
			propBall.propFull(false);
		}
        // 更新道具数量
		int cusNum = game.screenLogic.customNum;
		// Each count is paired with the level that prop's guide runs on; the last argument is true
		// for rainbow, lightning and starlight.
		propBalls[0].updateInitPropNum(getGame().getGameData().getPropNum(0), cusNum , GuideInfo.GUIDE_BOOM, false );
		propBalls[4].updateInitPropNum(getGame().getGameData().getPropNum(4), cusNum , GuideInfo.GUIDE_RAYCOMBO, false );
		propBalls[3].updateInitPropNum(getGame().getGameData().getPropNum(3), cusNum , GuideInfo.GUIDE_SAME, true );
		propBalls[1].updateInitPropNum(getGame().getGameData().getPropNum(1), cusNum , GuideInfo.GUIDE_COLORFUL, true );
		propBalls[2].updateInitPropNum(getGame().getGameData().getPropNum(2), cusNum , GuideInfo.GUIDE_CROSS, true );

	}

	/**
	 * 点击下方的道具球后执行
	 * @param propType 道具球的状态类型 0：爆炸，1：彩虹，2：闪电，3：星光：4：激光
	 */
	public void propBallListener(int propType,boolean flag,Mark markInfo, PanelGuide panelGuideGp,PanelLaunch panelLaunchGp,StatisticaData statisticaData){		if(!panelLaunchGp.getStaticPanel()) return;

		GuideInfo guideInfo = panelGuideGp.getGuideInfo();                   // 新手引导状态列表
		boolean showOrHide = flag;

		boolean isFull = false;
		int propNum = getGame().getGameData().getPropNum(propType);	// 道具数量
		// The prop is free when the fireball charge reaches 20 or the laser charge reaches 7.
		isFull = (propType==0 && markInfo.getFreeBoomNum() >= 20) || (propType==4 && markInfo.getFreeRadioNum() >= 7);	// 判断是否有免费道具
		// True while the guide step for this prop is showing, which lets the prop be used with
		// none in stock.
		boolean gibounds=
				(guideInfo.isShow12Guide1() && propType==1)||
				(guideInfo.isShow19Guide() && propType==2)||
				(guideInfo.isShow23Guide() && propType==3);//彩虹、闪电、星光

		panelLaunchGp.setPropIsFull(isFull);
		markInfo.dropFlag = (isFull && propType==0);		// 是否免费掉落

		panelGuideGp.getGuideHand2().hide();//不管是0到1还是1到0都需要隐藏

		// With no free charge, no stock and no active guide, the shop opens for this prop and
		// nothing is loaded.
		if(!isFull && propNum<=0 && !gibounds){//没道具弹道具店,引导无法购买
			propBalls[propType].showAddBtnEffct();//增加购买光效
			propShopDlg.setProp(propType);
			propShopDlg.setInGame(true);
			propShopDlg.show();
			return;
		}else if(!isFull && propNum > 0){//有道具用道具
			if(GuideInfo.GUIDE_COLORFUL == getGame().screenLogic.customNum){
				guideInfo.colorfulForgetUse = 0;
			}
			if(GuideInfo.GUIDE_CROSS == getGame().screenLogic.customNum)
				guideInfo.crossForgetUse = 0;
			if(GuideInfo.GUIDE_SAME == getGame().screenLogic.customNum)
				guideInfo.sameForgetUse = 0;
		}

		panelLaunchGp.setChangeBubble(false);
		panelLaunchGp.setPropType(propType);
		panelLaunchGp.showHaloSpine(propType);
		// The second argument is false here and true in giveRandomProp.
		panelLaunchGp.generatorProp(propType, false);

		// 播放音效
		switch (propType){
			case 0:
				SoundPlayer.instance.playsound("sound/fireball_ready.ogg");
				if(getGame().screenLogic.customNum == GuideInfo.GUIDE_BOOM){
					panelGuideGp.hideGuideImg();					((GameScreen)getGame().getScreen()).clearLineActor_Ray();				}
				break;
			case 1:
				SoundPlayer.instance.playsound("sound/rainbow_ready.ogg");
				break;
			case 2:
				SoundPlayer.instance.playsound("sound/lightning_ready.ogg");
				break;
			case 3:
				SoundPlayer.instance.playsound("sound/starlight_ready.ogg");
				break;
			case 4:
				SoundPlayer.instance.playsound("sound/laser_ready.ogg");
				if(getGame().screenLogic.customNum == GuideInfo.GUIDE_RAYCOMBO){					panelGuideGp.hideGuideImg();
					((GameScreen)getGame().getScreen()).clearLineActor_Ray();				}
				break;
		}

		// Spending a free laser resets its progress, clears the count and shows the second-laser
		// guide at forgetY.
		if(propType ==4 && markInfo.getFreeRadioNum() >= 7){
			propBalls[4].initProcess();
			showRadioFull(false, 0 , panelGuideGp ,statisticaData);
			markInfo.clearFreeRadioNum();
			panelGuideGp.showSecondRadio(forgetY);
			showOrHide=false;
		}
		if(propType ==0 && markInfo.getFreeBoomNum() >= 20){			propBalls[0].initProcess();			showBoomFull(false, statisticaData);			markInfo.clearFreeBoomNum();			panelGuideGp.showSecondBoom(forgetY);			showOrHide=false;		}
		showPropBall(false, showOrHide);
		
	}

	/**
	 * When full, plays tishi, counts and logs a free fireball, may show the FK spine and plays the
	 * bomb sound. Otherwise it resets to empty only if not already there, then refreshes the
	 * count. statisticaData is read only when full is true.
	 */
	public void showBoomFull(boolean full, StatisticaData statisticaData) {		String anName = "empty";		if(full || !propBalls[0].checkCurrentAnimation(anName))propBalls[0].setSpineAnimation(full ?"tishi" : anName,!full);		propBalls[0].clearState();
		propBalls[0].showProcess(full);
		if(full){
			statisticaData.setItemCollectCountBoom(statisticaData.getItemCollectCountBoom() + 1);
			getGame().getDdnaHelper().itemFreeCollect("1","Free_Firebomb",statisticaData.getItemCollectCountBoom(),getGame().screenLogic.customNum);
			Screen screen = BubbleGame.getGame().getScreen();
			if(getGame().getDdnaData().getNewPropFull() && screen instanceof  GameScreen)((GameScreen)screen).showFkSpine(0);
			SoundPlayer.instance.playsound("sound/bomb.ogg");
		}else{
			propBalls[0].updatePropNum();
		}
	}

	/**
	 * Uses prop 2's visibility to stand for the whole row, and returns early when nothing would
	 * change. Shown items pop in from scale 0 to 1 over 0.15 s.
	 */
	public void showPropBall(boolean showBall, boolean showCancel) {
		boolean propBall_is = propBalls[2].isVisible();
		boolean propCancel_is = propCancel.isVisible();
		if(propBall_is == showBall && propCancel_is == showCancel)	return;
		if(!showBall){
			if(showCancel){
				propCancel.clearActions();
				propCancel.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0,0),Actions.visible(true),
						Actions.scaleTo(1f, 1f, 0.15f, Interpolation.exp10Out))));
			}
			for(PropGroup propBall : propBalls){
				propBall.setVisible(false);
			}
		}else{
			propCancel.setVisible(false);
			for(int i=0;i<propBalls.length;i++){
				Actor iBall = propBalls[i];
				iBall.clearActions();
				iBall.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0,0),Actions.visible(true),
						Actions.scaleTo(1f, 1f, 0.15f, Interpolation.exp10Out))));
			}
		}
	}
	public void showRadioFull(boolean full,float time,PanelGuide panelGuideGp,StatisticaData statisticaData) {
		// Does nothing before the laser's guide level. When full, the collect is logged at once;
		// after time seconds the guide hand (if the ball is visible), the FK spine, tishi and the
		// rocket sound follow. panelGuideGp and statisticaData are read only when full is true.
		if(getGame().screenLogic.customNum<GuideInfo.GUIDE_RAYCOMBO) return;
		propBalls[4].showProcess(full);
		if(full || !propBalls[4].checkCurrentAnimation("empty")){			if(full){				propBalls[4].addAction(Actions.delay(time, Actions.run(()->{					if(propBalls[4].isVisible())panelGuideGp.showGuideHand2(propBalls[4].getX(Align.center), propimgY , 4);
					propBalls[4].clearState();
					Screen screen = BubbleGame.getGame().getScreen();
					if(getGame().getDdnaData().getNewPropFull() && screen instanceof  GameScreen)((GameScreen)screen).showFkSpine(1);
					SoundPlayer.instance.playsound("sound/rocket.ogg");
					propBalls[4].setSpineAnimation("tishi", true);
				})));			}else{				propBalls[4].setSpineAnimation("empty", true);			}		}		if(full){
			statisticaData.setItemCollectCountRocketfire(statisticaData.getItemCollectCountRocketfire() + 1);
			getGame().getDdnaHelper().itemFreeCollect("2","Free_Rocketfire",statisticaData.getItemCollectCountRocketfire(),getGame().screenLogic.customNum);
		}else if(getGame().screenLogic.customNum>=GuideInfo.GUIDE_RAYCOMBO){
			propBalls[4].updatePropNum();
		}		
	}
}
