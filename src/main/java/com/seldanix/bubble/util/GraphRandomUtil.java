/*
 * Assigns colours to a list of bubbles so that no two touching bubbles share a colour, treating
 * each bubble as a graph vertex. createGraph must run first: it resets the shared static state,
 * shuffles the colour list, marks every listed bubble as random-coloured and builds each vertex's
 * neighbour list from the hexagonal grid. DFS_random(0) then tries colours vertex by vertex in
 * list order. checkPointIColorJ prunes those tries by looking ahead at the neighbours' remaining
 * choices through colorEnableNum and colorP. All state is static, so only one colouring can be in
 * progress at a time.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.actor.BubbleActor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 带颜色表的图随机
 */
public class GraphRandomUtil {//这里使用邻接表实现。

    /**
     * Indexed in the same order as the bubble list given to createGraph, so a vertex number is
     * also the bubble's position in that list.
     */
    static ArrayList<GraphRandom> graphRandoms = new ArrayList<>();//保存图动态数组，用它来记录着图中各顶点的信息，还可以根据角标快速查找到相关的顶点。

    /**
     * Shuffled copy of the allowed colours; its order is the order DFS_random tries colours in,
     * which is what makes each result random.
     */
    static ArrayList<LevelInfo.ColorType> colorArray = new ArrayList<>();//保存着各种颜色的列表
    /**
     * Scratch flags parallel to colorArray, cleared at the start of every colorEnableNum call so
     * that an earlier count doesn't leak into the next.
     */
    static Boolean[] useColorList;//保存着各种颜色的使用情况
    static int vertexSize; //顶点的个数
    // 邻居坐标缓存
    private static final int[] neighbor_x = new int[6];//X坐标
    private static final int[] neighbor_y = new int[6];//Y坐标
    private static final int[] oddRowDx = {0, 0, -1, -1, 1, 1};//奇数行X坐标偏移
    private static final int[] oddRowDy = {-1, 1, 0, 1, 0, 1};//奇数行Y坐标偏移
    private static final int[] evenRowDx = {0, 0, -1, -1, 1, 1};//偶数行X坐标偏移
    private static final int[] evenRowDy = {-1, 1, -1, 0, -1, 0};//偶数行Y坐标偏移
    /**
     * Set when the search passes the last vertex; each level checks it after its recursive call
     * instead of the call's return value, and that is what stops every level from trying more
     * colours.
     */
    static boolean findout = false;//true表示已经找到了路径，false表示还没找到
    /**
     * Colours vertex i and then, recursively, all later vertices. Each colour is written onto the
     * bubble before checkPointIColorJ runs, so the check already sees i as coloured, and the
     * search moves to i+1 only if the check passes. If no colour works, the bubble goes back to
     * the random colour so later checks count it as open again. It then returns false and the
     * caller tries its next colour. Recursion depth reaches vertexSize.
     */
    public  static boolean DFS_random(int i) {//深度优先查找，分配颜色。

        if (i == vertexSize) {//输出随机结果
            findout = true;
            Gdx.app.log("random","success");
            return true;
        }

        for (LevelInfo.ColorType color_j :colorArray) {//遍历颜色
            (graphRandoms.get(i).node).setColorType(color_j);
            if (checkPointIColorJ(i, color_j.getNumber())) {//只要满足情况的颜色
                DFS_random(i + 1);
            }
            if(findout)//!find out 最后能进这条路
            {
                return true;
            }
        }

        (graphRandoms.get(i).node).setColorInfo(ColorType.RANDOMCOLOR);
        if(i==0)
            Gdx.app.log("random","fail");

        return false;
    }
    //提前剪枝
    public static boolean checkPointIColorJ(int i,int j) //判断点是否可以安放在该位置
    {
        // For each neighbour v of i, colour j is refused when v has no colour left, or when v's
        // only colour (fixed or forced) is j. It is also refused when v's only colour is already
        // held by, or forced on, another neighbour of v. Example with colours R, G, B: with i set
        // to R, an open neighbour whose other neighbours are G and B has zero choices left, so R
        // is refused for i.
        VertexRandom vertexear=graphRandoms.get(i).nextVertex;
        while (vertexear!=null)
        {
            int v=vertexear.index;
            if (colorEnableNum(v)==0) {
                return false;// k-1中随机  的k色有相等
            }

            if(colorEnableNum(v)==1&&colorP(v,vertexear,j)) {
                return false;// 若色 p（k-1中随机）与 j  相等   （v是顶点编号  e为顶点链表 j是要测试的颜色）
            }

            // Here v has exactly one colour, fixed or forced; pkl becomes that colour, taken as
            // the first entry of colorArray that colorP allows for v.
            if(colorEnableNum(v)==1) {
                int pkl=0;// 若色 p A k-1中随机 k个色中的一各种类
                int pi; // k-1 中各色 的编号

                for(int tk=0;tk<colorArray.size();tk++) {
                   int btd=colorArray.get(tk).getNumber();
                    if(colorP(v, vertexear, btd)) {
                        pkl=btd;
                        break;
                    }
                }

                // A fixed bubble outside the list has no stored neighbour list, so the
                // second-level look-ahead is skipped for it.
                if(v==-1) {// 点为固定颜色  不存在1-k-1中随机
                    vertexear=vertexear.next;
                    continue;
                }

                VertexRandom newvertexear=graphRandoms.get(v).nextVertex;
                while(newvertexear!=null) {
                    int pvk=newvertexear.index; // k-1 中各色 的编号
                    // Skips i itself, whose colour was already compared against v above.
                    if(pvk!=i) {
                        if(colorKind(pvk, newvertexear)==pkl)// 若 色j=k-1中随机
                            return false;
                        if (colorEnableNum(pvk)==1&&colorP(pvk,newvertexear,pkl)) {// k-1 各颜色除去 j  剩下的颜色 剩一种 则与 i 颜色不能相同
                            return false;
                        }
                    }
                    newvertexear=newvertexear.next;
                }

            }
            vertexear=vertexear.next;
        }
        return true;
    }

    public static int colorEnableNum(int i) { //返回点i可取的颜色数量
        // The shared flags are cleared first because every call reuses them.
        Arrays.fill(useColorList,false);
        if(i==-1) {//已经固定颜色
            return  1;
        }
        int ka=(graphRandoms.get(i).node).getColorType().getNumber();//节点颜色
        if(ka<6) {//如果i点已经取得颜色：
            return 1;//可取的颜色只有一个颜色（即为i点取得颜色）
        }else {//若i点随机：(试图安放i点)
            // Counts the distinct concrete colours among the neighbours, ignoring random-coloured
            // ones. Example: four colours and neighbours red, red, blue and one random give 4 - 2
            // = 2 choices.
            int colorNotSize=0;//i点已凉城取色颜色数量。

            VertexRandom vertex=graphRandoms.get(i).nextVertex;

            while (vertex!=null) {//遍历所有i点邻结点
                ColorType colorType = null;
                if(vertex.index == -1)
                {
                    colorType=ColorType.forNumber(vertex.colorNumber);
                }
                else {
                    colorType=(graphRandoms.get(vertex.index)).node.getColorType();
                }
                int colorIndex=colorArray.indexOf(colorType);
                if(colorType==ColorType.RANDOMCOLOR)
                {
                    vertex=vertex.next;
                    continue;
                }

                if(!(useColorList[colorIndex])) {//如果颜色未使用，则
                    useColorList[colorIndex]=true;
                    colorNotSize++;
                }
                vertex=vertex.next;
            }
            return colorArray.size()-colorNotSize;//返回能取得颜色数
        }
    }

    /**
     * Gives a neighbour entry's colour number: the stored number for a fixed outside bubble, the
     * bubble's own number when it is coloured, or -1 when its colour is null or still random.
     */
    public static int colorKind(int v,VertexRandom u) {//计算点v的颜色
        if(v==-1) {
            return u.colorNumber;
        }
        ColorType ka=(graphRandoms.get(v).node).getColorType();//返回点v的枚举颜色
        if(ka!=null&&ka!=ColorType.RANDOMCOLOR)
        {
            return ka.getNumber();
        }
        else
        {
            return -1;
        }

    }


    /**
     * Tells whether vertex v has, or can still take, colour btd. A fixed or already-coloured v
     * matches only its own colour. An open v passes unless some coloured neighbour of v already
     * holds btd.
     */
    public static boolean colorP(int v,VertexRandom u,int btd) { //判断点v的颜色是否相同
        if(v==-1) {
            return u.colorNumber==btd;
        }
        if(graphRandoms.get(v).node.getColorType()!=ColorType.RANDOMCOLOR)//不要点的颜色
            return  graphRandoms.get(v).node.getColorType().getNumber()==btd;//是否为u点的颜色
        VertexRandom vertex =graphRandoms.get(v).nextVertex;
        while (vertex!=null) {
            int cx=-1;
            ColorType colorType =null;
            if(vertex.index == -1)
            {
                colorType =ColorType.forNumber(vertex.colorNumber);
            }
            else
            {
                colorType =(graphRandoms.get(vertex.index)).node.getColorType();
            }
            if(colorType!=null && colorType !=ColorType.RANDOMCOLOR)
            {
                cx=colorType.getNumber();
                if(cx==btd)
                    return false;
                vertex =vertex.next;
            }
            else
            {
                vertex =vertex.next;
            }
        }
        return true;
    }

    //随机生成顶点图
    // 从下标为0的顶点节点开始，遍历所有顶点的邻居，然后并将其加入到该顶点所在的链表中。
    public static void createGraph(LinkedList<BubbleActor> e_path_b, ArrayList<LevelInfo.ColorType>colorTypes,BubbleActor[][] nodes) {
        // findout must be cleared, or a previous success would make DFS_random return at once.
        findout =false;
        graphRandoms.clear();
        colorArray.clear();
        useColorList =new Boolean[colorTypes.size()];
        vertexSize=e_path_b.size();
        //初始化颜色表

        colorArray.addAll(colorTypes);//设置顶点颜色数量
        //乱序
        for (int i=0;i<colorTypes.size();i++)
        {
            // Swaps each position with a random one anywhere in the list; MathUtils.random treats
            // its bound as inclusive.
            int random = MathUtils.random(colorTypes.size()-1);
            ColorType temp = colorArray.get(i);
            colorArray.set(i,colorArray.get(random));
            colorArray.set(random,temp);
        }
        LinkedList<BubbleActor> neighbors=new LinkedList<>();  //存放泡泡对象

        for (BubbleActor ball : e_path_b) { //遍历顶点链表e_path_b
            // Every listed bubble starts random-coloured so colorEnableNum and colorP treat it as
            // open until DFS_random assigns it.
            ball.setColorInfo(ColorType.RANDOMCOLOR);
            graphRandoms.add(new GraphRandom(ball,null));
        }

        int index=0;
        //遍历邻居初始化顶点e
        // vertext有 bubbleActor节点信息和 和该节点的 多数邻居的序号和颜色信息 序号为-1为该邻居颜色固定 放弃直接构建颜色信息 无关的邻居和邻居的颜色也放弃存放
        // neighbors存放该节点的邻居
        for (BubbleActor ball : e_path_b) { //遍历顶点链表e_path_b
            // Tail of this vertex's neighbour list; null until the first entry is appended.
            VertexRandom vertex=graphRandoms.get(index).nextVertex;
            getRandomNeighbor(ball.getH(), ball.getL(), neighbors,nodes);// 根据节点高度宽度取得该泡泡节点的邻居节点


            for(BubbleActor neighbor:neighbors) {
                int index_jin=e_path_b.indexOf(neighbor);//邻居节点在顶点链表中的序号 若为-1表示该节点颜色固定

                int otherColorNum = -1;
                // An outside neighbour is kept only if its colour is the random colour or has a
                // number below 6. List members are always kept and store -1 as their colour
                // number, because their colour is read live from the bubble.
                if(index_jin==-1) { //邻居节点颜色是否需要固定，若无须固定 跳过
                    // getNumber() is called after the null check, so a neighbour with a null
                    // colour is skipped.
                    if(neighbor.getColorType()!=null)
                    {
                        otherColorNum = neighbor.getColorType().getNumber();
                        if(!(neighbor.getColorType()==ColorType.RANDOMCOLOR||otherColorNum<6))
                            continue;
                    }else {
                        continue;
                    }
                }
                // The first entry becomes the list head; later entries are linked after the tail.
                if (vertex==null) {
                    (graphRandoms.get(index)).nextVertex=new VertexRandom(index_jin, null, otherColorNum);// 序号 和颜色信息
                    vertex=(graphRandoms.get(index)).nextVertex;
                }else {
                    VertexRandom v=new VertexRandom(e_path_b.indexOf(neighbor), null, otherColorNum);
                    vertex.next=v;// 序号 和颜色信息
                    vertex=vertex.next;
                }
            }
            index++;
        }
    }

    /**
     * Fills nodeList with the bubbles around row havX, column vexY on a hexagonal grid of up to
     * 500 rows, where even rows hold 11 cells and odd rows 10. Example: row 2, column 0 yields the
     * cells (2,1), (1,0) and (3,0) when they hold bubbles; the offsets landing on column -1 are
     * dropped.
     */
    private static void getRandomNeighbor(int havX, int vexY, LinkedList<BubbleActor> nodeList, BubbleActor[][] vexNodes) {
        // The list is reused across calls, so it is emptied first.
        nodeList.clear();

        int[] xoff, yoff;

        // Even rows reach the column before and the same column in the rows above and below; odd
        // rows reach the same column and the one after.
        if (havX % 2 == 0) {// 偶数行
            xoff = evenRowDx;
            yoff = evenRowDy;
        } else {// 奇数行
            xoff = oddRowDx;
            yoff = oddRowDy;
        }
        // 邻居坐标存入 neighbor_x neighbor_y
        for (int l=0; l<6; l++) {
            neighbor_x[l] = havX + xoff[l];
            neighbor_y[l] = vexY + yoff[l];
        }

        for (int l=0; l<neighbor_x.length; l++) {
            int j=neighbor_x[l];
            int k=neighbor_y[l];

            int yMax = j%2==0?11:10;
            if (j<0||k<0||j>=500||k>=yMax) {
                continue;
            }

            BubbleActor enode = vexNodes[j][k];
            if (enode!=null) {
                nodeList.add(enode);
            }
        }
    }

}
