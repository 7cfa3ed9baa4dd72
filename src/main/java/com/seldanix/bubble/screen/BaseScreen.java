/*
 * Base for the game's screens, which owns a stage that is acted and drawn each frame and a lazily
 * built UI group loaded from a JSON layout. It also holds a spine transition overlay.
 * setEnterScreen records the next screen and plays the overlay's animation "1". When "1"
 * completes, the game's setEnterSscren is called, and showAfter adds the overlay and plays "2".
 * Dialogs are kept on a stack that dispose clears.
 */
package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.spine.MySpineGroup;
import com.qs.ui.ManagerUIEditor;

import java.util.Stack;

public abstract class BaseScreen implements Screen {
    private String TAG;
    private final Stage stage;
    private ManagerUIEditor managerUIEditor;
    protected Stack<Actor> dlgList;
    private final BubbleGame bubbleGame;
    private Group group;
    private MySpineGroup pass_group;
    /**
     * Shared by all screens. resumeAdBeginTime is set only when setEnterScreen is called with
     * showAd true.
     */
    public static long resumeAdBeginTime;
    /**
     * Reset to false whenever any screen is constructed.
     */
    public static Boolean isAdResume;

    public BaseScreen(BubbleGame bubbleGame, String TAG,final Stage stage) {
        this.bubbleGame = bubbleGame;
        this.stage = stage;
        this.TAG = TAG;
        dlgList = new Stack<Actor>();
        pass_group = new MySpineGroup("spine/spineCommon/guodu.json");
        pass_group.setOrigin(Align.center);
        // Positioned at (360, 640) around its centre and scaled by the viewport's modScale. Touch
        // is disabled so it does not block input underneath.
        pass_group.setPosition(360, 640, Align.center);
        pass_group.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
        pass_group.setTouchable(Touchable.disabled);
        pass_group.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // transition-in finished: switch to the pending screen
                if("1".equals(entry.getAnimation().getName())) {
                    BubbleGame.getGame().setEnterSscren();
                }
            }
        });
        isAdResume = false;
    }


    @Override
    public void resize(int width, int height) {
        if (BubbleGame.getShipeiExtendViewport() != null) {
            // The final true recentres the camera on the resized viewport.
            BubbleGame.getShipeiExtendViewport().update(width, height, true);
        }
    }

    @Override
    public void show() {
        // A UI layout is loaded only when the tag ends with "Screen", using the asset key "ui/" +
        // TAG + ".json". Otherwise managerUIEditor stays as it was and no group is added.
        if (TAG.endsWith("Screen")) {
            managerUIEditor = (ManagerUIEditor) Assets.getManager().get("ui/" + TAG + ".json");
        }
        if (managerUIEditor != null) {
            getStage().addActor(getGroup());
            getGroup().setTouchable(Touchable.enabled);
        }

    }

    @Override
    public void render(float delta) {
        if (stage != null) {
            stage.act(delta);
        }
        if (stage != null) {
            stage.draw();
        }
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // After dispose the dialog stack is null, so the screen should not be shown again.
        group = null;
        if (dlgList != null) {
            dlgList.clear();
            dlgList = null;
        }
        if (managerUIEditor != null) {
            managerUIEditor.dispose();
        }
    }

    public Stage getStage() {
        return stage;
    }

    public BubbleGame getGame() {
        return bubbleGame;
    }

    /**
     * Builds the group on the first call and returns the same instance afterwards. It needs
     * managerUIEditor to be set, which show does for tags ending in "Screen".
     */
    public Group getGroup() {
        if (group != null) {
            return group;
        } else {
            group = managerUIEditor.createGroup();
            return group;
        }
    }
    public void update() {
    }

    public void updateCoinNum() {
    }

    public void showLoadingEffct(boolean bShow) {
    }
    public void showCoinPanel(boolean bShow) {
    }
    public void showAddCoinBtn(boolean b) {
    }

    public void setProcessor() {
        Gdx.input.setInputProcessor(stage);
    }

    public void showMask(Group target, boolean show) {
    }

    public void addCoinAnimation(String g, long i,Runnable callback){

    }

    /**
     * showAd is a Boolean, so a null value fails when it is unboxed. The pending screen is handed
     * to the game before "1" starts, so it is ready when the completion listener fires.
     */
    public void setEnterScreen(BaseScreen baseScreen,Boolean showAd){
        if(showAd){
            resumeAdBeginTime = System.currentTimeMillis();
        }
        this.getGame().setReadyGoScreen(baseScreen);
        pass_group.getAnimationState().setAnimation(0,"1",false);
    }

    public void showAfter() {
        // The overlay is added to the stage here before "2" plays, so each incoming screen shows
        // its own transition-out.
        getStage().addActor(pass_group);
        pass_group.getAnimationState().setAnimation(0,"2",false);
    }
}
