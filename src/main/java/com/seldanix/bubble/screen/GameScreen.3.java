package com.seldanix.bubble.screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.game.PathInfo;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.level.StuckPoint;
import com.seldanix.bubble.myGroup.ClipGroup;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelGuide;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyMathUtils;
import java.util.ArrayList;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {

    // neighbour offsets for even rows
    private static final int[] dox = {0, 0, -1, -1, 1, 1};
    /**
     * For even rows the six neighbours are row-1 and row+1 at columns -1 and 0, plus the same row
     * at columns -1 and +1.
     */
    private static final int[] doy = {-1, 1, -1, 0, -1, 0};
    // neighbour offsets for odd rows
    private static final int[] djx = {0, 0, -1, -1, 1, 1};
    /**
     * Odd rows are shifted half a cell, so their diagonal neighbours sit at column offsets 0 and
     * +1, while even rows use -1 and 0. The first index offsets the row and the second the column.
     */
    private static final int[] djy = {-1, 1, 0, 1, 0, 1};


    private final int[] neighbor_x;
    private final int[] neighbor_y;


    private int beforeMinH = -1;
    private int targetH, targetL, selectH, selectL;
    private int maxH, minH;

    private PanelLaunch panelLaunchGp;
    private BubbleActor currentBall;
    private PanelDown panelDownGp;
    private DrawLineActor drawLineActor;
    private BubbleActor ghostHideBall;
    private Level level;


    private final BubbleActor[][] bubbles;
    private float topHeight;

    private int colorfulNum;
    private final Vector2 endPos;
    private final LinkedList<BubbleActor> propSignList;
    private ArrayList<PathInfo> paths;

    private final Mark markInfo;
    private boolean keepEasy;
    private ClipGroup add10Dlg;
    private PropGroup[] propBalls;
    private PanelGuide panelGuideGp;

    private boolean useEncorage;
    AnalysisLevel AnsInstance;

    Actor ballColorCalc;
    private final Actor delayActor;
    private final Actor touchCtrlActor;


    private FlushablePool<BubbleActor> myBubblePool;

    float leftX, rightX;
    int dropScore;


    private float dealBubbleTime;

    /**
     * This resolves one shot. The first grid pass applies each bubble's pending state and gathers
     * maxOrder, the deepest BDROP row and hit, dye and hole flags. The second pass starts drop
     * animations and settles moving bubbles. Every later animation is timed off tag, which is
     * delay plus maxOrder times dealBubbleTime, so the second pass must run after the first.
     */
    private void dealMoveBallLogic(float delay) {
        // These are seeded inverted, 720 for the left and 0 for the right, so the first bubble the
        // state handlers process replaces both bounds. If nothing updates them, the drop score
        // label lands at 360.
        leftX = 720;
        rightX = 0;
        dropScore = 0;
        addAndSubCount = 0;
        boolean hasHit = false, hasDye = false, hasHole = false;
        int maxOrder = 0;
        int maxH = 0;
        for (int i = 0; i < this.maxH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor tmp = bubbles[i][j];
                if (tmp == null) {
                    continue;
                }
                tmp.setWoodDeal(false);
                switch (tmp.getState()) {

                    case DEAL:
                        maxOrder = Math.max(tmp.getDealOrder(), maxOrder);
                        state_DEAL_logic(tmp, delay);
                        break;


                    case BCOLORFUL:
                        maxOrder = Math.max(tmp.getDealOrder(), maxOrder);
                        state_BCOLORFUL_logic(tmp, delay);
                        break;

                    case BCOLORFULDYE:
                        state_BCOLORFULDYE_logic(tmp, delay);
                        hasDye = true;
                        break;
                    case BHIT:
                        state_BHIT_logic(tmp, delay);
                        hasHit = true;
                        break;

                    case BHOLE:
                        state_BHOLE_logic(tmp, delay);
                        hasHole = true;
                        break;
                    case BDROP:
                        maxH = Math.max(maxH, tmp.getH());
                        state_BDROP_logic(tmp, delay);
                        break;
                    case BWOODSTAY:
                        state_BWOODSTAY_logic(tmp, delay);
                        break;
                }
            }
        }
        boolean remainColorCollected = collectRemainColor();
        if (isWin()) {
            getGame().screenLogic.gameWin = true;

        }
        if (getLaunchBallNum() < 11) {
            if (!add10Dlg.isVisible())
                add10Dlg.show();
        }

        markInfo.clearDrop();
        markInfo.setDrop(dropScore, (leftX + rightX) / 2, BubbleGame.getShipeiExtendViewport().getModY() + 300f);
        //绘制+-数
        subAddNumAction(delay, hasDye, hasHole);
        int gf = 0;
        // With a delay of 0.2, a maxOrder of 4 and a dealBubbleTime of 0.05, tag is 0.4, so drops
        // and screen moves start after the last pop in the chain.
        float tag = delay + maxOrder * dealBubbleTime;
        if (hasHit) {
            tag += 0.25f;
        }
        if (markInfo.getPropType() == -1) {
            if (ghostHideBall != null) {
                switch (ghostHideBall.getState()) {

                    case DEAL:
                        ghostHideBall.addAction(Actions.delay(delay, MyActions.remove(myBubblePool)));
                        break;

                    case BDROP:
                        // The ghost ball counts as the first drop here, and the second pass adds
                        // one per BDROP bubble. Drops stop counting once the game is won or the
                        // free boom count reaches 20.
                        gf = !getGame().screenLogic.gameWin && markInfo.getFreeBoomNum() < 20 ? 1 : 0;

                        dealDropAction(ghostHideBall, !getGame().screenLogic.gameWin, tag, maxH);
                        break;
                    case BSTAY:
                        // A ghost ball that stays is put back into the grid at its own row and
                        // column, so later passes see it.
                        bubbles[ghostHideBall.getH()][ghostHideBall.getL()] = ghostHideBall;
                        break;
                }


            }
        }
        panelLaunchGp.setBallNum(Math.max(0, getLaunchBallNum() - 1));
        AnalysisLevel.ColorLevel cl;
        if (keepEasy) {
            cl = AnalysisLevel.ColorLevel.EASY;
        } else if (StuckPoint.changeEasy()) {
            cl = AnalysisLevel.ColorLevel.NONE;
        } else if (AnsInstance != null) {
            cl = AnsInstance.calcColorLevel(level, getLaunchBallNum(), getremainBallNum());
        } else
            cl = AnalysisLevel.ColorLevel.NONE;
        ArrayList<BubbleActor> arr = new ArrayList<>();
        for (int i = 0; i < this.maxH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor tmp = bubbles[i][j];
                if (tmp == null) continue;
                switch (tmp.getState()) {

                    //掉落动画
                    case BDROP:
                        // The cell is cleared before the drop animation starts, so later grid
                        // logic already treats the bubble as gone.
                        bubbles[tmp.getH()][tmp.getL()] = null;
                        if (!getGame().screenLogic.gameWin && markInfo.getFreeBoomNum() < 20) {
                            gf++;
                        }
                        dealDropAction(tmp, !getGame().screenLogic.gameWin, tag, maxH);
                        break;
                    case BSTAY:
                    case BMOVE:
                        tmp.setState(BubbleState.BSTAY);
                        if (tmp.isChangeColor()) { //气泡变色延迟

                            // For WORST or EASY colour levels, or when the unknown-ball state is
                            // not 1, colour-changing bubbles are collected and recoloured together
                            // by changeBallColors. Otherwise each one flips on its own after tag.
                            if (cl == AnalysisLevel.ColorLevel.WORST || cl == AnalysisLevel.ColorLevel.EASY
                                    || level.getUnknownBallState() != 1) {
                                arr.add(bubbles[i][j]);
                            } else
                                tmp.addDelayChangeColor(tag);
                        }
                        if (tmp.getGhostType() != 0) //气泡面具延迟
                            tmp.addDelayGhost(tag);

                        break;
                }
            }
        }
        // Each counted drop adds 20 to the bomb prop value, so 3 drops give 300.
        propBalls[0].setV(240 + gf * 20);
        panelGuideGp.guideBoom(propBalls[0].getX(1), propBalls[0].getY(2) + 100);
        int flag = dealMoveLogic();

        if (markInfo.getPropType() == 2 && flag != 0) {
            tag += 0.3f;
        }

        if (remainColorCollected)
            tag += 0.1f;
        // The screen move takes 0.6 of a second for every 600 units scrolled. With flag equal to
        // -2, it takes 2 × (2R - 10) / 600 seconds.
        float temp = Math.abs(flag * (BubbleActor.get2R() - 10f) / 600f);//统一计算移动耗时


        if (flag != 0)
            dealMoveBallAction(flag, tag, temp);

        else
            correctPosition(tag);


        if (isFail()) {
            markInfo.setFail(true);

        }
        if (!getGame().screenLogic.gameWin) {
            touchCtrlActor.clearActions();
            // Touch is disabled only once the scroll and pops finish, at tag + temp + 0.25. Any
            // older pending action is cleared first, so it cannot fire in between.
            touchCtrlActor.addAction(Actions.delay(tag + temp + 0.25f, Actions.touchable(Touchable.disabled)));
        }
        if (!getGame().screenLogic.gameWin && !markInfo.isFail()) {
            panelGuideGp.showNoForgetProp(propBalls, markInfo);
            // The recolouring runs after the pops, at tag + 0.1, using the colour level and bubble
            // list captured above.
            ballColorCalc.addAction(Actions.sequence(Actions.delay(tag + 0.1f), Actions.run(() -> changeBallColors(cl, arr))));
        }

        float dly = markInfo.isFail() ? 0f : 0f;

        delayActor.addAction(Actions.delay(tag + dly + 0.15f, Actions.run(() -> finishMoveBallLogic())));
    }

    /**
     * Returns how many rows the board scrolls. A negative value moves it down until the lowest row
     * sits at 8. A positive value moves it up when the lowest row has grown past 8. Zero means no
     * move.
     */
    private int dealMoveLogic() {
        updateMinH();
        int flag = 0;
        // Row 8 is the resting line for the lowest occupied row. For example, with beforeMinH at
        // 11 and minH at 6, the board scrolls by -3.
        if (beforeMinH > 8 && minH <= 8) {//往下移动
            flag = 8 - beforeMinH;
        } else if (minH <= 8 && beforeMinH <= minH) {
            //无须移动
        } else if (minH > 8) {
            flag = minH - beforeMinH;
        }
        // Whenever the lowest row has grown and is past 8, this overrides the value from the
        // branches above.
        if (minH > beforeMinH)
            if (minH > 8) {
                //往上移动

                flag = minH - beforeMinH;
            }
        updateTopHeight();
        drawLineActor.moveScreenEge(flag);
        return flag;
    }

    int addAndSubCount;

    private void dealProp(int propType, boolean isShowPop, boolean hitLogic) {
        showPropCircle();
        if (isShowPop && hitLogic) {
            // Prop 4 aims along the shot path, not at a cell, so only the other props need valid
            // select and target cells.
            if (propType != 4) {
                if (selectH < 0) {
                    return;
                }
                if (selectH >= bubbles.length || selectL < 0 || selectL >= bubbles[selectH].length
                        || targetH < 0 || targetH >= bubbles.length || targetL < 0 || targetL >= bubbles[targetH].length) {
                    return;
                }
            }
            drawLineActor.setExistsDeal(true);
            switch (propType) {

                case -1:
                    dealBaseBallCircle();
                    break;
                case 0:
                    dealBombCircle();
                    break;
                case 1:
                    dealColorfulCircle();
                    break;
                case 2:
                    dealCrossCircle();
                    break;
                case 3:
                    dealSameCircle();
                    break;
                case 4:
                    dealRadioCircle();
                    break;
            }
        }
    }

    private void dealPropLogic(float delay, int propType) {
        // Prop -1 is a plain ball, so there is nothing to apply.
        if (propType == -1) return;
        if (propType != 4) {
            currentBall.setState(BubbleState.DEAL);
        }
        dealColorful_Crystal(colorfulNum);
        for (BubbleActor bubbleActor : propSignList) {
            // Wood, holes, interval holes, ghost type 2 and cells already emptied are skipped by
            // props.
            if (bubbleActor.getColorType() == LevelInfo.ColorType.WOOD || bubbleActor.getColorType() == LevelInfo.ColorType.HOLE
                    || bubbleActor.getGhostType() == 2 || bubbleActor.getColorType() == LevelInfo.ColorType.INTERVALHOLE || bubbles[bubbleActor.getH()][bubbleActor.getL()] == null) {
                continue;
            }
            bubbleActor.setDealOrder(0);
            if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE) {
                bubbleActor.setWoodDeal(true);
                bubbleActor.subIceNum();
                // Ice loses one layer per prop hit and pops only when the count reaches 0. Until
                // then it stays in BWOODSTAY.
                bubbleActor.setState(bubbleActor.getIceNum() == 0 ? BubbleState.DEAL : BubbleState.BWOODSTAY);
            } else if (propType == 1) {
                bubbleActor.setState(BubbleState.BCOLORFUL);
            } else {
                bubbleActor.setState(BubbleState.DEAL);
            }
        }


        propSignList.clear();
        markInfo.addPopCombo();
        markInfo.isShowPop = false;
        panelDownGp.showPropBall(true, false);
        panelLaunchGp.resumeLaunchBall(false);
    }


    private void dealRadioCircle() {
        if (paths.isEmpty())
            return;
        targetH = 0;
        targetL = 0;
        PathInfo p = paths.get(0);
        // Finds the highest row index that the path end can reach, clamped at 0. The scan below
        // goes from minH up to it.
        int minHeight = MathUtils.floor((p.endPos.y - topHeight + BubbleActor.getR()) / (10f - BubbleActor.get2R()));
        if (minHeight < 0) {
            minHeight = 0;
        }
        int index = 0;
        // The half-width of 8 is divided by the sine of the shot angle to get the horizontal shift
        // of two parallel lines. Together they sweep a band, not a thin ray.
        float x = 8 / MathUtils.sinDeg(MyMathUtils.getAngle(paths.get(0).startPos, paths.get(0).endPos));
        for (int i = this.minH; i >= minHeight; i--) {

            for (int j = 0; j < bubbles[i].length; j++) {

                BubbleActor b = bubbles[i][j];
                if (b == null) {
                    continue;
                }

                Vector2 v1 = drawLineActor.lineInterCircle(p.startPos.x + x, p.startPos.y, p.endPos.x + x, p.endPos.y, b, topHeight);
                Vector2 v2 = drawLineActor.lineInterCircle(p.startPos.x - x, p.startPos.y, p.endPos.x - x, p.endPos.y, b, topHeight);
                if (v1 != null || v2 != null) {
                    addNewCircle(i, j, true, 0);
                    // The first bubble the band hits, scanning from the lowest row upward, becomes
                    // the target.
                    if (index == 0) {
                        index = 1;
                        targetH = i;
                        targetL = j;
                    }
                }
            }
        }
    }

    private void dealSameCircle() {
        BubbleActor bubbleActor = bubbles[selectH][selectL];
        if (bubbleActor == null)
            return;
        LevelInfo.ColorType ct = bubbleActor.getColorType();
        // The scan for matching bubbles covers at most 10 rows above minH, and stops at row 0.
        int targetH = this.minH - 10 > 0 ? this.minH - 10 : 0;
        LevelInfo.ColorType ct2;
        // A two-colour bubble with a second colour different from its main one is marked alone.
        // Colour number 7 is marked alone too. Other numbers of 6 or more mark nothing.
        if ((ct2 = bubbles[selectH][selectL].getLeftColor()) != null && ct2 != ct) {
            addNewCircle(selectH, selectL, true, 0);
        } else if (ct.getNumber() == 7) {
            addNewCircle(selectH, selectL, true, 0);
        } else if (ct.getNumber() >= 6) {
        } else {
            for (int h = this.minH; h >= targetH; h--) {
                for (int l = 0; l < 11; l++) {
                    if (bubbles[h][l] != null) {

                        if (bubbles[h][l].getColorType() == ct
                                && bubbles[h][l].getLeftColor() == null) {
                            addNewCircle(h, l, true, 0);
                        }
                    }
                }
            }
        }
    }

    private void dealSubAddBall(BubbleActor tmp, float delay) {
        //绘制+-数
        String text = null;
        Color c = null;
        if (tmp.getIsSubOrAdd() == 1) {
            panelLaunchGp.setBallNum(getLaunchBallNum() - 2); //加加减减
            c = Color.RED;
            markInfo.addOrSubNum -= 2;
            // A -2 bubble adds 2 to addAndSubCount, while a +2 bubble subtracts only 1.
            addAndSubCount += 2;
            text = "-2";
        }
        if (tmp.getIsSubOrAdd() == 2) {
            panelLaunchGp.setBallNum(getLaunchBallNum() + 2);
            c = Color.GREEN;
            markInfo.addOrSubNum += 2;
            addAndSubCount--;
            text = "+2";
        }

        // When more than 10 balls are left to launch, the add-10 offer is hidden. The shot logic
        // shows it again below 11.
        if (getLaunchBallNum() > 10) {
            hideAdd10Balls();
        }
        if (text != null) {
            Label l = generatorLabel(text, 6);

            if (c != null)
                l.setColor(c);

            labelAction(delay, tmp.getX(1), tmp.getY(1) + 20, l, 1f, null);
        }
    }

    private float encourageWord(float delay, float x, float y) {

        if (useEncorage) {
            MySpineActor mySpineActor = new MySpineActor("spine/spineGame/ballDeal/gulici.json");
            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    mySpineActor.remove();
                }
            });
            mySpineActor.setPosition(x, y, Align.center);
            getGroup().addActor(mySpineActor);
            mySpineActor.setVisible(false);
            mySpineActor.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true),
                    Actions.run(() -> playEncourageAnimation(mySpineActor))));
            return x;
        }
        return 0f;
    }

    /**
     * Returns true when placing colour ct at (h, l) would pop something. That happens when a
     * neighbour is colour number 10, or colour 11 with one ice layer left. It also happens when
     * two neighbours match ct, or one matching neighbour has a matching neighbour of its own. Even
     * rows hold 11 columns and odd rows hold 10.
     */
    private boolean existsDeal(int h, int l, int ct) {
        updateNeighborArr(h, l);
        int count = 0;
        for (int i = 0; i < neighbor_x.length; i++) {
            int nh = neighbor_x[i];
            int nl = neighbor_y[i];
            int maxl = nh % 2 == 0 ? 11 : 10;
            if (nh < 0 || nl < 0 || nh >= maxH || nl >= maxl)
                continue;

            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null &&
                    (bubbles[nh][nl].getColorType().getNumber() == 11
                            && bubbles[nh][nl].getIceNum() == 1)) {
                return true;
            }
            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null &&
                    bubbles[nh][nl].getColorType().getNumber() == 10) {
                return true;
            }
            if (bubbles[nh][nl] != null && bubbles[nh][nl].getColorType() != null
                    && ((bubbles[nh][nl].getLeftColor() != null && bubbles[nh][nl].getLeftColor().getNumber() == ct)
                    || bubbles[nh][nl].getColorType().getNumber() == ct)) {
                count++;
                // Needs at least two matching bubbles of the same colour.
                if (count < 2) {//最少有俩同样颜色

                    int[] tmpX = nh % 2 == 0 ? dox : djx;
                    int[] tmpY = nh % 2 == 0 ? doy : djy;
                    for (int j = 0; j < 6; j++) {
                        int tmpH = nh + tmpX[j];
                        int tmpL = nl + tmpY[j];
                        maxl = tmpH % 2 == 0 ? 11 : 10;
                        if (tmpH < 0 || tmpL < 0 || tmpH >= maxH || tmpL >= maxl)
                            continue;
                        if (bubbles[tmpH][tmpL] != null && bubbles[tmpH][tmpL].getColorType() != null &&
                                (bubbles[tmpH][tmpL].getColorType().getNumber() == ct || (bubbles[tmpH][tmpL].getLeftColor() != null && bubbles[tmpH][tmpL].getLeftColor().getNumber() == ct))) {
                            return true;
                        }
                    }

                } else {
                    return true;
                }
            }
        }
        // A second matching neighbour already returns true above, so this tail only returns false
        // in practice.
        return count >= 2;
    }

    private void fitWideScreen() {

        // Side bars are added only when the viewport is wider than the 720-unit play area. They
        // shade the extra width on each side at 40% black.
        if (BubbleGame.getShipeiExtendViewport().getXmore() <= 0)
            return;

        Image left = new Image(new NinePatch(Assets.getManager().get("ui/singleImg/white.png", Texture.class), 1, 1, 1, 1));
        Image right = new Image(new NinePatch(Assets.getManager().get("ui/singleImg/white.png", Texture.class), 1, 1, 1, 1));
        left.setSize(BubbleGame.getShipeiExtendViewport().getXmore(), 1280f);
        right.setSize(BubbleGame.getShipeiExtendViewport().getXmore(), 1280f);
        left.setPosition(BubbleGame.getShipeiExtendViewport().getModX() / 2, 640f, Align.center);
        right.setPosition(BubbleGame.getShipeiExtendViewport().getXmore() / 2 + 720f, 640f, Align.center);
        Color c = new Color(0, 0, 0, 0.4f);
        left.setColor(c);
        right.setColor(c);
        // Inserting at indexes 0 and 1 keeps the bars behind every other actor in the group.
        getGroup().addActorAt(0, left);
        getGroup().addActorAt(1, right);
    }

    boolean isFirstWin;

    private void gameWin() {

        // The assignment is intended: the first win is recorded, then the flag is cleared so this
        // block runs once per level.
        if (isFirstWin = getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum)) {
            getGame().getGameData().setlevelWinFirst(getGame().screenLogic.customNum, false);
            getGame().getDoodleHelper().downLoadVideo(getGame().screenLogic.customNum);

        }
        getGame().screenLogic.gameWin();
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.clearReadyball();
        panelLaunchGp.setReadyBallBgVisible(4, false);

        // When balls fall on the win, the win sequence waits 1.4 seconds for them.
        winAction(winFallAction() ? 1.4f : 0f);


    }

    private void generateMarkLabel(float delay, int num, float x, float y, boolean mode) {
        // The score is added right away, while the on-screen text updates only after the label
        // animation ends.
        markInfo.score += num;
        Label scoreLabel = generatorLabel(String.valueOf(num), mode ? 5 : 9);

        labelAction(delay, x, y, scoreLabel, mode ? 1f : 1.2f, Actions.run(() -> updateScoreText()));
    }
}
