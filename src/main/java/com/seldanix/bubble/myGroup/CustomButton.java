/*
 * Builds level-select buttons as scene2d groups. creatLevelButtonNew compares the level with
 * max_unlock to decide between passed, current and locked. It then calls addCustomUiElementNew
 * repeatedly to stack a plate and ball, a skull for boss levels, a number label and star rows onto
 * an 88×90 group. addCustomUiElementNew adds child actors to the given group in call order, so
 * later calls draw on top.
 */
package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.spine.MySpineGroup;

public class CustomButton extends Group {

	private static final int STAR_BG = 1;
	private static final int STAR_ICON = 2;
	private static final int BTN_BG = 3;
	private static final int BOSS_ICON_UNLOCK = 4;
	private static final int BOSS_ICON_LOCK = 5;

	public static final int[][] starPos = { { 1, 110 }, { 45, 125 }, { 90, 110 } };
	/**
	 * Top-aligned positions for up to three stars, indexed by star number; the callers' 1..3 check
	 * keeps the index inside this table.
	 */
	public static final int[][] starPosArrNew = { { 5, 10 }, { 45, 0 }, { 85, 10 } }; // 按钮用的

	/**
	 * 创建按钮组。
	 *
	 * @param level       关卡
	 * @param level_mode  未使用
	 * @param max_unlock  当前关卡(已解锁的最大关卡)
	 * @param x           居中 的x
	 * @param y           居中 的y
	 */
	public static Group creatLevelButtonNew(BubbleGame game, int level, int level_mode, int max_unlock, float x, float y) {

		Group group = new Group();
		
		BitmapFont font;
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		group.setSize(88, 90);
		group.setPosition(x, y, Align.center);

		
		// Font by state: FONT_NAME[16] for the current level, [15] for locked, [14] for passed.
		if (level == max_unlock)
			font = Assets.getManager().get(Assets.FONT_NAME[16], BitmapFont.class);
		else if (level > max_unlock)
			font = Assets.getManager().get(Assets.FONT_NAME[15], BitmapFont.class);
		else
			font = Assets.getManager().get(Assets.FONT_NAME[14], BitmapFont.class);

		labelStyle.font = font;
		Label label = new Label(level +"", labelStyle);
		label.setOrigin(Align.center);
		label.setAlignment(Align.center);
		label.setPosition(group.getWidth() / 2, group.getHeight() / 2 + 5, Align.center);
		
		// Shrinks longer numbers: four or more digits 0.5, three digits 0.75, otherwise 0.9; e.g.
		// level 150 gives 0.75.
		float scale;
		if(level >999)
			scale = 0.5f;
		else if(level>99)
			scale= 0.75f;//三位数
		else
			scale =0.9f;
		
		boolean boss = Level.isBoss(level);
		int star_num = game.getCustomData().getCustomStarNum(level);

		// Only passed levels show stars: three dark slots plus the saved bright count. Current and
		// locked levels get zero of both.
		int star_N_J;
		if (level < max_unlock) {
			star_N_J = 3;
		} else {
			star_N_J = 0;
			star_num = 0;
		}

	    boolean locki_lock=false;
		label.setFontScale(scale);
		label.setScale(scale);

		// level>max_unlock 表示锁着
		if (level > max_unlock) {
			// Levels with remainder 4 mod 8 (4, 12, 20, …) show a gift plate while locked, and
			// locki_lock hides their number and stars.
			if (level % 8 == 4) {//宝箱关卡
				addCustomUiElementNew(group, BTN_BG, 4, -1);//礼物板子
				locki_lock=true;
			} else {//普通关卡
				addCustomUiElementNew(group, BTN_BG, 3, -1);//锁着的板子
				if (boss)
					addCustomUiElementNew(group, BOSS_ICON_LOCK, -1, -1);//骷髅头
			}
		}

		// level<max_unlock 表示已经通关
		if (level < max_unlock) {
			if (boss)//boss关
			{
				addCustomUiElementNew(group, BTN_BG, 5, -1);
				addCustomUiElementNew(group, BOSS_ICON_UNLOCK, -1, -1);
			}
			else//普通关
				addCustomUiElementNew(group, BTN_BG, 1, -1);

		}

		// max_unlock=level 表示关前关
		if (level == max_unlock) {
			if (boss)//boss关
			{
				addCustomUiElementNew(group, BTN_BG, 6, -1);
				addCustomUiElementNew(group, BOSS_ICON_UNLOCK, -1, -1);
			}
			if (!boss)//普通关
				addCustomUiElementNew(group, BTN_BG, 2, -1);
		}

		// Boss levels show the skull instead of a number.
		if (!locki_lock) {
			if(!boss)
			   group.addActor(label);

			// Dark stars are added first so the bright ones, added later, draw over them.
			addCustomUiElementNew(group, STAR_BG, -1, star_N_J);  //暗星
			addCustomUiElementNew(group, STAR_ICON, -1, star_num);//亮星
		}



		return group;
	}




	/**
	 * type selects the element. typeNomal picks the plate style and is used only for BTN_BG; value
	 * is the star count and is used only by the two star types.
	 */
	public static void addCustomUiElementNew(Group bg, int type,int typeNomal, int value) {


		Actor stat;
		Actor stat2;

		switch (type) {
		case STAR_BG://暗色星星
			// Counts outside 1..3 add nothing, which also keeps i inside starPosArrNew.
			if (value > 0 && value <= 3) {
				for (int i = 0; i < value; i++) {
					stat = new Image(Assets.getInstance().getCustomAtlas().findRegion("star_dark"));
					int[] pos = starPosArrNew[i];
					stat.setPosition(pos[0], pos[1], Align.top);
					bg.addActor(stat);
				}
			}
			break;
		case STAR_ICON://亮色星星
			if (value > 0 && value <= 3) {
				for (int i = 0; i < value; i++) {
					stat = new Image(Assets.getInstance().getCustomAtlas().findRegion("star_bright"));
					int[] pos = starPosArrNew[i];
					// Bright stars sit 3 px higher than the dark ones.
					stat.setPosition(pos[0], pos[1] + 3, Align.top);
					bg.addActor(stat);
				}
			}
			break;
		case BTN_BG:

			if (typeNomal >= 0 && typeNomal <= 6) {
				// Styles 0 and 1 keep the blue ball; styles 5 and 6 share red.
				String color ="ball_blue";
				switch (typeNomal) {
				case 2://普通关 现行关
					color ="ball_green";
					break;
				case 3://锁着的关
					color ="ball_gray";
					break;
				case 4://礼包关
					color ="level_gift";
					break;
				case 5://boss关 过关
				case 6://boss关 现行关
					color ="ball_red";
					break;
					default:break;
				}

				stat = new Image(Assets.getInstance().getCustomAtlas().findRegion("bedPlate"));
				stat2 = new Image(Assets.getInstance().getCustomAtlas().findRegion(color));
				stat.setPosition(bg.getWidth() / 2, 0, Align.center);//盘子
				// The gift is anchored at its bottom and pulses forever between 1.1×1.2 and
				// 1.18×1.12, so it squashes without lifting off the plate.
				if (typeNomal == 4) {
					stat2.setOrigin(Align.bottom);
					stat2.setPosition(bg.getWidth() / 2, 30, Align.center);
					stat2.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.2f, 1.2f),Actions.scaleTo(1.18f, 1.12f, 1))));
				} else {
					stat2.setPosition(bg.getWidth() / 2,45, Align.center);//球
				}
				bg.addActor(stat);
				// 现行关显示箭头
				if (typeNomal == 2 || typeNomal == 6) {
					MySpineGroup spineGroup=new MySpineGroup("spine/spineCustom/jiantou.json", bg.getWidth()/2, 0, 0, 0);
					spineGroup.getSkeleton().setSkin(typeNomal == 6 ? "red" : "gre");
					spineGroup.setAnimation("big2", true);
					// Time is stopped while the root bone's setup scale changes to 0.68 and the
					// bones reset to setup pose, then restarted, so the arrow starts at the new
					// size.
					spineGroup.getAnimationState().setTimeScale(0);
					Bone root = spineGroup.getActor().getSkeleton().findBone("bone");
					root.getData().setScale(0.68f, 0.68f);
					root.getSkeleton().setBonesToSetupPose();

					spineGroup.getAnimationState().setTimeScale(1);
					// Origin 4 is Align.bottom, so the 0.6 scale shrinks toward the arrow's base.
					spineGroup.setOrigin(4);
					spineGroup.setScale(0.6f);
					bg.addActor(spineGroup);
				}
				// The ball is added after the plate and arrow so it draws above both.
				bg.addActor(stat2);
			}


			break;
		case BOSS_ICON_LOCK:
			stat = new Image(Assets.getInstance().getCustomAtlas().findRegion("skull_lock"));
			// The skull is centered 2 px above the group's middle.
			stat.setPosition(bg.getWidth()/2,bg.getHeight()/2+2,Align.center);
			stat.setOrigin(Align.center);
			bg.addActor(stat);
			break;
		case BOSS_ICON_UNLOCK:
			stat = new Image(Assets.getInstance().getCustomAtlas().findRegion("skull_unlock"));
			stat.setPosition(bg.getWidth()/2,bg.getHeight()/2+2,Align.center);
			bg.addActor(stat);
			break;
		}
	}


}
