/*
 * Runs the top game panel: it wires named child actors of a scene2d group, shows the score, a
 * progress bar with a trailing particle, and three star markers that a flying star lands on. init
 * must run first, because it builds every actor the other methods use and ends by calling addField
 * to set draw order. initField then resets the panel for each level. setStarPos places the markers
 * along the bar, updateProcess moves the bar and particle, and showCrownAction flies a star onto
 * its marker.
 */
package com.seldanix.bubble.screen.parts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.actor.CrossProcessActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dialog.SettingDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;
import com.seldanix.bubble.util.MyParticleActor;

public class PanelUp implements MemberAct{
	
	private Group panelUp;
	private BubbleGame game;
	
	private MyParticleActor markParticle;
	private MySpineActor starEndSpine;//星星到达后特效
	
	private Actor[] crownBgs,crowns;
	private Label markLab;	

	private MySpineGroup[] bigStarArr;//移动到目标点的星星
	private CrossProcessActor crossProcessActor;
	
	SettingDlg settingDlg;
	private boolean isFadein;
	
	private Actor normalStopBtn;
	private Actor devilStopBtn;
	
	/**
	 * setCrownCompleteState increments this on a negative argument. initField and the end of every
	 * star flight reset it to 0.
	 */
	private int crownCompleteState;
	
	Group starGroup;
	
	/**
	 * Shared centre height for all six marker actors. It is taken from crowns[2] in init, so it
	 * stays -1 only until init runs.
	 */
	private float starBeforeY = -1;
	
	@Override
	public void addField() {
		// Adding the stars to starGroup detaches them from panelUp, where init first placed them.
		// crossProcessActor is then inserted just beneath starGroup in draw order, and
		// markParticle just above the bar.
		starGroup.addActor(bigStarArr[0]);
		starGroup.addActor(bigStarArr[1]);
		starGroup.addActor(bigStarArr[2]);
		starGroup.addActor(starEndSpine);
		panelUp.addActorBefore(starGroup, crossProcessActor);
		panelUp.addActorAfter(crossProcessActor, markParticle);
	}
	
	public void changeAlpha(boolean in){
		if(in){
			// The guard stops a repeated fade-out from clearing and restarting the running action.
			if(isFadein)return;
			panelUp.clearActions();
			markParticle.clearActions();
			panelUp.addAction(Actions.alpha(0.2f, 0.2f));
			markParticle.setVisible(false);
			isFadein = true;
		}else{
			panelUp.addAction(Actions.alpha(1.0f, 0.2f));
			// The particle comes back only when progress is above 0.1, the same rule updateProcess
			// uses.
			markParticle.setVisible(crossProcessActor.getProcess() > 0.1f?true:false);
			isFadein = false;
		}
	}
	
	private int defaultGameState = -1;
	
	public void changeUIstate() {
		// The panel is rebuilt only when the static level state differs from the last one applied.
		if(defaultGameState == GameScreen.GameLevelState){
			return;
		}
		
		if(defaultGameState == -1){
			defaultGameState = MathUtils.clamp(GameScreen.GameLevelState, 1, 2);
		}
		
		defaultGameState  = GameScreen.GameLevelState;
		
		String [] group1 = {"topBoxBg", "scorebg", "gameSet", "progressBarBg"};
		String [] group2 = {"topBoxBg_boss", "scorebg_boss", "gameSet_boss", "progressBarBg_boss"};
		
		// Both skin sets are hidden first. State 1 then shows the first set, state 2 the second,
		// and any other value leaves all eight actors hidden. A name missing from panelUp makes
		// findActor return null, and setVisible then throws.
		for(String name : group1) {
			panelUp.findActor(name).setVisible(false);
		}
		
		for(String name : group2) {
			panelUp.findActor(name).setVisible(false);
		}
		
		switch (defaultGameState) {
		case 1:
			for(String name : group1) {
				panelUp.findActor(name).setVisible(true);
			}
			break;
		case 2:
			for(String name : group2) {
				panelUp.findActor(name).setVisible(true);
			}
			break;	
		}
	}
	public int getCrownCompleteState() {
		return crownCompleteState;
	}

	public SettingDlg getSettingDlg() {
		return settingDlg;
	}

	@Override
	public void init(Group group, Object objData) {
		panelUp = group;
		game = (BubbleGame)objData;
		markLab = (Label)panelUp.findActor("scoreNumLabel");
		bigStarArr = new MySpineGroup[3];
		crownBgs = new Actor[3];
		crowns = new Actor[3];
		starEndSpine = new MySpineActor("spine/spineGame/p_fk.json");
		starEndSpine.setSize(52, 41);
		starEndSpine.setVisible(false);
		starGroup = panelUp.findActor("starGroup");
		
		// panelUp must already have a parent holding bg_add. The background grows by twice the
		// extra viewport width and by the extra height. If the extra height exceeds the top inset
		// by more than 30, the panel moves up 30 and the background 45; otherwise only the
		// background moves up 40.
		Image doublepanelBg = (Image)panelUp.getParent().findActor("bg_add");
		doublepanelBg.setOrigin(Align.bottom);
		doublepanelBg.setWidth(doublepanelBg.getWidth()+BubbleGame.getShipeiExtendViewport().getXmore()*2);
		doublepanelBg.setHeight(doublepanelBg.getHeight()+BubbleGame.getShipeiExtendViewport().getYmore());
		if(BubbleGame.getShipeiExtendViewport().getYmore() - game.getTopLiuHai() > 30){
			panelUp.setY(panelUp.getY()+30);
			doublepanelBg.setY(doublepanelBg.getY()+45);
		}else{
			doublepanelBg.setY(doublepanelBg.getY()+40);
		}
		for(int i=0;i<3;i++){
			bigStarArr[i] = new MySpineGroup("spine/spineGame/jiesuan_hg.json",202,169);
			// Each slot pairs a flying star with the markers star_darkN and starBrightN inside
			// starGroup.
			crownBgs[i] = starGroup.findActor("star_dark"+(i+1));
			crowns[i] = starGroup.findActor("starBright"+(i+1));
			panelUp.addActor(bigStarArr[i]);
		}
		// This is read before setStarPos moves anything, so every marker keeps the original centre
		// height of crowns[2].
		starBeforeY = crowns[2].getY(Align.center);
		settingDlg = new SettingDlg(game, true);
		
		// One listener serves both pause buttons, and releasing either one shows the same settings
		// dialog.
		MyClickEvent stopClick = new MyClickEvent(){

			@Override
			public void touchUp() {
				settingDlg.show();
			}
			
		};
		
		normalStopBtn = panelUp.findActor("gameSet");
		devilStopBtn = panelUp.findActor("gameSet_boss");
		BaseGroup.actorAddListener(normalStopBtn, stopClick);
		BaseGroup.actorAddListener(devilStopBtn, stopClick);	
		
		
		
		crossProcessActor = new CrossProcessActor(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/Progress_bar"),299.5f,49);
		crossProcessActor.setTop();
		
		markParticle = new MyParticleActor("particle/jindutiao",Assets.getInstance().getGameAtlas(),"particle/");
		markParticle.start();
		markParticle.setScale(2);
		// This is the same start x that initField restores. updateProcess overwrites it once
		// progress arrives.
		markParticle.setPosition(191 - crossProcessActor.getWidth()/2, 50);
		markLab.setY(markLab.getY()+5);
		// Must stay last, because addField needs the stars, end spine, bar and particle created
		// above.
		addField();
	}

	@Override
	public void initField() {
		for(int i=0;i<3;i++){
			bigStarArr[i].setVisible(false);
			crowns[i].setVisible(false);
		}
		crownCompleteState = 0;
		crossProcessActor.init();
		setMarkText(String.valueOf(0));
		markParticle.setVisible(false);
		markParticle.setPosition(191 - crossProcessActor.getWidth()/2, 50);
		changeUIstate();
	}

	public void setCrownCompleteState(int crown) {
		// A negative value means increment, so state 2 with -1 becomes 3.
		if(crown < 0){
			this.crownCompleteState++;
		}else{
			this.crownCompleteState = crown;
		}
	}

	public void setMarkText(String mark){
		// mark must parse as a long: "1200" works, while a non-numeric string throws
		// NumberFormatException.
		BubbleGame.getGame().getTextUtil().updateTopTextNew(markLab, Long.parseLong(mark));
	}
	
	public void setStarPos(int[] starArr){
		// Each marker x is its threshold divided by starArr[2], times the track width, plus the
		// bar x. For thresholds 1000, 2000 and 4000, width 300 and bar x 40, the markers land at
		// 120, 195 and 340; the third gets no +5. The division is in floats, so a zero starArr[2]
		// gives non-finite positions instead of throwing.
		int three = starArr[0];
		int two = starArr[1];
		int one = starArr[2];
		float starW = crossProcessActor.getTWidth();
		float starX1 = three*1f/one*starW+crossProcessActor.getX()+5;
		bigStarArr[0].clearActions();
		crowns[0].setVisible(false);
		crowns[0].setPosition(starX1, starBeforeY, Align.center);
		crownBgs[0].setPosition(starX1, starBeforeY, Align.center);
		
		float starX2 = two*1f/one*starW+crossProcessActor.getX()+5;
		bigStarArr[1].clearActions();
		crowns[1].setVisible(false);
		crowns[1].setPosition(starX2, starBeforeY, Align.center);
		crownBgs[1].setPosition(starX2, starBeforeY, Align.center);
		
		float starX3 = one*1f/one*starW+crossProcessActor.getX();
		bigStarArr[2].clearActions();
		crowns[2].setVisible(false);
		crowns[2].setPosition(starX3, starBeforeY, Align.center);
		crownBgs[2].setPosition(starX3, starBeforeY, Align.center);
	}
	
	public void showCrownAction(final int index){
		// index must be 0 to 2, because the star and marker arrays hold three entries.
		SoundPlayer.instance.playsound(SoundData.StarSounds[index]);
		// The start point is given in stage coordinates, shifted by the viewport's extra width and
		// twice its extra height. It is then converted to panelUp-local coordinates for
		// setPosition.
		Vector2 v = new Vector2(360+BubbleGame.getShipeiExtendViewport().getXmore(), 640+BubbleGame.getShipeiExtendViewport().getYmore()*2);
		panelUp.stageToLocalCoordinates(v);
		bigStarArr[index].setPosition(v.x, v.y,Align.center);
		final Vector2 v2 = new Vector2(crownBgs[index].getX(Align.center), crownBgs[index].getY(Align.center));
		bigStarArr[index].setScale(1);
		bigStarArr[index].getAnimationState().setAnimation(0, "jin", false);
		final float width = bigStarArr[index].getWidth()*0.257f;
		final float height = bigStarArr[index].getHeight()*0.257f;
		// The star shows, waits 0.6s, then over 0.4s shrinks to 0.257 and moves its bottom-left to
		// half the scaled size below-left of the marker centre. The run block then plays the
		// landing spine, resets crownCompleteState and reveals the bright crown, and the flying
		// star hides last.
		bigStarArr[index].addAction(Actions.sequence(Actions.visible(true),Actions.delay(0.6f),Actions.parallel(Actions.moveToAligned(v2.x-width*0.500f, v2.y-height*0.500f, Align.bottomLeft, 0.4f,Interpolation.sineOut),Actions.scaleTo(0.257f, 0.257f,0.4f,Interpolation.sineOut)),Actions.run(new Runnable(){
			@Override
			public void run() {
				starEndSpine.setPosition(v2.x, v2.y,Align.center);
				starEndSpine.setVisible(true);
				starEndSpine.getAnimationState().setAnimation(0, "animation", false);
				crownCompleteState = 0;
				crowns[index].setVisible(true);
			}}),Actions.visible(false)));
	}

	public void updateProcess(float process){
		crossProcessActor.setProcess(process);
		markParticle.setVisible(process > 0.1f?true:false);
		// Only values above 1 are clamped. With bar left 40 and width 300, process 1.3 puts the
		// particle at 340 and process 0.5 puts it at 190.
		float pr = process>1?1:process;
		markParticle.setX(crossProcessActor.getX(Align.left) + crossProcessActor.getWidth()*pr);
	}
	
}
