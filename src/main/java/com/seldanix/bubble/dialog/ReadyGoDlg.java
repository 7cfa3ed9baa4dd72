/*
 * Displays a pre-level dialog for the level held in customNum, showing the stars already earned
 * and switching to boss styling for boss levels. setCustomNum must be called before show, because
 * show reads the number to pick the background, the label text and the star count. When the play
 * button finishes "animation3", the level number is copied into the game's screenLogic. The game
 * then enters a LoadingScreen on phones flagged as bad, or a GameScreen otherwise, and the dialog
 * hides.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.LoadingScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class ReadyGoDlg extends BaseDialog {
    /**
     * Starts at 1; setCustomNum replaces it with an upper bound of Datas.maxCustomNum.
     */
    private int customNum = 1;
    private final Label levelIdLabel;
	private final Actor[] stars;
	MySpineActor playBtn;
    private Image bossIcon;
	
	public ReadyGoDlg(final BubbleGame game) {
		super(game, "newDialog/newReady");
		Actor close = getGroup().findActor("newClose");
		levelIdLabel = (Label) getGroup().findActor("levelid");
        bossIcon = new Image(Assets.getInstance().getCustomAtlas().findRegion("skull_unlock"));
		stars = new Actor[3];
		playBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90, 290, 115);
		// The text attachment is pasted at 87, 52; the next two statements move it to y -10, and
		// updateOffset recomputes the attachment's vertices so the new y actually takes effect.
		BaseGroup.pasteRegionAttach(playBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Play", 87, 52);
		((RegionAttachment)playBtn.getSkeleton().findSlot("text").getAttachment()).setY(-10);
		((RegionAttachment)playBtn.getSkeleton().findSlot("text").getAttachment()).updateOffset();

		BaseGroup.actorAddListener(close, new MyClickEvent() {
			@Override
			public void touchUp() {
				ReadyGoDlg.this.hide();
			}
		});
		
		playBtn.setAnnu();
		playBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if ("animation3".equals(entry.getAnimation().getName())) {
					getGame().screenLogic.customNum = customNum;
					// On phones flagged as bad, the loading progress is reset to 0 and a
					// LoadingScreen is entered instead of creating the GameScreen directly.
					if(getGame().isBadPhone()){
						getGame().setLoadingLoad(0);
						((BaseScreen)getGame().getScreen()).setEnterScreen(new LoadingScreen(getGame()), false);
					}
					else{
						((BaseScreen)getGame().getScreen()).setEnterScreen(new GameScreen(getGame()), false);
					}
					// The dialog hides only after the screen change has been requested.
					hide();
				}
			}
		});
		// The names are matched to stars by index, so stars[0] is the left star and lights first.
		String[] starNames = new String[]{"star_left", "starCenter", "starRigth"};
		Group starGroup = (Group) getGroup().findActor("starImgs");
		for(int i =0; i<stars.length; i++)
		{
			stars[i] = starGroup.findActor(starNames[i]);
		}

		getGroup().addActor(playBtn);
        getGroup().addActor(bossIcon);
		addMaskListener();
	}
	
	/**
	 * Counts how many times num can be divided by 10 before it reaches zero; for example 305 gives
	 * 3, while 0 or a negative number gives 0.
	 */
	public int getNumDigit(int num)
	{
		int count =0;
		while(num>0)
		{
			count++;
			num /=10;
		}
		return count;
	}
	
	public void setCustomNum(int customNum)
	{
		// Only the upper bound is enforced: values above Datas.maxCustomNum are replaced by it,
		// while lower values, including zero or negatives, are kept unchanged.
		this.customNum = customNum>Datas.maxCustomNum?Datas.maxCustomNum:customNum;
	}
	
	@Override
	public boolean show() {
		super.show();
		playBtn.setAnimation("animation2", true, 0);
		int customStarNum = getGame().getCustomData().getCustomStarNum(customNum);
		for(int i=0; i<stars.length; i++)
		{
			// Star i is shown when the earned count is at least i+1, so a count of 2 lights the
			// left and centre stars.
			stars[i].setVisible(customStarNum>=i+1);
		}

		boolean isBoss = Level.isBoss(customNum);
		getGroup().findActor("bg_1").setVisible(!isBoss);
		getGroup().findActor("bg_devil").setVisible(isBoss);
		// For level 12 the label reads "Boss 12" on a boss level and "Level 12" otherwise.
		levelIdLabel.setText((isBoss ? "Boss ":"Level ")+customNum);
        if(isBoss){
            bossIcon.setVisible(true);
            bossIcon.setScale(0.9f);
            // The skull is first placed 30 units left of the label and 4 below it, then positioned
            // together with the label by calcTitleCenter using the dialog width.
            bossIcon.setPosition(levelIdLabel.getX()-30, levelIdLabel.getY()-4);
            BaseGroup.calcTitleCenter(bossIcon, levelIdLabel, getWidth(), 0);
        }
        else{
            bossIcon.setVisible(false);
            // Without the icon, the label alone is centred horizontally at half the dialog width.
            levelIdLabel.setX(getWidth()/2, Align.center);
        }
		return true;
	}
	public void updatePropNum()
	{
	}

}
