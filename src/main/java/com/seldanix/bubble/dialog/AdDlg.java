/*
 * Shows a dialog that offers 25 coins for watching a rewarded video, and moves its button between
 * a gray, untouchable state and an active one. act() checks each frame whether an ad is ready and,
 * after a short wait, switches the button to its active skin. When the button's animation3
 * finishes, the listener shows a loading effect, grays the button and, half a second later, asks
 * the video helper to play the ad. The helper's callback reads the game's video state and either
 * reports a network failure or credits the coins and logs analytics. adCountNum links these steps:
 * 0 while the button waits for an ad, 1 once it has been enabled.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dataStore.GameData;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;

public class AdDlg extends BaseDialog {

    /**
     * Static switch read on every show. When true, the dialog shows the bg_devil background and
     * the yellow skin on spineGuang. When false, it shows bg_1 and the white skin.
     */
    public static boolean GameDevil = false;

    private float totalWait;
    /**
     * Invisible helper that only runs the delayed ad request. Its actions tick only because the
     * constructor adds it to the dialog's group.
     */
    private Actor delayVideoShow = new Actor();
    private final float WAIT_TIME = 0.25f;
    /**
     * 0 means the button is gray and act() keeps checking for a ready ad. 1 means the button has
     * been enabled and the checking stops. It is reset to 0 every time a video is requested.
     */
    int adCountNum = 0;

    private MySpineGroup spineGuang;
    private MySpineActor spineAD;
    private MySpineActor adBtn;
    private Group panel_ad;

    public AdDlg(BubbleGame game) {
        super(game, "newDialog/newAd");
        Actor closeBtn = getGroup().findActor("newClose");

        spineGuang = new MySpineGroup("spine/spineCommon/xuanzhuanguang.json");
        spineAD = new MySpineActor("spine/spineCommon/ad.json");
        adBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90, 290, 115);
        panel_ad = (Group) getGroup().findActor("panel_ad");
        Actor guang = panel_ad.findActor("guang");

        adBtn.setAnnu();


        adBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                // The spine listener also fires each time the looping animation2 completes a
                // cycle. Only the end of animation3 starts the ad flow.
                if (trackEntry.getAnimation().getName().equals("animation3")) {
                    getGame().getAdHelper().setShowVideoPause(false);
                    ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(true);
                    delayVideoShow.clearActions();
                    // Existing actions are cleared first, so repeated triggers leave a single
                    // pending request. The request then fires 0.5 s after the animation ends.
                    delayVideoShow.addAction(Actions.delay(0.5f, Actions.run(() -> {adVideoCallback();})));

                    adBtn.getSkeleton().setSkin("bai");
                    adBtn.getSkeleton().setSlotsToSetupPose();
                    BaseGroup.pasteRegionAttachOffset(adBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Watch_gray", 0, 0, 0, -6);

                    // The button stays untouchable until act() or show() finds a ready ad and
                    // enables it again.
                    adBtn.setTouchable(Touchable.disabled);
                }
            }
        });

        spineAD.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                // The one-shot entry animation hands over to a looping idle. updateAdSpine
                // restarts "in" each time the dialog opens.
                if(trackEntry.getAnimation().getName().equals("in")){
                    spineAD.setAnimation("idle", true);
                }
            }
        });

        BaseGroup.actorAddListener(closeBtn, new MyClickEvent() {
            @Override
            public void touchUp() {
                hide();
            }
        });

        ((RegionAttachment)adBtn.getSkeleton().findSlot("text").getAttachment()).setY(-5);
        ((RegionAttachment)adBtn.getSkeleton().findSlot("text").getAttachment()).updateOffset();
        // animation2 is the looping resting animation, which show() and act() also restart.
        adBtn.setAnimation("animation2", true);

        // Both spines are centred on the guang placeholder, lowered by 10 and 25 units. spineGuang
        // is added first, so spineAD draws on top of it.
        spineAD.setPosition(guang.getX(), guang.getY()-10, Align.center);
        spineGuang.setPosition(guang.getX(), guang.getY()-25, Align.center);
        panel_ad.addActor(spineGuang);
        panel_ad.addActor(spineAD);
        getGroup().addActor(adBtn);
        getGroup().addActor(delayVideoShow);
    }

    private void adVideoCallback() {
        // The flag is reset before the request, whatever the video's outcome, so act() can
        // re-enable the button once the next ad is ready.
        adCountNum = 0;
        getGame().getDoodleHelper().showVideoAds(new Runnable() {
            @Override
            public void run() {
                ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(false);
                // Only states 1 and 2 are handled. Any other value falls through the switch and
                // grants nothing.
                int state = getGame().getVideoState();
                // 1: video failed, 2: video watched to the end
                switch (state) {
                    case 1:
                        failCallBack();
                        break;
                    case 2:
                        successCallback();
                        break;
                }
            }
        });
    }

    private void failCallBack() {
        getGame().getDoodleHelper().showText("Net-connection failed, please try later.");
    }

    private void successCallback() {


        // The flat 25-coin reward is stored before logging, so the logged balance already includes
        // it. For example, 100 coins becomes 125, and 125 is the total reported.
        int coinReward = 25;
        getGame().getGameData().setCoinNum(getGame().getGameData().getCoinNum() + coinReward);
            // screenLogic.customNum is passed only while a GameScreen is active. Other screens log
            // 0 in its place.
            if(getGame().getScreen() instanceof GameScreen){
                getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], coinReward, getGame().screenLogic.customNum, 4, StatisticaData.ItemCollect[3], (int) getGame().getGameData().getCoinNum());
            } else {
                getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], coinReward, 0, 4, StatisticaData.ItemCollect[3], (int) getGame().getGameData().getCoinNum());
            }
        ((BaseScreen)getGame().getScreen()).addCoinAnimation("free", (long) coinReward, null);
        getGame().getDdnaHelper().adShow("coinVideo", "show", "video", -1);
    }


    /**
     * Hides three static icons from the layout so the spines appear in their place, then restarts
     * the entry animation.
     */
    private void updateAdSpine() {
        panel_ad.findActor("ico_vido").setVisible(false);
        panel_ad.findActor("ico_gold_back").setVisible(false);
        panel_ad.findActor("ico_x25").setVisible(false);

        spineAD.setAnimation("in", false);

        // setSlotsToSetupPose must follow the skin change so the slots pick up the new skin's
        // attachments.
        spineGuang.getSkeleton().setSkin(GameDevil ? "yellow" : "white");
        spineGuang.getSkeleton().setSlotsToSetupPose();
        spineGuang.setAnimation("idle", true);
    }

    private void updateBgView(){
        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_devil").setVisible(GameDevil);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // escCtrl is true only between show() and hide(), so a hidden dialog does no checking.
        if (!escCtrl) return;
        if (getGame().getDoodleHelper().isVideoAdsReady() && adCountNum == 0) {
            totalWait += delta;
            // totalWait adds up frame deltas until it reaches 0.25 s. For example, at 0.1 s per
            // frame it reaches 0.3 on the third frame, and the button is enabled then.
            if (totalWait < WAIT_TIME) return;
            totalWait = 0;
            adCountNum = 1;
            adBtn.setTouchable(Touchable.enabled);
            adBtn.getSkeleton().setSkin("lv1");
            adBtn.getSkeleton().setSlotsToSetupPose();
            BaseGroup.pasteRegionAttachOffset(adBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Watch", 0, 0, 0, -6);
            adBtn.getAnimationState().setAnimation(0, "animation2", true);
        }


    }

    @Override
    public boolean hide() {
        // The screen cleanup runs only if the base class actually hid the dialog. The method
        // returns true either way.
        if (super.hide()) {
            BaseScreen screen = (BaseScreen) getGame().getScreen();
            screen.showLoadingEffct(false);
            screen.showCoinPanel(false);
            screen.showAddCoinBtn(true);
        }
        return true;
    }

    @Override
    public boolean show() {
        if (super.show()) {

            updateBgView();
            updateAdSpine();

            BaseScreen screen = (BaseScreen) getGame().getScreen();
            screen.showCoinPanel(true);
            screen.showAddCoinBtn(false);

            // The button state is set as soon as the dialog opens. If an ad is ready, the button
            // gets the lv1 skin with the Watch text and adCountNum becomes 1. Otherwise it gets
            // the gray bai skin with Watch_gray, and adCountNum becomes 0 so act() takes over the
            // checking.
            if (getGame().getDoodleHelper().isVideoAdsReady()) {

                adBtn.getSkeleton().setSkin("lv1");
                adBtn.getSkeleton().setSlotsToSetupPose();
                BaseGroup.pasteRegionAttachOffset(adBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Watch", 0, 0, 0, -6);
                adBtn.setTouchable(Touchable.enabled);
                adCountNum = 1;
            } else {
                adBtn.getSkeleton().setSkin("bai");
                adBtn.getSkeleton().setSlotsToSetupPose();
                BaseGroup.pasteRegionAttachOffset(adBtn.getSkeleton().findSlot("text"), Assets.getInstance().getSpineNewEffctAtlas(), "Watch_gray", 0, 0, 0, -6);
                adBtn.setTouchable(Touchable.disabled);
                adCountNum = 0;
            }
            adBtn.getAnimationState().setAnimation(0, "animation2", true);
        }
        return true;
    }
}
