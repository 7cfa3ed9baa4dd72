/*
 * Asks the player whether they love or hate the game before any rating request. A finished
 * "animation3" on the love button hides this dialog and shows the game screen's RateDlg. The same
 * completion on the hate button leaves the dialog open and switches it to a thanks state with a
 * confirm button; when confirm finishes, the dialog hides and calls the win dialog's preShow. show
 * runs its own pop-in animation through showSpecial and then resets the buttons and tips, so every
 * opening starts in the question state.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;

public class RatePrepareDlg extends BaseDialog {
	MySpineActor loveBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv3", 160, 100, 290, 115);
	MySpineActor hateBtn = new MySpineActor("spine/spineCommon/playonNew.json", "hong2", 410, 100, 290, 115);
	MySpineActor confirmBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 100, 290, 115);
	/**
	 * Field initializers run after the BaseDialog constructor returns, so findActor here searches
	 * the layout that constructor loaded.
	 */
	Actor tipInit=getGroup().findActor("tipInfo1");
	Actor tipThanks=getGroup().findActor("tipInfo2");

	public RatePrepareDlg(BubbleGame game) {
		super(game, "newDialog/newRatePrepare");
        // This runs only in the constructor, so the thanks tip moves down by 5 once rather than on
        // every show.
        tipThanks.setY(tipThanks.getY() - 5);
		BaseGroup.pasteRegionAttachOffset(loveBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "love",        0, 0, 0, -6);
		BaseGroup.pasteRegionAttachOffset(hateBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "hate", 0, 0, 0, -10);
		// The cast assumes pasteRegionAttachOffset left a RegionAttachment in the "text" slot.
		BaseGroup.updateRegionAttachScale((RegionAttachment) loveBtn.getSkeleton().findSlot("text").getAttachment(), 0.95f);
		BaseGroup.updateRegionAttachScale((RegionAttachment) hateBtn.getSkeleton().findSlot("text").getAttachment(), 0.9f);

		BaseGroup.pasteRegionAttachOffset(confirmBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "confirmRate", 0, 0, 0, -4);
		loveBtn.setAnnuNoMix();
		hateBtn.setAnnuNoMix();
		confirmBtn.setAnnuNoMix();

		loveBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if ("animation3".equals(entry.getAnimation().getName())) {
					loveBtn.setTouchable(Touchable.disabled);
					// This dialog hides before the rate dialog is shown, so the two never stay
					// open together.
					hide();
					((GameScreen)getGame().getScreen()).getRateDlg().show();
				}
			}
		});

		hateBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if ("animation3".equals(entry.getAnimation().getName())) {
					hateBtn.setTouchable(Touchable.disabled);
					// The hate path does not close the dialog; it only swaps the visible content
					// and enables the confirm button.
					showThanks();
				}
			}
		});

		confirmBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if ("animation3".equals(entry.getAnimation().getName())) {
					confirmBtn.setTouchable(Touchable.disabled);
					// Confirm ends the flow by hiding this dialog and moving the win dialog into
					// its pre-show step.
					hide();
					((GameScreen)getGame().getScreen()).getWinDlg().preShow();
				}
			}
		});

		// The close actor is removed from the layout, so no close button appears on this dialog.
		getGroup().findActor("newClose").remove();

		getGroup().addActor(loveBtn);
		getGroup().addActor(hateBtn);
		getGroup().addActor(confirmBtn);
	}

	/**
	 * If escCtrl is already set, this returns false and does nothing; otherwise it sets escCtrl,
	 * disables stopClickActor, shows the screen mask, brings the dialog to the front and starts
	 * the pop-in.
	 */
	private boolean showSpecial(){
		if (escCtrl) return false;
		setTouchable(Touchable.enabled);
		escCtrl = true;
		stopClickActor.setTouchable(Touchable.disabled);

		((BaseScreen) getGame().getScreen()).showMask(this, true);

		toFront();

		// Clearing pending actions first keeps an unfinished animation from an earlier show or
		// hide from running against the new one.
		getGroup().clearActions();

		getMask().clearActions();
		// The mask is hidden and set to zero alpha before it becomes visible, then fades to 0.6
		// alpha over 0.15 s, so it never flashes at its old alpha.
		getMask().addAction(Actions.sequence(
				Actions.visible(false),
				Actions.alpha(0),Actions.visible(true),
				Actions.alpha(0.6f,0.15f)
		));
		// The panel scales to 0.95 over 0.1 s with swingOut, then to 1.04 over 0.03 s, and ends at
		// 1.1 after about 0.18 s in total.
		getGroup().addAction(Actions.sequence(
				Actions.fadeIn(0),Actions.visible(true),
				Actions.run(()-> {
					setVisible(true);
				}),
				Actions.scaleTo(0.95f, 0.95f, 0.1f, Interpolation.swingOut)
				,Actions.scaleTo(1.04f, 1.04f, 0.03f)
				,Actions.scaleTo(1.1f,1.1f,0.05f)
				)

		);
		return true;
	}

	@Override
	public boolean hide() {
		// The result of the base hide is ignored, so callers always get true.
		super.hide();
		return true;
	}


	@Override
	public boolean show() {
		// The result of showSpecial is ignored, so the buttons below are reset even when the
		// pop-in was skipped.
		showSpecial();

        // Each button starts its non-looping "animation4" on track 0.
        loveBtn.setAnimation("animation4", false, 0);
		hateBtn.setAnimation("animation4", false, 0);
		confirmBtn.setAnimation("animation4", false, 0);
		loveBtn.setTouchable(Touchable.enabled);
        hateBtn.setTouchable(Touchable.enabled);
        loveBtn.setVisible(true);
        hateBtn.setVisible(true);
		// Confirm stays hidden and untouchable until showThanks enables it.
		confirmBtn.setVisible(false);
		tipInit.setVisible(true);
		tipThanks.setVisible(false);
		confirmBtn.setTouchable(Touchable.disabled);
		return true;
	}


	/**
	 * Swaps the question state for the thanks state: it hides love and hate, shows confirm and the
	 * second tip, and makes confirm touchable.
	 */
	public void showThanks(){
		loveBtn.setVisible(false);
		hateBtn.setVisible(false);
		confirmBtn.setVisible(true);
		tipInit.setVisible(false);
		tipThanks.setVisible(true);
		confirmBtn.setTouchable(Touchable.enabled);
	}

}
