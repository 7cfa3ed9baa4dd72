package com.seldanix.bubble.screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.AimCircle;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.PropCircle;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.MoreBallDlg;
import com.seldanix.bubble.dialog.OutofBubbleDlgb;
import com.seldanix.bubble.dialog.PropShopDlg;
import com.seldanix.bubble.dialog.SettingDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.ControlLayer;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.ClipGroup;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.LabelPool;
import com.seldanix.bubble.util.MyMathUtils;
import java.util.HashSet;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
	private int maxH;
	private int minH;

	public static int GameLevelState = 1;

	private final Actor delayActor;
	private final BubbleActor[][] bubbles;

	private boolean isStartAction;
	private float expectTime;

	private BubbleActor currentBall;
	private AimCircle aimCircle;
	private Group circleGroup;
	private Group panelDown;
	private ControlLayer ctrlListener;

	private final Mark markInfo;
	private PanelUp panelUpGp;
	private PanelDown panelDownGp;
	private PanelGuide panelGuideGp;

	private final  int[] neighbor_x;
	private final  int[] neighbor_y;

	private Group allBallGroup;


	private PropGroup[] propBalls;
	private MySpineActor boomSpineActor;
	private MySpineActor crossSpineActor;
	private MySpineGroup raySpineGroup;
	private MySpineActor rayBorderSpine;

	private final LinkedList<BubbleActor> propSignList; //用于标记最顶部道具球消除标记
	private Pool<PropCircle> propCirclePool;//瞄准小圈的 缓冲池
	private LinkedList<PropCircle> propCirclesList;//所有的小圈Cell
	private boolean canMove;

	float tempDelta;
	private Level level;
	private GuideInfo guideInfo;
	private Actor guideClickActor;
	// neighbour offsets (row, column) for odd rows
	private static final int[] djx  = { 0,  0, -1, -1,  1, 1};
	private static final int[] djy  = {-1, +1,  0, +1 , 0, 1};
	// neighbour offsets (row, column) for even rows
	private static final int[] dox = { 0,  0, -1, -1,  1, 1};
	private static final int[] doy  = {-1, +1, -1,  0, -1, 0};
	HashSet<DyeBallInfo> dyeBallList;
	private float moveDistance;
	private boolean movedLaunch;
	float leftX,rightX;
	int dropScore;
	private float dealBubbleTime;
	private FlushablePool<BubbleActor> myBubblePool;
	private float topHeight;
	private boolean useNewMovePos;
	Vector2 tempPos;
	Vector2 targetPos;
	private final StatisticaData statisticaData;

	public static class DyeBallInfo {
		float dyeTime;
		BubbleActor bubbleActor;
		LevelInfo.ColorType dyeColor;
		public DyeBallInfo(BubbleActor bubbleActor, LevelInfo.ColorType dyeColor,float dyeTime) {
			this.bubbleActor = bubbleActor;
			this.dyeTime = dyeTime;
			this.dyeColor = dyeColor;
		}
	}


	private void launchBoomSpine(float x,float y) {
		SoundPlayer.instance.playsound("sound/fireball_use.ogg");
		boomSpineActor.setOrigin(1);
		boomSpineActor.setPosition(x,y);
		boomSpineActor.setVisible(true);
		boomSpineActor.getAnimationState().setAnimation(0, "animation", false);
	}

	private void launchCrossSpine(float y) {
		SoundPlayer.instance.playsound("sound/lightning_use.ogg");
		crossSpineActor.setOrigin(1);
		crossSpineActor.setPosition(360,y);
		crossSpineActor.setVisible(true);
		crossSpineActor.getAnimationState().setAnimation(0, "animation", false);
	}

	private void launchRaySpine(float angle) {
		SoundPlayer.instance.playsound("sound/laser_use.ogg");
		raySpineGroup.setOrigin(1);
		raySpineGroup.setRotation(angle);
		raySpineGroup.setVisible(true);
		raySpineGroup.setAnimation("animation3",false,0);
		rayBorderSpine.setVisible(true);
		rayBorderSpine.setAnimation("animation2",false,0);
	}

	private void radioLabelAction(int radioNum) {
		int customNum = getGame().screenLogic.customNum;
		if (customNum < GuideInfo.GUIDE_RAYCOMBO) {
			return;
		}

		// Only counts from 2 to 7 show a combo label.
		if (radioNum < 2 || radioNum > 7) {
			return;
		}
		Label label = generatorLabel("x" + radioNum, 7);
		getGroup().addActor(label);
		float y = 270 - BubbleGame.getShipeiExtendViewport().getYmore();
		float x = 630;
		float delayTime = 0.65f;
		imageAction(delayTime, 1.1f, x, y + 30, Assets.getInstance().getGameAtlas().findRegion("combo"), null);
		label.setPosition(x, y, Align.center);
		LabelPool stylePools = getLabelPool(label.getStyle().font);
		label.addAction(Actions.sequence(Actions.delay(delayTime), Actions.visible(true),
				MyActions.labelScaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut),
				Actions.delay(1.1f), Actions.parallel(Actions.moveBy(0, 40, 0.2f, Interpolation.swingOut), Actions.fadeOut(0.2f)),
				MyActions.remove(stylePools)));
	}

	private void reqOnlineLevel(int levelOnlineId,int levelGroupId,boolean localLevelEqOnlineLevel) {
		// If the local level matches the online one, it is requested from the analytics helper.
		// Otherwise only groups 1 and below are fetched through Level.reqFirebaseLevel.
		if (localLevelEqOnlineLevel) {
			getGame().getDdnaHelper().requestonLineLevel(levelOnlineId, true, "");
		}
		else if (levelGroupId<=1){
			Level.reqFirebaseLevel(levelOnlineId);
		}
	}

	private void showPropCircle() {
		// Circles are removed from the stage and freed back to the pool from the end of the list,
		// then the list is emptied.
		for (int i = propCirclesList.size() - 1; i >= 0; i--) {
			PropCircle propCircle = propCirclesList.get(i);
			propCircle.remove();
			propCirclePool.free(propCircle);
		}
		propCirclesList.clear();
		aimCircle.setVisible(false);
	}

	private void showScore(BubbleActor bubbleActor, float delayTime,float x,float y) {
		int score = markInfo.switchMark(bubbleActor.getColorType(), true);
		generateMarkLabel(delayTime, score, x, y, false);
	}

	private void showWinDlg(float delayTime) {
		// expectTime is in milliseconds, like currentTime. The remaining gap is divided by 1000
		// and again by 60 before it is added as extra delay, so 6000 ms still to go adds 0.1 s. If
		// expectTime has already passed, nothing is added.
		long currentTime = System.nanoTime() / 1000000L;
		float back1f = 0;
		if (expectTime > currentTime) {
			back1f = (expectTime - currentTime) / 1000f / 60f;
		}
		// The total wait is 0.5 s plus the leftover crown-animation time plus the caller's delay.
		// It runs on delayActor, so clearing delayActor's actions, as startMoveAction does,
		// cancels a pending win dialog.
		delayActor.addAction(Actions.delay(0.5f + back1f + delayTime, Actions.run(() -> showWinDlgNow())));
	}

	private void signPropRemove() {
		for (int i = propCirclesList.size() - 1; i >= 0; i--) {
			PropCircle propCircle = propCirclesList.get(i);
			if (propCircle.isHaveBall()) {
				int h = propCircle.getH();
				int l = propCircle.getL();
				int value = h % 2 == 0 ? 11 : 10;
				// The row and column are checked against the grid before indexing. Empty cells are
				// skipped, so only existing bubbles are tagged with the circle's deal order.
				if (h >= 0 && l >= 0 && h < maxH && l < value) {
					if (bubbles[h][l] == null) {
						continue;
					}
					bubbles[h][l].setDealOrder(propCircle.getDealOrder());
					propSignList.add(bubbles[h][l]);
				}
			}
		}
	}

	private void startMoveAction() {
		isStartAction = true;
		canMove = true;

		movedLaunch = false;

		tempDelta = 0;
		moveDistance = 0;
		targetPos.set(0, 0);
		tempPos.set(0, 0);


		panelDown.toFront();
		allBallGroup.clearActions();

		boolean haveBall = false;
		// moveDistance comes from the first non-null bubble in row-major order. It is the gap
		// between where the bubble should sit for topHeight and where it is now. If the grid is
		// empty, it stays 0.
		for (BubbleActor bubbleActors[] : bubbles) {
			for (BubbleActor bubbleActor : bubbleActors) {
				if (bubbleActor != null) {
					Vector2 bubblePos = bubbleActor.getRealPosition(topHeight);
					float actorY = bubbleActor.getY(Align.center);
					moveDistance = bubblePos.y - actorY;
					haveBall = true;
					break;
				}
			}
			if (haveBall) {
				break;
			}
		}
		targetPos.set(0, moveDistance);
		circleGroup.setVisible(false);
		delayActor.clearActions();
		// The control listener is detached while the board moves, so shots cannot be fired
		// mid-move.
		getGroup().findActor("GameScreenListener").removeListener(ctrlListener);
	}

	private void state_BCOLORFULDYE_logic(BubbleActor bubbleActor, float delayTime) {
		bubbleActor.setState(BubbleState.BSTAY);
		bubbleActor.setColorInfo(bubbleActor.getCrystleReadyColor());
		bubbleActor.addAction(Actions.delay(delayTime, Actions.run(() -> finishColorfulDye(bubbleActor))));
	}

	private void state_BCOLORFUL_logic(BubbleActor bubbleActor, float delayTime) {
		// The grid cell is cleared right away, before the delayed animation runs, so later scans
		// in the same turn skip this bubble.
		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		// The bubble waits longer the later its deal order is. With dealBubbleTime 0.05, order 4
		// and delayTime 0.2, it starts at 0.4 s.
		float nextDelayTime = bubbleActor.getDealOrder() * dealBubbleTime + delayTime;
		dealSubAddBall(bubbleActor, nextDelayTime);
		float ballX = bubbleActor.getX(Align.center);
		float ballY = bubbleActor.getY(Align.center);
		MySpineActor mySpineActor = getColorfulSpineActor(ballX, ballY);
		showScore(bubbleActor, delayTime,ballX,ballY);
		bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime), Actions.visible(false),
				Actions.run(() -> playColorfulSpine(mySpineActor)), MyActions.remove(myBubblePool)));
	}

	private void state_BDROP_logic(BubbleActor bubbleActor, float delayTime) {
		// While a prop is active, a falling bubble gives no score and no knock-back.
		int propType = markInfo.getPropType(); {
			if (propType != -1) {
				return;
			}
		}

		Vector2 position = bubbleActor.getRealPosition(topHeight);
		// leftX and rightX widen to cover every dropped bubble. They mark the span used for the
		// drop score.
		leftX = Math.min(leftX, position.x);
		rightX = Math.max(rightX, position.x);
		int score = markInfo.switchMark(bubbleActor.getColorType(), false);
		// The drop score is the colour mark times the drop multiplier, summed over all dropped
		// bubbles.
		dropScore += score * markInfo.getDropMarkMutiple();

		if (guideInfo.isCanClick2BoomGuide()) {
			guideInfo.is2BoomOnce = false;
			guideClickActor.setTouchable(Touchable.enabled);
		}

		if (useNewMovePos && bubbleActor.getHitLevel() > 0) {
			if(markInfo.getPropType() == 4){
				return;
			}
			Vector2 currentVelocityPos = currentBall.getRealPosition(topHeight);
			float actorX = bubbleActor.getX(Align.center);
			float actorY = bubbleActor.getY(Align.center);
			float moveR =BubbleActor.getR();
			// The push-back distance shrinks with hit level. Level 1 moves R/3, level 2 moves R/5,
			// level 3 moves R/7, and any other level moves the full radius R.
			if (bubbleActor.getHitLevel() == 1) {
				moveR /= 3;
			} else if (bubbleActor.getHitLevel() == 2) {
				moveR /= 5;
			}else if (bubbleActor.getHitLevel() == 3) {
				moveR /= 7;
			}

			Vector2 currentVelocityPos2 = new Vector2(currentVelocityPos.x, currentVelocityPos.y);
			Vector2 v1 = new Vector2(actorX, actorY);
			float angle = MyMathUtils.getAngle(currentVelocityPos2, v1);
			// This moves the bubble's centre back by moveR along the angle from the shot ball to
			// this bubble, which gives the knock-back target.
			v1.sub(MathUtils.cosDeg(angle) * moveR, MathUtils.sinDeg(angle) * moveR);
			addPosMoveAction(bubbleActor,v1,delayTime);
			bubbleActor.setHitLevel(0);
		}
	}

	private void state_BHIT_logic(BubbleActor bubbleActor, float delayTime) {
		Vector2 currentVelocityPos = null;
		// With prop type 4 there is no knock-back, so the shot ball's position is not read. The
		// state is still reset to BSTAY before returning.
		if(markInfo.getPropType() != 4){
			currentVelocityPos = currentBall.getRealPosition(topHeight);
		}

		bubbleActor.setState(BubbleState.BSTAY);
		if(markInfo.getPropType() == 4){
			return;
		}

		if (currentVelocityPos!=null) {
			float actorX = bubbleActor.getX(Align.center);
			float actorY = bubbleActor.getY(Align.center);
			float moveR = BubbleActor.getR();
			if (bubbleActor.getHitLevel() == 1) {
				moveR /= 3;
			} else if (bubbleActor.getHitLevel() == 2) {
				moveR /= 5;
			}else if (bubbleActor.getHitLevel() == 3) {
				moveR /= 7;
			}

			Vector2 currentVelocityPos2 = new Vector2(currentVelocityPos.x, currentVelocityPos.y);
			Vector2 v1 = new Vector2(actorX, actorY);
			float angle = MyMathUtils.getAngle(currentVelocityPos2, v1);
			v1.sub(MathUtils.cosDeg(angle) * moveR, MathUtils.sinDeg(angle) * moveR);

			if (bubbleActor.getHitLevel() == 1) {
				if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
					addBrokenEffect(delayTime, bubbleActor);
				}
			}
			// Each further hit level starts 0.01 s later, so the ripple spreads outward from the
			// impact.
			addPosMoveAction(bubbleActor,v1,delayTime+0.01f*(bubbleActor.getHitLevel()-1));
			bubbleActor.setHitLevel(0);
		}
	}

	private void state_BHOLE_logic(BubbleActor bubbleActor, float delayTime) {
		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		bubbleActor.addAction(Actions.sequence(Actions.delay(delayTime),
				Actions.run(() -> dealHoleBubble(bubbleActor)),
				MyActions.remove(myBubblePool)));
	}

	private void state_BWOODSTAY_logic(BubbleActor bubbleActor, float delayTime2) {
		bubbleActor.setState(BubbleState.BSTAY);
		addBrokenEffect(delayTime2, bubbleActor);
		bubbleActor.addAction(Actions.delay(delayTime2, Actions.run(() -> finishWoodStay(bubbleActor))));
	}

	private void state_DEAL_logic(BubbleActor bubbleActor, float delayTime) {
		if (bubbleActor.isDye()) {
			final LinkedList<BubbleActor> nearBubbles = getNeighborBubbles(bubbleActor.getH(), bubbleActor.getL());
			for (BubbleActor actor : nearBubbles) {
				// A neighbour is dyed only if it has a basic colour (number below 6), is not
				// crystal-ready, has no ghost type, is not already changing colour or dyed, and
				// has no add/subtract counter.
				if (actor.getColorType().getNumber() < 6
						&& actor.getCrystleReadyColor() == null
						&& actor.getGhostType() == 0
						&& !actor.isChangeColor()
						&& !actor.isDye()
						&& actor.getIsSubOrAdd() == 0) {
					actor.setDyePos(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center));
					DyeBallInfo dyeBallInfo = new DyeBallInfo(actor,bubbleActor.getColorType(),
							bubbleActor.getDealOrder() * dealBubbleTime + delayTime);
					dyeBallList.add(dyeBallInfo);
				}
			}
		}

		bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
		{
			// A prop bubble is hidden and returned to the pool after its current actions end. It
			// gets no deal animation and no add/subtract handling.
			if (bubbleActor.getPropType() != -1) {
				bubbleActor.addAction(Actions.after(Actions.sequence(Actions.visible(false), MyActions.remove(myBubblePool))));
				return;
			}
		}

		addDealAction(bubbleActor, bubbleActor.getDealOrder() * dealBubbleTime + delayTime);
		dealSubAddBall(bubbleActor, delayTime + bubbleActor.getDealOrder() * dealBubbleTime);
	}

	private void subAddNumAction(float delayTime2, boolean isProp,boolean changeColorIgnoreTips) {
		boolean isPropType = true;
		// The mark flag passed on is true only when no prop is active and changeColorIgnoreTips is
		// set.
		if (markInfo.getPropType() != -1) {
			isPropType = false;
		}
		boolean isHaveMark = isPropType && changeColorIgnoreTips;
		delayActor.addAction(Actions.delay(delayTime2, Actions.run(() -> applySubAddNum(isProp, isHaveMark))));
	}

	private void updateDialogMode(boolean adGame) {
		PropShopDlg.GameDevil = adGame;
		WinDlg.GameDevil = adGame;
		LoseDlg.GameDevil = adGame;
		OutofBubbleDlgb.GameDevil = adGame;
		MoreBallDlg.GameDevil = adGame;
		AdDlg.GameDevil = adGame;
		ClipGroup.GameDeveil = adGame;

		SettingDlg.GameDevil = adGame;
		SettingDlg.preRetry = false;
		SettingDlg.preIns = false;
	}

	private void updateHitMove(BubbleActor bubbleActor, int[] neighbor_x, int[] neighbor_y, int hitLevel) {
		for (int i = 0; i < neighbor_x.length; i++) {
			int neighborH = bubbleActor.getH() + neighbor_x[i];
			int neighborL = bubbleActor.getL() + neighbor_y[i];
			if (neighborH < 0 || neighborH >= maxH || neighborL < 0) {
				continue;
			}
			// Even rows hold columns 0 to 10 and odd rows hold 0 to 9. This matches the 11 and 10
			// row widths used in signPropRemove.
			int value = neighborH % 2 == 0 ? 10 : 9;
			if (neighborL > value) {
				continue;
			}
			BubbleActor neighborBubble = bubbles[neighborH][neighborL];
			// Ghost type 2 bubbles are never nudged. Only bubbles that are resting (BSTAY or
			// BWOODSTAY) are switched to BHIT, so a bubble already being dealt with keeps its
			// state.
			if (neighborBubble != null && neighborBubble != bubbleActor && neighborBubble.getGhostType() != 2
					&& (neighborBubble.getState() == BubbleState.BSTAY || neighborBubble.getState() == BubbleState.BWOODSTAY)) {
				neighborBubble.setHitLevel(hitLevel);
				neighborBubble.setState(BubbleState.BHIT);
			}
		}
	}

	private void updateMark() {
		// The thresholds are checked from lowest to highest, so crownNum ends at the highest crown
		// reached. The oneCrown, twoCrown and threeCrown flags make each crown animation play only
		// once.
		if (markInfo.score >= level.getStartMark(1)) {
			markInfo.crownNum = 1;
			if (!markInfo.oneCrown) {
				// This sets expectTime to 48000 ms from now, so the win dialog waits for the crown
				// animation to finish.
				expectTime = System.nanoTime() / 1000000F + 48000;
				markInfo.oneCrown = true;
				panelUpGp.showCrownAction(0);
				panelUpGp.setCrownCompleteState(1);
			}
		}

		if (markInfo.score >= level.getStartMark(2)) {
			markInfo.crownNum = 2;
			if (!markInfo.twoCrown) {
				markInfo.twoCrown = true;
				float currentcompleteState = panelUpGp.getCrownCompleteState();
				// Crown animations are chained. The second and third crowns wait 0.8 s times the
				// current completion state of the crown bar. expectTime is pushed back by the same
				// delay, turned into milliseconds and multiplied by 60. With a delay of 0.8 s,
				// that adds 48000 ms on top of the base 48000.
				float delay = 0.8f * currentcompleteState;
				panelUpGp.setCrownCompleteState(-1);
				// This actor exists only to carry the timed action. It removes itself once the
				// crown has been shown.
				Actor actor = new Actor();
				getStage().addActor(actor);
				expectTime = System.nanoTime() / 1000000F + 48000 + delay * 60 * 1000;
				actor.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> showSecondCrown())),
						Actions.removeActor()));
			}
		}

		if (markInfo.score >= level.getStartMark(3)) {
			markInfo.crownNum = 3;
			if (!markInfo.threeCrown) {
				markInfo.threeCrown = true;
				float currentcompleteState = panelUpGp.getCrownCompleteState();
				float delay = 0.8f * currentcompleteState;
				Actor actor = new Actor();
				getStage().addActor(actor);
				expectTime = System.nanoTime() / 1000000F + 48000 + delay * 60 * 1000;
				actor.addAction(Actions.sequence(Actions.delay(delay, Actions.run(() -> showThirdCrown())),
						Actions.removeActor()));
			}
		}

		panelUpGp.setMarkText(String.valueOf(markInfo.score));
	}

	private void updateMinH() {
		// This scans upward from the current minH and stops at the first row that holds a bubble
		// in deal state. If none is found, minH keeps its value. Every row needs at least 11
		// columns.
		for (int h = minH; h >= 0; h--) {
			for (int l = 0; l < 11; l++) {
				if (bubbles[h][l] != null && bubbles[h][l].isDealSate()) {
					minH = h;
					return;
				}
			}
		}
	}

	private void updateNeighborArr(int h, int l) {
		int[] neighbor_x;
		int[] neighbor_y;
		// Even and odd rows use different column offsets because alternate rows of the hex grid
		// are staggered.
		if (h % 2 == 0) {
			neighbor_x = dox;
			neighbor_y = doy;
		} else {
			neighbor_x = djx;
			neighbor_y = djy;
		}

		// This writes the absolute coordinates of the six neighbours into the fields. They are not
		// bounds-checked here.
		for (int i = 0; i < 6; i++) {
			this.neighbor_x[i] = h + neighbor_x[i];
			this.neighbor_y[i] = l + neighbor_y[i];
		}
	}

	private void updateRadioProp(float kaiguan2, boolean taskGuide) {
		if (taskGuide) {
			panelGuideGp.guideRadio(propBalls[4].getX(Align.center), propBalls[4].getY(Align.top) + 100);
			panelGuideGp.showSecondRadioGuide(propBalls[4], markInfo, kaiguan2);
		}
		// Counts above 7 are ignored. At 2 to 7 a "xN" label is shown. At exactly 7 the count is
		// bumped, so the full effect fires once.
		int radioNum = markInfo.getFreeRadioNum();
		if (radioNum > 7) {
			return;
		}
		// This is the fill fraction of the bar. For example, 3 gives 3/7, about 0.43.
		float radioPercent = radioNum / 7f;
		int customNum = getGame().screenLogic.customNum;
		if (customNum >= GuideInfo.GUIDE_RAYCOMBO) {
			propBalls[4].setProcessDelay(radioPercent, kaiguan2);
		}
		radioLabelAction(radioNum);
		if (radioNum == 7) {
			panelDownGp.showRadioFull(true, kaiguan2, panelGuideGp, statisticaData);
			markInfo.addFreeRadioNum();
		}
	}

	private void updateScreenBg() {
		// GameLevelState 2 shows the boss background. Any other value shows the normal one.
		getGroup().findActor("mainBg_boss").setVisible(GameLevelState == 2);
		getGroup().findActor("mainBg").setVisible(GameLevelState != 2);
	}

	private void updateTopHeight() {
		// Once more than 8 rows are filled, the top shifts by 2R per extra row, less 10 per row.
		// For minH 10 that gives 2·2R − 100 + 1270. Otherwise the top sits at a fixed 1210 or
		// 1180, depending on how much spare height is left above the notch.
		if(minH > 8){
			topHeight = (minH-8)*BubbleActor.get2R()-minH*10+1270;
		}
		else{
			if(BubbleGame.getShipeiExtendViewport().getYmore() - (getGame()).getTopLiuHai()> 30){
				topHeight =1210;
			}else{
				topHeight =1180;
			}
		}
	}
}
