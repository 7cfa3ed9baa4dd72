package com.seldanix.bubble.screen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.seldanix.bubble.CoinPanelUtil;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.MyPoint;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.MyImage;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.dialog.AdDlg;
import com.seldanix.bubble.dialog.BaseDialog;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.MoreBallDlg;
import com.seldanix.bubble.dialog.RateDlg;
import com.seldanix.bubble.dialog.WinDlg;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.screen.parts.PanelUp;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineActorPool;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.LabelPool;
import com.seldanix.bubble.util.MyClickEvent;
import com.seldanix.bubble.util.MyMathUtils;
import java.util.ArrayList;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
    private Group allBallGroup;
    public static int GameLevelState = 1;
    AnalysisLevel AnsInstance;
    private Group showCircleBall;//圆球演示组件

    private Group coinPanel;//金币panel
    private LabelPool labelPool5;
    private LabelPool labelPool6;
    private LabelPool labelPool7;
    private LabelPool labelPool9;

    public MoreBallDlg moreBallDlg;

    public static int gameResumeAdNum;
    private AdDlg adDlg;
    private int beforeAdBallNum;
    private long gameResumeAdBeginTime;
    private boolean keepEasy;
    private LoseDlg loseDlg;
    private PanelDown panelDownGp;
    private PanelGuide panelGuideGp;
    private PanelUp panelUpGp;
    private WinDlg winDlg;
    private int targetH;
    private int targetL;
    private int selectH;
    private int selectL;
    private int minH;
    private float topHeight;
    private int soundIndex;
    private final Mark markInfo;
    private boolean useNewBall;
    int judgeValue;
    private boolean useNewMovePos;
    private long lastClickTime;

    /**
     * Picks the label pool by font size: 5, 6 and 9 have their own pools and any other value falls
     * back to the size-7 pool. The label starts hidden so an entry action can reveal it.
     */
    private Label generatorLabel(String str, int font) {
        Label label;
        if (font == 5)
            label = labelPool5.obtain();
        else if (font == 6)
            label = labelPool6.obtain();
        else if (font == 9)
            label = labelPool9.obtain();
        else
            label = labelPool7.obtain();
        label.setText(str);
        label.setVisible(false);
        label.setAlignment(Align.center);
        return label;
    }

    private MySpineActor boomSpineActor;

    private void initBoomSpine() {
        boomSpineActor = new MySpineActor("spine/spineGame/propArrive/bz.json");
        boomSpineActor.setOrigin(Align.center);
        boomSpineActor.getAnimationState().addListener(
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        boomSpineActor.setVisible(false);
                    }
                }
        );
        boomSpineActor.setVisible(false);
        getGroup().addActor(boomSpineActor);
    }

    private MySpineActorPool popSpinePool;
    private MySpineActorPool sameSpinePool;
    private MySpineActorPool colorSpinePool;
    private MySpineActor getBallSpineActor(int spikeNum, float x, float y) {
        MySpineActor mySpineActor;
        // Prop type 3 uses the skinless "same" animation. Every other type takes a spike skin
        // indexed by spikeNum, so spikeNum must be a valid index into the chosen skin array.
        if (markInfo.getPropType() == 3) {
            mySpineActor = sameSpinePool.obtain();
            mySpineActor.init(null, x, y);
        } else {
            mySpineActor = popSpinePool.obtain();
            if (useNewBall)
                mySpineActor.init(BubbleActor.spikeSkinsNew[spikeNum], x, y);
            else
                mySpineActor.init(BubbleActor.spikeSkins[spikeNum], x, y);
        }
        mySpineActor.setVisible(false);
        // A new listener is added on every call, including when a pooled actor is reused. If the
        // pool does not clear listeners on free, one actor will carry several complete callbacks.
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // A null skin marks an actor from sameSpinePool, because only that branch calls
                // init with a null skin. Any other actor goes back to popSpinePool, so the pool is
                // chosen from the actor's own state and not from the prop type at the time of
                // freeing.
                if (mySpineActor.getSkeleton().getSkin() == null) {
                    sameSpinePool.free(mySpineActor);
                } else {
                    popSpinePool.free(mySpineActor);
                }
            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    private MySpineActor getColorfulSpineActor(float x, float y) {
        MySpineActor mySpineActor;
            mySpineActor = colorSpinePool.obtain();
            mySpineActor.init(null, x, y);

        mySpineActor.setVisible(false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                colorSpinePool.free(mySpineActor);

            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    /**
     * 这里有染色的动画效果
     */
    private MySpineGroup getDyeSpineActor(float startX, float startY, float endX, float endY) {

            // A fresh group is built on every call instead of coming from a pool. On completion it
            // is cleared and removed from its parent, so nothing keeps it alive afterwards.
            MySpineGroup  mySpineActor = new MySpineGroup(Assets.getManager().get("spine/spineGame/ballDeal/shexian.json", SkeletonData.class));
        mySpineActor.setPosition(endX, endY);
        // The group sits at the end point and is rotated by the angle from start to end, so the
        // beam points back toward the start.
        mySpineActor.setRotation(MyMathUtils.getAngle(startX, startY, endX, endY));
        mySpineActor.toFront();
        mySpineActor.setVisible(false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mySpineActor.clear();
                mySpineActor.remove();

            }
        });
        allBallGroup.addActor(mySpineActor);
        return mySpineActor;
    }

    private int colorfulNum;

    /**
     * Resets all per-level state before a level begins. The pools and the shared mark, statistics
     * and screen logic are reset first, so the panels initialised below see clean shared state.
     */
    private void initAllField() {
        clearPool();
        markInfo.init();
        statisticaData.init();
        getGame().screenLogic.init();

        currentBall = null;
        useNewMovePos = false;
        beforeMinH = -1;
        soundIndex = -1;//置为空
        rest_ball_num = 0;

        selectH = -1;
        selectL = -1;
        targetH = -1;
        targetL = -1;
        minH = -1;
        // maxH is the exclusive upper bound on row indices. The neighbour and colour scans skip
        // any row at or above it.
        maxH = 500;
        topHeight = -1;
        colorfulNum = 0;
        timeScale = 1;
        expectTime = 0;
        isStartAction = false;
        keepEasy = false;

        ranmdomGpsList.clear();
        hideAdd10Balls();
        updateScreenBg();
        updateDialogMode(GameLevelState == 2);

        panelLaunchGp.initField();
        panelUpGp.initField();
        panelDownGp.initField();
        panelGuideGp.initField();

        drawLineActor.initField();

        showCircleBall.clearChildren();

        beforeAdBallNum = 0;
        gameResumeAdBeginTime = 0;
        gameResumeAdNum = 0;
        oldLines = 0;
        lastClickTime = System.currentTimeMillis();
        judgeValue = 0;

        // Level analysis is set up only when customNum is greater than 2. AnsInstance may
        // therefore still hold whatever a previous level left in it.
        if (getGame().screenLogic.customNum > 2) {
            AnsInstance = AnalysisLevel.getInstance();
            AnsInstance.initValue();
        }
    }

    private void hideAllDlgListener() {
        getStage().addListener(new ClickListener() {
            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
                    SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                    // While the play area accepts touches no dialog is open, so Back or Escape
                    // only plays the click sound. Otherwise the first dialog in this order that
                    // reports isEscCtrl is closed, and only one dialog closes per key press.
                    if (touchCtrlActor.isTouchable()) {
                        //可交互时不处理弹框
                    } else {
                        if (adDlg.isEscCtrl()) {
                            adDlg.hide();
                        } else if (moreBallDlg.isEscCtrl()) {
                            moreBallDlg.hide();
                        } else if (panelDownGp.getPropShopDlg().isEscCtrl()) {
                            panelDownGp.getPropShopDlg().hide();
                        } else if (panelGuideGp.getGuidePropDlg().isEscCtrl()) {
                            panelGuideGp.getGuidePropDlg().hide();
                        } else if (rateDlg.isEscCtrl()) {
                            rateDlg.hide();
                        }else if (outofBubbleDlg.isEscCtrl()) {
                            outofBubbleDlg.closeDlg();
                        } else if (loseDlg.isEscCtrl()) {
                            loseDlg.closeDlg();
                        } else if (winDlg.isEscCtrl()) {
                            winDlg.closeDlg();
                        } else if (panelUpGp.getSettingDlg().isEscCtrl()) {
                            panelUpGp.getSettingDlg().hide();
                        }
                    }
                }
                return super.keyDown(event, keyCode);
            }
        });
    }

    private FlushablePool<MyImage> myImagePool;

    /**
     * Shows a pooled image. After the delay it becomes visible and springs to full scale, then
     * runs the optional extra action and holds for runTime. It then rises 40 units while fading
     * out over 0.2 s and finally returns itself to myImagePool.
     */
    private void imageAction(float delay, float runTime, float startX, float startY, TextureRegion textureRegion, Action action) {
        MyImage img = myImagePool.obtain();
        img.init(startX, startY, textureRegion);
        getGroup().addActor(img);
        SequenceAction sequence = Actions.sequence(Actions.delay(delay), Actions.visible(true),
                MyActions.labelScaleTo(1, 1, 0.2f, Interpolation.swingOut));
        if (action != null)
            sequence.addAction(action);
        sequence.addAction(Actions.delay(runTime));
        sequence.addAction(Actions.parallel(Actions.moveBy(0, 40, 0.2f, Interpolation.swingOut), Actions.fadeOut(0.2f)));
        sequence.addAction(MyActions.remove(myImagePool));
        img.addAction(sequence);
    }

    private BubbleActor currentBall;
    private int maxH;

    private DrawLineActor drawLineActor;
    private final int[] stayPosArr;

    /**
     * Updates the aiming ray. With judgeRay set, it traces the full ray to its landing cell and
     * copies out the target cell (targetH/targetL) and the selected cell (selectH/selectL).
     * Without it, only a straight ray is drawn and the stored cells keep their previous values.
     */
    private void getRayAndStayPos(boolean judgeRay, boolean isPlayState) {
        drawLineActor.clearRay();
        //不可以点击时不要绘制了
        if (!isPlayState) {
            drawLineActor.clearPool();
            return;
        }
        if (judgeRay) {
            drawLineActor.getRay3(getStarPos(), endPos, bubbles, topHeight, this.minH);
            drawLineActor.updateStayPosArr(stayPosArr);
            targetH = stayPosArr[0];
            targetL = stayPosArr[1];
            selectH = stayPosArr[2];
            selectL = stayPosArr[3];
        } else {
            drawLineActor.getRayRadio(getStarPos(), endPos);
        }
    }

    private int oldLines;

    private final int[] neighbor_x;
    private final int[] neighbor_y;

    private LinkedList<BubbleActor> getNeighborBubbles(int H, int L) {
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            // Rows alternate in width: even rows hold 11 cells (0 to 10) and odd rows hold 10 (0
            // to 9). Row 1, column 10 is therefore out of bounds even though row 0, column 10
            // exists.
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate()) {
                linkedList.add(bubbles[_h][_l]);
            }
        }
        return linkedList;
    }

    /**
     * 获取未处理过的相邻球，并标记为已处理
     */
    private LinkedList<BubbleActor> getNeighborBubblesByDeal(int H, int L) {
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate() && bubbles[_h][_l].isDeal()) {
                bubbles[_h][_l].setDeal(false);
                linkedList.add(bubbles[_h][_l]);
            }
        }
        return linkedList;
    }

    private LinkedList<BubbleActor> getNeighborBubblesByState(int H, int L, LevelInfo.ColorType number) {
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        int _h, _l, maxL;
        updateNeighborArr(H, L);
        for (int i = 0; i < neighbor_x.length; i++) {
            _h = neighbor_x[i];
            _l = neighbor_y[i];
            maxL = _h % 2 == 0 ? 11 : 10;
            if (_h < 0 || _l < 0 || _h >= maxH || _l >= maxL) continue;
            if (bubbles[_h][_l] != null && bubbles[_h][_l].isDealSate()) {
                LevelInfo.ColorType typeLeft = bubbles[_h][_l].getLeftColor();
                // When matching RANDOMCOLOR, random balls that are not yet visited match whatever
                // their colour. With launch prop type 1, a neighbour with a left colour is never
                // matched. With launch prop type -1, a neighbour whose left colour equals the
                // target also matches.
                if (number == LevelInfo.ColorType.RANDOMCOLOR && bubbles[_h][_l].isRandom() && bubbles[_h][_l].isDeal()) {
                    linkedList.add(bubbles[_h][_l]);
                } else if (getLaunchPropType() == 1 && typeLeft != null) {
                    //有左侧颜色时不再判定
                } else if (bubbles[_h][_l].getColorType() == number) {
                    linkedList.add(bubbles[_h][_l]);
                } else if (getLaunchPropType() == -1 && typeLeft != null && typeLeft == number) {
                    linkedList.add(bubbles[_h][_l]);
                }
            }
        }
        return linkedList;
    }

    private ArrayList<MyPoint> getNeighborPoints(MyPoint point) {
        return getNeighborPoints(point.x, point.y);
    }

    /**
     * Breadth-first flood fill from actor. It returns actor plus every connected match, in visit
     * order. Each ball's deal order is its distance in steps from actor, so the pop effects can be
     * staggered by ring: actor gets 0, its direct matches get 1, their matches get 2.
     */
    private LinkedList<BubbleActor> getSameColors(BubbleActor actor) {
        if (actor == null) return null;
        //将同色的色子，放到循环中遍历
        LinkedList<BubbleActor> linkedList = new LinkedList<>();
        LinkedList<BubbleActor> linkedList2 = new LinkedList<>();
        actor.setDealOrder(0);
        actor.setDeal(false);
        linkedList.add(actor);
        linkedList2.add(actor);
        BubbleActor bubbleActor;
        while (!linkedList.isEmpty()) {
            bubbleActor = linkedList.poll();
            if (getLaunchPropType() == 1 && bubbleActor.getLeftColor() != null) {
                //有左侧颜色时不再判定
            } else {
                // With launch prop type -1 every step compares against the starting ball's colour.
                // With any other type each ball is compared with its own colour, so chains can
                // follow the colour of each visited ball.
                LinkedList<BubbleActor> temp = getNeighborBubblesByState(bubbleActor.getH(), bubbleActor.getL(), getLaunchPropType() != -1 ? bubbleActor.getColorType() : actor.getColorType());
                for (BubbleActor tempJ : temp) {
                    // Ghost type 2 balls are found as matches but are never added to the chain.
                    if (tempJ.isDeal() && tempJ.getGhostType() != 2) {
                        tempJ.setDeal(false);
                        tempJ.setDealOrder(bubbleActor.getDealOrder() + 1);
                        linkedList.add(tempJ);
                        linkedList2.add(tempJ);
                    }
                }
            }
        }
        // Under the new move positions the starting ball shares order 1 with its first ring, so it
        // pops together with its direct neighbours.
        if (useNewMovePos)
            actor.setDealOrder(1);
        return linkedList2;
    }

    private final Vector2 endPos;
    private int rest_ball_num;
    private final BubbleActor[][] bubbles;
    private final ArrayList<BubbleActor> ranmdomGpsList;

    //控制与屏幕上所有控件的交互
    private final Actor touchCtrlActor;
    private final StatisticaData statisticaData;

    private ArrayList<LevelInfo.ColorType> getStayColorList(boolean needAll) {
        ArrayList<LevelInfo.ColorType> colorTypeList = new ArrayList<>();
        // Without needAll, only the lowest 11 rows up to minH are scanned. For minH = 14 that is
        // rows 4 to 14, and when minH is 10 or less the scan starts at row 0. Colour numbers of 6
        // and above are ignored.
        int trueMinH = needAll ? 0 : minH > 10 ? minH - 10 : 0;
        for (int h = trueMinH; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                if (h >= maxH) continue;
                if (bubbles[h][l] != null && bubbles[h][l].getColorType() != null && bubbles[h][l].getColorType().getNumber() < 6) {
                    colorTypeList.add(bubbles[h][l].getColorType());
                }
            }
        }
        return colorTypeList;
    }

    /**
     * Fills the given list in place with the distinct colours below 6 found in the lowest 11 rows,
     * and returns that same list.
     */
    private ArrayList<LevelInfo.ColorType> getOnlyStayColorList(ArrayList<LevelInfo.ColorType> colorTypeList) {
        colorTypeList.clear();
        int trueMinH2 = minH > 10 ? minH - 10 : 0;
        for (int h = trueMinH2; h <= minH; h++) {
            for (int l = 0; l < 11; l++) {
                if (h >= maxH) continue;
                if (bubbles[h][l] != null && bubbles[h][l].getColorType() != null && !colorTypeList.contains(bubbles[h][l].getColorType())
                        && bubbles[h][l].getColorType().getNumber() < 6) {
                    colorTypeList.add(bubbles[h][l].getColorType());
                }
            }
        }
        return colorTypeList;
    }

    //在最下面的几层中寻找边缘上相连的颜色种类
    private ArrayList<LevelInfo.ColorType> getEdgeColor() {
        int trueMinH2 = minH > 10 ? minH - 10 : 0;
        ArrayList<MyPoint> emptyList = new ArrayList<>();
        ArrayList<LevelInfo.ColorType> colorTypeList = new ArrayList<>();
        LinkedList<BubbleActor> tempLink = new LinkedList<>();
        int trueMinL = 5;
        //添加其中一个点
        emptyList.add(new MyPoint(minH, trueMinL));
        ArrayList<MyPoint> tempList;
        for (int i = 0; emptyList.size() > i; i++) {
            tempList = getNeighborPoints(emptyList.get(i));
            for (int j = 0; j < tempList.size(); j++) {
                MyPoint myPoint = tempList.get(j);
                // The fill stays between rows trueMinH2 and minH and only spreads through empty
                // cells, so balls bound the open region.
                if (myPoint.x >= trueMinH2 && myPoint.x <= minH && bubbles[myPoint.x][myPoint.y] == null && !emptyList.contains(myPoint)) {
                    emptyList.add(myPoint);
                }
            }
        }
        for (int i = 0; i < emptyList.size(); i++) {
            MyPoint point = emptyList.get(i);
            LinkedList<BubbleActor> linkedList = getNeighborBubbles(point.x, point.y);
            for (int j = 0; j < linkedList.size(); j++) {
                if (linkedList.get(j).getH() >= trueMinH2 && linkedList.get(j).getH() <= minH && !tempLink.contains(linkedList.get(j)))
                    tempLink.add(linkedList.get(j));
            }
        }
        for (int i = 0; i < tempLink.size(); i++) {
            if (tempLink.get(i).getColorType() != null && tempLink.get(i).getColorType().getNumber() < 6) {
                LinkedList<BubbleActor> linkedList = getNeighborBubbles(tempLink.get(i).getH(), tempLink.get(i).getL());
                for (int j = 0; j < linkedList.size(); j++) {
                    if (tempLink.get(i).getColorType() == linkedList.get(j).getColorType()) {
                        colorTypeList.add(tempLink.get(i).getColorType());//获取相连的色子颜色
                        break;
                    }
                }
            }
        }
        return colorTypeList;
    }


    private float timeScale;
    private float expectTime;
    private boolean isStartAction;
    private RateDlg rateDlg;

    private BaseDialog outofBubbleDlg;

    private int beforeMinH = -1;
    private PanelLaunch panelLaunchGp;




    private int getLaunchBallNum() {
        return panelLaunchGp.getBallNum();
    }

    private int getLaunchPropType() {
        return panelLaunchGp.getPropType();
    }

    private Vector2 getStarPos() {
        return panelLaunchGp.getStartPos();
    }

    private void initCoinPanel() {
        MySpineActor coinSpine = new MySpineActor("spine/spineCommon/jinbi_sg.json");
        coinSpine.setAnimation("animation", true);
        coinSpine.setPosition(coinPanel.findActor("coinIco").getX(Align.center) - 2,
                coinPanel.findActor("coinIco").getY(Align.center) - 2, Align.center);
        CoinPanelUtil.setAddBtnEventNew(this, coinPanel, new MyClickEvent() {
            @Override
            public void touchUp() {
                adDlg.show();
            }
        });
        createSpineStarCoin(coinPanel, coinPanel.findActor("coinIco"), "spine/spineCommon/jinbi_sg.json", 0.5f);
        // The coin panel is placed at a fixed stage height, and its x is shifted left by 5.5 from
        // its current value.
        coinPanel.setY(1212);
        coinPanel.setX(coinPanel.getX() - 5.5f);
    }

}
