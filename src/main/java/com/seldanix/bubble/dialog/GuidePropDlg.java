/*
 * Shows a help dialog that introduces a special bubble type for the current level. show() compares
 * screenLogic.customNum with the GuideInfo guide constants and picks a State ordinal. setState()
 * uses that ordinal as one shared index into the parallel text, title and picture tables. The
 * returned picture number names the three images that are loaded into the GuideActor panels. The
 * close button hides the dialog at once, while the play button hides it only after its
 * "animation3" track completes.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.guide.GuideActor;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class GuidePropDlg extends BaseDialog {

    /**
     * Ordinals 0 to 13 index CONTENTS, TITLES and PICTURE_NUM by position, so the constant order
     * must stay aligned with all three arrays, each of which has 14 entries.
     */
    public enum State {
        IRON,
        FOGGY,
        SPIKE,
        RANDOM,
        MINUS,
        PLUS,
        CLOUD,
        RAINBOW,
        LIGHTNING,
        STARLIGHT,
        GHOST,
        WOOD,
        DYE,
        DOUBEL_COLOR
    }

    ;

    /**
     * Tip text is looked up by State ordinal, not by constant name: IRON (0) shows the wood text
     * and WOOD (11) shows the ice text.
     */
    private final static String[] CONTENTS = {"Wood Bubbles can't be bursted. Just drop them!",
            "Match the bubbles next to Foggy Bubbles to color them!",
            "Spike Bubbles will pop unmatched bubbles that touched them!",
            "Random Bubbles change their color after every shot!",
            "Do not match the minus bubble or you will lose   shots!",
            "Match the plus bubble to get   shots!",
            "Cloud bubbles can make other bubbles float, hit them to drop bubbles!",
            "Rainbow can match bubbles of any color.",
            "Lightning can clear a row of bubbles!",
            "Starlight can clear bubbles of a color on the screen.",
            "Light Bubbles are transparent when they turn off.",
            "Hit the Ice Bubbles until they break!",
            "Coloring Bubbles can change the color of bubbles next to them.",
            "The bicolor is new."
    };
    private final static String[] TITLES = {"Wood Bubble", "Foggy Bubble", "Spike Bubble", "Random Bubble",
            "Minus Bubble", "Plus Bubble",
            "Cloud Bubble", "Rainbow", "Lightning",
            "Starlight", "Light Bubble", "Ice Bubble", "Coloring Bubble", "Double Color"};
    /**
     * Picture number for each State ordinal, used by show() as the file prefix of the guide
     * images. MINUS (4) gives 251, so the panels load guide/251_1.png, guide/251_2.png and
     * guide/251_3.png.
     */
    private final static int[] PICTURE_NUM = {12, 31, 81, 131, 251, 281, 301, 13, 20, 24, 341, 501, 601, 31};
    private final Label title;
    private final Label tipLab;
    /**
     * Looked up with findActor on the dialog rather than on getGroup(). It is made visible only
     * for the minus and plus guides, and its text is not set in this class.
     */
    private final Label tipNum;
    /**
     * Red tint for the minus number; color2 is the green tint for the plus number.
     */
    private final Color color;
    private final Color color2;
    MySpineActor playBtn;
    /**
     * Three image panels placed left, centre and right at x 115, 281 and 448. Their textures are
     * replaced on every show that matches a guide.
     */
    private final GuideActor guideActor1;
    private final GuideActor guideActor2;
    private final GuideActor guideActor3;

    public GuidePropDlg(BubbleGame game) {
        super(game, "newDialog/newGuideIco");
        Actor closeBtn = getGroup().findActor("newClose");

        title = getGroup().findActor("title");
        tipLab = getGroup().findActor("tipInfo");
        tipNum = findActor("tipNum");
        color = new Color(195f / 255f, 21f / 255f, 21f / 255f, 1);
        color2 = new Color(11f / 255f, 125f / 255f, 42f / 255f, 1);

        playBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 75 + 15, 290, 115);
        guideActor1 = new GuideActor(115, 490, 150, 209.5f);
        guideActor2 = new GuideActor(281, 490, 150, 209.5f);
        guideActor3 = new GuideActor(448, 490, 150, 209.5f);

        playBtn.setAnnu();
        // When the play button's "animation3" finishes, the dialog hides and the button becomes
        // touchable again for the next show.
        playBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                if ("animation3".equals(trackEntry.getAnimation().getName())) {
                    hide();
                    playBtn.setTouchable(Touchable.enabled);
                }
            }
        });

        // The tip wraps centred text inside a 480 by 180 box at (41, 185), drawn at 0.85 font
        // scale.
        tipLab.setFontScale(0.85f);
        tipLab.setBounds(41, 25 + 160, 480, 180);
        tipLab.setAlignment(Align.center);
        tipLab.setWrap(true);

        BaseGroup.actorAddListener(closeBtn, new MyClickEvent() {
            @Override
            public void touchUp() {
                hide();
            }
        });

        // Pastes the "Play" region from the shared effect atlas into the button skeleton's "text"
        // slot, using the given offsets.
        BaseGroup.pasteRegionAttachOffset(playBtn.getSkeleton().findSlot("text"),
                Assets.getInstance().getSpineNewEffctAtlas(), "Play", 87, 52, 0, -10);

        // Actors added later draw on top. The play button therefore sits above all three panels,
        // and the middle panel draws beneath the two side panels.
        getGroup().addActor(guideActor2);
        getGroup().addActor(guideActor1);
        getGroup().addActor(guideActor3);
        getGroup().addActor(playBtn);
    }

    /**
     * Sets the tip and title from the tables and returns the picture number for the same index. An
     * index outside 0 to 13 throws ArrayIndexOutOfBoundsException before any label changes.
     */
    public int setState(int index) {
        tipLab.setText(CONTENTS[index]);
        title.setText(TITLES[index]);
        return PICTURE_NUM[index];
    }

    public boolean show() {
        // If the base dialog declines to show, nothing is updated, yet the method still returns
        // true.
        if (super.show()) {

            // Reset on each show: the number label stays hidden unless the minus or plus branch
            // turns it back on, and the play button loops "animation2".
            tipNum.setVisible(false);
            playBtn.setAnimation("animation2", true, 0);

            // Every matched branch replaces the initial 12. For example, a GUIDE_CROSS level
            // selects LIGHTNING (8), which gives the "Lightning" title and picture 20.
            int index = 12;
            boolean needChangeView = true;
            if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_WOOD) {
                index = setState(State.IRON.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_CRYSTAL) {
                index = setState(State.FOGGY.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_HOLE) {
                index = setState(State.SPIKE.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_RANDOM) {
                index = setState(State.RANDOM.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_SUB) {
                index = setState(State.MINUS.ordinal());
                tipNum.setVisible(true);
                tipNum.setColor(color);
                // Fixed coordinates place the red number inside the tip label's box. The plus
                // branch uses (244, 222) instead.
                tipNum.setPosition(115 + 12 + 65, 197);
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_ADD) {
                index = setState(State.PLUS.ordinal());
                tipNum.setVisible(true);
                tipNum.setColor(color2);
                tipNum.setPosition(244, 222);
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_CLOUD) {
                index = setState(State.CLOUD.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.GUIDE_COLORFUL) {
                index = setState(State.RAINBOW.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.GUIDE_CROSS) {
                index = setState(State.LIGHTNING.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.GUIDE_SAME) {
                index = setState(State.STARLIGHT.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_GHOST) {
                index = setState(State.GHOST.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_ICE) {
                index = setState(State.WOOD.ordinal());
            } else if (getGame().screenLogic.customNum == GuideInfo.B_GUIDE_DYE) {
                index = setState(State.DYE.ordinal());
            } else {
                needChangeView = false;
            }

            if (needChangeView) {
                // A new Texture is created for each panel on every matched show. The file name is
                // built from the picture number plus the panel suffix _1, _2 or _3.
                guideActor1.setTexture(new Texture(Gdx.files.internal("guide/" + index + "_1" + ".png")));
                guideActor2.setTexture(new Texture(Gdx.files.internal("guide/" + index + "_2" + ".png")));
                guideActor3.setTexture(new Texture(Gdx.files.internal("guide/" + index + "_3" + ".png")));
            }
        }
        return true;
    }
}
