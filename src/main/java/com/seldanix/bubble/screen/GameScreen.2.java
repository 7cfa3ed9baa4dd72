package com.seldanix.bubble.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.FlushablePool;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.myaction.MyActions;
import java.util.HashSet;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {

    private static final int[] bombdJx = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int[] bombdjy = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2};
    private static final int[] bombdox = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2};
    private static final int[] bombdoy = {-1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1};

    private static final int[] hitMoveSecond_ox = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_oy = {-1, 0, 1, 1, 2, 1, 1, 0, -1, -2, -2, -2};
    private static final int[] hitMoveThird_ox = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_oy = {-2, -1, 0, 1, 2, 2, 3, 2, 2, 1, 0, -1, -2, -2, -3, -3, -3, -2};
    private static final int[] hitMoveSecond_jx = {-2, -2, -2, -1, 0, 1, 2, 2, 2, 1, 0, -1};
    private static final int[] hitMoveSecond_jy = {-1, 0, 1, 2, 2, 2, 1, 0, -1, -1, -2, -1};
    private static final int[] hitMoveThird_jx = {-3, -3, -3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 3, 2, 1, 0, -1, -2};
    private static final int[] hitMoveThird_jy = {-1, 0, 1, 2, 2, 3, 3, 3, 2, 2, 1, 0, -1, -2, -2, -3, -2, -2};

    private static final int[] djx = {0, 0, -1, -1, 1, 1};
    private static final int[] djy = {-1, 1, 0, 1, 0, 1};
    private static final int[] dox = {0, 0, -1, -1, 1, 1};
    private static final int[] doy = {-1, 1, -1, 0, -1, 0};

    private int selectH;
    private int maxH;
    private int targetH;
    private int targetL;
    private FlushablePool<BubbleActor> myBubblePool;
    private BubbleActor currentBall;
    private int soundIndex;
    private float topHeight;
    private int colorfulNum;
    private float bubble_cross_hight;
    private final BubbleActor[][] bubbles;
    private final Actor delayActor;
    private final LinkedList<BubbleActor> propSignList;
    private final Mark markInfo;
    private final int[] neighbor_x;
    private final int[] neighbor_y;


    private boolean dealBaseBubbleLogic(float delta, int propType) {
        // Any active prop skips ordinary colour matching and is treated as a pop.
        if (propType != -1) {
            return true;
        }
        boolean isPop = false;
        // The starting bounds 720 and 0 are meant to be overwritten by the first popped bubble's
        // position.
        float pop_min_x = 720, pop_max_x = 0, pop_y = Float.MAX_VALUE;
        LinkedList<BubbleActor> sameColors = getSameColors(currentBall);
        if (sameColors == null) {
            return false;
        }
        markInfo.popScore = 0;
        boolean isCloudCombo = dealCloudOrIceCombo(currentBall);
        // Three or more connected same-colour bubbles pop. Each popped bubble adds its colour
        // score times the pop multiple, and the pop label is centred over the horizontal span of
        // the group at its lowest y.
        if (sameColors.size() >= 3) {
            for (BubbleActor bubbleActor : sameColors) {
                markInfo.popScore += markInfo.switchMark(bubbleActor.getColorType(), true) * markInfo.getPopMarkMutiple();
                Vector2 pos = bubbleActor.getRealPosition(topHeight);
                pop_min_x = Math.min(pop_min_x, pos.x);
                pop_max_x = Math.max(pop_max_x, pos.x);
                pop_y = Math.min(pop_y, pos.y);
                dealCrystal(bubbleActor);
                bubbleActor.setState(BubbleState.DEAL);
            }
            isPop = true;
        } else {
            // Groups below three are reset to dealt with order 0, leaving them ready for later
            // searches.
            for (BubbleActor bubbleActor : sameColors) {
                bubbleActor.setDeal(true);
                bubbleActor.setDealOrder(0);
            }
            // A cloud or ice combo with no colour pop still shows its label, placed at the shot
            // ball.
            if (isCloudCombo) {
                pop_min_x = currentBall.getRealPosition(topHeight).x;
                pop_max_x = pop_min_x;
                pop_y = currentBall.getRealPosition(topHeight).y;
            }
        }
        // A shot that neither pops nor sets off a cloud combo breaks the combo chain.
        if (sameColors.size() < 3 && !isCloudCombo) {
            markInfo.isShowPop = false;
            markInfo.comboFail();
        } else {
            // The sound index cycles through 0, 1, 2 on each success.
            soundIndex = (soundIndex + 1) % 3;
            markInfo.popX = (pop_min_x + pop_max_x) / 2;
            markInfo.popY = pop_y;
            markInfo.isShowPop = true;
            markInfo.addPopCombo();
        }
        sameColors.clear();
        return isPop;
    }

    private void dealBombCircle() {
        int h = targetH;
        int l = targetL;
        if (h < 0 || l < 0) {
            return;
        }
        int bomb_j_ox[];
        int bomb_j_oy[];
        // Rows alternate in width: even rows hold 11 cells and odd rows 10, so the neighbour
        // offsets depend on the parity of the row being searched from.
        if (h % 2 == 0) {
            bomb_j_ox = bombdox;
            bomb_j_oy = bombdoy;
        } else {
            bomb_j_ox = bombdJx;
            bomb_j_oy = bombdjy;
        }
        // The centre cell is always circled, hit or empty, so the blast shows even where there is
        // no bubble.
        boolean hit = bubbles[h][l] != null;
        addNewCircle(h, l, hit, 0);
        // Both offset tables have 18 entries, so either length bounds the loop; each target cell
        // is checked against its own row's width, 11 for even rows and 10 for odd, before the grid
        // is indexed.
        for (int i = 0; i < bombdox.length; i++) {
            int x = bomb_j_ox[i] + h;
            int y = bomb_j_oy[i] + l;
            int len = x % 2 == 0 ? 11 : 10;
            if (x >= 0 && y >= 0 && x < maxH && y < len) {
                hit = bubbles[x][y] != null;
                addNewCircle(x, y, hit, 0);
            }
        }
    }

    private void dealColorfulCircle() {
        LinkedList<BubbleActor> del = new LinkedList<>();
        colorfulNum = 0;
        int h = targetH, l = targetL;
        int[] neighbor_ox; // 邻域x增量数组
        int[] neighbor_oy; // 邻域y增量数组
        if (h % 2 == 0) {
            neighbor_ox = dox;
            neighbor_oy = doy;
        } else {
            neighbor_ox = djx;
            neighbor_oy = djy;
        }
        for (int i = 0; i < neighbor_ox.length; i++) {
            int x = neighbor_ox[i] + h;
            int y = neighbor_oy[i] + l;
            int len = x % 2 == 0 ? 11 : 10;
            if (x >= 0 && y >= 0 && x < maxH && y < len) {
                // Only plain colours below number 6, ice or crystal count as neighbours, and only
                // if they are still flagged as dealable and not ghost type 2.
                if (bubbles[x][y] != null && (bubbles[x][y].getColorType().getNumber() < 6 || bubbles[x][y].getColorType() == LevelInfo.ColorType.ICE || bubbles[x][y].getColorType() == LevelInfo.ColorType.CRYSTAL) && bubbles[x][y].isDeal() && bubbles[x][y].getGhostType() != 2) {
                    if (bubbles[x][y].getColorType() != LevelInfo.ColorType.CRYSTAL && bubbles[x][y].getColorType() != LevelInfo.ColorType.ICE) {
                        // Order 1 marks the colour directly touching the colourful ball, so its
                        // circles can play in a later wave than the rest of the group.
                        bubbles[x][y].setDealOrder(1);
                        LinkedList<BubbleActor> sameColors = getSameColors(bubbles[x][y]);
                        // This counts one per distinct neighbouring colour group reached.
                        colorfulNum++;
                        for (BubbleActor sameColor : sameColors) {
                            del.add(sameColor);
                            // Flags are cleared while a colour group is collected, so a second
                            // neighbour of the same colour does not count it again or add it
                            // twice. They are all restored after the loop.
                            sameColor.setDeal(false);
                            addNewCircle(sameColor.getH(), sameColor.getL(), true, sameColor.getDealOrder());
                            sameColor.setDealOrder(0);
                        }
                    } else {
                        addNewCircle(x, y, true, 1);
                    }
                }
            }
        }
        for (BubbleActor bubbleActor : del) {
            bubbleActor.setDeal(true);
        }
        del.clear();
    }

    private void dealColorful_Crystal(int type) {
        if (type == 0) {
            return;
        }
        LinkedList<BubbleActor> temp = new LinkedList<>();
        LevelInfo.ColorType colorType = null;
        if (type == 1) {
            int colorNum = 0;
            for (BubbleActor bubble : propSignList) {
                if (bubble == null || bubble.getColorType() == null) {
                    continue;
                }
                if (bubble.getColorType().getNumber() < 6) {
                    colorType = bubble.getColorType();
                    colorNum++;
                    temp.addAll(getNeighborBubblesByState(bubble.getH(), bubble.getL(), LevelInfo.ColorType.CRYSTAL));
                }
            }
            // Passing through the HashSet drops duplicates, because a crystal may sit next to
            // several marked bubbles.
            LinkedList<BubbleActor> list = new LinkedList<>(new HashSet<>(temp));
            list.removeAll(propSignList);
            boolean isJewel = false;
            // Crystals touched by three or more qualifying marked bubbles become fully colourful;
            // fewer dye them to the last colour seen.
            if (colorNum > 2) {//当有3个颜色时，变成彩球
                isJewel = true;
            }
            for (BubbleActor bubbleActor : list) {
                if (isJewel) {
                    bubbleActor.setState(BubbleState.BCOLORFUL);
                } else {
                    bubbleActor.setState(BubbleState.BCOLORFULDYE);
                    bubbleActor.setCrystleReadyColor(colorType);
                }
            }
            list.clear();
        } else {
            for (BubbleActor bubble : propSignList) {
                if (bubble == null || bubble.getColorType() == null) {
                    continue;
                }
                if (bubble.getColorType().getNumber() < 6) {
                    LinkedList<BubbleActor> list = getNeighborBubblesByState(bubble.getH(), bubble.getL(), LevelInfo.ColorType.CRYSTAL);
                    for (BubbleActor bubbleActor : list) {
                        if (bubbleActor.getCrystleReadyColor() == null) {//没有就赋值
                            bubbleActor.setCrystleReadyColor(bubble.getColorType());
                        } else {//有就比较
                            // A crystal reached by two different colours is flagged WOOD, which is
                            // then used as a sign that it should turn fully colourful instead of
                            // being dyed.
                            if (bubbleActor.getCrystleReadyColor() != bubble.getColorType()) {//如果当前颜色和之前记录的颜色不匹配，就标记为木头
                                bubbleActor.setCrystleReadyColor(LevelInfo.ColorType.WOOD);
                            }
                        }
                    }
                    temp.addAll(list);
                }
            }
            temp.removeAll(propSignList);
            for (BubbleActor bubbleActor : temp) {
                if (bubbleActor == null || bubbleActor.getCrystleReadyColor() == null) {
                    continue;
                }
                if (bubbleActor.getCrystleReadyColor() == LevelInfo.ColorType.WOOD) {
                    bubbleActor.setState(BubbleState.BCOLORFUL);
                } else {
                    bubbleActor.setState(BubbleState.BCOLORFULDYE);
                }
            }

            temp.clear();
        }
    }

    private void dealCrossCircle() {
        bubble_cross_hight = topHeight;
        // The crossing row's width follows the usual parity rule: 10 for odd rows and 11 for even
        // ones.
        int length = this.selectH % 2 != 0 ? 10 : 11;
        for (int i = 0; i < length; i++) {
            boolean hit = bubbles[selectH][i] != null;
            addNewCircle(selectH, i, hit, 0);
        }
    }

    private void dealCrystal(BubbleActor bubbleActor) {
        LinkedList<BubbleActor> list = getNeighborBubblesByState(bubbleActor.getH(), bubbleActor.getL(), LevelInfo.ColorType.CRYSTAL);
        for (BubbleActor bubbleActor2 : list) {
            bubbleActor2.setState(BubbleState.BCOLORFULDYE);
            // Crystals next to a popped bubble take the shot ball's colour.
            bubbleActor2.setCrystleReadyColor(currentBall.getColorType());
        }
    }

    private void dealDropAction(BubbleActor bubbleActor, boolean canBuyPunt, float delay, int direction) {
        bubbleActor.toFront();
        // The destination is copied before the action runs, so later changes to boomDest do not
        // move this flight.
        float bx = boomDest.x, by = boomDest.y;
        ParallelAction action = Actions.sequence();
        action.addAction(Actions.delay(delay));
        action.addAction(Actions.run(() -> onDropStart()));
        action.addAction(MyActions.fall(bubbleActor.getH(), direction));
        action.addAction(Actions.run(() -> onDropFallen(bubbleActor)));
        // The fly-to-counter step only plays once progress has reached the boom guide level;
        // otherwise the bubble just falls and returns to the pool.
        if (canBuyPunt && getGame().screenLogic.customNum >= GuideInfo.GUIDE_BOOM) {
            action.addAction(Actions.delay(0.3f));
            action.addAction(Actions.parallel(
                    Actions.run(() -> onDropFlyStart(bubbleActor)),
                    Actions.scaleTo(0.4f, 0.4f, 0.3f, Interpolation.linear),
                    Actions.moveToAligned(bx, by, 12, 0.3f, Interpolation.linear))
            );
            action.addAction(Actions.run(() -> onDropFlyEnd()));
        }
        action.addAction(MyActions.remove(myBubblePool));
        bubbleActor.addAction(action);

    }

    private void dealDropLogic() {
        // First pass: a breadth-first walk from every top-row bubble clears the deal flag on
        // everything still attached to the ceiling. Bubbles left with the flag set have no path to
        // the top.
        LinkedList<BubbleActor> stack = new LinkedList<>();//广度优先遍历队列
        for (int i = 0; i < bubbles[0].length; i++) {
            BubbleActor bubbleActor = bubbles[0][i];
            if (bubbleActor == null) {
                continue;
            }
            // Only bubbles in a removable state start a walk; others neither spread nor get marked
            // here.
            if (!bubbleActor.isDealSate()) {//不处于消除状态时就跳过
                continue;
            }
            stack.add(bubbleActor);
            bubbleActor.setDeal(false);//标记为已检测
            while (!stack.isEmpty()) {
                BubbleActor currentBubble = stack.poll();
                stack.addAll(getNeighborBubblesByDeal(currentBubble.getH(), currentBubble.getL()));
            }
            stack.clear();
        }

        LinkedList<BubbleActor> queue = new LinkedList<>();//广度优先遍历队列
        for (BubbleActor[] arrayBubbleActor : bubbles) {
            for (BubbleActor bubbleActor : arrayBubbleActor) {
                if (bubbleActor == null) {
                    continue;
                }
                // Whatever still has the deal flag was not reached from the top and is queued as a
                // drop candidate. All flags are then reset to true, so the later grouping pass can
                // use the flag again as its own visited mark.
                if (bubbleActor.isDeal() && bubbleActor.isDealSate()) {
                    queue.add(bubbleActor);//为未检测过的将要消除的球
                }
                bubbleActor.setDeal(true);//标记为已访问
            }
        }
        LinkedList<BubbleActor> temp = new LinkedList<>();
        LinkedList<BubbleActor> tempStackTemp = new LinkedList<>();
        // Each loop takes one unvisited candidate and floods its connected group, counting cloud
        // bubbles that are not already being cleared.
        while (!queue.isEmpty()) {//队列中剩下的球都没有连到顶部，按相连的组逐组处理
            BubbleActor lastBubble = queue.poll();
            if (lastBubble == null) {
                break;
            }
            lastBubble.setDeal(false);
            temp.add(lastBubble);
            tempStackTemp.add(lastBubble);
            int dropCloud = 0;
            if (lastBubble.getColorType() == LevelInfo.ColorType.CLOUD && lastBubble.getState() != BubbleState.DEAL) {
                dropCloud++;
            }
            while (!tempStackTemp.isEmpty()) {
                BubbleActor currentBubble = tempStackTemp.poll();
                updateNeighborArr(currentBubble.getH(), currentBubble.getL());
                for (int j = 0; j < neighbor_x.length; j++) {
                    int x = neighbor_x[j];
                    int y = neighbor_y[j];
                    int len = x % 2 == 0 ? 11 : 10;
                    if (x >= 0 && y >= 0 && x < maxH && y < len) {
                        if (bubbles[x][y] != null && bubbles[x][y].isDeal() && bubbles[x][y].isDealSate()) {
                            if (bubbles[x][y].getColorType() == LevelInfo.ColorType.CLOUD && bubbles[x][y].getState() != BubbleState.DEAL) {
                                dropCloud++;
                            }
                            bubbles[x][y].setDeal(false);//标记为已访问
                            tempStackTemp.add(bubbles[x][y]);
                            temp.add(bubbles[x][y]);
                        }
                    }
                }
            }
            for (BubbleActor bubbleActor : temp) {
                // Group members are removed from the queue so each group is handled only once.
                queue.remove(bubbleActor);
                // A group drops when it has no live cloud, or when it is nothing but clouds. A
                // mixed group held up by a cloud stays in place: for example, 4 bubbles with 1
                // cloud do not fall.
                if (dropCloud == 0 || temp.size() == dropCloud) {
                    bubbleActor.setState(BubbleState.BDROP);
                }
                bubbleActor.setDeal(true);
            }
            temp.clear();
            tempStackTemp.clear();
        }
    }

    private boolean dealErr() {
        int propType = getLaunchPropType();
        if (propType == 4) {
            return true;
        }

        // Prop type 4 skips the position check. Otherwise a negative row or a column above 11 is
        // rejected.
        if (targetH < 0 || targetL < 0 || targetL > 11) {
            return false;
        }
        return true;
    }

    private boolean dealHitLogic(BubbleActor currentBall, boolean isMark) {
        int propType = markInfo.getPropType();
        if (propType == 4) {
            return false;
        }
        LinkedList<BubbleActor> dropLlist = getNeighborBubbles(currentBall.getH(), currentBall.getL());
        boolean isHit = false;
        for (BubbleActor bubbleActor : dropLlist) {
            // A hole, ice, or a visible interval hole next to the ball sends it into a hole state,
            // but only when nothing popped.
            if ((bubbleActor.getColorType() == LevelInfo.ColorType.HOLE || bubbleActor.getColorType() == LevelInfo.ColorType.ICE || (bubbleActor.getColorType() == LevelInfo.ColorType.INTERVALHOLE && bubbleActor.isHoleShow())) && !isMark) {
                currentBall.setState(BubbleState.BHOLE);
                isHit = true;
            }
            if (bubbleActor.getColorType() == null || bubbleActor.getGhostType() == 2) {
                continue;
            }
            // Only resting bubbles get the hit wobble at level 1.
            if (bubbleActor.getState() == BubbleState.BSTAY || bubbleActor.getState() == BubbleState.BWOODSTAY) {
                bubbleActor.setHitLevel(1);
                bubbleActor.setState(BubbleState.BHIT);
            }
            switch (bubbleActor.getColorType()) {
                case ICE:
                    if (bubbleActor.isWoodDeal() && bubbleActor.subIceNum() == 0) {
                        bubbleActor.setState(BubbleState.DEAL);
                    }
                    break;
                case CLOUD:
                    bubbleActor.setState(BubbleState.DEAL);
                    break;
            }
        }
        // The second and third rings use different offset tables for even and odd rows, for the
        // same parity reason as the immediate neighbours.
        if (useNewMovePos) {
            if (currentBall.getH() % 2 == 0) {
                updateHitMove(currentBall, hitMoveSecond_ox, hitMoveSecond_oy, 2);
                updateHitMove(currentBall, hitMoveThird_ox, hitMoveThird_oy, 3);
            } else {
                updateHitMove(currentBall, hitMoveSecond_jx, hitMoveSecond_jy, 2);
                updateHitMove(currentBall, hitMoveThird_jx, hitMoveThird_jy, 3);
            }
        }

        return isHit;
    }

    /**
     * The order matters. Props and pops set states first, hits read the pop result, and drop
     * detection must run after every removal so that it sees the final grid.
     */
    private void dealLogic(float delta) {
        markInfo.addOrSubNum = 0;
        isChangeGhostHide = false;
        int propType = markInfo.getPropType();
        dealPropLogic(delta, propType);
        boolean isPop = dealBaseBubbleLogic(delta, markInfo.getPropType());
        boolean isHit = dealHitLogic(currentBall, isPop);
        isGhostHideBallDeal(isPop, isHit);
        dealDropLogic();
        isGhostHideBallDrop(isPop);
        updateRadioProp(delta, isPop);
        dealMoveBallLogic(delta);
    }

    private void dealMoveBallAction(int state, float time, final float moveTime) {
        delayActor.addAction(Actions.after(Actions.sequence(Actions.delay(time, Actions.run(() -> {
            onMoveBallDelayEnd(state, moveTime);
        })))));
    }

    boolean isChangeGhostHide;
    Vector2 boomDest;

    private boolean useNewMovePos;
}
