/*
 * Scores every cell a shot can land in on the bubble grid, and turns those scores into the next
 * colour to deal and a prop that could clear the board. getBestStrategy stores the grid, start
 * point and row window in fields and collects landing cells with calcDropPoint. For each candidate
 * colour, calcAllColumn places a virtual bubble at each landing cell, flood-fills its match with
 * getLevelDeal and counts what falls with getLevelDrop, keeping each colour's best profit in
 * colorProfitList. calcColorLevel compares shot progress with the window set by updateEdge,
 * updateResColorList then picks a colour from colorProfitList, and calcPropWin tests props on the
 * cells from the last getBestStrategy. All searches share one convention: a bubble's search flag
 * is true while untouched, each search turns it false on what it reaches, and calcDeal_Drop and
 * calcPropWin set those flags back to true after each trial.
 */
package com.seldanix.bubble.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FlushablePool;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.MyPoint;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.util.MyMathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 分析关卡，获取关卡最佳掉落点，并计算出最佳策略
 */
public class AnalysisLevel {
    /**
     * Created lazily by getInstance and shared; every field and scratch list below is reused
     * between calls, so two evaluations running at once would overwrite each other's state.
     */
    private static AnalysisLevel analysisLevel;
    /**
     * When true, timings and colour choices are written to the log and appended to a local
     * edge.txt file.
     */
    private boolean recordLog = false;
    //各颜色最大收益
    private final float[] maxProfit = new float[6];
    /**
     * Board as [row][column]; the code treats even rows as 11 cells wide, odd rows as 10, and null
     * as an empty cell.
     */
    private BubbleActor[][] bubbles;
    private final int MAX_STORE = 7;
    private final int MAX_BAD_BALL_COUNT = 2;
    //缓存对象
    private final FlushablePool<MyPoint> myPointPool = new FlushablePool<MyPoint>(32, 64) {
        @Override
        public MyPoint newObject() {
            return new MyPoint();
        }

        @Override
        public void reset(MyPoint object) {
            // Zeroing both coordinates keeps a reused point from carrying an old cell into the
            // next equality check.
            super.reset(object);
            object.x = 0;
            object.y = 0;
        }
    };
    /**
     * Scratch output of updateNeighborArr holding the six neighbour rows and columns of the last
     * cell passed in; each neighbour search reads it straight after refilling it.
     */
    private final int[] neighbor_x_normal = new int[6];
    private final int[] neighbor_y_normal = new int[6];
    /**
     * Exclusive row bound for isInvalidPos and the neighbour searches.
     */
    private final int maxH = 500;//最大高度
    private final int maxL = 11;//最大列
    /**
     * Set by getBestStrategy to tempMinH minus 10, floored at 0; landing rows below this index are
     * discarded, and getLevelDrop treats this row as the one that holds bubbles up.
     */
    private int minTempLine;//临界行
    /**
     * Last row of the search window; most scans run from minTempLine to tempMinH inclusive.
     */
    private int tempMinH;
    /**
     * startpos, crossPoint, topHeight and drawLineActor serve dealRadioCircle; the start point,
     * height and ray helper are copied in by getBestStrategy, so the ray prop uses those of the
     * last call.
     */
    private Vector2 startpos;
    private Vector2 crossPoint;
    private Vector2 endPosRadio = new Vector2();
    private float topHeight;
    private DrawLineActor drawLineActor;
    /**
     * While true, getLevelDeal keeps matches smaller than three; calcPropWin sets it and only
     * initValue clears it.
     */
    private boolean propBall = false;//道具使用
    /**
     * Written only by getLevelDrop; read by calcPropWin to accept a prop.
     */
    private boolean winLevel = false;//是否过关
    /**
     * Filled by drawLineActor.updateStayPosArr: [0] and [1] are the landing row and column, [2]
     * and [3] the cell kept in selectArrList for props 3 and 2.
     */
    private int[] dropArr = new int[4];//接收落点返回值

    /**
     * Stored per landing cell in reachList; BOUNCE_HAVE is used when the traced path has two or
     * more entries.
     */
    private final int BOUNCE_NO = 1;//直接下降
    private final int BOUNCE_HAVE = 2;//碰壁反弹

    /**
     * Judgement window read by calcColorLevel and written by updateEdge, so updateEdge must run
     * for the current level before calcColorLevel.
     */
    float minValue;
    float maxValue;//掉落最优范围值
    /**
     * Both factors scale profit in calcAllColumn, where only their ratio matters: profit equals
     * score times cross value times 0.7 / 0.3.
     */
    private float TOUGH_FACTOR = 0.3f;
    private float PROFIT_FACTOR = 0.7f;
    /**
     * Per bubble in a match: getIsSubOrAdd 2 adds ADD_PROFIT, getIsSubOrAdd 1 adds SUB_PROFIT, in
     * calcDeal_Drop.
     */
    private final int ADD_PROFIT = 2;//好球收益
    private final int SUB_PROFIT = -50;//坏球亏损
    final int INTERVAL_COUNT = 3;
    /**
     * Last clamped value from calcColorLevel; initValue sets it back to 0.
     */
    float judgeValue = 0;//判定范围值
    /**
     * Pixel step between aim points in calcDropPoint; over 35 to 685 it gives 650 traces per call.
     */
    private float DELTA_X = 1f;
    /**
     * minAngle sets how far above the start point the aim line lies in calcDropPoint.
     */
    private float minAngle = 8, maxAngle = 172;
    private final float LEFT = 35f;
    private final float RIGHT = 685f;
    StringBuilder str = new StringBuilder();
    /**
     * Order in which calcPropWin tries prop numbers; it takes the first 5, 2 or 0 entries
     * depending on the level.
     */
    int[] candidatePropArr = new int[]{0, 4, 1, 3, 2};//道具优先级
    private ColorLevel colorLevel;//颜色级别
    /**
     * One entry per colour from the last getBestStrategy, in colour-list order until
     * updateResColorList sorts it in place.
     */
    List<ColorProfit> colorProfitList = new ArrayList<>();
    /**
     * Bounce flag per landing cell; index i matches index i of myPointArrayList.
     */
    ArrayList<Integer> reachList = new ArrayList<>(32);
    /**
     * Distinct landing cells found by the sweep.
     */
    ArrayList<MyPoint> myPointArrayList = new ArrayList<>(32);
    /**
     * Distinct target cells taken from dropArr[2] and dropArr[3]; props 3 and 2 aim here.
     */
    ArrayList<MyPoint> selectArrList = new ArrayList<>(32);
    /**
     * 1 divided by the cross value of each landing cell, same index as myPointArrayList.
     */
    ArrayList<Float> coefficient = new ArrayList<>(32);
    /**
     * Holds at most seven colours, oldest first; updateResColorList trims and appends,
     * clearHistory empties it.
     */
    LinkedList<ColorType> historyColorList = new LinkedList<>();//历史掉落颜色
    /**
     * dealList holds bubbles removed by a match or prop, dropList those left flagged after
     * getLevelDrop, dealAllList those reached from the top row or held by a cloud.
     */
    LinkedList<BubbleActor> dealList = new LinkedList<>();
    LinkedList<BubbleActor> dropList = new LinkedList<>();
    LinkedList<BubbleActor> dealAllList = new LinkedList<>();//本次所有掉落
    LinkedList<BubbleActor> linkedList = new LinkedList<>();//填充拓扑遍历的初始石头数据,用来做石头悬空判定
    LinkedList<BubbleActor> bubbleActors = new LinkedList<>();//填充拓扑遍历的初始石头数据,用来做石头悬空判定
    /**
     * Queue of searchable clouds for getLevelCloudStay.
     */
    LinkedList<BubbleActor> cloudList = new LinkedList<>();
    /**
     * Counts how many aim points end at each landing cell; getBestStrategy turns the count into a
     * cross value and then clears the map.
     */
    HashMap<MyPoint, Integer> pointMap = new HashMap<>(32);
    /**
     * Difficulty classes returned by uploadLevelInfo, each carrying a rank from 0 to 10 through
     * getNumber.
     */
    public enum LevelType {
        V_DIFFICULT(10),//非常难
        N_DIFFICULT(9),//稍微难
        DIFFICULT(8),//难
        ACCURACY(5),//准确
        GENERAL(4),//一般
        N_FACILI(2),//稍微简单
        FACILI(1),//简单
        V_FACILI(0);//非常简单
        private final int value;

        LevelType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }
    }



    /**
     * Result of calcColorLevel; this class assigns only EASY, WORST and NONE, and
     * updateResColorList sorts only for EASY and WORST.
     */
    public enum ColorLevel {
        EASY,//简单
        MIDDLE,//一般
        WORST,//最坏
        BAD,//稍微坏
        NONE,
        BANLAUNCH,//禁止发射
    }

    /**
     * Hex neighbour offsets: the do tables serve even rows, the dj tables odd rows. Cell (2,4) has
     * neighbours (2,3), (2,5), (1,3), (1,4), (3,3), (3,4); cell (3,4) has (3,3), (3,5), (2,4),
     * (2,5), (4,4), (4,5).
     */
    private static final int djx_normal[] = {0, 0, -1, -1, 1, 1};
    private static final int djy_normal[] = {-1, 1, 0, 1, 0, 1};
    private static final int dox_normal[] = {0, 0, -1, -1, 1, 1};
    private static final int doy_normal[] = {-1, 1, -1, 0, -1, 0};
    private static final int djx[] = {0, 0, -1, -1, 1, 1};
    private static final int djy[] = {-1, 1, 0, 1, 0, 1};
    private static final int dox[] = {0, 0, -1, -1, 1, 1};
    private static final int doy[] = {-1, 1, -1, 0, -1, 0};
    /**
     * Bomb reach of 18 offsets: the six adjacent cells, then twelve more up to two rows away;
     * bombdox and bombdoy serve even rows, bombdJx and bombdjy odd rows.
     */
    private static final int bombdJx[] = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int bombdjy[] = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2};
    private static final int bombdox[] = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2};
    private static final int bombdoy[] = {-1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1};
    /**
     * Score of one colour: dealNum is the raw score at its best landing cell and profit the scaled
     * maximum; natural order is ascending profit, and any non-ColorProfit compares equal.
     */
    public class ColorProfit implements Comparable {
        int dealNum;
        //收益
        float profit;
        ColorType colorType;

        public ColorProfit(int dealNum, float profit, ColorType colorType) {
            this.dealNum = dealNum;
            this.profit = profit;
            this.colorType = colorType;
        }

        @Override
        public int compareTo(Object o) {
            if (o instanceof ColorProfit) {
                ColorProfit colorProfit = (ColorProfit) o;
                if (profit > colorProfit.getProfit()) {
                    return 1;
                } else if (profit < colorProfit.getProfit()) {
                    return -1;
                }
            }
            return 0;
        }

        public ColorType getColorType() {
            return colorType;
        }

        public float getProfit() {
            return profit;
        }

        @Override
        public String toString() {
            return "{" +
                    "profit=" + profit +
                    ", colorType=" + colorType.toString() +
                    '}';
        }
    }

    private AnalysisLevel() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AnalysisLevel getInstance() {
        if (analysisLevel == null) {
            analysisLevel = new AnalysisLevel();
        }
        return analysisLevel;
    }

    /**
     * 掉落
     *
     * @param pointsList           掉落点
     * @param pathsPointReturnList 落点反弹情况
     * @param startPos             起始点坐标
     * @param drawLineActor        射线计算
     * @param topHeight            顶部高度
     * @param tempMinH             操作行
     */
    public void calcDropPoint(ArrayList<MyPoint> pointsList, ArrayList<Integer> pathsPointReturnList, Vector2 startPos, DrawLineActor drawLineActor, float topHeight, int tempMinH) {
        // Used only for the timing log below.
        long startTime = System.currentTimeMillis();
        // Raises the aim line so it runs above the start point; with start x 360 this is 325 times
        // tan 8 degrees, about 45.7, so the aim y becomes start y plus about 50.7.
        float lengthReductionX = (startPos.x - 35) * (float) Math.abs(Math.tan(Math.toRadians(minAngle)));
        Vector2 endPos = new Vector2(35, startPos.y + lengthReductionX + 5);
        MyPoint myPoint = new MyPoint(0, 0);
        // Moves the aim point along a fixed horizontal line from x 35 to 684, tracing a fresh ray
        // each step.
        for (float x = 35; x < 685; x += DELTA_X) {
            endPos.x = x;
            drawLineActor.clearRay();//重置路线
            drawLineActor.getRay3(startPos, endPos, bubbles, topHeight, tempMinH);
            drawLineActor.updateStayPosArr(dropArr);
            myPoint.x = dropArr[0];
            myPoint.y = dropArr[1];
            // Hits already recorded for this cell, 0 for a new one.
            int value = pointMap.containsKey(myPoint) ? pointMap.get(myPoint) : 0;
            //剔除无效下落点
            if (myPoint.x >= minTempLine) {
                // A cell already in pointsList only increments its count.
                if (pointsList.contains(myPoint)) {
                    pointMap.put(myPoint, ++value);
                } else {
                    // New cells are copied into pooled points because myPoint is reused on every
                    // step; the target cell is kept once in selectArrList.
                    MyPoint dropPoint = myPointPool.obtain();
                    dropPoint.setPosPoint(dropArr[0], dropArr[1]);
                    pointsList.add(dropPoint);
                    MyPoint selectPoint = myPointPool.obtain();
                    selectPoint.setPosPoint(dropArr[2], dropArr[3]);
                    if (!selectArrList.contains(selectPoint)) {
                        selectArrList.add(selectPoint);
                    }
                    // Appended together with the landing cell, so reachList and pointsList stay
                    // index-aligned.
                    pathsPointReturnList.add(drawLineActor.getPaths().size() >= 2 ? BOUNCE_HAVE : BOUNCE_NO);
                    pointMap.put(dropPoint, ++value);
                }
            }
        }
        if (recordLog) {
            long calcDroptime = System.currentTimeMillis();
            Gdx.app.log("calc_cross", (calcDroptime - startTime) + "--" + pointsList.size() + "pos \n");
        }
    }

    /**
     * Returns the first prop number whose effect on a stored cell would clear the board, else -1.
     * Level 1 tries all five props in order 0, 4, 1, 3, 2; levels 2 to 5, and any level 0 or
     * below, try 0 and 4; above 5 none are tried, giving -1.
     */
    public int calcPropWin(int level, int combo) {
        BubbleActor[][] arrayBubble = bubbles;
        // Keeps small matches inside the colourful prop from being discarded; stays set until
        // initValue.
        propBall = true;
        winLevel = false;
        int index = 5;
        if (level <= 5 && level != 1) {
            index = 2;
        } else if (level != 1) {
            index = 0;
        }
        int usePropeType = -1;
        for (int i = 0; i < index; i++) {
            int type = candidatePropArr[i];//获取道具
            ArrayList<MyPoint> arrayList = myPointArrayList;//默认使用落点
            if (winLevel)
                break;
            // Props with no stock are skipped.
            if (BubbleGame.getGame().getGameData().getPropNum(type) <= 0)
                continue;
            if (type == 3 || type == 2) {
                arrayList = selectArrList;
            }
            // Each effect runs only when combo reaches its GuideInfo threshold; otherwise dealList
            // stays empty, getLevelDrop returns at once and winLevel stays false.
            for (MyPoint myPoint : arrayList) {
                switch (type) {
                    case 0:
                        if (combo >= GuideInfo.GUIDE_BOOM)
                            dealBombCircle(arrayBubble, myPoint, dealList);
                        break;
                    case 4:
                        if (combo >= GuideInfo.GUIDE_RAYCOMBO)
                            dealRadioCircle(arrayBubble, myPoint, dealList);
                        break;
                    case 1:
                        if (combo >= GuideInfo.GUIDE_COLORFUL)
                            dealColorfulCircle(arrayBubble, myPoint, dealList);
                        break;
                    case 3:
                        if (combo >= GuideInfo.GUIDE_SAME)
                            dealSameCircle(arrayBubble, myPoint, dealList);
                        break;
                    case 2:
                        if (combo >= GuideInfo.GUIDE_CROSS)
                            dealCrossCircle(arrayBubble, myPoint, dealList);
                        break;
                }
                // Sets winLevel for this candidate from the flags the effect just cleared.
                getLevelDrop(dropList, dealAllList, linkedList, bubbleActors);
                // Setting flags back to true lets the next candidate start from the same board.
                for (BubbleActor bubbleActor : dealList) {
                    bubbleActor.setBubbleSearchd(true);
                }
                for (BubbleActor bubbleActor : dealAllList) {
                    bubbleActor.setBubbleSearchd(true);
                }
                dropList.clear();
                dealList.clear();
                dealAllList.clear();
                if (winLevel) {
                    usePropeType = type;
                    break;
                }
            }
        }
        return usePropeType;
    }

    /**
     * [1] 收益
     * [2] 交叉值
     * [3] 反弹情况
     * [4] 二维数组行
     * [5] 列
     *
     * @param noUsedMinTempLine 操作行
     * @param nextBubble        模拟发射的球
     * @param length            落点数量
     * @param value             落点数据
     * @param colorType         颜色
     */
    private void calcAllColumn(int noUsedMinTempLine, BubbleActor nextBubble, int length, int[][] value, ColorType colorType) {
        // Scores every landing cell for one colour, then keeps the best.
        nextBubble.setColorType(colorType);
        //获取所有落点数据
        for (int i = 0; i < length; i++) {
            // Column 1 is rewritten by calcDeal_Drop; column 0 is only zeroed.
            value[i][0] = 0;
            value[i][1] = 0;
            calcDeal_Drop(i, value, nextBubble);
        }
        //取落点最大收益
        float profit = 0;
        int factorNum = 0;
        int maxIndex = 0;
        int number = colorType.getNumber();
        for (int i = 0; i < length; i++) {
            // With coefficient 1 / cross value this equals score times cross value times 7 / 3;
            // score 6 at cross value 3 gives 6 times 0.7 over 0.1, about 42, before
            // conversionPoint.
            profit = value[i][1] * PROFIT_FACTOR / (coefficient.get(i) * TOUGH_FACTOR);
            profit = MyMathUtils.conversionPoint(profit);
            // Strict comparison keeps the first cell on ties; when no cell beats 0, maxIndex stays
            // 0, profit stays 0, and the ColorProfit added below carries value[0][1] as dealNum.
            if (maxProfit[number] < profit) {
                maxProfit[number] = profit;
                maxIndex = i;
            }
        }
        if (recordLog) {
            // Counts rows from tempMinH, so a cell on row tempMinH is reported as row 1.
            factorNum = noUsedMinTempLine - value[maxIndex][4] + 1;
            str.append("\n颜色: " + colorType.toString() + ".最佳落点：倒数第" + factorNum + "行--" + value[maxIndex][5] + "列. " + "收益为：" + maxProfit[colorType.getNumber()]);
        }
        //历史颜色以及颜色收益
        colorProfitList.add(new ColorProfit(value[maxIndex][1], maxProfit[colorType.getNumber()], colorType));
    }

    /**
     * Places the virtual bubble at cell i and writes its score into value[i][1].
     */
    private void calcDeal_Drop(int i, int[][] value, BubbleActor nextBubble) {
        nextBubble.setH(value[i][4]);
        nextBubble.setL(value[i][5]);
        // getLevelDrop reads the flags getLevelDeal cleared, so the match must be found first.
        getLevelDeal(dealList, nextBubble, linkedList, bubbleActors);
        getLevelDrop(dropList, dealAllList, linkedList, bubbleActors);
        int badBallCount = 0, goodBallCount = 0;
        // Counting and resetting in one pass sets the match's flags back to true before the next
        // cell.
        for (BubbleActor enumDeal : dealList) {
            if (enumDeal.getIsSubOrAdd() == 1)
                badBallCount++;
            if (enumDeal.getIsSubOrAdd() == 2)
                goodBallCount++;
            enumDeal.setBubbleSearchd(true);
        }
        for (BubbleActor enumDrop : dealAllList) {
            enumDrop.setBubbleSearchd(true);
        }
        // Score is removed plus fallen bubbles, minus 50 per bad and plus 2 per good bubble: a
        // match of 4 with one good bubble and 3 falling scores 4 + 3 + 2 = 9.
        value[i][1] = dealList.size() + dropList.size() + badBallCount * SUB_PROFIT + goodBallCount * ADD_PROFIT;
        // getLevelDeal already empties matches under three unless a cloud was adjacent, so this
        // zeroes cloud-only or empty removals when nothing falls.
        if (dealList.size() <= 2 && dropList.size() == 0)
            value[i][1] = 0;
        // Leaves the lists empty for the next cell or colour.
        dealList.clear();
        dropList.clear();
        dealAllList.clear();
    }

    /**
     * Takes every bubble in the bomb pattern around the cell except WOOD and HOLE, clearing their
     * flags; a negative coordinate means no cell.
     */
    private void dealBombCircle(BubbleActor[][] arrayBubble, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        int bombH = myPoint.x;
        int bombL = myPoint.y;
        if (bombH < 0 || bombL < 0)
            return;
        // Row parity picks the table, since hex neighbours shift by row.
        int[] tempjx = bombH % 2 == 0 ? bombdox : bombdJx;
        int[] tempjy = bombH % 2 == 0 ? bombdoy : bombdjy;
        for (int i = 0; i < bombdox.length; i++) {
            int tempx = bombH + tempjx[i];
            int tempy = bombL + tempjy[i];
            // Width by parity of the target row, not the bomb row.
            int maxLTemp = tempx % 2 == 0 ? 11 : 10;
            if (isInvalidPos(tempx, tempy, maxLTemp, maxH, arrayBubble))
                continue;
            if (arrayBubble[tempx][tempy].getColorType() == ColorType.WOOD ||
                    arrayBubble[tempx][tempy].getColorType() == ColorType.HOLE)
                continue;
            dealList.add(arrayBubble[tempx][tempy]);
            arrayBubble[tempx][tempy].setBubbleSearchd(false);
        }
    }

    /**
     * For each searchable neighbour that is not ghost type 2, takes either that bubble alone or
     * its whole colour match.
     */
    private void dealColorfulCircle(BubbleActor[][] arrayBubble, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        int i1 = myPoint.x;
        int j1 = myPoint.y;
        BubbleActor nextBubble;
        int temp1i = 0;
        int temp1j = 0;
        int i = i1 % 2 == 0 ? 0 : 1;
        int[] tempjx = dox;
        int[] tempjy = doy;
        if (i == 1) {
            tempjx = djx;
            tempjy = djy;
        }
        for (int j = 0; j < tempjx.length; j++) {
            temp1i = i1 + tempjx[j];
            temp1j = j1 + tempjy[j];
            int limit = temp1i % 2 == 0 ? 11 : 10;
            if (isInvalidPos(temp1i, temp1j, limit, maxH, arrayBubble))
                continue;
            nextBubble = arrayBubble[temp1i][temp1j];
            if (!nextBubble.isBubbleSearchd() || nextBubble.getGhostType() == 2)
                continue;

            switch (nextBubble.getColorType()) {
                case RED:
                case GREEN:
                case DBLUE:
                case CBLUE:
                case PURPLE:
                case ORANGE: {
                    // A bubble with a leftColor goes alone; others flood out through getLevelDeal,
                    // which keeps matches of any size while propBall is true.
                    if (nextBubble.getLeftColor() != null) {
                        nextBubble.setBubbleSearchd(false);
                        dealList.add(nextBubble);
                    } else {
                        getLevelDeal(dealList, nextBubble, linkedList, bubbleActors);
                    }
                }
                break;
                // ICE and CRYSTAL go alone; WOOD, HOLE and other kinds stay.
                case ICE:
                case CRYSTAL: {
                    nextBubble.setBubbleSearchd(false);
                    dealList.add(nextBubble);
                }
                break;
                case WOOD:
                case HOLE:
                default:
                    break;
            }
        }
    }

    /**
     * Takes every bubble in the target row except ghost type 2, WOOD and HOLE.
     */
    private void dealCrossCircle(BubbleActor[][] arrayBubbleTemp, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        int proBabyMaxL = myPoint.x % 2 == 0 ? 11 : 10;
        for (int j = 0; j < proBabyMaxL; j++) {
            if (isInvalidPos(myPoint.x, j, proBabyMaxL, maxH, arrayBubbleTemp))
                continue;
            if (arrayBubbleTemp[myPoint.x][j].getGhostType() == 2 || arrayBubbleTemp[myPoint.x][j].getColorType() == ColorType.WOOD
                    || arrayBubbleTemp[myPoint.x][j].getColorType() == ColorType.HOLE)
                continue;
            dealList.add(arrayBubbleTemp[myPoint.x][j]);
            arrayBubbleTemp[myPoint.x][j].setBubbleSearchd(false);
        }
    }

    private void dealRadioCircle(BubbleActor[][] bubbleActors, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        // Converts the target cell to pixels so the ray helper can find where the shot line meets
        // the edge.
        endPosRadio.set(BubbleActor.getRealx(myPoint.x, myPoint.y), BubbleActor.calcY(topHeight, myPoint.x));
        crossPoint = drawLineActor.getRadioEdgePos(startpos, endPosRadio);
        //如果不存在边界相交点
        if (crossPoint == null)
            return;
        //交点行数
        int rowLimt = (int) ((topHeight - crossPoint.y - BubbleActor.getR() / 1) / (BubbleActor.get2R() - 10));
        rowLimt = Math.max(MathUtils.floor(rowLimt), 0);
        // Shift of the two side lines; 8 divided by the sine of the shot angle gives 8 at 90
        // degrees and 16 at 30 degrees.
        float offsetR = 8 / MathUtils.sinDeg(MyMathUtils.getAngle(startpos, endPosRadio));
        // Scans rows from tempMinH up to the crossing row, inclusive.
        for (int i = tempMinH; i >= rowLimt; i--) {
            for (int j = 0; j < bubbleActors[i].length; j++) {
                if (bubbleActors[i][j] == null)
                    continue;
                //判断光线是否穿过bubbles
                Vector2 leftRay = drawLineActor.lineInterCircle(startpos.x + offsetR, startpos.y, crossPoint.x + offsetR, crossPoint.y, bubbleActors[i][j], topHeight);
                Vector2 rightRay = drawLineActor.lineInterCircle(startpos.x - offsetR, startpos.y, crossPoint.x - offsetR, crossPoint.y, bubbleActors[i][j], topHeight);
                // A bubble touched by either offset line, left or right of the shot, is removed.
                if (leftRay != null || rightRay != null) {
                    dealList.add(bubbleActors[i][j]);
                    bubbleActors[i][j].setBubbleSearchd(false);
                }
            }
        }
    }

    /**
     * Clears every plain bubble of the target cell's colour in the window.
     */
    private void dealSameCircle(BubbleActor[][] arrayBubbleTemp, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        int rowLimit = myPoint.x % 2 == 0 ? 11 : 10;
        // The target cell must hold a bubble.
        if (isInvalidPos(myPoint.x, myPoint.y, rowLimit, maxH, arrayBubbleTemp))
            return;
        BubbleActor bubbleActor = arrayBubbleTemp[myPoint.x][myPoint.y];
        ColorType colorType = bubbleActor.getColorType();
        ColorType leftColorType = arrayBubbleTemp[myPoint.x][myPoint.y].getLeftColor();
        if (!(leftColorType == null || leftColorType == colorType)) {//如果颜色和球颜色不等
            bubbleActor.setBubbleSearchd(false);
            dealList.add(bubbleActor);//则将自己加入到掉落数组
            return;
        }
        // CRYSTAL is removed alone.
        if (colorType == ColorType.CRYSTAL) {
            bubbleActor.setBubbleSearchd(false);
            dealList.add(bubbleActor);//则将自己加入到掉落数组
            return;
        }
        // Colour numbers 6 and above remove nothing.
        if (colorType.getNumber() >= 6)
            return;

        // Bubbles with a leftColor are skipped; only plain ones of the same colour are taken.
        for (int i = tempMinH; i >= minTempLine; i--) {
            for (int j = 0; j < 11; j++) {
                //遍历同色球
                if (arrayBubbleTemp[i][j] == null)
                    continue;
                if (arrayBubbleTemp[i][j].getColorType() == colorType && arrayBubbleTemp[i][j].getLeftColor() == null) {
                    dealList.add(arrayBubbleTemp[i][j]);
                    arrayBubbleTemp[i][j].setBubbleSearchd(false);
                }
            }
        }
    }

    /**
     * 获取游戏关卡云朵悬空掉落
     */
    private void getLevelCloudStay(LinkedList<BubbleActor> dropList, LinkedList<BubbleActor> neiList, LinkedList<BubbleActor> temp) {
        // Gathers clouds still flagged in the window; clouds already removed or reached from the
        // top are skipped.
        cloudList.clear();
        BubbleActor startNode;
        for (int i = minTempLine; i <= tempMinH; i++) {
            int rowLimit = i % 2 == 0 ? 11 : 10;
            for (int j = 0; j < rowLimit; j++) {
                //获取起始节点
                startNode = bubbles[i][j];
                if (startNode == null)
                    continue;
                if (startNode.getColorType() == ColorType.CLOUD && startNode.isBubbleSearchd())
                    cloudList.add(startNode);
            }
        }
        // From each cloud, walks searchable neighbours breadth first, clearing flags and adding
        // them to dropList, which in getLevelDrop is outDrop, so they are not collected as
        // falling.
        while (!cloudList.isEmpty()) {
            startNode = cloudList.poll();
            temp.add(startNode);
            int childCount = 0;
            while (!temp.isEmpty()) {
                BubbleActor bubble = temp.poll();
                neiList.clear();
                getLevelNeighBySearchState(bubble.getH(), bubble.getL(), neiList);
                for (BubbleActor neiBubble : neiList) {
                    childCount++;
                    neiBubble.setBubbleSearchd(false);
                    temp.add(neiBubble);
                    dropList.add(neiBubble);
                }
            }
            //云朵周围有可掉落球时云朵一起掉落
            if (childCount > 0) {
                // The cloud joins only if the walk reached something.
                startNode.setBubbleSearchd(false);
                dropList.add(startNode);
            }
        }
    }

    /**
     * 获取游戏关卡顶部掉落
     *
     * @param dropList 剩余球列表
     */
    public LinkedList<BubbleActor> getLevelDrop(LinkedList<BubbleActor> dropList, LinkedList<BubbleActor> outDrop, LinkedList<BubbleActor> temp, LinkedList<BubbleActor> bubble) {
        // Flood from the top row that marks what stays attached, then gathers everything left as
        // falling.
        BubbleActor startNode;
        temp.clear();
        bubble.clear();
        // No removal means nothing can fall; returns an empty list and leaves winLevel unchanged.
        if (dealList.isEmpty())
            return bubble;
        int numcount = 0;
        // Each searchable top-row bubble seeds a breadth-first flood over searchable neighbours;
        // all reached bubbles are cleared and added to outDrop.
        for (int index = 0; index < bubbles[minTempLine].length; index++) {
            startNode = bubbles[minTempLine][index];
            if (startNode == null)
                continue;
            if (startNode.isBubbleSearchd()) {
                // numcount counts attached bubbles whose colour number is below 6.
                if (startNode.getColorType().getNumber() < 6)
                    numcount++;
                bubble.add(startNode);
                startNode.setBubbleSearchd(false);
                outDrop.add(startNode);
                while (!bubble.isEmpty()) {
                    startNode = bubble.poll();
                    temp.clear();
                    getLevelNeighBySearchState(startNode.getH(), startNode.getL(), temp);
                    for (int k = 0; k < temp.size(); k++) {
                        BubbleActor neiBubble = temp.get(k);
                        if (neiBubble.getColorType().getNumber() < 6)
                            numcount++;
                        neiBubble.setBubbleSearchd(false);
                    }

                    outDrop.addAll(temp);
                    bubble.addAll(temp);
                }
                bubble.clear();
            }
        }

        // Size before the cloud step, to see whether clouds held anything.
        int temSize = outDrop.size();
        getLevelCloudStay(outDrop, temp, bubble);
        // winLevel is true only when no attached bubble has a colour number below 6 and the cloud
        // step added nothing.
        winLevel = outDrop.size() > temSize || numcount > 0 ? false : true;
        // Anything still flagged is neither removed nor attached; it goes to dropList and its flag
        // is left true.
        for (int i = minTempLine; i <= tempMinH; i++) {
            int limit = i % 2 == 0 ? 11 : 10;
            for (int j = 0; j < limit; j++) {
                if (bubbles[i][j] != null && bubbles[i][j].isBubbleSearchd())
                    dropList.add(bubbles[i][j]);
            }
        }
        // Returns the fourth argument, empty by now.
        return bubble;
    }

    /**
     * 拓扑排序获取游戏关卡消除
     *
     * @param deal    消除列表
     * @param start   起始球
     * @param neiList 邻居列表
     * @param temp    遍历队列
     */
    public void getLevelDeal(LinkedList<BubbleActor> deal, BubbleActor start, LinkedList<BubbleActor> neiList, LinkedList<BubbleActor> temp) {
        // Breadth-first flood of start's colour; with propBall false, matches smaller than three
        // are undone.
        if (start == null)
            return;
        // Flagged first so the flood cannot add start again.
        start.setBubbleSearchd(false);
        neiList.clear();
        temp.clear();
        temp.add(start);
        deal.add(start);
        BubbleActor bubble;
        BubbleActor neiBubble;
        while (!temp.isEmpty()) {
            bubble = temp.poll();
            neiList.clear();
            // Uses start's colour for every step, so a neighbour joins by colorType or leftColor
            // equal to it.
            getLevelNeighByColor(bubble.getH(), bubble.getL(), start.getColorType(), neiList);
            for (int k = 0; k < neiList.size(); k++) {
                neiBubble = neiList.get(k);
                // Ghost type 2 bubbles never join.
                if (neiBubble.isBubbleSearchd() && neiBubble.getGhostType() != 2) {
                    neiBubble.setBubbleSearchd(false);
                    temp.add(neiBubble);
                    deal.add(neiBubble);
                }
            }
        }
        // Clouds next to start are removed too, whatever their flag; clouds beside the rest of the
        // match are not.
        updateNeighborArr(start.getH(), start.getL());
        boolean haveCloud = false;
        BubbleActor bubbleCloud;
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            int temp1i = neighbor_x_normal[i];
            int temp1j = neighbor_y_normal[i];
            if (temp1i < 0 || temp1j < 0)
                continue;
            // Index limits 10 and 9 match row widths 11 and 10.
            int miniLimit = temp1i % 2 == 0 ? 10 : 9;
            if (temp1j > miniLimit)
                continue;
            bubbleCloud = bubbles[temp1i][temp1j];
            if (bubbleCloud == null)
                continue;
            if (bubbleCloud.getColorType() == ColorType.CLOUD) {
                bubbleCloud.setBubbleSearchd(false);
                deal.add(bubbleCloud);
                haveCloud = true;
            }
        }
        //这里加个修正 消除小于3个球的时候 删除这次消除
        if (deal.size() < 3 && !haveCloud && !propBall) {
            // Start plus one same-colour neighbour gives 2, so both get their flags back and the
            // match is emptied.
            for (BubbleActor dealI : deal
                    ) {
                dealI.setBubbleSearchd(true);
            }
            deal.clear();
        }
    }

    /**
     * 获取以h与l为中心所有相同的颜色
     *
     * @param h      当前高度
     * @param l      当前列数
     * @param neiArr 邻居列表
     * @param colors 颜色
     * @return neiArr
     */
    private LinkedList<BubbleActor> getLevelNeighByColor(int h, int l, ColorType colors, LinkedList<BubbleActor> neiArr) {
        // Rows before minTempLine count as outside the grid here.
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            int x = neighbor_x_normal[i];
            int y = neighbor_y_normal[i];
            int miniLimit = x % 2 == 0 ? 11 : 10;
            if (x < minTempLine || y < 0 || x >= maxH || y >= miniLimit || bubbles[x][y] == null)
                continue;
            if (!bubbles[x][y].isBubbleSearchd())
                continue;
            // A neighbour joins if its colorType or its leftColor matches.
            if (bubbles[x][y].getColorType() == colors) {
                neiArr.add(bubbles[x][y]);
            } else if (bubbles[x][y].getLeftColor() != null && bubbles[x][y].getLeftColor() == colors) {
                neiArr.add(bubbles[x][y]);
            }
        }
        return neiArr;
    }

    private void updateNeighborArr(int h, int l) {
        // Even rows use the do offsets, odd rows the dj offsets.
        final int[] dox = h % 2 == 0 ? dox_normal : djx_normal;
        final int[] doy = h % 2 == 0 ? doy_normal : djy_normal;
        for (int i = 0; i < 6; i++) {
            neighbor_x_normal[i] = h + dox[i];
            neighbor_y_normal[i] = l + doy[i];
        }
    }

    /**
     * 获取以h与l为中心所有可找到的颜色
     *
     * @param h      当前高度
     * @param l      当前列数
     * @param neiArr 邻居列表
     */
    private void getLevelNeighBySearchState(int h, int l, LinkedList<BubbleActor> neiArr) {
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            int x = neighbor_x_normal[i];
            int y = neighbor_y_normal[i];
            int miniLimit = x % 2 == 0 ? 11 : 10;
            if (x < minTempLine || y < 0 || x >= maxH || y >= miniLimit || bubbles[x][y] == null)
                continue;
            if (!bubbles[x][y].isBubbleSearchd())
                continue;

            // Takes any searchable neighbour, whatever its colour.
            neiArr.add(bubbles[x][y]);
        }
    }

    /**
     * Classifies a level from its edge pair and reports the result with average and half-width
     * scaled by 100.
     */
    public static LevelType uploadLevelInfo(Level level) {
        LevelType levelType = LevelType.GENERAL;
        float left = level.getLRedge().x;
        float right = level.getLRedge().y;
        // Shifts both edges by conversionPoint(5 / ballNum) only past level 20 when the victory
        // count is -1 or below.
        if (!(level.getLevelNum() <= 20 || BubbleGame.getGame().getGameData().getVictoryCount() > -1)) {
            left += MyMathUtils.conversionPoint(5.0f / level.getBallNum());
            right += MyMathUtils.conversionPoint(5.0f / level.getBallNum());
        }
        // Edges -0.2 and -0.1 give average -15 and half-width 5.
        int value_avg = Math.round((left + right) / 2.0f * 100);
        int value_diff = Math.round((right - left) / 2.0f * 100);

        // Pairs matching no range keep GENERAL: left -0.2 with right 0.1 fails every test.
        if (right < -0.25) {//非常难
            levelType = LevelType.V_DIFFICULT;
        } else if (left >= -0.25 && right < -0.15) {
            levelType = LevelType.DIFFICULT;
        } else if (left >= -0.15 && right <= 0.15) {
            levelType = LevelType.ACCURACY;
        } else if (left > 0.15 && right <= 0.25) {
            levelType = LevelType.FACILI;
        } else if (left > 0.25) {
            levelType = LevelType.V_FACILI;
        }
        // Sent through the game's difficulty helper with the rounded numbers.
        BubbleGame.getGame().getDdnaHelper().setDifficulty(levelType.toString(), value_avg, value_diff);
        return levelType;
    }

    //判定颜色级别
    public ColorLevel calcColorLevel(Level level, int curLevelShotTimes, int currentBallNum) {
        // Ready balls or a phone flagged as bad give NONE with no judging.
        if (!level.getReadyBalls().isEmpty() || BubbleGame.getGame().isBadPhone()) {
            return colorLevel = ColorLevel.NONE;
        }
        // The default pair -1 and 1 means no window, so NONE.
        if (level.getLRedge().x != -1f || level.getLRedge().y != 1f) {
            int curTotalBallNum = level.getBubbles().size();
            int initBallNumber = level.getBallNum();
            // 40 bubbles of 50 left after 10 of 25 shots gives -0.8 + 0.4 = -0.4, clamped to -1 to
            // 1.
            judgeValue = MathUtils.clamp(-(float) currentBallNum / curTotalBallNum + (float) curLevelShotTimes / initBallNumber, -1f, 1f);
            judgeValue = MyMathUtils.conversionPoint(judgeValue);
            if (judgeValue < minValue) {
                // Below the window, EASY only while fewer than 67 percent of the level's bubble
                // count in shots were used.
                if (curLevelShotTimes < curTotalBallNum * 0.67f) {
                    colorLevel = ColorLevel.EASY;
                } else {
                    colorLevel = ColorLevel.NONE;
                }
            }
            // Above the window the deal turns against the player.
            if (judgeValue > maxValue) {
                colorLevel = ColorLevel.WORST;
            }
            // Inside the window, inclusive at both ends.
            if (judgeValue >= minValue && judgeValue <= maxValue) {
                colorLevel = ColorLevel.NONE;
            }
            if (recordLog) {
                FileHandle fileHandle = Gdx.files.local("edge.txt");
                fileHandle.writeString("\n初始球数 " + curTotalBallNum + "  当前球数 " + currentBallNum + "  初始子弹 " + initBallNumber + " 当前子弹 " + curLevelShotTimes + "\n" + colorLevel + " 判定值:" + judgeValue + " 区间:[" + minValue + "," + maxValue + "]", true, "utf-8");
            }
        } else {
            colorLevel = ColorLevel.NONE;
        }
        return colorLevel;
    }

    public ArrayList<ColorType> updateResColorList(ColorLevel colorLevel, ArrayList<ColorType> resColorList, int number, int size) {
        // With no scores, a random colour number 0 to 5 inclusive.
        if (colorProfitList.isEmpty()) {
            ColorType forNumber = ColorType.forNumber(MathUtils.random(5));
            resColorList.clear();
            resColorList.add(forNumber);
            return resColorList;
        }
        // EASY sorts highest profit first, WORST lowest first; other levels keep colour-list
        // order, and the sort is stable for ties.
        switch (colorLevel) {
            case EASY: {//高收益优先
                Collections.sort(colorProfitList, new Comparator<ColorProfit>() {
                    @Override
                    public int compare(ColorProfit p1, ColorProfit p2) {
                        return p2.compareTo(p1);
                    }
                });
            }
            break;
            case WORST: {//低收益优先
                Collections.sort(colorProfitList, new Comparator<ColorProfit>() {
                    @Override
                    public int compare(ColorProfit p1, ColorProfit p2) {
                        return p1.compareTo(p2);
                    }
                });
            }
            break;
            default:
        }
        // The first entry is the default pick.
        int TEST_INDEX = 0;
        ColorType nextColor = colorProfitList.get(TEST_INDEX).colorType;
        float profit = 0;
        // Total profit; zero means every colour scored nothing.
        for (ColorProfit colorProfit : colorProfitList) {
            profit += colorProfit.profit;
        }
        // Under WORST, counts how many newest history entries equal the pick, stopping at the
        // first difference or null.
        if (colorLevel == ColorLevel.WORST) {
            int count = 0;
            ColorType color = null;
            if (historyColorList.size() >= 2) {
                // The loop stops at index 1, so the oldest entry is never counted.
                for (int i = historyColorList.size() - 1; i > 0; i--) {
                    color = historyColorList.get(i);
                    if (color != null) {
                        if (color == nextColor) {
                            count++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                count = 0;
            }
            // History ending BLUE, BLUE with BLUE picked gives 2, so the pick moves to the first
            // entry with nonzero dealNum, which may be the first one.
            if (count >= 2) {
                int index = -1;
                for (ColorProfit colorProfit : colorProfitList) {
                    index++;
                    if (colorProfit.dealNum == 0)
                        continue;
                    TEST_INDEX = index;
                    break;
                }

            }
        }

        // All-zero profit picks any entry at random.
        if (profit == 0)
            TEST_INDEX = MathUtils.random(0, colorProfitList.size() - 1);
        nextColor = colorProfitList.get(TEST_INDEX).colorType;
        // Trimmed before adding, so history never exceeds seven.
        if (historyColorList.size() >= 7)
            historyColorList.removeFirst();
        if (recordLog) {
            if (colorLevel == ColorLevel.EASY) {
                str.append("\n高收益： ");
            } else {
                str.append("\n低收益： ");
            }
            str.append("\n出球历史:");
            str.append(historyColorList.toString());
        }
        // History records the final pick.
        historyColorList.add(nextColor);

        resColorList.clear();
        resColorList.add(nextColor);
        if (recordLog) {
            str.append("\n本次颜色:");
            str.append(resColorList.toString());
            str.append("\n----------\n");
            FileHandle fileHandle = Gdx.files.local("edge.txt");
            fileHandle.writeString(str.toString(), true, "UTF-8");
        }

        return resColorList;
    }


    /**
     * True for negative or out-of-range indices, both upper limits exclusive, or an empty cell.
     */
    public boolean isInvalidPos(int i, int j, int mimiLimitMax, int maxLimitMax, BubbleActor[][] bubbles) {
        if (i < 0 || j < 0 || i >= maxLimitMax || j >= mimiLimitMax || bubbles[i][j] == null) {
            return true;
        }
        return false;
    }

    /**
     * Clears only the colour history; initValue does not touch it.
     */
    public void clearHistory() {
        historyColorList.clear();
    }

    /**
     * Resets per-call state at the start of getBestStrategy; pointMap and colorProfitList are
     * cleared inside getBestStrategy instead.
     */
    public void initValue() {
        Arrays.fill(maxProfit, 0f);
        selectArrList.clear();
        myPointArrayList.clear();
        reachList.clear();
        coefficient.clear();
        judgeValue = 0;
        propBall = false;
        winLevel = false;
        colorLevel = ColorLevel.NONE;
        // Frees every pooled point, so the lists holding them are cleared first.
        myPointPool.flush();
    }

    /**
     * Builds the judgement window for calcColorLevel from the level edges.
     */
    public void updateEdge(Level level, int totalVictoryCountToday) {
        // Must run before calcMoveEdge, which supplies the downward shift.
        StuckPoint.setBelongStuck(level.isStuckPoint());
        int curlevel = level.getLevelNum();
        minValue = level.getLRedge().x;
        maxValue = level.getLRedge().y;
        // The default pair -1 and 1 skips shifting and is kept as is.
        if (minValue == -1 && maxValue == 1)
            return;
        // Past level 10 with victory count -1 or below, both edges move up by conversionPoint(5 /
        // ballNum).
        if (!(curlevel <= 10 || totalVictoryCountToday > -1)) {
            minValue += MyMathUtils.conversionPoint(5.0f / level.getBallNum());
            maxValue += MyMathUtils.conversionPoint(5.0f / level.getBallNum());
        }
        float excursion = StuckPoint.calcMoveEdge();
        // Both edges move down by the excursion and never go below -1; edges 0.1 and 0.3 with
        // excursion 0.05 become 0.05 and 0.25.
        minValue = Math.max(-1f, minValue - excursion);
        maxValue = Math.max(-1f, maxValue - excursion);
    }

    /**
     * 获取最佳颜色策略
     *
     * @param colorTypeList 颜色表
     * @param bubbles       球阵列
     * @param startPos      出球点
     * @param tempMinH      操作行
     * @param topHeight     顶部高度
     * @param drawLineActor 射线计算
     * @return 最佳颜色策略表
     */

    public ArrayList<ColorType> getBestStrategy(ArrayList<ColorType> colorTypeList, BubbleActor[][] bubbles, Vector2 startPos, int tempMinH, float topHeight, DrawLineActor drawLineActor) {
        //初始化默认收益
        initValue();
        // Fields copied here are read by the searches and later by calcPropWin.
        this.topHeight = topHeight;
        this.drawLineActor = drawLineActor;
        this.tempMinH = tempMinH;
        // Window of up to 11 rows ending at tempMinH.
        minTempLine = Math.max(0, tempMinH - 10);
        this.bubbles = bubbles;
        this.startpos = startPos;
        str.delete(0, str.length());
        //获取所有可能的落点
        calcDropPoint(myPointArrayList, reachList, startPos, drawLineActor, topHeight, tempMinH);
        // No landing cell leaves nothing to score; the colour list comes back unchanged.
        if (myPointArrayList.size() <= 0)   //无有效落点则直接返回
            return colorTypeList;
        //初始化落点下消除与掉落球数
        BubbleActor bubble = new BubbleActor();
        bubble.setX(startPos.x, 1);
        bubble.setY(startPos.y, 1);
        int length = myPointArrayList.size();
        // Columns 2 to 5 are filled here; column 1 is rescored per colour.
        int[][] value = new int[length][6];
        int maxValueType;
        for (int i = 0; i < length; i++) {
            // Hit count for this cell, mapped to a cross value from 1 to 6.
            maxValueType = pointMap.get(myPointArrayList.get(i));
            //下落点交叉距离
            value[i][2] = getCrossValue(maxValueType);
            //下落点反弹情况
            value[i][3] = reachList.get(i);
            //下落点位置
            value[i][4] = myPointArrayList.get(i).x;
            value[i][5] = myPointArrayList.get(i).y;
            // Cross value 4 gives 0.25, which raises profit in calcAllColumn.
            float coefficientValue = 1f / value[i][2];
            coefficient.add(coefficientValue);
        }
        // The counts are no longer needed once cross values are set.
        pointMap.clear();
        colorProfitList.clear();
        //计算各个颜色的收益
        for (ColorType colorType : colorTypeList)
            calcAllColumn(tempMinH, bubble, length, value, colorType);
        // Returns the list passed in; the per-colour results stay in colorProfitList for
        // updateResColorList.
        return colorTypeList;
    }

    /**
     * Buckets hit counts: 30 hits gives 4, 6 hits gives 2, 5 or fewer gives 1, over 55 gives 6.
     */
    private int getCrossValue(int temp) {
        if (temp > 55) {
            return 6;
        } else if (temp > 40) {
            return 5;
        } else if (temp > 25) {
            return 4;
        } else if (temp > 15) {
            return 3;
        } else if (temp > 5) {
            return 2;
        }
        return 1;


    }

    /**
     * Both getters return the window last set by updateEdge.
     */
    public float getLeft() {
        return minValue;
    }

    public float getRight() {
        return maxValue;
    }


}
