/*
 * Shared base group and static helpers for scene2d screens. The constructor loads a
 * ManagerUIEditor layout from the asset manager and wraps the group it builds. The static methods
 * give actors press-and-release click handling, create images from textures or atlases, lay out a
 * title row, and put or swap atlas regions on Spine slots and region attachments. actorAddListener
 * drives a MyClickEvent, such as the one createClickEvent returns, calling touchDown on press and
 * touchUp or touchCanel on release. The Spine helpers end with updateOffset, so a changed size or
 * offset reaches the attachment's vertices.
 */
package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.util.MyClickEvent;
import com.qs.ui.ManagerUIEditor;

public class BaseGroup extends Group {

	/**
	 * Layout asset fetched under the key "ui/<uiClass>.json"; it must already be loaded in the
	 * shared asset manager or get() fails.
	 */
	ManagerUIEditor managerUIEditor;

	Group group;

	public BaseGroup(String uiClass) {

		managerUIEditor = Assets.getManager().get("ui/"+uiClass+".json");
		group = managerUIEditor.createGroup();
		// Takes the built layout's size so that alignment-based positioning of this group matches
		// its content.
		this.setSize(group.getWidth(), group.getHeight());
		// Must follow setSize, because centering on (360, 640) subtracts half the width and
		// height.
		this.setPosition(360, 640, Align.center);
		this.addActor(group);
	}

	public Group getGroup() {
		return group;
	}

	/**
	 * Tweens the actor's scale over 0.2 s: down to 0.9 on press, back to 1 on release or cancel.
	 * It pairs with actorAddListener, which also sets the scale instantly.
	 */
	public static MyClickEvent createClickEvent(final Actor actor) {

		return new MyClickEvent() {
			@Override
			public void touchUp() {
				actor.addAction(Actions.scaleTo(1, 1, 0.2f, null));
			}

			@Override
			public void touchDown() {
				actor.addAction(Actions.scaleTo(0.9f, 0.9f, 0.2f, null));
			}

			@Override
			public void touchCanel() {
				actor.addAction(Actions.scaleTo(1, 1, 0.2f, null));
			}
		};
	}

	public static void actorAddListener(Actor addActor,
			final MyClickEvent clickEvent) {
		addActor.setTouchable(Touchable.enabled);
		// Center origin so the 0.9 press scale shrinks around the middle rather than the
		// bottom-left corner.
		addActor.setOrigin(Align.center);
		addActor.addListener(new InputListener() {

			// 返回值表示是否处理事件,如果return false的话,那么touchup事件将不会触发
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getListenerActor().setScale(0.9f);
				SoundPlayer.instance.playsound("sound/ui_button1.ogg");
				// Disabling touch stops further hits on the actor while it is pressed; touchUp
				// below turns it back on.
				event.getListenerActor().setTouchable(Touchable.disabled);
				clickEvent.touchDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Scale is reset before the point is mapped, so localToParentCoordinates uses
				// scale 1 and the result matches the unscaled bounds checked below.
				event.getListenerActor().setScale(1);
				Vector2 pos = new Vector2(x, y);
				event.getListenerActor().localToParentCoordinates(pos);

				// A release counts as a click only strictly inside the actor's parent-space
				// rectangle; on the edge or outside it calls touchCanel. E.g. an actor at x 100
				// with width 50 accepts pos.x 120 but not 150.
				if (pos.x > event.getListenerActor().getX(Align.left)
						&& pos.x < event.getListenerActor().getX(Align.right)
						&& pos.y > event.getListenerActor().getY(Align.bottom)
						&& pos.y < event.getListenerActor().getY(Align.top)) {
					clickEvent.touchUp();
				} else {
					clickEvent.touchCanel();
				}

				event.getListenerActor().setTouchable(Touchable.enabled);
			}
		});
	}

	/**
	 * With normal true it loads a standalone Texture from the asset manager by file name; with
	 * false it looks the name up as a region in the common atlas. Either way the image is placed
	 * at (x, y) with the given alignment.
	 */
	public static Actor addTextureElemnt(String textureName, float x, float y,
			int align, boolean normal) {

		Actor actor;

		if (normal)
			actor = new Image(
					Assets.getManager().get(textureName, Texture.class));
		else
			actor = new Image(Assets.getInstance().getCommonAtlas()
					.findRegion(textureName));

		actor.setPosition(x, y, align);
		return actor;
	}

	public static Image createBtnIco(String name, float x, float y) {

		Image img = new Image(Assets.getInstance().getSpineNewEffctAtlas()
				.findRegion(name));
		// Disabled so hit tests skip the icon and it never takes the press itself.
		img.setTouchable(Touchable.disabled);
		img.setOrigin(Align.center);
		img.setPosition(x, y, Align.center);
		return img;
	}

	/**
	 * Centers a left actor and a label as one row within width, with spacing between them. E.g.
	 * left width 40, label pref width 100, spacing 10, width 400: the half-length is 75, so the
	 * left edge goes to 125 and the label's right edge to 275.
	 */
	public static void calcTitleCenter(Actor left, Label right, float width,
			float spacing) {
		// 总长度
		float fontWidth = right.getPrefWidth();
		// Shrinks the label to its text so right alignment places the text's own edge.
		right.setWidth(fontWidth);
		float totalLen = (left.getWidth() + fontWidth + spacing) / 2;
		float x = width / 2;
		left.setX(x - totalLen, Align.left);
		right.setX(x + totalLen, Align.right);
	}



	public static void pasteRegionAttach(Slot smBackSlot, TextureAtlas atlas,
			String path, float width, float height) {

		// Builds a fresh attachment on each call and replaces whatever the slot held; width and
		// height are used as given.
		RegionAttachment regionAttachment = new RegionAttachment(path);
		regionAttachment.setRegion(atlas.findRegion(path));

		regionAttachment.setWidth(width);
		regionAttachment.setHeight(height);
		// Recomputes the vertex offsets from size and position; without it the new size would not
		// show.
		regionAttachment.updateOffset();
		smBackSlot.setAttachment(regionAttachment);
	}
	public static void pasteRegionAttachOffset(Slot smBackSlot, TextureAtlas atlas,
			String path, float width, float height, float offsetx, float offsety) {

		RegionAttachment regionAttachment = new RegionAttachment(path);
		regionAttachment.setRegion(atlas.findRegion(path));
		// A zero width or height falls back to the region's pixel size for both sides.
		if (width == 0 || height == 0) {
			regionAttachment.setWidth(atlas.findRegion(path).getRegionWidth());
			regionAttachment.setHeight(atlas.findRegion(path).getRegionHeight());
		} else {
			regionAttachment.setWidth(width);
			regionAttachment.setHeight(height);
		}
		regionAttachment.setX(offsetx);
		regionAttachment.setY(offsety);
		regionAttachment.updateOffset();
		smBackSlot.setAttachment(regionAttachment);
	}

	/*
	 * 更换region 默认使用回到最初的image 的宽度和高度。
	 * 如果需要更改这个图片的宽度和高度或者获取其他时刻的宽度和高度，请调用两个函数来处理
	 */
	public static void updateRegionAttach(Slot slot, TextureAtlas atlas,
			String png, float scale) {
		// Reuses the slot's current attachment, which must be a RegionAttachment or the cast
		// throws; only an empty slot gets a new one named after png.
		RegionAttachment regionAttachment = (RegionAttachment) slot
				.getAttachment();
		if (regionAttachment == null) {
			regionAttachment = new RegionAttachment(png);
		}
		regionAttachment.setRegion(atlas.findRegion(png));
		// Size is the region's pixel size times scale, e.g. a 64×32 region at scale 0.5 becomes
		// 32×16; any earlier size on the attachment is dropped.
		regionAttachment.setWidth(atlas.findRegion(png).getRegionWidth()
				* scale);
		regionAttachment.setHeight(atlas.findRegion(png).getRegionHeight()
				* scale);
		regionAttachment.updateOffset();
		slot.setAttachment(regionAttachment);

	};

	public static void updateRegionAttach(RegionAttachment regionAttachment,
			TextureAtlas atlas, String png, float scale) {
		// Null is ignored. Unlike the slot overload, nothing is assigned to a slot, so the
		// attachment must already be in use.
		if (regionAttachment == null)
			return;
		;
		regionAttachment.setRegion(atlas.findRegion(png));
		regionAttachment.setWidth(atlas.findRegion(png).getRegionWidth()
				* scale);
		regionAttachment.setHeight(atlas.findRegion(png).getRegionHeight()
				* scale);
		regionAttachment.updateOffset();
	};

	public static void updateRegionAttachPos(RegionAttachment regionAttachment,
			float offsetX, float offsetY) {

		// Sets the attachment's local offset; callers must pass a non-null attachment.
		regionAttachment.setX(offsetX);
		regionAttachment.setY(offsetY);
		regionAttachment.updateOffset();
	};

	public static void updateRegionAttachScale(
			RegionAttachment regionAttachment, float scale) {
		if (regionAttachment == null)
			return;
		;
		// Scales from the attachment's current region, so a png swap done earlier is kept.
		TextureRegion region = regionAttachment.getRegion();
		regionAttachment.setWidth(region.getRegionWidth() * scale);
		regionAttachment.setHeight(region.getRegionHeight() * scale);
		regionAttachment.updateOffset();
	}

}
