/*
 * A shop dialog sells a pack of three of one booster for coins. setProp chooses the booster before
 * show, and that index selects the title, icon region, price, button text region and description
 * from parallel arrays. The constructor binds named actors from the "newDialog/newBuyProp" layout
 * and adds the buy button and two spine actors. show() refreshes the view and opens the coin
 * panel, and hide() closes it. The buy button's "animation3" completion runs addBuyCallBackA,
 * which either spends the coins or opens the ad dialog.
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.CustomScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyClickEvent;

public class PropShopDlg extends BaseDialog {
    //0--炸弹
    //1--变色
    //2--消除一行
    //3--消除一种颜色
    //4--消除一列
    private int index = 0;
    /**
     * These arrays are parallel and share one index. For index 3 they give "Starlight", region
     * "SameNew", a price of 200 and the button region "Buy_200".
     */
    private final String[] titleTexts = {"Firebomb","Rainbow","Lightning","Starlight","Rocketfire"};
    private final String[] imgRegionNames = {"bombNew","rainbowNew","lightingNew","SameNew","rocketNew"};
    private final int[] coinNums = {150,100,150,200,150};
    private final String[] regionPicNames = {"palyon150","Buy","palyon150","Buy_200","palyon150"};
    private final String[] contentTexts = {
            "Cast a fire bomb to clear \n bubbles!",
            "Match bubbles of \n any color.",
            "Clear a row of bubbles!",
            "Clear bubbles of a color \n on the screen.",
            "Clear bubbles in a straight line!"};
    private Vector2 startTitlePos = new Vector2();
    private final Label title;
    private final Label content;
    private final Label coinLab;
    private final MySpineActor buyBtn;

    private MySpineActor spineGuang;
    private MySpineActor spineProp;

    /**
     * Static flag that updatePropView reads to pick the "bg_devil" background and the "yellow"
     * light skin instead of "bg_1" and "white".
     */
    public static boolean GameDevil= false;

    public PropShopDlg(BubbleGame game) {
        super(game, "newDialog/newBuyProp");
        // Actors are found by name in the loaded layout, and the casts assume each name maps to
        // that type.
        Actor closeBtn = getGroup().findActor("newClose");

        Group propNode = (Group) getGroup().findActor("propNode");
        Actor propSpine =propNode.findActor("propSpine");
        Actor  guangSpine = getGroup().findActor("guangSpine");

        title = (Label) getGroup().findActor("title");
        startTitlePos.set(title.getX(),title.getY());
        content = getGroup().findActor("tipInfo");
        coinLab = getGroup().findActor("coinLab");

        buyBtn = new MySpineActor("spine/spineCommon/playonNew.json", "lv1", 281, 90, 290, 115);
        spineGuang = new MySpineActor("spine/spineCommon/xuanzhuanguang.json");
        spineProp = new MySpineActor("spine/spineGame/rainbow.json");


        BaseGroup.actorAddListener(closeBtn, new MyClickEvent(){
            @Override
            public void touchUp() {
                hide();
            }
        });

        //这一个是购买点击事件
        buyBtn.setAnnu();
        // The end of "animation3" on the buy button counts as the purchase tap. The button is made
        // touchable again afterwards.
        buyBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if("animation3".equals(entry.getAnimation().getName())){//当前回调是播放入场动画还是播放待机动画
                    addBuyCallBackA();
                    buyBtn.setTouchable(Touchable.enabled);
                }
            }
        });

        //播放一个入动画
        spineProp.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Once the entry animation finishes, the prop loops "idle".
                if(entry.getAnimation().getName().contains("in")){
                    spineProp.setAnimation("idle", true);
                }
            }
        });
        // Replaces the attachment in the prop's "x5" slot with the "x3_2" region at scale 1.
        BaseGroup.updateRegionAttach((RegionAttachment)spineProp.getSkeleton().findSlot("x5").getAttachment(), Assets.getInstance().getSpineNewEffctAtlas(), "x3_2", 1);

        spineProp.setAnimation("in",false);
        spineGuang.setAnimation("idle",true);

        game.getLabelUtil().setLabel(content,23,222, 520, 118);
        // Both spines sit 40 units below their layout placeholders.
        spineGuang.setPosition(guangSpine.getX(), guangSpine.getY()-40, Align.center  );
        spineProp.setPosition(propSpine.getX(), propSpine.getY()-40, Align.center  );
        ((Label)propNode.findActor("lab_num")).setText("+3");
        // The coin label is taken out of the layout, although the field still refers to it.
        coinLab.remove();

        propNode.addActor(spineGuang);
        propNode.addActor(spineProp);

        getGroup().addActor(buyBtn);

        // The spines were added after the count label and its background, so these two are brought
        // back to the front.
        propNode.findActor("lab_bg").toFront();//这里促保证层级的问题
        propNode.findActor("lab_num").toFront();
    }

    /**
     * Compares the coin balance with the price of the chosen booster. With 250 coins and index 3
     * (price 200), 50 coins remain and 3 are added to that booster's count. With 180 coins nothing
     * is spent and the ad dialog opens instead.
     */
    private void addBuyCallBackA(){
        BaseScreen screen = (BaseScreen) getGame().getScreen();
        long coinNum = getGame().getGameData().getCoinNum();
        if(coinNum >= coinNums[index]){
            getGame().getGameData().setCoinNum(coinNum - coinNums[index]);//减少相对应的钱
            getGame().getGameData().setPropNum(index,getGame().getGameData().getPropNum(index) + 3);//得到破坏道具
            // Any screen other than GameScreen is cast to CustomScreen, whose ready dialog gets
            // the refreshed counts.
            if(screen instanceof GameScreen){
                GameScreen screen1 = (GameScreen) screen;
                screen1.updatePropBallNum(index);
                screen1.getLoseDlg().updatePropNum();
                //道具收集
                getGame().getDdnaHelper().itemCollect(String.valueOf(index + 1), StatisticaData.PropName[index],
                        3, getGame().screenLogic.customNum, 1,
                        StatisticaData.ItemCollect[0],
                        getGame().getGameData().getPropNum(index));

                //金币购买道具
                getGame().getDdnaHelper().ball_buy(getGame().screenLogic.customNum);
            }else {
                ((CustomScreen)screen).getReadyGoDlg().updatePropNum();
                //道具收集
                getGame().getDdnaHelper().itemCollect(String.valueOf(index + 1), StatisticaData.PropName[index],
                        3, 0, 1,
                        StatisticaData.ItemCollect[0],
                        getGame().getGameData().getPropNum(index));
            }
            // The dialog hides only after a successful purchase. When coins are short it is left
            // open while the ad dialog shows.
            hide();
        }else {
            if(screen instanceof GameScreen){
                GameScreen screen1 = (GameScreen) screen;
                screen1.getAdDlg().show();
            }else {
                ((CustomScreen)screen).getAdDlg().show();
            }
        }
    }

    private void updatePropView(){
        getGroup().findActor("bg_1").setVisible(!GameDevil);
        getGroup().findActor("bg_devil").setVisible(GameDevil);
        spineGuang.getSkeleton().setSkin(GameDevil ? "yellow" : "white");
        // Resets the slots to the setup pose so they pick up attachments from the newly set skin.
        spineGuang.getSkeleton().setSlotsToSetupPose();

        Group group = (Group) getGroup().findActor("propNode");
        group.findActor("lab_bg").setVisible(false);
        group.findActor("lab_num").setVisible(false);
        //更新像素图片

        Bone bone = spineProp.getSkeleton().findBone("bone").getSkeleton().findBone("baoshi");

        // Each booster icon gets its own scale. For example, index 2 uses 1.6, and any index not
        // listed keeps 1.5.
        float scale = 1.5f;
        if(index == 0){
            scale = 1.5f;
        }else if(index == 1){
            scale = 1.53f;
        }else if(index == 2){
            scale = 1.6f;
        }else if(index == 3){
            scale = 1.55f;
        }else if(index == 4){
            scale = 1.53f;
        }
        BaseGroup.updateRegionAttach((RegionAttachment)bone.getSkeleton().findSlot("baoshi").getAttachment(), Assets.getInstance().getCommonAtlas(), "newGamePanelUI/"+ imgRegionNames[index] , scale);

        // Replays the entry animation, which the listener then turns into the "idle" loop.
        spineProp.setAnimation("in",false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * The first show pastes the button text region onto the "text" slot. Later shows swap the
     * region in the existing attachment and reapply the 8-unit downward offset.
     */
    boolean pasteRegion = false;

    @Override
    public boolean hide() {
        // The coin panel is hidden only when the base hide reports success. This method itself
        // always returns true.
        boolean isHide = super.hide();
        if(isHide){
            ((BaseScreen) getGame().getScreen()).showCoinPanel(false);
        }
        return true;
    }

    private boolean isInGame = false;
    public void setInGame(boolean in){
        this.isInGame = in;
    }

    public void setProp(int index){
        this.index = index;
    }

    @Override
    public boolean show() {
        // The view is refreshed only when the base show succeeds, and true is returned either way.
        if(super.show()){
            updatePropView();
            buyBtn.setAnimation("animation2",true,0);//buy的待机动画
            title.setText(titleTexts[index]);
            content.setText(contentTexts[index]);

            Slot slot = buyBtn.getSkeleton().findSlot("text");
            if(!pasteRegion){
                BaseGroup.pasteRegionAttachOffset(slot, Assets.getInstance().getSpineNewEffctAtlas(),regionPicNames[index],0,0,0,-8);
            }else {
                BaseGroup.updateRegionAttach(slot, Assets.getInstance().getSpineNewEffctAtlas(), regionPicNames[index], 1);
                BaseGroup.updateRegionAttachPos((RegionAttachment)slot.getAttachment(),0,-8);
            }
            pasteRegion = true;
            ((BaseScreen) getGame().getScreen()).showCoinPanel(true);
        }
        return true;
    }
}
