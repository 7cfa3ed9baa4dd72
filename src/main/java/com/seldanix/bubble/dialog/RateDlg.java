/*
 * Shows a rate-us dialog with a looping spine button and a looping decorative animation placed
 * above it. When the button's track finishes "animation3", the dialog calls the game helper's
 * goToRate, disables the button and hides itself. Both that path and the close button go through
 * hide, which opens the game screen's win dialog only when the base hide reports success.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;

public class RateDlg extends BaseDialog {

	public RateDlg(final BubbleGame game) {
		super(game, "newDialog/newRate");
		MySpineActor rateBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90, 290, 115);
		BaseGroup.pasteRegionAttachOffset(rateBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "RateUs", 0, 0, 0, -4);
		rateBtn.setAnnu();
		rateBtn.setAnimation("animation2", true, 0);
		rateBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				// The listener receives every completed track entry, including each loop of
				// "animation2", so only the "animation3" completion triggers the rating action.
				if ("animation3".equals(entry.getAnimation().getName())) {
					game.getDoodleHelper().goToRate();
					// Disabling touch stops the button from being pressed again while the dialog
					// is closing.
					rateBtn.setTouchable(Touchable.disabled);
					RateDlg.this.hide();
				}
			}
		});

		MySpineGroup group = new MySpineGroup("spine/spineGame/rate.json");
		group.setVisible(true);
		group.setAnimation("animation2", true);
		group.setPosition(281, 555, Align.center);
		BaseGroup.actorAddListener(getGroup().findActor("newClose"), new MyClickEvent() {
			@Override
			public void touchUp() {
				RateDlg.this.hide();
			}
		});
		getGroup().addActor(group);
		getGroup().addActor(rateBtn);
	}
	
	@Override
	public boolean hide() {
		// Casting to GameScreen assumes this dialog only appears on the game screen; the win
		// dialog opens only when the base hide succeeded, yet this override returns true either
		// way.
		if(super.hide()) {
			((GameScreen)getGame().getScreen()).getWinDlg().show();
		}
		return true;
	}


}
