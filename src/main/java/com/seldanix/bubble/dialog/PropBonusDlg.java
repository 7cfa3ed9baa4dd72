/*
 * A full-screen dialog offers the player a video ad in exchange for a free random booster, or lets
 * them decline, before the current level is restarted. show() resets and stages the controls. The
 * video button's "animation3" completion either schedules the ad or restarts at once. The thanks
 * button restarts directly. Every exit goes through restartGame, which uses canActiveRestart to
 * allow one restart per request and sets giveRandomProp. act() forces that restart with no booster
 * once WAIT_TIME seconds pass after a request. An info panel over the dark mask disables the three
 * controls while it is open.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.actor.MaskActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class PropBonusDlg extends Group implements MyDialogInterface{

    /**
     * An actor with nothing to draw, used only to host the delayed ad call so that action can be
     * cleared without touching other actors' actions.
     */
    Actor delayVideoShow = new Actor();
    String info = "Watch a video to start level\nwith a FREE random booster!";
    final float WAIT_TIME = 2;
    MaskActor dark;
    Group hookGroup;
    Group tipInfoDlg;
    MySpineActor caidaiSpine;
    MySpineActor boxSpine;
    MySpineActor videoBtn;
    Image thanksBtn;

    Image btn_tip;

    Image bg;
    Label tipInfo;

    /**
     * Set to true by each exit path and cleared by restartGame, so a request produces at most one
     * restart even if the ad callback and the timeout both fire.
     */
    boolean canActiveRestart;
    float totalTime;

    /**
     * Static and reset to false by every construction. restartGame sets it to true only when its
     * argument is 2.
     */
    public static boolean giveRandomProp = false;

    public PropBonusDlg() {
        setVisible(false);
        setOrigin(Align.center);
        setSize(BubbleGame.getShipeiExtendViewport().getWorldWidth(), BubbleGame.getShipeiExtendViewport().getWorldHeight());
        // The dialog is sized to the extended viewport's world but always centred on the fixed
        // point 360,640.
        setPosition(360, 640, Align.center);

        createMask();
        giveRandomProp = false;

        hookGroup = new Group();
        tipInfoDlg = new Group();

        caidaiSpine = new MySpineActor("spine/spineGame/win_fail/jiesuan_caidai.json",getWidth() / 2, 1100, 0, 0);
        boxSpine = new MySpineActor("spine/spineGame/giftBox/guanggaolihe.json", getWidth() / 2, 800, 0, 0);
        videoBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", getWidth() / 2, 300, 224, 115);
        thanksBtn = BaseGroup.createBtnIco("abandonProp",getWidth() / 2,180);
        btn_tip = new Image(Assets.getInstance().getCommonAtlas().findRegion("btn_info"));
        Texture texture = new Texture(Gdx.files.internal("ui/singleImg/propBonusBg.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bg = new Image(texture);
        Image tipsClose = new Image(Assets.getInstance().getCommonAtlas().findRegion("closeButton"));
        Image hook_info = new Image(Assets.getInstance().getCommonAtlas().findRegion("hook_info"));
        texture = new Texture(Gdx.files.internal("ui/singleImg/propInfo.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image propInfo_img = new Image(texture);


        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.getManager().get(Assets.FONT_NAME[17], BitmapFont.class),null);
        tipInfo = new Label(info,labelStyle);

        CheckBox hook_box = new CheckBox("", createBoxStyle());
        // Checking the box reports popup click "1-3" and stores false through setKeyShowBonus.
        // Unchecking stores true.
        hook_box.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(hook_box.isChecked()){
                    BubbleGame.getGame().getDdnaHelper().popupClick("1","1-3");
                    BubbleGame.getGame().getSettingData().setKeyShowBonus(false);
                }else {
                    BubbleGame.getGame().getSettingData().setKeyShowBonus(true);
                }
            }
        });

        // Puts the "Watch" region from the spine effect atlas onto the button's "text" slot,
        // offset 4 units down.
        BaseGroup.pasteRegionAttachOffset(videoBtn.getSkeleton().findSlot("text"),Assets.getInstance().getSpineNewEffctAtlas(),"Watch",0,0,0,-4);


        // show() plays "free_in" at 0.6 time scale. When any animation whose name contains "in"
        // finishes, normal speed is restored and "free_idle" loops.
        caidaiSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if(entry.getAnimation().getName().contains("in")){
                    caidaiSpine.getAnimationState().setTimeScale(1);
                    caidaiSpine.setAnimation("free_idle",true);
                }
            }
        });


        // Closing the info panel hides it and the mask, brings back the info button and re-enables
        // the buttons that opening it disabled.
        BaseGroup.actorAddListener(tipsClose, new MyClickEvent(){
            @Override
            public void touchUp() {
                dark.setVisible(false);
                tipInfoDlg.setVisible(false);
                btn_tip.setVisible(true);
                updateBtnState(Touchable.enabled);
            }
        });

        BaseGroup.actorAddListener(btn_tip, new MyClickEvent(){
            @Override
            public void touchUp() {
                dark.setVisible(true);
                // The panel snaps to 0.8 scale, becomes visible and then swings out to full size
                // over 0.1 s.
                tipInfoDlg.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f),Actions.fadeIn(0),
                        Actions.visible(true), Actions.run(()->PropBonusDlg.this.setVisible(true)),
                        Actions.scaleTo(1,1,0.1f, Interpolation.swingOut)));
                btn_tip.setVisible(false);
                updateBtnState(Touchable.disabled);
            }
        });

        // The text box is 680 wide with its left edge at width/2 - 340, so it is centred
        // horizontally. For a width of 720 the left edge lands at x 20.
        BubbleGame.getGame().getLabelUtil().setLabel(tipInfo, getWidth() / 2 - 360 + 20, 360, 680, 160);
        createBtnLisener();

        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        bg.setSize(getWidth(), getHeight());
        bg.setOrigin(Align.center);
        bg.setScale(BubbleGame.getShipeiExtendViewport().getModScale());

        btn_tip.setPosition(650, 1200, Align.center);
        tipInfoDlg.setSize(570,827);
        tipInfoDlg.setOrigin(Align.center);
        tipsClose.setPosition(tipInfoDlg.getWidth() -15, tipInfoDlg.getHeight() - 15, Align.center);
        propInfo_img.setPosition(tipInfoDlg.getWidth() / 2, tipInfoDlg.getHeight() / 2, Align.center);
        tipInfoDlg.setPosition(getWidth() / 2,getHeight() / 2,Align.center);

        hookGroup.setSize(hook_info.getWidth() + 70, 50);
        hookGroup.setOrigin(Align.center);

        hook_box.setPosition(0,0,Align.bottomLeft);
        hook_info.setPosition(70,5,Align.bottomLeft);
        hookGroup.setPosition(getWidth() / 2,100,Align.center);
        hook_box.setChecked(false);

        tipInfoDlg.addActor(propInfo_img);
        tipInfoDlg.addActor(tipsClose);
        hookGroup.addActor(hook_box);
        hookGroup.addActor(hook_info);

        // Children draw in the order they are added. The mask and then the info panel go last, so
        // the mask covers every other control and the panel sits above the mask.
        addActor(bg);
        addActor(delayVideoShow);
        addActor(boxSpine);
        addActor(tipInfo);
        addActor(videoBtn);
        addActor(thanksBtn);
        addActor(hookGroup);
        addActor(caidaiSpine);
        addActor(btn_tip);
        addActor(dark);
        addActor(tipInfoDlg);
    }

    /**
     * The checkbox has an empty label, so a default BitmapFont only satisfies the style's font
     * field.
     */
    private CheckBox.CheckBoxStyle createBoxStyle() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        Image checkOn = new Image(Assets.getInstance().getCommonAtlas().findRegion("hook_on"));

        style.checkboxOff = new Image(Assets.getInstance().getCommonAtlas().findRegion("hook_off")).getDrawable();
        style.checkboxOn = checkOn.getDrawable();
        style.font = new BitmapFont();
        return style;
    }

    /**
     * Only the video button, thanks button and checkbox group are switched. The info button and
     * the dialog itself stay as they are.
     */
    private void updateBtnState(Touchable touchable){
        videoBtn.setTouchable(touchable);
        thanksBtn.setTouchable(touchable);
        hookGroup.setTouchable(touchable);
    }

    private void videoBtnCallBtack(){
        // Passes watchVideoCallBack to the ad helper as the callback for the video.
        BubbleGame.getGame().getDoodleHelper().showVideoAds(()-> watchVideoCallBack());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Restart anyway once a pending restart has waited WAIT_TIME seconds
        if(canActiveRestart){
            totalTime = totalTime + delta;
            if(totalTime >= WAIT_TIME){
                restartGame(0);
                totalTime = 0;
            }
        }else {
            totalTime = 0;
        }
    }

    public void createBtnLisener(){
        videoBtn.setAnnu();
        videoBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // The end of the press animation "animation3" acts as the click. The dialog hides,
                // the thanks button is locked and the video button is dimmed to 0.4 in every
                // channel.
                if(entry.getAnimation().getName().equals("animation3")){
                    BubbleGame.getGame().getDdnaHelper().popupClick("1","1-1");
                    hide();
                    thanksBtn.setTouchable(Touchable.disabled);
                    videoBtn.setColor(0.4f,0.4f,0.4f,0.4f);

                    // When an ad is ready, the loading effect shows and the ad call is delayed by
                    // 0.25 s. clearActions stops a repeated completion from queuing a second call.
                    // Without an ad, a message shows and the game restarts immediately with no
                    // booster.
                    if (BubbleGame.getGame().getDoodleHelper().isVideoAdsReady()) {
                        BubbleGame.getGame().getAdHelper().setShowVideoPause(false);
                        ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(true);
                        canActiveRestart = true;
                        delayVideoShow.clearActions();
                        delayVideoShow.addAction(Actions.delay(0.25f, Actions.run(()->videoBtnCallBtack())));
                    } else {
                        BubbleGame.getGame().getDoodleHelper().showText("Net-connection failed, please try later.");
                        canActiveRestart = true;
                        restartGame(0);
                    }
                }
            }
        });

        // Pressing thanks disables the video button so both cannot act together. Cancelling
        // re-enables it, and releasing hides the dialog and restarts with no booster.
        MyClickEvent thanksClick = new MyClickEvent(){
            @Override
            public void touchCanel() {
                videoBtn.setTouchable(Touchable.enabled);
            }

            @Override
            public void touchDown() {
                videoBtn.setTouchable(Touchable.disabled);
            }

            @Override
            public void touchUp() {
                hide();
                canActiveRestart = true;
                BubbleGame.getGame().getDdnaHelper().popupClick("1","1-2");
                restartGame(0);
            }
        };
        BaseGroup.actorAddListener(thanksBtn, thanksClick);
    }

    public void createMask(){
        dark = new MaskActor(BubbleGame.getShipeiExtendViewport().getWorldWidth(),BubbleGame.getShipeiExtendViewport().getWorldHeight(),0.68f);
        dark.setOrigin(Align.center);
        dark.setPosition(getWidth()/2,getHeight()/2,Align.center);
        // The mask is built at world size and then scaled to twice the viewport's mod scale around
        // its centre.
        dark.setScale(BubbleGame.getShipeiExtendViewport().getModScale() * 2);
    }

    @Override
    public boolean hide() {
        setVisible(false);
        return false;
    }

    public synchronized void restartGame(int propType){
        // Runs only when a restart was requested. Clearing the flag first makes later calls for
        // the same request return early.
        if(!canActiveRestart) return;
        canActiveRestart = false;

        Screen screen = BubbleGame.getGame().getScreen();
        // Only propType 2 grants the booster. 0 and any other value leave it false.
        giveRandomProp = propType == 2 ? true : false;
        // On any screen other than GameScreen the request is consumed without restarting.
        if(screen instanceof GameScreen){
            ((GameScreen)screen).reStartGame(false,false);
        }
    }

    @Override
    public boolean show() {
        // Undoes the disabled touch and dimmed colour left by the previous press, so the dialog
        // can be reused.
        this.setTouchable(Touchable.enabled);
        videoBtn.setTouchable(Touchable.enabled);
        thanksBtn.setTouchable(Touchable.enabled);
        videoBtn.setColor(1f,1f,1f,1f);
        videoBtn.setAnimation("animation2",true);
        BubbleGame.getGame().getDdnaHelper().popupShow("1");
        videoBtn.setVisible(false);
        thanksBtn.setVisible(false);
        hookGroup.setVisible(false);
        tipInfoDlg.setVisible(false);
        dark.setVisible(false);

        // The reveal is staggered. The video button fades in from 1 s to 1.5 s, and the thanks
        // button and checkbox fade in from 2.5 s to 3 s, each becoming touchable only after its
        // fade.
        videoBtn.addAction(Actions.sequence(Actions.delay(1),Actions.alpha(0),Actions.visible(true),Actions.alpha(1,0.5f),Actions.touchable(Touchable.enabled)));
        thanksBtn.addAction(Actions.sequence(Actions.delay(2.5f),Actions.alpha(0),Actions.visible(true),Actions.alpha(1,0.5f),Actions.touchable(Touchable.enabled)));
        hookGroup.addAction(Actions.sequence(Actions.delay(2.5f),Actions.alpha(0),Actions.visible(true),Actions.alpha(1,0.5f),Actions.touchable(Touchable.enabled)));

        caidaiSpine.setVisible(true);
        caidaiSpine.getAnimationState().setTimeScale(0.6f);
        caidaiSpine.setAnimation("free_in",false);
        totalTime = 0;

        boxSpine.setVisible(false);
        // The gift box stays hidden for 0.5 s, then showBoxSpine starts its animation.
        boxSpine.addAction(Actions.delay(0.5f,Actions.run(()->showBoxSpine())));

        setVisible(true);
        return false;
    }

    public void showBoxSpine(){
        boxSpine.setVisible(true);
        boxSpine.setAnimation("dakai",false);
        // "statekeep" is queued on track 0 to loop right after "dakai" ends.
        boxSpine.getAnimationState().addAnimation(0,"statekeep",true,0);
    }

    public void watchVideoCallBack(){
        BubbleGame game = BubbleGame.getGame();
        ((BaseScreen) BubbleGame.getGame().getScreen()).showLoadingEffct(false);
        // Only video state 2 is logged as an ad show. The same state goes to restartGame, so only
        // state 2 grants the booster.
        if(game.getVideoState() == 2){
            BubbleGame.getGame().getDdnaHelper().adShow("randomChestVideo","show","video", BubbleGame.getGame().screenLogic.customNum);
        }
        restartGame(game.getVideoState());
    }
}
