/*
 * Plays a looping tutorial video inside a dialog, with tip text and an optional coloured number
 * label chosen per guide type. Callers set the file and text through updateVideoFile before
 * show(), because show() plays whatever videoFile holds. act() advances the player each frame and
 * grabs its current texture; draw() paints that texture over the dialog. hide() disposes the
 * player, so each show creates a fresh one. When the play button's animation3 ends, the dialog
 * hides itself and touch is banned on the game screen.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;

import java.io.FileNotFoundException;

import video.VideoPlayer;
import video.VideoPlayerCreator;

public class GuideNewDlg extends BaseDialog {
    private Texture videoFrame;
    private FileHandle videoFile;
    public final String videoRootPath = "videoResource\\";
    private final String[] CONTENTS = new String[]{    //这里是guideId为0-14的引导说明
            "Drop 20 bubbles to get the Firebomb!",
            "Make 7 combo to get the Rocketfire!",
            "Rainbow can match bubbles of any color.",
            "Starlight can clear bubbles of a color on the screen.",
            "Lightning can clear a row of bubbles!",
            "Match the plus bubble to get     shots!",
            "Do not match the minus bubble or you will lose    shots!",
            "Cloud bubbles can make other bubbles float, hit them to drop bubbles!",
            "Match the bubbles next to Foggy Bubbles to color them!",
            "Coloring Bubbles can change the color of bubbles next to them.",
            "Light Bubbles are transparent when they turn off.",
            "Spike Bubbles will pop unmatched bubbles that touched them!",
            "Hit the Ice Bubbles until they break!",
            "Random Bubbles change their color after every shot!",
            "Wood Bubbles can't be bursted. Just drop them!"};
    private final String[] TITLES = new String[]{
            "Boom",
            "Radio",
            "Rainbow",
            "Starlight",
            "Lightning",
            "Plus Bubble",
            "Minus Bubble",
            "Cloud Bubble",
            "Foggy Bubble",
            "Coloring Bubble",
            "Light Bubble",
            "Spike Bubble",
            "Ice Bubble",
            "Random Bubble",
            "Wood Bubble"};
    /**
     * Non-null only between show() and hide(); act, draw, pause and resume all check it.
     */
    private VideoPlayer videoPlayer;
    private int scaW = 3;
    private int scaH = 4;
    private int baseW = 145;
    private final Label labelTips;
    private final Label numText;
    MySpineActor playBtn;
    private float lx;

    /**
     * Fixes the tip label to a wrapped, centred box and places the play button. It also
     * precomputes the video's left edge.
     */
    public GuideNewDlg(BubbleGame game) {
        super(game, "newDialog/newGuideVideo");
        labelTips = getGroup().findActor("tipInfo");
        numText = getGroup().findActor("tipNum");
        numText.setFontScale(0.95f, 0.98f);
        labelTips.setBounds(30, 790, 510, 140);
        labelTips.setAlignment(Align.center);
        labelTips.setWrap(true);
        numText.setVisible(false);

        playBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 285, 95, 290, 115);
        playBtn.setAnnu();
        playBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if ("animation3".equals(entry.getAnimation().getName())) {
                    hide();
                    ((GameScreen) game.getScreen()).banTouch(true);
                    playBtn.setTouchable(Touchable.enabled);
                }
            }
        });
        BaseGroup.pasteRegionAttachOffset(playBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(),
                "Play", 87, 52, 0, -10);

        // Centres the video on a 720-wide layout: (720 - 145*3) * 0.5 = 142.5, for a 435x580
        // frame.
        lx = (720 - baseW * scaW) * 0.5f;

        getGroup().addActor(playBtn);
    }

    /**
     * Only the firebomb and rocketfire guides have second-step text; any other value keeps the
     * text already set.
     */
    public void SetScenondContent(int num) {

        if (num == GuideInfo.GUIDE_BOOM) {
            labelTips.setText("Shot the firebomb\nto blow up bubbles!");
        }
        if (num == GuideInfo.GUIDE_RAYCOMBO) {
            labelTips.setText("Shot the rocketfire\nto blast bubbles!");
        }


    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (videoPlayer != null) {
            try {
                // When update reports a new frame the stage viewport is re-applied. An exception
                // drops the frame and skips fetching the texture this tick.
                if (videoPlayer.update()) {
                    getStage().getViewport().apply();
                }
            } catch (Exception e) {
                videoFrame = null;
                return;
            }
            videoFrame = videoPlayer.getTexture();
        }
    }

    /**
     * Shrinks the label's x scale so its preferred width fits 450 units, e.g. 600 gives 0.75 and
     * 300 stays at 1, then hides it.
     */
    public void calcTitleCenter(Label titleLabel) {
        titleLabel.setFontScaleX(Math.min(450F / titleLabel.getPrefWidth(), 1));
        titleLabel.setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (videoFrame != null) {
            // Drawn after the dialog's children, so the video covers anything beneath that
            // rectangle.
            batch.draw(videoFrame, lx, 375, baseW * scaW, baseW * scaH);
        }
    }

    @Override
    public boolean hide() {
        if (videoPlayer != null) {
            videoPlayer.dispose();
        }
        videoPlayer = null;
        videoFrame = null;
        return super.hide();
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    public void setContent(int id) {
        // Ids outside the title list are ignored; the text itself comes only from CONTENTS.
        if (id < 0 || id >= TITLES.length) {
            return;
        }
        if (id < CONTENTS.length) {
            labelTips.setText(CONTENTS[id]);
        }
    }

    /**
     * A new player is created, and the button restarted, only when none exists. A missing file is
     * printed, and the dialog still opens.
     */
    @Override
    public boolean show() {
        try {
            if (videoPlayer == null) {
                videoPlayer = VideoPlayerCreator.createVideoPlayer();
                playBtn.setAnimation("animation2", true, 0);
            }
            videoPlayer.play(videoFile);
            videoPlayer.setLooping(true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return super.show();
    }

    /**
     * Node 2 or higher selects the "_2" video and the second-step text; lower nodes use the text
     * at the guide type's ordinal.
     */
    public void updateVideoFile(Constant.GuideType type, int nodeId) {
        videoFile = null;
        if (type == null)
            return;
        String mIndex = "";
        if (nodeId >= 2) {
            mIndex = "_2";
            SetScenondContent(getGame().screenLogic.customNum);
        } else {
            setContent(type.ordinal());
        }
        // Plus and minus guides show the number label in green or red at a type-specific spot over
        // the tip; other types hide it.
        if (type == Constant.GuideType.add) {
            numText.setColor(0.043137256f, 0.49019608f, 0.16470589f, 1f);
            numText.setVisible(true);
            Gdx.app.log("hello_add", "-----------");
            numText.setPosition(255, 830, Align.center);
        } else if (type == Constant.GuideType.sub) {
            numText.setColor(0.7647059f, 0.08235294f, 0.08235294f, 1f);
            numText.setVisible(true);
            numText.setPosition(200, 800, Align.center);
        } else {
            numText.setVisible(false);
        }
        // The path is the root folder, the type's string, the suffix and ".mp4", resolved against
        // local storage.
        String videoPath = videoRootPath + type.toString() + mIndex + ".mp4";
        videoFile = Gdx.files.local(videoPath);
    }
}
