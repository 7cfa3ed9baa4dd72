/*
 * Builds and drives the level-select map: a vertically scrolling road of level buttons, gift
 * particles and a cloud, with coin and star panels, a large play button, a reward animation and
 * the dialogs on top. show() is the entry point. It looks up the named actors from the loaded
 * layout, sizes the scroll content, fills it through loadCustomPosition, adds everything to the
 * stage in draw order, creates the dialogs and calls update() to fit masks and panels to the
 * viewport. render() moves a shared culling rectangle each frame so only the visible stretch of
 * road is drawn. Open dialogs are tracked in dlgList, which the back key pops, and a counter
 * decides when the ad coin panel replaces the top panel.
 */
package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.CoinPanelUtil;
import com.seldanix.bubble.LabelSpineButton;
import com.seldanix.bubble.actor.ResumeLoadingGroup;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.BaseDialog;
import com.seldanix.bubble.dialog.Day7Dlg;
import com.seldanix.bubble.dialog.ReadyGoDlg;
import com.seldanix.bubble.dialog.SettingDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.myGroup.CustomButton;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.stage.ShipeiStage;
import com.seldanix.bubble.util.MyClickEvent;
import com.seldanix.bubble.util.MyParticleActor;
import com.seldanix.bubble.util.MyScrollPane;
import com.seldanix.bubble.util.MyWidget;

/**
 * 自定义界面
 */
public class CustomScreen extends BaseScreen implements Day7Dlg.DayilyCallback {
    /**
     * Height in world units of one road tile; each block of twelve levels after the first is
     * shifted up by this amount.
     */
    final int IMAGE_PATH_HEIGHT=1122;
    final int IMAGE_PATH_HEAD_HEIGHT=1124;
    /**
     * Extra height reserved above the scroll content in show().
     */
    final int IMAGE_TOP_CLOUD=240;
    /**
     * Rows in the cusPosition table; BUTTON_BODY_LENGTH is how many levels reuse that table per
     * road tile.
     */
    final int BUTTON_HEAD_LENGTH=12;
    final int BUTTON_BODY_LENGTH=12;
    private Image cs_mainBg;
    private Image cs_topMask;
    private Image cs_bottomMask;

    private Group cs_roadGroup;
    private Group giftGroup;
    private Group cs_panelUp;
    private Group cs_coinUp;
    private Group cs_starUp;
    private Image cs_setBtnUp;
    private Group cs_adCoinPanel;
    private MyScrollPane scrollPane;
    /**
     * Scroll content holding the road and gift groups; render() reads its Y to place the culling
     * window.
     */
    private Group scrollGroup= new Group();
    private Image cs_cloudImg;

    private AdDlg adDlg;
    private SettingDlg settingDlg;
    private ReadyGoDlg readyGoDlg;
    private Day7Dlg day7Dlg;
    private ResumeLoadingGroup resumeLoadingGroup;
    private MySpineActor rewardSpine;
    /**
     * Counts pause() calls and stops at 3; resume() only resumes ads when it is exactly 2.
     */
    private int pauseNum=0;
    /**
     * Time of the last back press that only showed the exit hint; a second press within 2000 ms
     * exits.
     */
    private long mExitTime;
    private int debugClickNum=0;
    long curTime;

    public CustomScreen(final BubbleGame game) {
        super(game, "newDialog/CusScreen",new ShipeiStage(BubbleGame.getShipeiExtendViewport(), BubbleGame.getBatch()));
        // Sets static flags that are shared by every SettingDlg and AdDlg instance; false is the
        // value for this screen.
        updateDialogMode(false);
    }

    @Override
    public void dispose() {
        super.dispose();
    }


    public ReadyGoDlg getReadyGoDlg() {
        return readyGoDlg;
    }


    @Override
    public void pause() {
        super.pause();
        // Increments only while pauseNum is 2 or less, so it stops at 3.
        if (pauseNum<=2)
            pauseNum++;
    }

    /**
     * 创建按钮
     */
    private Group addCustomButton(final int index ,final int type,final int unlockedNum, float x, float y){
        Group customBtnGroup=CustomButton.creatLevelButtonNew(getGame() , index,type,unlockedNum,x,y);
        // The listener reads readyGoDlg at tap time, not now; show() creates that dialog after the
        // buttons are built.
        BaseGroup.actorAddListener(customBtnGroup, new MyClickEvent(){
            @Override
            public void touchUp()
            {
                readyGoDlg.setCustomNum( index);
                readyGoDlg.show();
            }
        });
        // With the search flag on, every level button stays touchable, locked or not.
        if (BubbleGame.getGame().openSerarch){
            return customBtnGroup;
        }
        // Levels above the highest unlocked one ignore touch; index is 1-based, so the level equal
        // to unlockedNum stays playable.
        if(index>unlockedNum)
        {
            customBtnGroup.setTouchable(Touchable.disabled);
        }
        return customBtnGroup;
    }

    /**
     * 加载地图资源
     */
    private float loadCustomPosition(){
        int imageHeight=IMAGE_PATH_HEIGHT;
        int heightLength=BUTTON_HEAD_LENGTH;
        int bodyLength=BUTTON_BODY_LENGTH;

        // Positions of the first twelve buttons; later levels reuse these X values and add one
        // tile height per block of twelve.
        float[][] cusPosition =new float[][]{
                {570 , 110},
                {325 , 177},
                {138 , 287},
                {425 , 360},
                {572 , 476},
                {325 , 555},
                {141 , 654},
                {403 , 742},
                {580 , 848},
                {325 , 922},
                {144 , 1052},
                {410 , 1112},
        };// 12个头部基础位置

        // One extra road tile per twelve levels, stacked on the base tile.
        int roadNum =(int) Math.ceil(Datas.maxCustomNum / BUTTON_HEAD_LENGTH);// background number
        int unlockedNum = getGame().getCustomData().getCustomNum();
        Level.isBoss(1);

        // Half the extra viewport height, added to every Y below so the road and buttons shift up
        // together.
        float modY = BubbleGame.getShipeiExtendViewport().getYmore()/2;
        Actor img;
        float y;
        // The base tile is anchored by its bottom at 210 + modY. Each further tile starts 2 units
        // below the previous top, so neighbours overlap slightly.
        img=BaseGroup.addTextureElemnt(Constant.BG_PATH[0] , 360 , 210+modY, Align.bottom, true);
        cs_roadGroup.addActor(img);
        for(int i = 1 ; i <= roadNum ; i++){
            y=img.getY(Align.top) + (i - 1) * imageHeight - 2;
            Actor roadImg = BaseGroup.addTextureElemnt(Constant.BG_PATH[0] , 360 , y, Align.bottom, true);
            cs_roadGroup.addActor(roadImg);
        }
        Group selectedGroup=null;
        float cusPosX = 0;
        float cusPosY = 0;
        float posY=0;
        for(int i = 1 ; i <= Datas.maxCustomNum ; i++){
            int index=i-1;
            // Button style cycles 1 to 6 every 20 levels: indices 0-19 give 1, 20-39 give 2, and
            // 120-139 give 1 again.
            int type=(index/20)%6+1;

            if (i<=heightLength){
                cusPosX = cusPosition[index][0];
                cusPosY = cusPosition[index][1];
            }else{
                // Levels past the first twelve reuse the table. Level 13 takes row 0 at 110 +
                // 0*1122 + 1122 = 1232, and level 25 takes row 0 at 110 + 1*1122 + 1122 = 2354,
                // using integer division.
                int i_c=(i-heightLength-1)%heightLength;
                float posX = cusPosition[i_c][0];
                float baseY= cusPosition[i_c][1];
                cusPosX = posX;
                cusPosY = baseY+(i-heightLength-1)/bodyLength*imageHeight+imageHeight;
            }
            // Converts table coordinates to road coordinates: modY + 174 is added to Y and 5 to X.
            float y2= cusPosY +(modY+210-36);
            float x2=cusPosX+5;
            Group cusGroup=addCustomButton(i,type ,unlockedNum,x2,y2);//加自定义

            cs_roadGroup.addActor(cusGroup);
            //选中状态处理
            if (unlockedNum==i){
                selectedGroup=cusGroup;
                posY=y2;
            }
            // Places a gift particle at levels 4, 12, 20 and every 8 after that (i % 8 == 4), but
            // only where the level is still locked.
            if(i%(heightLength-4)==4 &&  i>unlockedNum)//每8格放一个宝箱
            {
                MyParticleActor  boxActor=addGiftParticle(x2,y2);
                giftGroup.addActor(boxActor);
            }
        }
        // Raises the current level's button above later buttons that could overlap it.
        if(selectedGroup!=null){
            selectedGroup.toFront();
        }
        //需要当前选择关卡大于地图最大关卡时表示打开到了最后一张地图。
        float result= posY+210;
        if (unlockedNum>Datas.maxCustomNum){
            result = Float.MAX_VALUE;
        }
        return result;
    }

    private MyParticleActor addGiftParticle(float x,float y){
        // Gift box particle from the custom atlas, started right away so it plays once added to
        // giftGroup.
        final MyParticleActor  boxActor=new MyParticleActor("particle/box",Assets.getInstance().getCustomAtlas(),"particle/");
        boxActor.setPosition(x,y);
        boxActor.start();
        return boxActor;
    }

    private MySpineActor addGift(float x, float y) {
        // Spine actor drawn through drawSpecial with animation "a" looping. The origin and
        // position use the Align constants 1 (center) and 4 (bottom).
        MySpineActor gift = new MySpineActor("wait...") {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                drawSpecial(batch, parentAlpha);
            }
        };

        gift.getAnimationState().setAnimation(0, "a", true);

        gift.setOrigin(1);
        gift.setSize(99, 120);
        gift.setPosition(x + 4, y -24 ,4);
        gift.toFront();
        return gift;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Refits the stage viewport after the base class handles the new size.
        getStage().getViewport().update(width, height);
    }

    @Override
    public void resume() {
        super.resume();
        // Hides the resume spinner first, whichever branch follows.
        showLoadingEffct(false);
        // Ads resume only after exactly two pauses, with a recorded begin time and isAdResume
        // false; otherwise isAdResume is cleared.
        if (pauseNum==2&&resumeAdBeginTime!=0&&!isAdResume){
            getGame().getAdHelper().resume(resumeAdBeginTime);
            getGame().getDdnaHelper().adShow("insert","show","insert2",-1);
        }else{
            isAdResume=false;
        }
    }

    @Override
    public void show() {
        super.show();
        // Must run first: every panel and group field used below is assigned there.
        initGroupUI();
        // Spine glints are centred on the coin and star icons of both panels.
        createSpineStarCoin(cs_coinUp,cs_coinUp.findActor("coinIco"),"spine/spineCommon/jinbi_sg.json", 0.5f);
        createSpineStarCoin(cs_starUp,cs_starUp.findActor("starIco"),"spine/spineCommon/xx_sg.json", 0.8f);
        createSpineStarCoin(cs_adCoinPanel,cs_adCoinPanel.findActor("coinIco"),"spine/spineCommon/jinbi_sg.json", 0.5f);
        /**加载地图**/
        int bodyLength=BUTTON_BODY_LENGTH;//12

        int scrollBodyHeight=IMAGE_PATH_HEIGHT;//1122
        int scrollFootHeight=1490;
        int topCloudHeight=IMAGE_TOP_CLOUD;//240

        // Total content height is 1490 for the first block, one tile per further twelve levels, 91
        // per leftover level and 240 for the cloud. With 240 levels: (240-12)/12 = 19 tiles with
        // remainder 0, so 1490 + 19*1122 + 0 + 240 = 23048.
        float floatX = (Datas.maxCustomNum -BUTTON_HEAD_LENGTH) / bodyLength;
        float floatY = (Datas.maxCustomNum -BUTTON_HEAD_LENGTH) % bodyLength * 91;
        float scrollHeight =scrollFootHeight+ floatX*scrollBodyHeight+floatY+topCloudHeight;
        giftGroup =new Group();
        // giftGroup is added above the road, so it ignores touch to let taps reach the level
        // buttons beneath.
        giftGroup.setTouchable(Touchable.disabled);
        giftGroup.setSize(720, scrollHeight);
        //加地图
        float scrolHp=loadCustomPosition();
        cs_roadGroup.setSize(720,scrollHeight);
        scrollGroup.setSize(720, scrollHeight);
        scrollGroup.setTouchable(Touchable.enabled);
        scrollGroup.addActor(cs_roadGroup);
        scrollGroup.addActor(giftGroup);

        //加背景滚动位置
        scrollPane = new MyScrollPane(scrollGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setVisible(true);
        scrollPane.setupFadeScrollBars(0.2f, 0.2f);
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(true, false);//X轴锁定
        float w = BubbleGame.getShipeiExtendViewport().getWorldWidth();
        float h = BubbleGame.getShipeiExtendViewport().getWorldHeight();

        scrollPane.setSize(w, h);
        scrollPane.setPosition(0, BubbleGame.getShipeiExtendViewport().getModY());
        // Scroll Y counts down from the top of the content while actor Y counts up, so height
        // minus the level's Y converts one to the other. The extra 400 shows the button 400 units
        // below the view's top edge. Float.MAX_VALUE gives a huge negative target, past the top
        // end where the highest levels sit.
        scrollPane.immediatelyScrollToY(scrollHeight-scrolHp-400);
        // Both groups keep a reference to this one rectangle, so render() changes their culling by
        // resetting it each frame.
        Rectangle culling = Rectangle.tmp;
        giftGroup.setCullingArea(culling);
        cs_roadGroup.setCullingArea(culling);

        //开始游戏按钮
        Group customGame=addMaxPlayButton();
        rewardSpine=new MySpineActor("spine/spineCommon/reward.json");
        rewardSpine.setVisible(false);
        // The reward animation hides itself whenever a track completes.
        rewardSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                rewardSpine.setVisible(false);
            }
        });
        getGame().getTopLiuHai();
        BubbleGame.getShipeiExtendViewport().getYmore();
        resumeLoadingGroup = new ResumeLoadingGroup();

        //------------------------------------------------监听
        final MyClickEvent adLst = new MyClickEvent() {
            @Override
            public void touchUp() {
                adDlg.show();
            }
        };
        final MyClickEvent setLst = new MyClickEvent() {
            @Override
            public void touchUp() {
                settingDlg.show();
            }
        };
        CoinPanelUtil.setAddBtnEventNew(this,cs_coinUp,adLst);
        CoinPanelUtil.setAddBtnEventNew(this,cs_adCoinPanel,adLst);
        BaseGroup.actorAddListener(cs_setBtnUp, setLst);
        getStage().addListener(new ClickListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Back or Escape closes the most recently masked dialog first. Only with no dialog
                // open does it count toward exiting, which needs two presses within 2000 ms; the
                // first press shows a hint.
                if (keycode == Input.Keys.ESCAPE|| keycode == Input.Keys.BACK) {
                    SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                    if (!dlgList.isEmpty()){
                        ((BaseDialog) dlgList.pop()).hide();
                        return super.keyDown(event, keycode);
                    }
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        getGame().getDoodleHelper().showText();
                        mExitTime = System.currentTimeMillis();
                    }else {
                        Gdx.app.exit();
                    }
                }
                return super.keyDown(event, keycode);
            }
        });
        //-----------------------------------添加到舞台
        giftGroup.addActor(cs_cloudImg);
        getStage().addActor(scrollPane);
        getStage().addActor(cs_bottomMask);
        getStage().addActor(cs_topMask);
        getStage().addActor(customGame);
        getStage().addActor(rewardSpine);
        getStage().addActor(cs_panelUp);
        getStage().addActor(cs_adCoinPanel);
        // Dialogs are created only here, after the level buttons whose listeners open readyGoDlg.
        readyGoDlg =new ReadyGoDlg(getGame());
        settingDlg= new SettingDlg(getGame(),false);
        day7Dlg=new Day7Dlg(getGame(),"newDialog/newDay7",this);
        adDlg=new AdDlg(getGame());
        // Search mode adds the star-icon copy hook and a text field wired to the ready dialog.
        if (BubbleGame.getGame().openSerarch){
            addTestAbBtn();
            new MyWidget().createTextField(getStage(),getReadyGoDlg());
        }
        getStage().addActor(adDlg);
        getStage().addActor(readyGoDlg);
        getStage().addActor(settingDlg);
        getStage().addActor(day7Dlg);
        getStage().addActor(resumeLoadingGroup);
        /**update**/
        update();
        showAfter();
    }


    /**
     * 保存ab测试选项结果
     */
    public void addTestAbBtn(){
        // Makes the star icon clickable; each click logs and calls the helper's copy_txt.
        Actor btn=cs_starUp.findActor("starIco");
        btn.setTouchable(Touchable.enabled);
        btn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.log("ddna copy", ""+debugClickNum);
                getGame().getDoodleHelper().copy_txt( );
            }
        });
    }

    public void createSpineStarCoin(Group node,Actor actor, String path,float scale) {
        MySpineGroup spineCoin = new MySpineGroup(path);
        spineCoin.setOrigin(Align.center);
        // Centres the spine on the actor's centre as measured in that actor's parent, then scales
        // it by scale.
        spineCoin.setPosition(actor.getX(Align.center), actor.getY(Align.center),Align.center);
        spineCoin.setScale(scale);
        spineCoin.setAnimation("animation");
        node.addActor(spineCoin);
    }
    /**
     * 大的开始按钮
     */
    private Group addMaxPlayButton(){
        Group customGame;//开始按钮
        // The label shows the current level number; the button is centred at X 360 and 210 above
        // modY.
        final LabelSpineButton levelButton=new LabelSpineButton(String.valueOf(getGame().getCustomData().getCustomNum()));
        levelButton.setPosition(360, BubbleGame.getShipeiExtendViewport().getModY()+210,Align.center);
        levelButton.getSpineActor().getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Only the end of animation3 opens the ready dialog for the current level and
                // turns touch back on for the spine actor.
                if ("animation3".equals(entry.getAnimation().getName())){
                    readyGoDlg.setCustomNum( getGame().getCustomData().getCustomNum());
                    readyGoDlg.show();
                    levelButton.getSpineActor().setTouchable(Touchable.enabled);
                }
            }
        });
        customGame =levelButton;
        return customGame;
    }


    @Override
    public void render(float deltaTime) {
        /**剪掉上面~不需要渲染*/
        Rectangle culling = Rectangle.tmp;
        // Visible height is 1280 units times the viewport scale; -scrollGroup.getY() is the
        // content Y at the pane's lower edge.
        float h = BubbleGame.getShipeiExtendViewport().getModScale()*1280;
        culling.set(0,-scrollGroup.getY(),720,h);
        super.render(deltaTime);
    }
    @Override
    public void hide() {
        // Only hides the banner ad.
        getGame().getDoodleHelper().showBanner(false);
    }

    @Override
    public void update() {
        //settingBut offset
        cs_setBtnUp.setX(cs_setBtnUp.getX()+3);
        //background scale
        cs_mainBg.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
        cs_topMask.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
        // Lifts the top mask by the extra viewport height plus the game's top inset.
        cs_topMask.setY(cs_topMask.getY()+BubbleGame.getShipeiExtendViewport().getYmore()+getGame().getTopLiuHai());

        cs_bottomMask.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
        cs_bottomMask.setY(BubbleGame.getShipeiExtendViewport().getModY());

        cs_cloudImg.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
        // Puts the cloud's top edge at the road group's top, inside giftGroup.
        cs_cloudImg.setPosition(
                BubbleGame.getShipeiExtendViewport().getModX() + 360,
                cs_roadGroup.getHeight()
                ,Align.top);
        cs_coinUp.setTouchable(Touchable.enabled);
        cs_adCoinPanel.setTouchable(Touchable.enabled);
        // The ad coin panel sits 2 below the coin panel and starts hidden until
        // showCoinPanel(true).
        cs_adCoinPanel.setY(cs_coinUp.getY()-2);
        cs_adCoinPanel.setX(cs_adCoinPanel.getX()+2.5f);
        cs_adCoinPanel.setVisible(false);
        // Moves the top panel by the extra height minus the top inset.
        float panelYMy = BubbleGame.getShipeiExtendViewport().getYmore()-getGame().getTopLiuHai();
        cs_panelUp.setY(cs_panelUp.getY()+panelYMy);
        // Opens the seven-day dialog while today's entry is not complete.
        if (!getGame().getCustomData().isTodayComplete()){
            day7Dlg.show();
        }
        //coin num play
        getGame().getTextUtil().updateTopTextNew((Label) cs_adCoinPanel.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());
        getGame().getTextUtil().updateTopTextNew((Label) cs_coinUp.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());
        getGame().getTextUtil().updateTopTextNew((Label) cs_starUp.findActor("starNumLabel"), getGame().getCustomData().getCustomAllStarNum());
        SoundPlayer.instance.stopSound("sound/bubble_fly.ogg");
        getGame().getDoodleHelper().showBanner(true);
        getGame().getDdnaHelper().adShow("banner","show","banner",-2);
    }

    public void initGroupUI() {
        // Looks up named actors from the loaded layout; the code after this assumes each exists.
        cs_mainBg=getGroup().findActor("bg");
        cs_topMask=getGroup().findActor("topMask");
        cs_bottomMask=getGroup().findActor("bottomMask");

        cs_roadGroup =getGroup().findActor("roadNode");
        // The road group itself ignores hits, but its buttons still receive them.
        cs_roadGroup.setTouchable(Touchable.childrenOnly);
        cs_panelUp=getGroup().findActor("panelUp");
        cs_coinUp=cs_panelUp.findActor("coin");
        cs_starUp=cs_panelUp.findActor("score");
        cs_setBtnUp=cs_panelUp.findActor("setBtn");
        cs_adCoinPanel=getGroup().findActor("adCoinPanel");//adPanel

        // The cloud texture is loaded straight from its file, not from an atlas.
        cs_cloudImg=new Image(new Texture(Gdx.files.internal("ui/singleImg/customcloud.png")));
    }

    @Override
    public void showCoinPanel() {
        // Showing the ad coin panel hides its add-coin button; hideCoinPanel does the reverse and
        // also hides the reward animation.
        showCoinPanel(true);
        showAddCoinBtn(false);
    }

    @Override
    public void hideCoinPanel() {
        showCoinPanel(false);
        showAddCoinBtn(true);
        hideRewardSpine();
    }

    public void hideRewardSpine() {
        // Stays null until show() creates it.
        if (rewardSpine!=null){
            rewardSpine.setVisible(false);
        }
    }


    public AdDlg getAdDlg() {
        return adDlg;
    }

    @Override
    public void showAddCoinBtn(boolean show) {
        CoinPanelUtil.showAddCoinBtnNew(cs_adCoinPanel,show);
        // The whole panel's touch follows the add button's visibility.
        cs_adCoinPanel.setTouchable(show? Touchable.enabled:Touchable.disabled);
    }

    int showCoinCount = 0;
    @Override
    public void showCoinPanel(boolean show) {
        // Counts nested show requests. Show, show, hide leaves 1 and returns early; the second
        // hide drops it to 0 and hides the panel. Extra hides are clamped back to 0.
        showCoinCount =show? showCoinCount +1: showCoinCount -1;
        if (showCoinCount >0&&!show){
            return;
        }
        if(showCoinCount<=0)
            showCoinCount =0;
        // Swaps the ad coin panel with the top panel and refreshes whichever one is now visible.
        cs_adCoinPanel.toFront();
        cs_adCoinPanel.setVisible(show);
        cs_panelUp.setVisible(!show);
        updateCoinNum();
    }

    @Override
    public void showLoadingEffct(boolean show) {
        if (show){
            // Brought to the front only when shown, so it covers the dialogs added after it.
            resumeLoadingGroup.toFront();
        }
        resumeLoadingGroup.showWait(show);
    }

    @Override
    public void updateCoinNum() {
        // Writes the stored coin count to whichever coin label is on screen.
        if (cs_adCoinPanel.isVisible()){
            getGame().getTextUtil().updateTopTextNew((Label) cs_adCoinPanel.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());
        }else {
            getGame().getTextUtil().updateTopTextNew((Label) cs_coinUp.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());
        }
    }

    @Override
    public void showMask(Group group, boolean show) {
        super.showMask(group, show);
        if(show){
            // dlgList acts as a stack for the back key; each group is pushed once and removed when
            // its mask is hidden.
            if (dlgList.contains(group)){
                return;
            }
            dlgList.add(group);
        }else{
            dlgList.remove(group);
        }
    }

    @Override
    public void addCoinAnimation(String path, final long coinnum, Runnable setFinish)   {
        rewardSpine.toFront();
        rewardSpine.setVisible(true);
        rewardSpine.setAnimation(path,false);
        // The display counts up from selfCoin - coinnum and ends at selfCoin when coinnum divides
        // evenly into the steps.
        final long selfCoin =  getGame().getGameData().getCoinNum();
        SoundPlayer.instance.playsound("sound/get_coin.ogg");
        // Uses 10 steps when coinnum is a multiple of 10, otherwise coinnum steps. For 50 coins,
        // 10 steps of 5 fire at 1.0 s, 1.06 s and so on up to 1.54 s; for 7 coins, 7 steps of 1.
        // Zero coins gives 10 steps that all show selfCoin.
        long coinNumCyc=coinnum%10==0?10:coinnum;
        for(int i = 0;i<coinNumCyc;i++){
            final int number = i+1;
            final long finalCoinNumCyc=coinNumCyc;
            rewardSpine.addAction(
                    Actions.sequence(
                            Actions.delay(1f+(0.6f/coinNumCyc*i)),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    setCoinNum(selfCoin - coinnum + (coinnum/ finalCoinNumCyc *number));
                                }
                            }
                            )));
        }
        // Actions.after waits for every action already on rewardSpine, including the count steps,
        // then runs setFinish 0.45 s later.
        if(setFinish!=null) {
            rewardSpine.addAction(
                    Actions.after(
                            Actions.sequence(Actions.delay(0.45f),Actions.run(setFinish))));
        }
    }

    public void setCoinNum(final long coinnum)   {
        // Only changes the label text; the stored coin data is untouched.
        if (cs_adCoinPanel.isVisible()){
            getGame().getTextUtil().updateTopTextNew((Label) cs_adCoinPanel.findActor("coinNumLabel"),coinnum);
        }else{
            getGame().getTextUtil().updateTopTextNew((Label) cs_coinUp.findActor("coinNumLabel"),coinnum);
        }
    }

    /**
     * This screen has no daily button, so these callbacks do nothing.
     */
    @Override
    public void hideDailyBtn() {

    }

    @Override
    public void setDayilBtnAni(String path, boolean enableOpenClose) {

    }

    public void addResumeAction(){
        resumeLoadingGroup.start();
    }

    @Override
    public void playCoinAni(final String path, final long extraCoinNum, Runnable onFinished) {
        addCoinAnimation(path,extraCoinNum,onFinished);
    }

    /**
     * Writes static flags shared by every instance of these dialogs.
     */
    private void updateDialogMode(boolean levelMode) {
        SettingDlg.GameDevil=levelMode;
        AdDlg.GameDevil=levelMode;
    }
}
