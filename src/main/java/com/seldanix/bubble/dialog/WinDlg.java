/*
 * Runs the level-complete dialog, which is a scripted sequence of timed scene2d actions and Spine
 * animations. show() records stars and score, works out the progress-bar step and rolls an
 * optional reward box, then showWinSpine chains ribbon, crown, score count-up, stars, progress and
 * box drop. Animation-complete listeners move the flow on: the box drops, waits for a tap, opens,
 * and then collapses to a small box. After that, updateClickButton picks which next and video
 * buttons to show. Fields such as random, existCoin, click_box and judgeRes carry state between
 * these callbacks, and every path ends in goNextGame or closeDlg, which hide the dialog and move
 * to the next level or the level screen. preShow can first show an interstitial ad and delay
 * show() until a timer in act() or resume() runs it.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.actor.CrossProcessActor;
import com.seldanix.bubble.actor.MaskActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.process.DrawNoBg;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.LoadingScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;
import com.seldanix.bubble.util.MyMathUtils;
import com.seldanix.bubble.util.MyParticleActor;

/**
 * @Description 过关提示对话框
 */
public class WinDlg extends BaseDialog implements CloseDlgInterface{
	/**
	 * Chooses which background group updateView shows: "bg_devil" when true, "bg_1" when false.
	 * The progress bar and its particle are re-parented into that group.
	 */
	public static boolean GameDevil=true;

	/**
	 * Final level score, counted up in scoreLab by showLevelScore and saved as the high score in
	 * show().
	 */
	public static int score=12000;
	
	/**
	 * Also used as an index into xingTime, so it must stay within 0..3.
	 */
	public static  int starNum=3;//星星数量 1,2,3
	private boolean clickedNext;//是否已经点击了下一关按钮
	
	/**
	 * One particle per star, placed in the constructor over the three star anchors and started one
	 * by one by showStarAndParticle.
	 */
	private final MyParticleActor[] starPs=new MyParticleActor[3];
	/**
	 * Coin reward per box result, indexed by random when random is 0..2.
	 */
	private final long[] coins=new long[]{10,15,20};
	/**
	 * Prop ids indexed by random-3 when random is 3..7; for example, random 4 reads propsNum[1],
	 * which is prop 4.
	 */
	private final int[] propsNum=new int[]{0,4,1,3,2};
	/**
	 * Count-up duration for the score, indexed by starNum; it also sets how long showWinSpine
	 * waits before the progress step.
	 */
	final float[] xingTime={1,0.5f,0.70f,0.85f};
	/**
	 * Both arrays are indexed by random 0..7, so they must keep eight entries in the same order as
	 * the coins/props split.
	 */
	private final String[] cneterAniSkinNames=new String[]{"jinbi","jinbi","jinbi","firecracker","rocket","hua","star","shandian"};
	private final String[] imgCheng3Ico=new String[]{"img_coin","img_coin","img_coin","img_boom","img_radio","img_rainbow","img_star","img_light"};
	/**
	 * Lower bound of the level range where the 25-coin video button may appear; the upper bound 24
	 * is written inline in showWatch25.
	 */
	private final int MIN_ADD25_LEVELID=12;//12-24显示添加25个金币按钮
	private final int MIN_X3_LEVELID=24;//大于或等于24时显示翻3倍按钮
	
	Actor closebtn;
	private final Label score_;
	private final Label processNumLab,scoreLab;
	private MaskActor winDark;
	private final Image giftPic;
	private final MySpineActor starSpine,caidaiSpine,crownSpine;
	private CrossProcessActor progressActor;
	private MyParticleActor markParticle;
	private final MySpineActor normalNext,watch25Btn,watch3Btn;
	private final Image sampleNext;
	private final MySpineGroup bigBoxGift;
	private final MySpineActor centerBox;
	private final MySpineGroup centerCoinPropSpine;
	private Slot centerNumSlot,centerFuhao;
	private Bone bigBoxBone;
	
	/**
	 * Set when the x3 video is requested, so that resume() can swap the x3 button back to the
	 * plain next button.
	 */
	private boolean clickWathch3;
	private boolean isShowVideo=false;
	private boolean switchNext=false;
	private boolean exitGameScreen=false;
	private boolean existsShowTask=false;
	/**
	 * Plain actors added to the group only so that their delay actions tick as timers for the
	 * interstitial and the video ads.
	 */
	Actor delayShow=new Actor();
	Actor delayShowVideo=new Actor();
	/**
	 * DELAY_TIME postpones the interstitial after preShow. WAIT_TIME is how long act() waits
	 * before the pending show() runs, and totalWait is the shared accumulator.
	 */
	private float DELAY_TIME=0.5f;//延迟n秒显示插屏
	public float WAIT_TIME=2F;
	private float totalWait=0f;
	/**
	 * 1 until the big box has been tapped open, then 2, so that the next mask tap closes it;
	 * goNextGame resets it to 1.
	 */
	private int click_box=1;
	private long click_box_time;
	/**
	 * Index 0 is whether a video ad was ready when show() ran, and index 1 is whether the reward
	 * box appears this time.
	 */
	boolean[] judgeRes=new boolean[2];
	private boolean isAdX3;//是否默认显示三倍金币
	private boolean existCoin;//是否出现了金币
	/**
	 * Box result: -1 means no box or the 25-coin offer, 0..2 pick a coin amount, and 3..7 pick a
	 * prop.
	 */
	private int random;
	private int winProcess=0;//小关数字
	private String winProcessRigthText="";//"/4" 或 "/8"
	private Actor processBg;//进度条背景
	private Image  progressMask;//进度条遮罩

	int winLevelIdFinal;

	/**
	 * Builds every actor once. The order of addActor calls sets the draw order: winDark comes
	 * after the stars and center box so it covers them, and bigBoxGift is added last so it draws
	 * above the mask.
	 */
	public WinDlg(final BubbleGame game) {
		super(game, "newDialog/newWin");
		closebtn = getGroup().findActor("newClose");
		score_=getGroup().findActor("scroe_");
		// Hides all four next/video buttons before closing, so none shows during the hide
		// transition.
		BaseGroup.actorAddListener(closebtn, new MyClickEvent() {
			@Override
			public void touchUp() {
				
				watch3Btn.setVisible(false);
				watch25Btn.setVisible(false);
				normalNext.setVisible(false);
				sampleNext.setVisible(false);
				closeDlg();
			}
		});
		
		// In this mode the pending show after an interstitial waits only 0.2 s instead of 2 s.
		if(BubbleGame.getGame().openSerarch){
			WAIT_TIME=0.20f;
		}

		processNumLab=getGroup().findActor("processNumLabel");
		scoreLab=getGroup().findActor("scoreLab");
		// A 720x1280 mask at 0.6 alpha. It is scaled later by the viewport factor times 1.2 so it
		// covers the whole extended screen.
		winDark=new MaskActor(720, 1280,0.6f);
		giftPic=getGroup().findActor("giftBox");
		//创建星星动画
		starSpine=new MySpineActor("spine/spineGame/win_fail/jiesuan_xx.json", 281, 555  ,0f, 0f);
		//创建彩带动画 隐藏
		caidaiSpine=new MySpineActor("spine/spineGame/win_fail/jiesuan_caidai.json", 281, 688  ,0f, 0f);
		//创建皇冠动画 隐藏
		crownSpine=new MySpineActor("spine/spineGame/win_fail/jiesuan_huangguan.json", 281, 807  ,0f, 0f);

		progressActor = new CrossProcessActor(new DrawNoBg(this), Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/Progress_bar"), 259, 250.8f);
		
		
		//创建进度条尾部光圈粒子
		markParticle=new MyParticleActor("particle/jindutiao", Assets.getInstance().getGameAtlas(), "particle/");
		
		
		
		// 下一关按钮动画设置，替换文字
		float btnX=224;
		float btnY=115;
		normalNext=new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90 , btnX,btnY);
		watch25Btn=new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90 , btnX,btnY);
		watch3Btn=new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90 , btnX,btnY);
		sampleNext=BaseGroup.createBtnIco("Next_1",290,-40);
		
		/**
		 * 宝箱相关：大宝箱、中间小宝箱、金币或道具动画
		 */
		bigBoxGift=new MySpineGroup("spine/spineGame/giftBox/gift.json", 281, 230 ,0f, 0f);
		centerBox=new MySpineActor("spine/spineGame/giftBox/box.json", 187, 220 ,0f, 0f);
		centerCoinPropSpine=new MySpineGroup("spine/spineGame/giftBox/liwu_daoju.json", 375, 245 ,0f, 0f);
		//金币或者道具数目的slot，直接修改slot的region
		centerNumSlot=centerCoinPropSpine.getSkeleton().findBone("shuzi").getSkeleton().findSlot("shuzi");
		centerFuhao=centerCoinPropSpine.getSkeleton().findBone("fuhao").getSkeleton().findSlot("fuhao2");
		for (int i = 0; i < 3; i++) {
			starPs[i]=new MyParticleActor("particle/xblizi", Assets.getInstance().getGameAtlas(), "particle/");
		}
		bigBoxBone=bigBoxGift.getSkeleton().findBone("shuzi");
		
		
		// The box spines only play animations; box taps are taken by winDark, so these must not
		// swallow input.
		Touchable disabled = Touchable.disabled;
		bigBoxGift.setTouchable(disabled);
		centerBox.setTouchable(disabled);
		centerCoinPropSpine.setTouchable(disabled);
		
		
		/**
		 * 修改各个Actor
		 */
		
		markParticle.start();
		// The y position is fixed at the bar height, and act() moves x each frame to the filled
		// end of the bar.
		markParticle.setY(250f, 1);
		markParticle.setScale(2f);
		
		centerCoinPropSpine.setScale(0.95f);
		
		
		initAllActorListener();
		
		getGroup().addActor(delayShow);
		getGroup().addActor(delayShowVideo);
		getGroup().addActor(progressActor);
		getGroup().addActor(normalNext);
		getGroup().addActor(watch3Btn);
		getGroup().addActor(watch25Btn);
		
		getGroup().addActor(sampleNext);
		getGroup().addActor(caidaiSpine);
		getGroup().addActor(crownSpine);
		
		getGroup().addActor(starPs[0]);
		getGroup().addActor(starPs[1]);
		getGroup().addActor(starPs[2]);
		getGroup().addActor(starSpine);
		getGroup().addActor(centerBox);
		getGroup().addActor(centerCoinPropSpine);
		// winDark goes above the center box and reward spine but below bigBoxGift, so the dropped
		// box stays visible and tappable through the mask.
		getGroup().addActor(winDark);
		getGroup().addActor(bigBoxGift);
		
		
		// 下一关按钮动画设置，替换文字
		BaseGroup.pasteRegionAttachOffset(normalNext.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Next", 95, 37,0,-2);
		// Replaces the text slot of the 25-coin button with its own label image; the x3 button's
		// label is set later in updateClickButton because it depends on random.
		BaseGroup.pasteRegionAttachOffset(watch25Btn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "img_w25", 0, 0,0,-8);
		giftPic.setScale(1.2f);
		giftPic.setOrigin(Align.bottom);
		// Endless squash loop on the gift icon, with the origin at the bottom so it scales from
		// its base.
		giftPic.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.85f, 0.93f, 1.2f),
				Actions.scaleTo(0.92f, 0.85f, 1.0f)
				)));
		// Places each star particle at the center of the matching anchor under bg_1/starNode,
		// shifted up by 462 to match the dialog layout.
		Group group=(Group) ((Group)getGroup().findActor("bg_1")).findActor("starNode");
		String[] ss=new String[]{"star_left","starCenter","starRigth"};
		for (int i = 0; i < starPs.length; i++) {
			Actor actor=group.findActor(ss[i]);
			starPs[i].setPosition(actor.getX(1), actor.getY(1)+462 , 1);
		}
		progressActor.setTop();
		scoreLab.setAlignment(Align.left);
		//充满遮蔽区域
		winDark.setOrigin(Align.center);
		winDark.setPosition(getWidth()/2, getHeight()/2, Align.center);
		// Scaling about the center lets the fixed 720x1280 mask reach the edges on screens taller
		// or wider than the design size.
		winDark.setScale(BubbleGame.getShipeiExtendViewport().getModScale()*1.2f);
		winDark.setVisible(false);
		bigBoxGift.setVisible(false);
		
	}
	
	
	/**
	 * 翻3倍奖励到账：金币再加2倍，道具再加2个
	 */
	private void centerCheng3Callback(){
		// Grants the rest of the tripled reward after the x3 video. The box already gave the base
		// amount, so this adds twice the coins or two more props; for random 1 that is 15 given
		// earlier plus 30 here, while the fly-in shows 45. It does nothing when random is -1.
		if(random <0)return;
		if(random < 3){
			existCoin=false;
			getGame().getGameData().setCoinNum(getGame().getGameData().getCoinNum()+coins[random]*2);
			Screen screen = getGame().getScreen();
			if(screen instanceof GameScreen){
				((GameScreen)screen).addCoinAnimation("gift4", coins[random]*3, null);
			}
			getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], (int)(coins[random]*2),
					getGame().screenLogic.customNum, 4, StatisticaData.ItemCollect[4], (int)getGame().getGameData().getCoinNum());
		
		}else{
			Screen screen=getGame().getScreen();
			// For a prop roll, random 3..7 maps to a prop id through propsNum; the GameScreen prop
			// ball count is refreshed if that screen is current.
			getGame().getGameData().setPropNum(propsNum[random-3], getGame().getGameData().getPropNum(propsNum[random-3]) + 2);
			if(screen instanceof GameScreen){
				((GameScreen)screen).updatePropBallNum(propsNum[random-3]);
			}
			getGame().getDdnaHelper().itemCollect(String.valueOf(propsNum[random-3]+1), 
					StatisticaData.PropName[propsNum[random-3]], 2, getGame().screenLogic.customNum, 
					4, StatisticaData.ItemCollect[4],
					getGame().getGameData().getPropNum(propsNum[random-3]));
		}
	}
	
	
	private void closeBigBox(){
		// Uses the mask's touchable flag as a run-once guard, because both the "dakai" completion
		// and a second mask tap lead here.
		if(!winDark.isTouchable())return;
		winDark.setTouchable(Touchable.disabled);
		updateClickButton(false);
		movePaneltoCenter();
	}
	
	/**
	 * Wires the animation-complete and click listeners that drive the box, stars, next buttons and
	 * video buttons; the constructor calls it once.
	 */
	private void initAllActorListener(){
	
		//大宝箱下落完成后进入待机，打开完成后收起
		bigBoxGift.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				// When the drop animation finishes, the mask starts accepting taps and the box
				// loops its idle animation until tapped.
				if(entry.getAnimation().getName().contains("xialuo")){
					winDark.setTouchable(Touchable.enabled);
					bigBoxGift.setAnimation("daiji", true);
				}
				// When the open animation finishes, the box collapses on its own without a second
				// tap.
				if(entry.getAnimation().getName().contains("dakai")){
					closeBigBox();
				}
			};
			public void start(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().contains("dakai")){
					SoundPlayer.instance.playsound("sound/open_box.ogg");
				}
			}
		});
		
		winDark.addListener(new ClickListener(){
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The first press is always accepted and timestamped. Later presses are accepted
				// only if more than 2000 ms have passed since that first press, so a quick double
				// tap cannot close the box while it is opening.
				if(click_box == 1){
					click_box_time = System.currentTimeMillis();
					return true;
				}
				return System.currentTimeMillis() - (click_box_time) > 2000;
			};
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("box_click", "点击宝箱");
				// The first release opens the box and moves click_box to 2; any later accepted
				// release closes it.
				if(click_box ==1){
					click_box += 1;
					openBigBox();
				}else{
					closeBigBox();
				}
			}
			
		});
		
		// While the small next button is held, both video buttons are disabled so that only one
		// choice can fire; cancel and release enable them again.
		MyClickEvent sampleNextClick = new MyClickEvent() {
			@Override
			public void touchCanel() {
				super.touchCanel();
				watch3Btn.setTouchable(Touchable.enabled);
				watch25Btn.setTouchable(Touchable.enabled);
			}
			@Override
			public void touchDown() {
				super.touchDown();
				watch3Btn.setTouchable(Touchable.disabled);
				watch25Btn.setTouchable(Touchable.disabled);
			}
			@Override
			public void touchUp() {
				super.touchUp();
				watch3Btn.setTouchable(Touchable.enabled);
				watch25Btn.setTouchable(Touchable.enabled);
				sampleNext.setTouchable(Touchable.disabled);
				
				// Which popup id is reported depends on which video offer was on screen: the
				// 25-coin button or the x3 button.
				if(watch25Btn.isVisible()){
					BubbleGame.getGame().getDdnaHelper().popupClick("3", "3-2");
				}else{
					BubbleGame.getGame().getDdnaHelper().popupClick("2", "2-2");
				}
				
				// When the box gave coins that are still pending, the dialog is locked and the
				// coin fly-in plays first; goNextGame runs from its callback.
				if(existCoin && random >= 0 && random <= 2 ){
					WinDlg.this.setTouchable(Touchable.disabled);
					((GameScreen)getGame().getScreen()).addCoinAnimation("gift2", coins[random], new Runnable() {
						
						@Override
						public void run() {
							goNextGame();
						}
					});
				}else{
					goNextGame();
				}
			}
		};
		BaseGroup.actorAddListener(sampleNext, sampleNextClick);
		
		normalNext.setAnnu();
		watch25Btn.setAnnuNew(new MyClickEvent() {
			@Override
			public void touchCanel() {
				super.touchCanel();
				sampleNext.setTouchable(Touchable.enabled);
			}
			@Override
			public void touchDown() {
				super.touchDown();
				sampleNext.setTouchable(Touchable.disabled);
			}
		});
		watch3Btn.setAnnuNew(new MyClickEvent() {
			
			@Override
			public void touchCanel() {
				super.touchCanel();
				sampleNext.setTouchable(Touchable.enabled);
			}
			@Override
			public void touchDown() {
				super.touchDown();
				sampleNext.setTouchable(Touchable.disabled);
			}
		});
		//星星动画结束后播放对应的扫光动画
		starSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				String name=entry.getAnimation().getName();
				// Takes the last character of the finished animation name as the star index:
				// "xing3" gives 3, which plays "saoguang3". Because "saoguang3" also ends in that
				// digit, each sheen completion schedules the sheen again after 0.2 s.
				final int index=Integer.parseInt(name.substring(name.length()-1));
				starSpine.getAnimationState().setTimeScale(1.2f);
				starSpine.addAction(Actions.delay(0.2f,Actions.run(()->{starSpine.setAnimation("saoguang"+index,false);} )));
			}
		});
		
		centerBox.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().contains("in")){
					centerBox.setAnimation("open_idle", true);
				}
			};
		});
		
		centerCoinPropSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			public void complete(AnimationState.TrackEntry entry) {
				// At the end of "jia" the number slot switches to the tripled value: coins show
				// 3*coins[random], so random 2 gives "num_60", and props show "num_3".
				if(entry.getAnimation().getName().contains("jia")){
					if(random >= 0 && random <= 7){
						int numValue = (int)(random<=2?3*coins[random]:3);
						BaseGroup.updateRegionAttach((RegionAttachment)centerNumSlot.getAttachment(), Assets.getInstance().getSpineNewEffctAtlas(), "num_" + numValue, 1);
						// Per-case offsets keep the wider coin numbers aligned: x is 20 for random
						// 1, 17 for 0 and 2, and 0 for props.
						BaseGroup.updateRegionAttachPos((RegionAttachment)centerNumSlot.getAttachment(), random>2?0:(random==1?20:17) , random<=2?4:0);
					}
				}else if(entry.getAnimation().getName().contains("cheng3")){
					centerCoinPropSpine.setAnimation("idle", true);
					centerCheng3Callback();
				}
			};
		});

		caidaiSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().contains("in")){
					caidaiSpine.getAnimationState().setTimeScale(1);
					caidaiSpine.setAnimation("win_idle", true);
				}
			}
		});
		crownSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().contains("in")){
					crownSpine.getAnimationState().setTimeScale(1);
					crownSpine.setAnimation("idle", true);
				}
			}
		});
		normalNext.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void start(AnimationState.TrackEntry entry) {
				// "animation3" is the press animation. It greys out the button and disables it so
				// it cannot be pressed twice, and the real action runs only when that animation
				// completes.
				if("animation3".equals(entry.getAnimation().getName())){
					normalNext.setTouchable(Touchable.disabled);
					normalNext.setColor(0.5f, 0.5f, 0.5f, 0.5f);
				}
			};
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if("animation3".equals(entry.getAnimation().getName())){
					final Screen screen=getGame().getScreen();
					normalNext.setTouchable(Touchable.disabled);
					// Pending box coins fly in first and then goNextGame runs; otherwise the game
					// advances at once.
					if(existCoin && random >= 0 && random <= 2){
						if(screen instanceof GameScreen){
							((GameScreen)screen).addCoinAnimation("gift4", coins[random]*3, new Runnable() {
								@Override
								public void run() {
									goNextGame();
								}
							});
						}
					}else{
						goNextGame();
					}
				}
			};
		});
		
		watch25Btn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void start(AnimationState.TrackEntry entry) {
				if("animation3".equals(entry.getAnimation().getName())){
					watch25Btn.setTouchable(Touchable.disabled);
					watch25Btn.setColor(0.5f, 0.5f, 0.5f, 0.5f);
				}
			};
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if("animation3".equals(entry.getAnimation().getName())){
					// Marks a video as in progress, shows the loading effect, and requests the
					// rewarded video 0.5 s later; watch25Callback runs when it returns.
					getGame().getAdHelper().setShowVideoPause(false);
					BubbleGame.getGame().getDdnaHelper().popupClick("3", "3-1");
					isShowVideo=true;
					((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(true);
					delayShowVideo.addAction(Actions.delay(0.5f, Actions.run(()->{
						getGame().getDoodleHelper().showVideoAds(()->watch25Callback());
					})));
				}
			};
		});
		
		watch3Btn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			public void start(AnimationState.TrackEntry entry) {
				if("animation3".equals(entry.getAnimation().getName())){
					watch3Btn.setTouchable(Touchable.disabled);
					watch3Btn.setColor(0.5f, 0.5f, 0.5f, 0.5f);
				}
			};
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if("animation3".equals(entry.getAnimation().getName())){
					getGame().getAdHelper().setShowVideoPause(false);
					BubbleGame.getGame().getDdnaHelper().popupClick("2", "2-1");
					isShowVideo=true;
					((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(true);
					delayShowVideo.addAction(Actions.delay(0.5f, Actions.run(()->{
						// clickWathch3 is set just before the x3 video request, so resume() knows
						// to swap the buttons when the app comes back.
						clickWathch3=true;
						getGame().getDoodleHelper().showVideoAds(()->watchX3BtnCallback());
					})));
				}
			};
		});
		
	}
	
	/**
	 * Collapses the opened big box. Two bones get a setup Y of -1500 so they leave the frame, the
	 * box shrinks to 0.55 and slides to (378, 66) over 0.6 s, the center box fades in, and the
	 * mask fades out and hides.
	 */
	private void movePaneltoCenter() {
		Bone bone=bigBoxGift.getSkeleton().findBone("2_00000");
		Bone bone1=bigBoxGift.getSkeleton().findBone("hezizheng");
		// This edits the shared bone data, not just the pose, so resumeBonePos has to restore it
		// on the next show.
		bone.getData().setY(-1500);
		bone1.getData().setY(-1500);
		bone.getSkeleton().setBonesToSetupPose();
		bone1.getSkeleton().setBonesToSetupPose();
		bigBoxGift.addAction(Actions.parallel(Actions.scaleTo(0.55f, 0.55f, 0.6f),Actions.moveTo(378, 66,0.6f)));
		centerBox.setVisible(true);
		centerBox.addAction(Actions.fadeIn(0.6f));
		// The mask first snaps to 0.6 alpha, then fades to 0 over 0.15 s before being hidden.
		winDark.addAction(Actions.sequence(Actions.alpha(0.6f),Actions.alpha(0f,0.15f),Actions.visible(false)));
	}
	
	/**
	 * Reached only from the first mask tap, where a box exists, so random is 0..7 here. It sets
	 * skins and number images for both the big box and the center reward, then starts both open
	 * animations.
	 */
	private void openBigBox(){
		String bigBoxSkin;
		String bigAnimation;
		String bigNumName;
		// Coin results use the coin skin, the coin open animation and the "shuzi" number slot.
		// Prop results build skin "q" plus prop id + 1; for example, random 4 gives propsNum[1] =
		// 4, so skin "q5".
		if(random >= 0 && random <3){
			bigBoxSkin="jinbi";
			bigAnimation="dakaijinbi";
			bigNumName="shuzi";
		}else{
			bigBoxSkin="q"+(propsNum[random-3]+1);
			bigAnimation="dakaidaoju";
			bigNumName="1";
		}
		centerCoinPropSpine.getSkeleton().setSkin(cneterAniSkinNames[random]);
		centerCoinPropSpine.getSkeleton().setSlotsToSetupPose();
		bigBoxGift.getSkeleton().setSkin(bigBoxSkin);
		bigBoxGift.getSkeleton().setSlotsToSetupPose();
		Bone fuhao=bigBoxGift.getSkeleton().findBone("fuhao");
		
		// Big number image: random 1 gives "num_15_big", and any prop gives "num_1_big"; the
		// center slot gets "num_15" or "num_1".
		BaseGroup.updateRegionAttach(bigBoxBone.getSkeleton().findSlot(bigNumName),Assets.getInstance().getSpineNewEffctAtlas(), "num_" + (random>2?1:coins[random]) + "_big",0.85f);
		BaseGroup.updateRegionAttach((RegionAttachment)centerNumSlot.getAttachment(),Assets.getInstance().getSpineNewEffctAtlas(), "num_" + (random<=2?coins[random]:1),1);
		
		// Offsets by case: random 0 or 1 gives sign x 4 and number x -8; random 2 gives 1 and -8;
		// props give 8 and -16.
		float fuhaoOffsetX=1,bigNumOffsetX=-8;
		if(random == 0||random == 1)fuhaoOffsetX=4;
		else if(random != 2){
			bigNumOffsetX=-16;
			fuhaoOffsetX=8;
		}
		
		BaseGroup.updateRegionAttachPos((RegionAttachment)bigBoxBone.getSkeleton().findSlot(bigNumName).getAttachment(), bigNumOffsetX, random>2?-3:(random==2?0:-1) );
		BaseGroup.updateRegionAttachPos((RegionAttachment)fuhao.getSkeleton().findSlot("fuhao").getAttachment(), fuhaoOffsetX, random>2?0:2);
		BaseGroup.updateRegionAttachScale((RegionAttachment)fuhao.getSkeleton().findSlot("fuhao").getAttachment(), 0.85f);
		
		// random 6 gets a 5-unit shift on the center sign and number.
		float fix=random==6?5:0f;
		BaseGroup.updateRegionAttachPos((RegionAttachment)centerFuhao.getAttachment(), 0F+fix, random>2?0:4 );
		BaseGroup.updateRegionAttachPos((RegionAttachment)centerNumSlot.getAttachment(), random<=2?(random==2?20:12)+fix:0 , random<=2?5:2);
		// The progress bar, its mask and background, the gift icon and the progress label are
		// hidden 0.2 s later, using scoreLab only as an action host.
		centerBox.setAnimation("open_in", false);
		bigBoxGift.setAnimation(bigAnimation, false);
		//延迟隐藏进度条和礼盒
		scoreLab.addAction(Actions.sequence(
				Actions.delay(0.2f), 
				Actions.run(()->{
					progressActor.setVisible(false);
					progressMask.setVisible(false);
					processBg.setVisible(false);
					giftPic.setVisible(false);
					processNumLab.setVisible(false);
				})
		));	
	}
	//重置大宝箱位置与骨骼位置
	private void resumeBonePos(){
		// These hard-coded positions are the setup values that movePaneltoCenter overwrites.
		// updateView calls this on every show, so a collapsed box does not carry over into the
		// next win.
		Bone bone1=bigBoxGift.getSkeleton().findBone("2_00000");
		Bone bone2=bigBoxGift.getSkeleton().findBone("hezizheng");
		bigBoxGift.setPosition(281, 230 ,1);
		bigBoxGift.setScale(1f,1f);
		bone1.getData().setPosition(-10.12f, 56.26f);
		bone2.getData().setPosition(0.04f, -137.15f);
		bone1.getSkeleton().setBonesToSetupPose();
		bone2.getSkeleton().setBonesToSetupPose();
	}
	
	/**
	 * Splits the count-up into 50 steps across xingTime[starNum] seconds, each step delayed by the
	 * converted per-step time. Step j shows score*(j+1)/50 truncated, so with 12000 the first step
	 * shows 240 and the last shows 12000.
	 */
	private void showLevelScore(){
		float conversionPoint=MyMathUtils.conversionPoint(xingTime[starNum]/50);
		for (int i = 0; i < 50; i++) {
			final int j=i;
			Action conversIonScore=Actions.sequence(
					Actions.delay(i*conversionPoint),
					Actions.run(()->{
							// Computed inside the action so that it reads the static score when
							// the step fires.
							final int changScore=(int)((score)*((j+1)/50f));
							scoreLab.setText(getGame().getTextUtil().getCommaFormat(changScore));
							BaseGroup.calcTitleCenter(score_, scoreLab, getWidth(),10);
					}));
			giftPic.addAction(conversIonScore);
		}
	}

	/**
	 * Plays the star Spine at half speed and lights star particle i after 0.15 + 0.35*i seconds:
	 * at 0.15, 0.5 and 0.85 s for three stars.
	 */
	private void showStarAndParticle() {
		starSpine.setVisible(true);
		starSpine.getAnimationState().setTimeScale(0.5f);
		starSpine.setAnimation("xing"+starNum, false);
		for (int i = 0; i < starNum; i++) {
			final int index=i;
			Action iAction=Actions.sequence(
					Actions.delay(0.15f+0.35f*i),
					Actions.run(()->{
						SoundPlayer.instance.playsound(SoundData.StarSounds[index]);
						starPs[index].setVisible(true);
						starPs[index].start();
					}));
			score_.addAction(iAction);
		}
	}
	
	/**
	 * Decides whether the 25-coin video offer replaces the x3 and normal next buttons; this
	 * applies only to levels 12..24. A saved counter goes up on each eligible win below 3. At 3,
	 * the offer shows once when a video is ready and no box appeared, and the counter resets to 0;
	 * otherwise it stays at 3 until those conditions hold.
	 */
	private void showWatch25(int levelId,boolean switchNextNew,boolean watch3X){
		if(levelId < MIN_ADD25_LEVELID || levelId > 24)return;
		int adAnnuCount = getGame().getGameData().getAdAnnuCount();
		if(adAnnuCount >= 3){
			if(switchNextNew && !watch3X){
				watch25Btn.setVisible(true);
				watch3Btn.setVisible(false);
				sampleNext.setVisible(true);
				normalNext.setVisible(false);
				
				watch3Btn.setTouchable(Touchable.disabled);
				sampleNext.addAction(Actions.fadeIn(1.2f));
				// Setting random to -1 makes centerCheng3Callback and the coin checks treat this
				// win as having no box reward.
				random = -1;
				adAnnuCount = 0;
			}
		}else{
			adAnnuCount++;
		}
		getGame().getGameData().setAdAnnuCount(adAnnuCount);
	}

	/**
	 * Runs the win timeline as one action sequence: ribbon at 0.15 s, crown 0.1 s later, score
	 * count-up 0.2 s after that, stars 0.02 s later, progress after xingTime[starNum]+0.5 s, and
	 * the box 1.2 s after the progress step. With three stars, progress starts at about 1.82 s and
	 * the box at about 3.02 s.
	 */
	private void showWinSpine(final boolean isJudgeBox,final boolean isQuickCustom){
		
		// Copies the progress values at call time so the delayed step uses this win's numbers even
		// if the fields change before it fires.
		final int winProcess_=winProcess;
		final String winProcessRigthText_=winProcessRigthText;
		
		/**
		 * 胜利界面，
		 * 1.皇冠彩带出现
		 * 2.分数值递进计算，星星动画出现
		 * 3.进度条增加
		 * 4.需要时显示宝箱掉落
		 */
		addAction(Actions.sequence(
					//1
					Actions.delay(0.15f),
					Actions.run(()->{
						caidaiSpine.setVisible(true);
						caidaiSpine.getAnimationState().setTimeScale(0.6f);
						caidaiSpine.setAnimation("win_in", false);
					}),
					
					Actions.delay(0.1f),
					Actions.run(()->{
						crownSpine.setVisible(true);
						crownSpine.getAnimationState().setTimeScale(0.6f);
						crownSpine.setAnimation("in", false);
					}),
					//2
					Actions.delay(0.2f),
					Actions.run(()->{
						showLevelScore();
					}),
					Actions.delay(0.02F),
					Actions.run(()->{
						showStarAndParticle();
					}),
					//3
					Actions.delay(xingTime[starNum]+0.5f),
					Actions.run(()->updateLevel(winProcess_,winProcessRigthText_,isQuickCustom)),
					//4
					Actions.delay(1.2f),
					Actions.run(()->{
						showOpenBox(isJudgeBox);
					})
				));
	}
	/**
	 * Shows the end-of-dialog buttons. With isAfterAction true (from processComplete) it returns
	 * early when a box appeared, because in that case closeBigBox calls it with false after the
	 * box collapses.
	 */
	private void updateClickButton(boolean isAfterAction){
		boolean videoAdsReady=getGame().getDoodleHelper().isVideoAdsReady();
		boolean isOpenBox=judgeRes[1];
		// This early return keeps the buttons from appearing while the box is still dropping or
		// waiting to be opened.
		if(isAfterAction && isOpenBox){
			return;
		}
		closebtn.setTouchable(Touchable.enabled);
		// The x3 offer plus the small next button appear only when a video is ready, a box
		// appeared, and the level is at least 24; otherwise only the normal next button is shown.
		watch3Btn.setVisible(videoAdsReady&&isOpenBox&&isAdX3);
	 	sampleNext.setVisible(videoAdsReady&&isOpenBox&&isAdX3);
		watch25Btn.setVisible(false);
		normalNext.setVisible(!(videoAdsReady&&isOpenBox&&isAdX3));
		
		
		//出现25视频按钮
		showWatch25(winLevelIdFinal, videoAdsReady, isOpenBox);
		
		
		((BaseScreen)getGame().getScreen()).showCoinPanel(true);
		((BaseScreen)getGame().getScreen()).showAddCoinBtn(false);
		
		//如果是视频加3翻，先记住旧的
		if(random >= 0 && random <= 2 && getGame().getScreen() instanceof GameScreen){
			((GameScreen)getGame().getScreen()).keepOldCoin(coins[random]);
		}
		
		// Each visible button is made invisible, set to alpha 0, shown again and faded in over 0.5
		// s, and becomes touchable only at the end, so it cannot be pressed mid-fade.
		if(watch25Btn.isVisible()){
			BubbleGame.getGame().getDdnaHelper().popupShow("3");
			watch25Btn.addAction(Actions.sequence(Actions.visible(false),Actions.alpha(0f),Actions.visible(true),Actions.alpha(1f,0.5f),Actions.touchable(Touchable.enabled)));
		}
		// The x3 label image is chosen by random, which is 0..7 here because this button needs a
		// box result.
		if(watch3Btn.isVisible()){
			//3根据不同类型，出现不通用图标
			BaseGroup.pasteRegionAttachOffset(watch3Btn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), imgCheng3Ico[random], 0, 0,0,-6);
			BubbleGame.getGame().getDdnaHelper().popupShow("2");
			watch3Btn.addAction(Actions.sequence(Actions.visible(false),Actions.alpha(0f),Actions.visible(true),Actions.alpha(1f,0.5f),Actions.touchable(Touchable.enabled)));
		}
		if(normalNext.isVisible()){
			normalNext.addAction(Actions.sequence(Actions.visible(false),Actions.alpha(0f),Actions.visible(true),Actions.alpha(1f,0.5f),Actions.touchable(Touchable.enabled)));
		}
		if(sampleNext.isVisible()){
			sampleNext.setTouchable(Touchable.enabled);;
		}
	}
	
	/**
	 * @param isJudgeBox 是否出现大宝箱
	 * @param customNum 进阶关卡数
	 * 如果出现宝箱,根据进阶关数随机掉落金币或者道具
	 */
	private void updateRandomValue(boolean isJudgeBox,int customNum){
		// MathUtils.random(n) returns 0..n inclusive, so the default range 4 gives three coin
		// results and two props. Level 4 is limited to coins (0..2), and the GuideInfo thresholds
		// widen the range to 5, 6 or 7, adding props 3, 1 and 2 in that order.
		existCoin=false;
		if(!isJudgeBox){
			random=-1;
		}else{
			int randomNum=4;
			if(customNum == 4){
				randomNum=2;
			}else if(customNum >= GuideInfo.GUIDE_COLORFUL){
				if(customNum < GuideInfo.GUIDE_SAME){
					randomNum=5;
				}else if(customNum < GuideInfo.GUIDE_CROSS){
					randomNum=6;
				}else{
					randomNum=7;
				}
			}
			random=MathUtils.random(randomNum);
			// The base reward is credited right away when rolled, before the box animation; the x3
			// path later adds only the difference.
			if(random < 3){
				existCoin=true;
				long coinNum=getGame().getGameData().getCoinNum()+coins[random];
				getGame().getGameData().setCoinNum(coinNum);
				getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], 
						(int)coins[random],getGame().screenLogic.customNum,
						2,
						StatisticaData.ItemCollect[1], (int)coinNum);
			}else{
				getGame().getGameData().setPropNum(propsNum[random-3], getGame().getGameData().getPropNum(propsNum[random-3]) + 1);
				getGame().getDdnaHelper().itemCollect(String.valueOf(propsNum[random-3]+1), 
						StatisticaData.PropName[propsNum[random-3]], 1, getGame().screenLogic.customNum,
						2,
						StatisticaData.ItemCollect[1], getGame().getGameData().getPropNum(propsNum[random-3]));
			}
		}
	}
	
	/**
	 * Handles the x3 video result by game video state: 1 shows a network error, and 2 plays "jia"
	 * after 0.5 s and then queues "cheng3". The center listener then updates the number and
	 * credits the reward. Any other state does nothing.
	 */
	private void watchX3BtnCallback(){
		Gdx.app.log("DoodleAds", "watch3Btn  callBack");
		switch (getGame().getVideoState()) {
		case 1:
			getGame().getDoodleHelper().showText("Net-connection failed, please try later.");
			break;
		case 2:
			getGame().getDdnaHelper().adShow("chestVideo", "show", "video",getGame().screenLogic.customNum);
			Runnable playCenter=()->{
				centerCoinPropSpine.setAnimation("jia", false);
				centerCoinPropSpine.getAnimationState().addAnimation(0, "cheng3", false, 0);
			};
			score_.addAction(Actions.delay(0.5f, Actions.run(playCenter)));
			break;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Keeps the glow particle at the filled end of the bar, and hides it when the fill is
		// under 5 units or the bar is hidden.
		markParticle.setX(progressActor.getX(Align.left)+progressActor.getInnerRegionLength());
		if(progressActor.getInnerRegionLength()<5||!progressActor.isVisible()){
			markParticle.setVisible(false);
		}else{
			markParticle.setVisible(true);
		}
		// The wait for leaving the dialog uses the same totalWait accumulator as delayShow. After
		// switching to the next level it returns early so the pending-show check does not run in
		// that frame.
		if(switchNext||exitGameScreen){
			totalWait+=delta;
			if(totalWait>=WAIT_TIME){
				if(switchNext){
					toNext(true,BubbleGame.getGame().isBadPhone());
					return;
				}else{
					toNext(false,BubbleGame.getGame().isBadPhone());
				}
			}
		}
		delayShow(false,delta);
		
	}
	
	/**
	 * The close button leaves to the level screen rather than the next level.
	 */
	@Override
	public void closeDlg() {
		interstitialCallback(false, BubbleGame.getGame().isBadPhone());
	}
	
	/**
	 * Runs the pending show() queued by showInsAdsDelay once WAIT_TIME has passed or when forced;
	 * it clears the flag and timer first so it fires only once.
	 */
	public void delayShow(boolean force,float delta){
		if(!existsShowTask)return;
		totalWait+=delta;
		if(force || totalWait>=WAIT_TIME){
			((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(false);
			totalWait=0;
			existsShowTask=false;
			show();
		}
	}
	

	/**
	 * Hides the progress glow and frees its particle effect; hide() calls this each time the
	 * dialog closes.
	 */
	public void disposeParticle(){
		markParticle.setVisible(false);
		markParticle.getParticleEffect().dispose();
	}

	/**
	 * Several paths can call this (next button animation, coin fly-in callbacks, the small next
	 * button). clickedNext makes only the first call advance; updateView clears it on the next
	 * show.
	 */
	public synchronized void goNextGame(){
		// click_box is reset before the guard, so the box tap state is ready for the next win even
		// on repeated calls.
		click_box = 1;
		if(clickedNext)return;
		clickedNext=true;
		
		Screen screen=getGame().getScreen();
		if(screen instanceof GameScreen){
			((GameScreen)screen).getOutofBubbleDlg().clearFailNum();
		}
		
		// Goes to the next level while the current level number is below Datas.maxCustomNum;
		// otherwise it leaves to the level screen.
		interstitialCallback(getGame().screenLogic.customNum < Datas.maxCustomNum, BubbleGame.getGame().isBadPhone());
		
		setTouchable(Touchable.enabled);
		
	}
	
	@Override
	public boolean hide() {
		// If the base hide refuses, none of the cleanup below runs.
		if(!super.hide())return false;
		((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(false);
		disposeParticle();
		centerBox.setVisible(false);
		bigBoxGift.setVisible(false);
		
		BaseScreen screen=(BaseScreen)getGame().getScreen();
		screen.showCoinPanel(false);
		screen.showAddCoinBtn(true);
		
		return true;
	}
	
	/**
	 * Sets the bar's starting state. On a new level it starts one step back so updateLevel can
	 * animate the gain; for example, winProcess 3 with "/8" starts at "2/8", fill 0.25.
	 */
	public void initProcessLab(int winProcess,String winProcessRigthText,boolean isQuickCustom){
		//新进阶关从前一格进度开始
		int isLoseTemPro=0;
		if(isQuickCustom){
			isLoseTemPro=1;
		}
		// setV gets 200 when the start step is 4 or less and 100 otherwise.
		int addProcess=winProcess-isLoseTemPro;
		progressActor.init();
		if(addProcess <= 4){
			progressActor.setV(200);
		}else{
			progressActor.setV(100);
		}
		// Reads the single digit after the slash, so "/4" gives 4 and "/8" gives 8; a two-digit
		// total would be cut to its first digit.
		float winProcessRigthTextNum=Float.parseFloat(winProcessRigthText.substring(1, 2));// /4 /8
		processNumLab.setText(addProcess+winProcessRigthText);
		progressActor.setProcessComplete(addProcess/winProcessRigthTextNum);
	}
	
	/**
	 * Hides the dialog, then either starts the next level on the GameScreen or opens the level
	 * screen. That is a LoadingScreen with load type 1 when the game reports a low-end phone, or a
	 * CustomScreen otherwise.
	 */
	public void interstitialCallback(boolean isNext, boolean isBadPhone) {
		hide();
		if(isNext){
			if(BubbleGame.getGame().getScreen() instanceof GameScreen){
				((GameScreen)BubbleGame.getGame().getScreen()).nextGame();
			}
		}else{
			if(getGame().isBadPhone()){
				getGame().setLoadingLoad(1);
				((BaseScreen)getGame().getScreen()).setEnterScreen(new LoadingScreen(getGame()), false);
			}else{
				((BaseScreen)getGame().getScreen()).setEnterScreen(new CustomScreen(getGame()), true);
				
			}
		}
	}

	/**预显示 使用自己订好的延迟出现方案 **/
	public void preShow(){
		// Entry point for showing the dialog. When the active interstitial rule allows an ad and
		// one is ready, it shows the loading effect, logs the ad and schedules the interstitial;
		// the dialog's own show() then waits for delayShow. Otherwise it shows at once.
		existsShowTask=false;
		boolean newInsStrategy = getGame().getDdnaData().getNewInsStrategy();
		if((newInsStrategy && getGame().getAdHelper().checkShowInterstitialNew()) || (!newInsStrategy && getGame().getAdHelper().checkShowInterstitial())){
			if(getGame().getDoodleHelper().hasInterstitialAdsReady()){
				((BaseScreen)BubbleGame.getGame().getScreen()).showLoadingEffct(true);
				showInsAdsDelay();
				getGame().getDdnaHelper().adShow("insert", "show", "insert", getGame().screenLogic.customNum);
				return;
			}
		}
		show();
	}
	
	/**
	 * Called when the progress bar finishes filling; the buttons come from here unless a box is
	 * pending.
	 */
	public void processComplete(){
		updateClickButton(true);
	}
	
	/**
	 * Runs when the app returns, such as after an ad. The first toNext call clears both switch
	 * flags, so the second call returns at once when switchNext was set.
	 */
	@Override
	public  void resume() {
		Gdx.app.log("DoodleAds", "winDlg resume");
		if(switchNext||exitGameScreen){
			if(switchNext){
				toNext(true,BubbleGame.getGame().isBadPhone());
			}
			toNext(false,BubbleGame.getGame().isBadPhone());
		}
		if(normalNext != null && normalNext.isVisible())normalNext.setTouchable(Touchable.enabled);
		if(sampleNext != null && sampleNext.isVisible())sampleNext.setTouchable(Touchable.enabled);
		
		
		//只有出现看视频3X按钮的时候，才会检测视频的加载情况
		if(watch3Btn.isVisible() && clickWathch3){
			// After the x3 video the x3 and small next buttons are replaced by the normal next
			// button; on success (state 2) the big box is hidden and the center reward spine is
			// shown to play the tripling.
			clickWathch3=false;
			watch3Btn.setVisible(false);
			sampleNext.setVisible(false);
			normalNext.setVisible(true);
			normalNext.setTouchable(Touchable.enabled);
			
			if(getGame().getVideoState() == 2){
				bigBoxGift.setVisible(false);
				centerCoinPropSpine.setVisible(true);
			}
		}
		
		
		
		// Forces any pending show() queued by the interstitial to run now instead of waiting for
		// the timer.
		delayShow(true,0f);
	}

	/**
	 * Resets all visual and flag state through updateView and then starts the win timeline. It
	 * must run before any listener or timer action that reads random, winProcess or judgeRes.
	 */
	@Override
	public boolean show() {
		super.show();
			
		int starNum_=WinDlg.starNum;
		int allStarNum=getGame().getCustomData().getCustomStarNum(getGame().screenLogic.customNum);
		// Adds the difference between the new and stored star counts to the total: stored 2 and
		// now 3 adds 1, and stored 3 and now 1 adds -2. It then stores the new count.
		getGame().getCustomData().addCustomAllStarNum(starNum_-allStarNum);
		getGame().getCustomData().setCustomStarNum(getGame().screenLogic.customNum, starNum_);
		getGame().getGameData().setHighScore(getGame().screenLogic.customNum,score);
		
		totalWait=0;
		
		exitGameScreen=false;
		switchNext=false;
		isShowVideo=false;
		updateView();
		normalNext.setAnimation("animation2", true, 0);
		watch25Btn.setAnimation("animation2", true, 0);
		watch3Btn.setAnimation("animation2", true, 0);
		
		boolean isVideoAdsReady=getGame().getDoodleHelper().isVideoAdsReady();
		
		watch3Btn.setTouchable(isVideoAdsReady?Touchable.enabled:Touchable.disabled);
		
		closebtn.setTouchable(Touchable.disabled);
		normalNext.setTouchable(Touchable.enabled);
		watch3Btn.setTouchable(Touchable.enabled);
		sampleNext.setTouchable(Touchable.enabled);
		
		final boolean isQuickCustom=getGame().screenLogic.isNewCustom();
		int originCustomNum = getGame().getCustomData().getCustomNum();
		int customNum=getGame().screenLogic.customNum;
		// The box appears only on a new level whose number, before adjustment, has (customNum-4)
		// divisible by 8: levels 4, 12, 20 and so on.
		final boolean isJudgeBox = isQuickCustom && (customNum-4)%8 == 0;
		if(isQuickCustom){
			// On a new level, later values use the saved progress level minus one instead of the
			// screen's level number.
			customNum=originCustomNum-1;
		}
		//是否默认显示金币3翻
		isAdX3 = customNum >= MIN_X3_LEVELID;
		//新版小关卡
		int remainder=((customNum-4)%8); 
		// Progress steps: levels up to 4 use "/4" with the level itself as the step. Later levels
		// use "/8" with step ((n-4)%8), and 0 becomes 8; so level 13 gives "1/8" and level 12
		// gives "8/8".
		if(remainder==0)remainder=8;
		if(customNum <= 4){
			winProcess = customNum;
			winProcessRigthText = "/4";
		}else{
			winProcess = remainder;
			winProcessRigthText = "/8";
		}
		initProcessLab(winProcess,winProcessRigthText,isQuickCustom);
		score_.clearActions();
		
		winLevelIdFinal = customNum;
		
		boolean isVideoAdsReadyFinal = isVideoAdsReady;
		
		judgeRes[0]=isVideoAdsReadyFinal;
		judgeRes[1]=isJudgeBox;
		
		scoreLab.setText("0");
		// When a box will drop, the whole dialog ignores input during the timeline; showWinMask
		// enables it again when the box appears.
		setTouchable(isJudgeBox?Touchable.disabled:Touchable.enabled);
		// The box reward is rolled and credited here, before any animation shows it.
		updateRandomValue(isJudgeBox, customNum);
		showWinSpine(isJudgeBox,isQuickCustom);
		return true;
	}


	/**
	 * 延迟显示插屏广告
	 */
	public void showInsAdsDelay(){
		// After DELAY_TIME the interstitial is shown and existsShowTask is set, which lets act()
		// or resume() run show() later.
		delayShow.addAction(Actions.delay(DELAY_TIME,Actions.run(()->{
				getGame().getAdHelper().setShowVideoPause(false);
				getGame().getDoodleHelper().showInterstitial();
				existsShowTask=true;
		})));
	}
	
	/**
	 * Shows the darkening mask and drops the big box; the drop-complete listener then makes the
	 * mask tappable.
	 */
	public void showOpenBox(boolean isJudgeBox){
		if(!isJudgeBox)return;
		//显示台盘
		showWinMask();
		bigBoxGift.setVisible(true);
		//大宝箱掉落
		bigBoxGift.setAnimation("xialuo", false);
	}
	
	public void showWinMask(){
		this.setTouchable(Touchable.enabled);
		winDark.setTouchable(Touchable.disabled);
		winDark.setVisible(true);
		winDark.clearActions();
		// The mask fades to 0.8 alpha over 0.15 s but stays untouchable until the drop animation
		// ends, so early taps cannot open the box.
		winDark.addAction(Actions.sequence(
				Actions.visible(false),
				Actions.alpha(0f),
				Actions.visible(true),
				Actions.alpha(0.8f,0.15f)));
	}
	
	/**
	 * Does nothing unless a switch was requested; both flags are cleared before hide() so that
	 * later calls from act() or resume() return early.
	 */
	public void toNext(boolean isNext,boolean isBadPhone){
		if(!switchNext&&!exitGameScreen){
			return;
		}
		switchNext=false;
		exitGameScreen=false;
		hide();
		if(isNext){
			if(BubbleGame.getGame().getScreen() instanceof GameScreen){
				((GameScreen)BubbleGame.getGame().getScreen()).nextGame();
			}
		}else{
			if(isBadPhone){
				getGame().setLoadingLoad(1);
				((BaseScreen)getGame().getScreen()).setEnterScreen(new LoadingScreen(getGame()), false);
			}else{
				((BaseScreen)getGame().getScreen()).setEnterScreen(new CustomScreen(getGame()), true);
			}
		}
	}

	/**
	 * Old levels skip the animation and show the buttons at once. New levels set the bar to
	 * winProcess/total after 0.02 s and update the label to the full step after 0.4 s; for
	 * example, "3/8" fills to 0.375.
	 */
	public void updateLevel(int winProcess,String winProcessRigthText,boolean isQuickCustom){
		if(!isQuickCustom){
			updateClickButton(false);
			return;
		}
		// Same single-digit parse as initProcessLab.
		float winProcessRigthTextNum=Float.parseFloat(winProcessRigthText.substring(1, 2));// /4 /8
		
		//processNumLab updateNum
		Action updateNum=Actions.sequence(
				Actions.delay(0.4F),
				Actions.run(()->processNumLab.setText(winProcess+winProcessRigthText)));
	    
		processNumLab.addAction(Actions.parallel(
			Actions.delay(0.02F,Actions.run(()->{progressActor.setProcess(winProcess/winProcessRigthTextNum);})),
			updateNum
		));
	}
	

	public void updateView(){		
		// Only the chosen background is shown, and the progress bar and glow are re-parented into
		// it each time, so a change to GameDevil takes effect on the next show.
		String bgName=GameDevil?"bg_devil":"bg_1";
		Group group=(Group) getGroup().findActor(bgName);
		getGroup().findActor("bg_1").setVisible(!GameDevil);
		getGroup().findActor("bg_devil").setVisible(GameDevil);
			
		progressMask=group.findActor("progress_mask");
		processBg=group.findActor("progress_bg");
		// Re-adding the actors moves them under the chosen background; progress_mask is then
		// brought to the front so it draws above the bar.
		group.addActor(progressActor);
		group.addActor(markParticle);
		progressMask.toFront();
		processBg.setVisible(true);
		progressMask.setVisible(true);

		progressActor.setVisible(true);
		giftPic.setVisible(true);
		processNumLab.setVisible(true);

		normalNext.setColor(1, 1, 1, 1);
		watch25Btn.setColor(1, 1, 1, 1);
		watch3Btn.setColor(1, 1, 1, 1);
		watch25Btn.setVisible(false);
		watch3Btn.setVisible(false);
		sampleNext.setVisible(false);
		normalNext.setVisible(false);
		
		starSpine.setVisible(false);
		caidaiSpine.setVisible(false);
		crownSpine.setVisible(false);
		centerBox.setVisible(false);
		centerCoinPropSpine.setVisible(false);
		for(MyParticleActor actor:starPs){
			actor.setVisible(false);
		}
		// Resets the once-only next guard and the x3 flag so the new win starts clean.
		clickedNext = false;
		clickWathch3 = false;
		resumeBonePos();
		
	}

	/**
	 * Handles the 25-coin video result. The normal next button is restored in every case; clearing
	 * isAdX3 and existCoin stops a later next press from replaying box coins.
	 */
	public void watch25Callback(){
		sampleNext.setVisible(false);
		watch25Btn.setVisible(false);
		normalNext.setVisible(true);
		normalNext.setTouchable(Touchable.enabled);
		
		isAdX3 = false;
		existCoin=false;
		// Only state 2 credits the 25 coins and plays their fly-in; state 1 shows a network error,
		// and other states change nothing else.
		switch (getGame().getVideoState()) {
		case 1:
			getGame().getDoodleHelper().showText("Net-connection failed, please try later.");
			break;
		case 2:
			getGame().getDdnaHelper().adShow("winVideo", "show", "video",getGame().screenLogic.customNum);
			getGame().getGameData().setCoinNum(getGame().getGameData().getCoinNum()+25);
			Screen screen=getGame().getScreen();
			if(screen instanceof GameScreen){
				((GameScreen)screen).addCoinAnimation("jindu", 25, null);
			}
			getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], 25,
					getGame().screenLogic.customNum,
					4, 
					StatisticaData.ItemCollect[3], (int)getGame().getGameData().getCoinNum());
			break;
		}
	}
}
