package com.seldanix.bubble.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.MyImage;
import com.seldanix.bubble.actor.PropCircle;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dialog.MoreBallDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.ControlLayer;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StuckPoint;
import com.seldanix.bubble.music.SoundData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.myGroup.ClipGroup;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineActorPool;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.GraphRandomUtil;
import com.seldanix.bubble.util.LabelPool;
import com.seldanix.bubble.util.MyClickEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {

	public static int GameLevelState = 1;
	private Group allBallGroup;
	private Group circleGroup;
	private Group coinPanel;
	private MySpineActorPool colorSpinePool;
	private ControlLayer ctrlListener;
	private DrawLineActor drawLineActor;
	private BubbleActor ghostHideBall;
	private GuideInfo guideInfo;
	private boolean isLevelFirstPlay;
	private LabelPool labelPool5;
	private LabelPool labelPool6;
	private LabelPool labelPool7;
	private LabelPool labelPool9;
	private FlushablePool<BubbleActor> myBubblePool;
	private FlushablePool<MyImage> myImagePool;
	private Group panelDown;
	private PanelGuide panelGuideGp;
	private PanelLaunch panelLaunchGp;
	private Group panelUp;
	private PanelUp panelUpGp;
	private MySpineActorPool popSpinePool;
	private PropGroup[] propBalls;
	private Pool<PropCircle> propCirclePool;
	private LinkedList<PropCircle> propCirclesList;
	private MySpineActor rayBorderSpine;
	private MySpineGroup raySpineGroup;
	private MySpineActorPool sameSpinePool;
	private int minH;
	private int soundIndex;
	private final Vector2 endPos;
	private final BubbleActor[][] bubbles;
	private final ArrayList<BubbleActor> ranmdomGpsList;
	private final Actor delayActor;
	private final Actor touchCtrlActor;
	private final Mark markInfo;
	private boolean ddnaAimCircle;
	private boolean useNewBall;
	private long dragTime;
	boolean isChangeGhostHide;
	private long lastClickTime;
	Vector2 tempPos;

	/**
	 * 动画的播放速度，1为正常速度
	 */
	private float timeScale;
	/**
	 * 移动整个地图
	 */
	private float moveDistance;
	private boolean canMove;

	private String levelVersion;
	private MySpineActor crossSpineActor;

	public MoreBallDlg moreBallDlg;
	/**增加10个气泡对话框**/
	private ClipGroup add10Dlg;
	/**是否开始驱动球的动画*/
	private boolean isStartAction;
	
	private boolean movedLaunch;

	/**
	 * 十字动画
	 */
	private void initCrossSpine() {
		crossSpineActor = new MySpineActor("spine/spineGame/propArrive/bubble_hxc.json");
		crossSpineActor.setOrigin(Align.center);
		crossSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        // Hides the cross effect after each completed run; it is replayed by
                        // showing it again.
                        crossSpineActor.setVisible(false);
                    }
                });
		crossSpineActor.setVisible(false);

        	getGroup().addActor(crossSpineActor);
	}



	/**
	 * 创建动画缓存池
	 */
	private void initImagePool() {
		myImagePool = new FlushablePool<MyImage>() {
			@Override
			public MyImage newObject() {
				return new MyImage();
			}
		};
		
		SkeletonData popSkeletonData = (SkeletonData)Assets.getManager().get(useNewBall ? "spine/spineGame/ballDeal/ppxc_2.json" : "spine/spineGame/ballDeal/color2.json");
		SkeletonData sameSKeletonData = (SkeletonData) Assets.getManager().get("spine/spineGame/propArrive/xingxingdaojubaodian.json");
		SkeletonData colorSkeletonData = (SkeletonData)Assets.getManager().get("spine/spineGame/propArrive/csxc.json");

		popSpinePool = new MySpineActorPool(popSkeletonData, new AnimationStateData(popSkeletonData));
		sameSpinePool = new MySpineActorPool(sameSKeletonData, new AnimationStateData(sameSKeletonData));
		colorSpinePool = new MySpineActorPool(colorSkeletonData, new AnimationStateData(colorSkeletonData));
                labelPool5 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[5], BitmapFont.class));
                labelPool6 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[6], BitmapFont.class));
                labelPool7 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[7], BitmapFont.class));
                labelPool9 = new LabelPool(Assets.getManager().get(Assets.FONT_NAME[17], BitmapFont.class));
		// The bubble pool is shared with the launch panel, so panelLaunchGp must be set before
		// this runs.
		myBubblePool = panelLaunchGp.getBubbleActorPool();
	}
	

	private void initLevelVersion(Level level){
		int levelNum = level.getLevelNum();
		String version = getGame().getDoodleHelper().getABVersion();


		if (Level.isDdnaLevel(levelNum)){
			// The "-b" or "-a" suffix marks which level set this level number belongs to in the
			// version string passed to levelStarted.
			levelVersion = version + "-b";
		}else {
			levelVersion = version + "-a";
		}

		boolean isFirstPlay = getGame().getGameData().getlevelStartFirst(levelNum);
		int startNum = getGame().getGameData().getKeyLevelStartCount(levelNum);
		// The stored start count is raised before it is reported and saved, so the first start of
		// a level reports 1.
		startNum++;
		getGame().getFireBaseHelper().resetStartCount(startNum);
		getGame().getDdnaHelper().restartCount(startNum);
		getGame().getGameData().setKeyLevelStartCount(levelNum, startNum);

		if (levelNum == 30){
			StuckPoint.updateStuckScore(4);
		}

		getGame().getDdnaData().getReqNewDnaLevel();

		if (isFirstPlay){
			isLevelFirstPlay = true;
			// The first-play flag is cleared as soon as it is read, so only the first start of a
			// level reports isFirstPlay as true.
			getGame().getGameData().setlevelStartFirst(levelNum, false);
		}else {
			isLevelFirstPlay =false;
		}

		getGame().getDdnaHelper().
			levelStarted((int) getGame().getGameData().getCoinNum(), isFirstPlay, levelNum, levelVersion);

	}

	/**
	 * 刚开始的移动
	 */
	private void initMove(float delta) {
		if (!canMove){
			return;
		}

		float moveY = tempPos.y;
		// Scrolls the board up at 1000 units per second of frame time, e.g. 16 units at a 0.016 s
		// frame.
		float newMoveY = moveY + delta * 1000;
		tempPos.y = newMoveY;

		// The launch circle is shown once, when the board is within 150 units of its target;
		// movedLaunch keeps this from repeating on later frames.
		if (!movedLaunch && moveDistance - newMoveY < 150){
			movedLaunch = true;

			circleGroup.setVisible(true);
			panelLaunchGp.moveCircleGroup(200, 0.4f);
		}

		// Within 2 units the scroll stops without a final setPosition, so the board can rest up to
		// 2 units short of moveDistance.
		if (moveDistance - newMoveY < 2) {
			canMove = false;
            		boolean isLevelTwo = GameLevelState == 2;

			delayActor.addAction(Actions.sequence(
					panelGuideGp.guideAction(propBalls,isLevelTwo),
					Actions.delay(0.25f, Actions.run(() -> onInitMoveEnd()))
			));
			allBallGroup.addAction(Actions.sequence(
					Actions.run(() -> onInitMoveBallsEnd())
			));
			return;
		}
		allBallGroup.setPosition(0, newMoveY);
		// Rectangle.tmp2 is a shared static, so this area value only holds until other code reuses
		// it.
		Rectangle.tmp2.set(0, -tempPos.y - panelDown.getY(4), 720, panelUp.getY(2));
	}

	/**
	 * 道具圈对象初始化
	 */
	private void initPropCircles() {
		propCirclesList = new LinkedList<>();
		propCirclePool = new Pool<PropCircle>() {
			@Override
			public PropCircle newObject() {
				return new PropCircle();
			}
		};
	}

	private void initRandomColor(Level level) {
		int count = ranmdomGpsList.size();
		int randomBallState = level.getRandomBallState();

		boolean isCreateGraph = false;
		boolean isSort = false;
		int sameNum = 0;
		switch (randomBallState){
			case 0:
				Collections.reverse(ranmdomGpsList);
				isSort = true;
				// Seed quota scales with the factor in tenths: 40 candidates with factor 3 gives
				// 40*3/10 = 12 seeds; integer division floors, so 3 candidates with factor 3 give
				// 0 and nothing is recoloured.
				sameNum = count*level.getRandomBallFactor()/10;
				break;
			case 2:
				isCreateGraph = true;
				sameNum = count*level.getRandomBallFactor()/10;
				break;
			default:
				// Any state other than 0 or 2 leaves the candidates untouched and only empties the
				// list, so a later call starts from nothing.
				ranmdomGpsList.clear();
				return;
		}

		LinkedList<BubbleActor> dealList = new LinkedList<>();
		LinkedList<BubbleActor> gpList = new LinkedList<>();

		ArrayList<LevelInfo.ColorType> allColor = level.getAllColor();

		int colorIndex = MathUtils.random(allColor.size()-1);
		LevelInfo.ColorType colorType = allColor.get(colorIndex);

		int i = 0;
		// Walks the candidates in list order and stops the whole pass after sameNum seeds; a seed
		// already coloured by an earlier flood is still counted, so fewer distinct groups may be
		// built than sameNum.
		for (BubbleActor ball : ranmdomGpsList) {
			i++;
			if (i > sameNum){
				return;
			}

			ball.setDeal(false);
			dealList.add(ball);
			gpList.add(ball);
			// Breadth-first flood over neighbours in the RANDOMCOLOR state; gpList doubles as the
			// visited set, so each ball enters the queue once even when reached from several
			// sides.
			while (!dealList.isEmpty()) {
				BubbleActor pop = dealList.pop();
				LinkedList<BubbleActor> neighborBubbles = getNeighborBubblesByState(pop.getH(), pop.getL(), LevelInfo.ColorType.RANDOMCOLOR);
				for (BubbleActor ball2 : neighborBubbles) {
					ball2.setDeal(false);
					if (gpList.contains(ball2)) {
						continue;
					}
					dealList.add(ball2);
					gpList.add(ball2);
				}
				neighborBubbles.clear();
			}

			if (isCreateGraph){
				GraphRandomUtil.createGraph(gpList, level.getAllColor(), bubbles);
				// When the graph search succeeds the group is marked dealt and skipped here, with
				// no colour assigned by this loop; only a failed search falls through to the
				// sequential colouring below.
				if (GraphRandomUtil.DFS_random(0)) {
					for (BubbleActor ballActor : gpList) {
						ballActor.setDeal(true);
					}
					gpList.clear();
					continue;
				}
			}

			if (isSort){
				Collections.sort(gpList, new Comparator<BubbleActor>() {
					@Override
					public int compare(BubbleActor o1, BubbleActor o2) {
						return o2.compareTo(o1);
					}
				});
			}

			Iterator<BubbleActor> iterator = gpList.iterator();
			int gpListIndex = 0;
			int levelSameNum = 0;
			boolean randomNum = true;
			int levelSameRandom = 0;
			while (iterator.hasNext()){
				BubbleActor ball2 = iterator.next();

				ball2.setDeal(true);

				gpListIndex++;
				levelSameNum++;
				ball2.setColorType(colorType);

				// In graph mode the colour advances after every ball, cycling through all level
				// colours; in sort mode a run length is drawn once per run instead.
				if (randomNum && isCreateGraph) {
					colorType = allColor.get((++colorIndex) % allColor.size());
				}else if (randomNum && isSort){
					levelSameRandom = MathUtils.random(3, 5);
					randomNum = false;
				}
				
				// A colour run ends after levelSameRandom balls (3 to 5) unless at most one ball
				// would remain, so a group of 6 with a run of 5 keeps all 6 in one colour instead
				// of leaving a lone ball of a new colour.
				if (levelSameNum == levelSameRandom && gpList.size() -gpListIndex >1){
					randomNum = true;
					levelSameNum = 0;
					colorType = allColor.get((++colorIndex) % allColor.size());
				}
			}
			// Advances the colour so the next flood group starts with a different colour from the
			// one that just ended.
			colorType = allColor.get((++colorIndex) % allColor.size());
			gpList.clear();
		}
		ranmdomGpsList.clear();
	}

	/**
	 * 激光spine
	 */
	private void initRaySpine(){
		raySpineGroup = new MySpineGroup( "spine/spineGame/propArrive/bubble_jgxc.json");
		raySpineGroup.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        raySpineGroup.setVisible(false);
                    }
                });
		rayBorderSpine = new MySpineActor("spine/spineGame/propArrive/bubble_g.json");
		rayBorderSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        rayBorderSpine.setVisible(false);
                    }
                });
		getGroup().addActor(rayBorderSpine);
		getGroup().addActor(raySpineGroup);
		
		raySpineGroup.setVisible(false);
		rayBorderSpine.setVisible(false);
		
		rayBorderSpine.setPosition(360, BubbleGame.getShipeiExtendViewport().getModY() + 520, Align.center);
		raySpineGroup.setPosition(getStarPos().x, getStarPos().y, Align.center);
	}
	

	
	/**
	 * 屏幕监听
	 */
	private void initScreenListerer() {
		ctrlListener = new ControlLayer(10, 0.2f, 100, 0.15f) {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				panelUpGp.changeAlpha(true);
				// While stableState holds, panning only changes the top panel's alpha and does not
				// recompute the aim ray.
				if(stableState){
					return;
				}
				endPos.set(x, y);
				boolean canGetRay = isCanGetRay();
				getRayAndStayPos(getLaunchPropType() != 4, canGetRay);
				// Elapsed drag time in seconds: nanoTime is turned into milliseconds, dragTime is
				// subtracted, and the result is divided by 1000.
				drawLineActor.setPoint((System.nanoTime() / 1000000 - dragTime) / 1000f);
				drawLineActor.rmBaseBallPos(ddnaAimCircle&&getLaunchPropType()==-1);
				dealProp(getLaunchPropType(), canGetRay, true);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				if (panelGuideGp.existsElementShowing()
                        &&(guideInfo.isGuide4Complete()||guideInfo.is1GuideComplete())) {
					panelGuideGp.hideAll();
				}

				if (!panelLaunchGp.isLaunchPanelEdg(x,y)){
					panelUpGp.changeAlpha(true);
				}

				touchDownMove(x, y,true);
			}


			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Must be read before lastClickTime is overwritten, because the check compares
				// against the previous click.
				boolean fastClick = isFastClick(); //快速点击
				lastClickTime = System.currentTimeMillis();

				boolean isBubbleDirectionPanel = panelLaunchGp.isLaunchPanelEdg(x, y);
				panelUpGp.changeAlpha(false);
				if (!fastClick && isBubbleDirectionPanel) {
                    if (!panelLaunchGp.changeBubbleOrder()) {
						banTouch(true);
                    }
				}

				if (!fastClick && !isBubbleDirectionPanel) {
					signPropRemove();//标记道具
					showPropCircle();// 显示道具圈
					float launchPower = launchBall(); // 发射气泡
					drawLineActor.clearRay();//清除气泡辅助线
					drawLineActor.clearPool();//清除气泡辅助点图片
					// A positive power means a ball was fired and game logic runs; otherwise the
					// top ball rotates back and touch is released again.
					if (launchPower > 0){
						 // 处理游戏逻辑
						dealLogic(launchPower);
						banTouch(false);

					}else{
						panelLaunchGp.rotateTopBall(65);
						banTouch(true);
					}
				}
				// A fast click still marks props and shows the prop circle, but it fires nothing.
				if (fastClick) {
					signPropRemove();//标记道具
					showPropCircle();// 显示道具圈
					banTouch(true);
				}
				// The ray and guide dots are cleared on every touch-up path, including the
				// direction-panel tap.
				drawLineActor.clearRay();//清除气泡辅助线
				drawLineActor.clearPool();//清除气泡辅助点图片				
			}
		};
	}

	/**
	 * 增加十个气泡
	 */
	private void initadd10Btn(){
		add10Dlg = new ClipGroup(150, 150);
		add10Dlg.setPosition(100, 335, Align.center);
		add10Dlg.setTouchable(Touchable.enabled);
		BaseGroup.actorAddListener(add10Dlg, new MyClickEvent(){

			@Override
			public void touchDown() {
				SoundPlayer.instance.playsound("sound/ui_button1.ogg");
				add10Dlg.setScale(0.65f);
			}

			@Override
			public void touchUp() {
				add10Dlg.setScale(0.7f);
				moreBallDlg.show();
			}

			@Override
			public void touchCanel() {
				add10Dlg.setScale(0.7f);
			}
		});
		getGroup().addActor(add10Dlg);
	}

	private void inittouchCtrlActor(){
		touchCtrlActor.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// While the start animation runs, a touch anywhere speeds animations to 1.5 times.
				if(isStartAction){
					timeScale = 1.5f;
				}
				return super.touchDown(event, x, y, pointer, button);

			}

		});
		// Widened by the viewport's extra margin on both sides, so touches in the letterbox area
		// beyond the group are still caught.
		touchCtrlActor.setSize(getGroup().getWidth() + BubbleGame.getShipeiExtendViewport().getXmore() * 2,
                getGroup().getHeight() + BubbleGame.getShipeiExtendViewport().getYmore() * 2);
		touchCtrlActor.setPosition(getGroup().getWidth() / 2, getGroup().getHeight() / 2, Align.center);
	}

	/**
	 * 判断游戏是否失败
	 */
	private boolean isFail() {
		int launchBallNum = getLaunchBallNum();
		return launchBallNum <= 0;
	}
	
	
	
	/**
	 * 判断是否处理ghosthide这个球
	 */
	private void isGhostHideBallDeal(boolean isGhost, boolean isContains) {
		// Only applies when no prop is marked (type -1).
		if (!isGhost && ghostHideBall != null && markInfo.getPropType() == -1) {
			if (isContains) {
				ghostHideBall.setState(BubbleState.BSTAY);
				BubbleActor tmp = bubbles[ghostHideBall.getH()][ghostHideBall.getL()];
				// Swaps the ghost ball into the grid cell and keeps the former occupant in
				// ghostHideBall; isChangeGhostHide records this so isGhostHideBallDrop can swap
				// them back.
				bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;//粘球的话，让ghostBall放入map中
				ghostHideBall = tmp;
				isChangeGhostHide = true;
			} else {
				ghostHideBall.setState(BubbleState.DEAL);
			}
		}
	}

	private void isGhostHideBallDrop(boolean isDrop) {
		// Undoes the swap made in isGhostHideBallDeal by swapping again, which restores the grid
		// and ghostHideBall to their earlier values.
		if (isChangeGhostHide) {
			//需要还原
			BubbleActor tmp = bubbles[ghostHideBall.getH()][ghostHideBall.getL()];
			bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;
			ghostHideBall = tmp;
		}

		if (isDrop && ghostHideBall != null && markInfo.getPropType() == -1) {
			LinkedList<BubbleActor> linkedList = getNeighborBubbles(ghostHideBall.getH(), ghostHideBall.getL());
			// A ghost ball with at least one neighbour stays; with none it drops.
			if (linkedList.size() > 0) {
				ghostHideBall.setState(BubbleState.BSTAY);
			} else {
				ghostHideBall.setState(BubbleState.BDROP);
			}
		}

	}
	
	/**
	 * 游戏是否胜利
	 */
	private boolean isWin() {
		// Only rows 0 to minH are checked, and each row is taken to have 11 columns.
		for (int h = 0; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
				BubbleActor bubbleActor = bubbles[h][l];
				if (bubbleActor != null && bubbleActor.isDealSate()
						&& bubbles[h][l].getColorType().getNumber() < 6)// 如果地图上有可以消除的泡泡则没赢
					return false;
			}
		}

		return true;
	}

	private static void playRandomBrokenAnimation(MySpineActor imgUp) {
		imgUp.setVisible(true);
		int random = MathUtils.random(1, 3);
        if (random == 1) {
            imgUp.getAnimationState().setAnimation(0, "animation", false);
        } else {
            // Random 1 plays "animation"; 2 or 3 play "animation2" or "animation3".
            imgUp.getAnimationState().setAnimation(0, "animation" + random, false);
        }
	}

	private void updateCoinText(long endCoinNum, long cost, long changeNum, int i){
		getGame().getTextUtil().updateTopTextNew((Label) coinPanel.findActor("coinNumLabel"),
                endCoinNum - cost + cost / changeNum * (i + 1));
	}

	private static void playBubbleAnimation(BubbleActor ball) {
		ball.getSpineActor().setAnimation("animation3", false);
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");

	}

	private static void playBubblePopSound() {
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
	}

    private void playPopEffect(BubbleActor ball, MySpineActor actor, String animation) {
		// Indices 0 to 2 select a pop sound from SoundData.bubble_popArr; any other value falls
		// back to the default pop sound.
		if (soundIndex >= 0 && soundIndex <= 2) {
			SoundPlayer.instance.playsound(SoundData.bubble_popArr[soundIndex]);
		} else{
			SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
		}
		ball.clearTr();
		actor.setVisible(true);
		// Resets to the setup pose so a pooled actor does not start from the last frame of its
		// previous run.
		actor.getSkeleton().setToSetupPose();
                actor.getAnimationState().setAnimation(0, animation, false);
	}

	private static void playPopAnimation(MySpineActor effect, String animation) {
		SoundPlayer.instance.playsound("sound/bubble_pop.ogg");
		effect.setVisible(true);
		effect.getSkeleton().setToSetupPose();
                effect.getAnimationState().setAnimation(0,animation,false);
	}

	private static void playDyeAnimation(MySpineGroup spineGroup) {
		spineGroup.setVisible(true);
		spineGroup.getSkeleton().setToSetupPose();
		spineGroup.getAnimationState().setTimeScale(2f);
		spineGroup.getAnimationState().setAnimation(0, "animation", false);
	}

	private static void refreshColorType(BubbleActor actor) {
		// Sets the colour type to its current value, which reapplies whatever setColorType
		// refreshes.
		actor.setColorType(actor.getColorType());
	}
}
