/*
 * Plays a full-screen reward animation in which prop balls fly from a rotating light to the bottom
 * prop bar. The constructor stacks a dark mask, a content group holding the light spine, and a bar
 * of five PropGroup slots anchored to the bottom of the viewport. show(propIndex, propNum)
 * refreshes every slot and lowers the target slot's displayed count by the reward. It then
 * launches propNum balls 0.2 s apart, and each arrival adds one back to the count. The overlay
 * hides itself after the last ball lands; it is a plain Group, so visibility is switched directly
 * rather than through the dialog base.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.actor.MaskActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.spine.MySpineActor;

public class ReverdPropDlg extends Group {
	
	public MaskActor dark;
	public Group allActor;
	
	
	private Group down;
	private final PropGroup[] propBalls;
	/**
	 * It holds three entries; show reuses them by index and removes any ball still attached from
	 * an earlier call.
	 */
	public MySpineActor[] propBallsShow;

	private final Vector2 tmpVector;
	private final MySpineActor holowSpine;

	
	private int customNum = 1;

	public ReverdPropDlg()
	{
		propBalls = new PropGroup[5];
		tmpVector = new Vector2();

		setVisible(false);
		setOrigin(Align.center);
		// The overlay covers the extend viewport's whole world size, centred on (360, 640).
		setSize(BubbleGame.getShipeiExtendViewport().getWorldWidth(), BubbleGame.getShipeiExtendViewport().getWorldHeight());
		setPosition(360, 640, Align.center);

		// The mask is added before the content group and moved to z-index 0, so it draws behind
		// everything else.
		addDarkActor();
		
		allActor = new Group();
		allActor.setSize(getWidth(), getHeight());

		
		holowSpine = new MySpineActor("spine/spineCommon/xuanzhuanguang.json");
		holowSpine.setAnimation("idle", true);
		// allActor sits at (0, 0), so this places the light at the group's centre, 200 units
		// higher.
		holowSpine.setPosition(allActor.getX(Align.center), allActor.getY(Align.center)+200, Align.center);
		allActor.addActor(holowSpine);

		propBallsShow = new MySpineActor[3];

		addActor(allActor);

		addPanelDown();
	}
	

	public void addDarkActor()
	{
		dark = new MaskActor(getWidth(), getHeight(), 0.8f);
		// Top-aligning at the group's height makes the mask, which is the group's size, cover it
		// exactly.
		dark.setY(getHeight(), Align.top);
		dark.setVisible(true);
		addActor(dark);
		dark.setZIndex(0);
	}
	
	
	public void addPanelDown()
	{
		down = new Group();
		down.setSize(allActor.getWidth(), 126);
		down.setOrigin(Align.center);
		down.setPosition(allActor.getX(), allActor.getY());
		// The bar rests at y 53, plus half of the extra vertical space the extend viewport adds on
		// taller screens.
		down.setY(53+ BubbleGame.getShipeiExtendViewport().getYmore()*0.5f);

		TextureRegion sliceRegion = Assets.getInstance().getCommonAtlas().findRegion("tuceng_7");
		Image sliceActor = new Image(sliceRegion);
		sliceActor.setWidth(down.getWidth());
		// The background is stretched 200 + ymore + 2 units taller and top-aligned at 134, so the
		// extra height reaches down past the bar to the screen bottom.
		sliceActor.setHeight(sliceActor.getHeight()+200+ BubbleGame.getShipeiExtendViewport().getYmore()+2);
		sliceActor.setY(134, Align.top);
		down.addActor(sliceActor);

		for(int i=0; i<propBalls.length; i++)
		{
			propBalls[i] = new PropGroup(BubbleGame.getGame(), i, BubbleGame.getRender());
			// Each slot is shifted right by the viewport's extra horizontal space so the row
			// follows the widened screen.
			propBalls[i].setX(propBalls[i].getX()+BubbleGame.getShipeiExtendViewport().getXmore());
			down.addActor(propBalls[i]);
		}
		allActor.addActor(down);
	}
	public void hide()
	{
		setVisible(false);
	}
	public void show(final int propIndex, final int propNum)
	{
		SoundPlayer.instance.playsound("sound/reward2.ogg");
		customNum = BubbleGame.getGame().getCustomData().getCustomNum();
		setVisible(true);
		updatePropState();
		
		float delay = 0;
		// A one-element array lets the anonymous Runnables below increment the shared count. With
		// 5 stored and a reward of 2, the slot first shows 3, then 4 and 5 as the balls land; if
		// fewer are stored than the reward, it starts from 0.
		int[] propNumIndex = new int[]{BubbleGame.getGame().getGameData().getPropNum(propIndex)-propNum};
		if(propNumIndex[0]<0){propNumIndex[0] = 0;}
		propBalls[propIndex].updatePropNum(propNumIndex[0]);
		for(int i=0; i<propNum; i++)
		{
			// A ball left from an earlier call is detached before its slot is reused.
			if(propBallsShow[i] != null)
			{
				propBallsShow[i].remove();
			}
			propBallsShow[i] = new MySpineActor(Constant.X_SPINE_PROPBALLS[propIndex]);
			propBallsShow[i].setPosition(holowSpine.getX(Align.center), holowSpine.getY(Align.center), Align.center);
			
			// The slot centre is in the bar's coordinates; converting it to the bar's parent,
			// allActor, gives the target in the same space as the balls. The values are copied
			// into the move action, so reusing tmpVector each iteration is fine.
			tmpVector.set(propBalls[propIndex].getX(Align.center), propBalls[propIndex].getY(Align.center));
			down.localToParentCoordinates(tmpVector);
			propBallsShow[i].toBack();
			final int myIndex = i;
			// Ball i waits 0.2 × i + 0.6 s, moves for 0.5 s with sineOut, disappears, adds one to
			// the count, waits 0.1 s and is removed; for i = 2 it lands at 1.5 s.
			propBallsShow[i].addAction(Actions.sequence(Actions.delay(delay), Actions.delay(0.6f), 
					Actions.moveToAligned(tmpVector.x, tmpVector.y, Align.center, 0.5f, Interpolation.sineOut), Actions.visible(false),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							propBalls[propIndex].updatePropNum(++propNumIndex[0]);
						}
					}), Actions.delay(0.1f), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Balls start 0.2 s apart and have equal durations, so the last index
							// finishes last and is the one that closes the overlay.
							if(myIndex == propNum-1)
							{
								hide();
							}
						}
					}), Actions.removeActor()));
			delay +=0.2f;
			allActor.addActor(propBallsShow[i]);
		}
	}
	
	/**
	 * Each slot is first re-enabled, taken out of devil mode and cleared, and then given its
	 * stored count, the current level and its guide id. The flag is false for slots 0 and 4 and
	 * true for the others.
	 */
	public void updatePropState()
	{
		for(PropGroup propGroup: propBalls)
		{
			propGroup.setTouchable(Touchable.enabled);
			propGroup.setDevilMode(false);
			propGroup.clearState();
		}
		// This local reads the level from screenLogic and shadows the field that show fills from
		// the custom data.
		int customNum = BubbleGame.getGame().screenLogic.customNum;
		propBalls[0].updateInitPropNum(BubbleGame.getGame().getGameData().getPropNum(0), customNum, GuideInfo.GUIDE_BOOM, false);

		propBalls[4].updateInitPropNum(BubbleGame.getGame().getGameData().getPropNum(4), customNum, GuideInfo.GUIDE_RAYCOMBO, false);
		propBalls[3].updateInitPropNum(BubbleGame.getGame().getGameData().getPropNum(3), customNum, GuideInfo.GUIDE_SAME, true);

		propBalls[1].updateInitPropNum(BubbleGame.getGame().getGameData().getPropNum(1), customNum, GuideInfo.GUIDE_COLORFUL, true);

		propBalls[2].updateInitPropNum(BubbleGame.getGame().getGameData().getPropNum(2), customNum, GuideInfo.GUIDE_CROSS, true);
	}
}
