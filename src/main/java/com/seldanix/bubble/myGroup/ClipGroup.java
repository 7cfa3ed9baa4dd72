/*
 * Group scaled to 0.7 around its center that stacks two Spine actors at its middle: a light that
 * loops "idle" from construction, and a second actor that show starts. show also picks the light's
 * skin from the static flag GameDeveil, so the flag must be set before show is called.
 */
package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.spine.MySpineActor;

public class ClipGroup extends Group {
	
	MySpineActor spineGuang;
	MySpineActor spineAdd10; 
	
	public static boolean GameDeveil;

	
	public ClipGroup(float width, float height) {
		this.setSize(width, height);
		this.setOrigin(Align.center);
		this.setScale(0.7f);
		spineGuang = new MySpineActor("spine/spineCommon/xuanzhuanguang.json");
		spineAdd10 =  new MySpineActor("spine/spineGame/baoshijia.json");
		spineGuang.setAnimation("idle", true);
		spineGuang.setPosition(getWidth()/2, getHeight()/2,Align.center);
		spineAdd10.setPosition(getWidth()/2, getHeight()/2,Align.center);
		addActor(spineGuang);
		addActor(spineAdd10);
	}

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public void show(){
		this.setVisible(true);
		spineAdd10.setAnimation("idle_baoshi10", true);
		spineGuang.getSkeleton().setSkin(GameDeveil?"yellow":"white");
		// Reapplies the slot setup pose so the newly chosen skin's attachments appear at once.
		spineGuang.getSkeleton().setSlotsToSetupPose();

	}
	
}
