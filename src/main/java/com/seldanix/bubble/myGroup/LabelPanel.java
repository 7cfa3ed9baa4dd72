/*
 * Message panel built from the "newDialog/newLabelPanel" layout; it stays hidden and ignores
 * touches until a show method fades it in at a vertical position. show and showAtposY run the fade
 * as one sequence that, unless leave is true, fades out and hides again before running the
 * optional extra action. showParallel instead starts the extra action alongside the fade-in and
 * never hides. hide fades out over 0.3 s and then hides.
 */
package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.label.Label4;
import com.seldanix.bubble.util.LabelUtil;

public class LabelPanel extends BaseGroup{

	BubbleGame game;

	/**
	 * Default center y used by show and showParallel.
	 */
	float y;
	private final Label4 label;
	
	public LabelPanel(BubbleGame game, float y) {
		super("newDialog/newLabelPanel");
		this.game = game;
		this.y = y;
		this.setVisible(false);
		this.setTouchable(Touchable.disabled);
		
		BitmapFont font = Assets.getManager().get(Assets.FONT_NAME[17], BitmapFont.class);
		
		
		 Label.LabelStyle textStyle = new Label.LabelStyle();
		 textStyle.font = font;
		 Label label = new Label("", textStyle);
		 this.label = LabelUtil.createLabel4(label, 0);
		 addActor(this.label);
		
		
	}

	public void hide(){
		this.addAction(Actions.sequence(Actions.fadeOut(0.3f,Interpolation.exp10In),Actions.visible(false)));
	}


	public void show(String text,Action a,float addDelay,boolean leave) {

		// Texts containing "unlock" get a 0.9 font scale; all others get 1.
		if(text.contains("unlock")){
			label.setFontScale(.9f);
		}else
			label.setFontScale(1f);

		showAtposY(y,text,a,addDelay,leave);
	}

	public void showAtposY(float y, String text, Action a,float addDelay,boolean leave) {
		this.setY(y, Align.center);
		label.setText(text);
		// Lays the text into a 520×130 box starting at (width/2 − 260, height/2 − 60), which
		// centers it horizontally on the panel.
		game.getLabelUtil().setLabel(label,this.getWidth()/2-260,this.getHeight()/2-60,520,130);
		label.setModLineHeight(0);
		// Actions.sequence returns a SequenceAction, so each addAction below appends a later step:
		// delay, alpha 0, show, 0.5 s fade-in, then optionally fade-out and hide, then a.
		ParallelAction action = Actions.sequence(Actions.delay(addDelay),Actions.alpha(0),Actions.visible(true),Actions.fadeIn(0.5f,Interpolation.exp10Out));
		if(!leave)
		action.addAction(Actions.fadeOut(0.3f,Interpolation.exp10In));
		if(!leave)
		action.addAction(Actions.visible(false));
		if(a!=null){
			action.addAction(a);
		}
		addAction(action);
	};

	public void showParallel(String text,Action a,float addDelay) {

			this.setY(y, Align.center);
			label.setText(text);
			label.setFontScale(1f);
			game.getLabelUtil().setLabel(label,this.getWidth()/2-260,this.getHeight()/2-55,520,130);
			label.setModLineHeight(10);
			// Parallel, so a starts at once while the fade-in waits addDelay; the panel stays
			// visible afterwards.
			ParallelAction action = Actions.parallel();
			action.addAction(Actions.sequence(Actions.delay(addDelay),Actions.alpha(0),Actions.visible(true),Actions.fadeIn(0.5f,Interpolation.exp10Out)));
			if(a!=null)
				action.addAction(a);
		addAction(action);
	}


}
