/*
 * Builds and animates the dotted aiming guide for a grid of BubbleActor bubbles. A ray from the
 * launch point is traced between two side walls and a top edge and stops at the first solid bubble
 * it would touch. The cell it strikes and the free cell where the shot would come to rest are
 * recorded. The ray methods fill the shared paths list and the targetH/targetL/selectH/selectL
 * fields; setPoint spaces pooled Pos dots along those segments, act pulses or moves them, and draw
 * tints them with the ready bubble's colour. initScreenEdg must build the edge segments before
 * getRay or getRayRadio runs, and clearRay frees pooled points, which may then be handed out
 * again.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.PathInfo;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.screen.parts.MemberAct;
import com.seldanix.bubble.util.MyMathUtils;

import java.util.ArrayList;

public class DrawLineActor extends Actor implements MemberAct {
    /**
     * Atlas region names, looked up once in the constructor; the dots are drawn with the region
     * named by RAY_POINTBG.
     */
    private static final String RAY_POINT = "dian1";
    private static final String RAY_POINTBG = "dian";
    //--------------小球提示线--------------
    private final TextureRegion rayPointTr, rayPointBgTr;
    /**
     * Dots currently laid on the path, in path order. Every entry comes from posPool and goes back
     * to it when removed, as clearPool, rmBaseBallPos and setPoint do.
     */
    private final ArrayList<Pos> pos;
    /**
     * Dot travel in units per second, so a 0.5 s step moves each dot 65 units.
     */
    private final float speed = 130;
    /**
     * Position of the final dot on the last segment, written by setPoint; the travel modes send
     * dots back to the start once they pass its y.
     */
    private final Vector2 breakPoint = new Vector2();
    /**
     * x of the left and right walls. initScreenEdg builds the side edges here, and getRay3 bounces
     * exactly between these two values.
     */
    private final float LEFT = 35;
    private final float RIGHT = 685;
    /**
     * Grid limits used by getDropPoint: rows below maxH, and maxL columns in even rows but maxL -
     * 1 in odd rows, as in a staggered hex layout.
     */
    private final int maxH = 500;
    private final int maxL = 11;
    /**
     * Segments obtained here all return at once through clearRay's flush; reset zeroes their end
     * points rather than dropping them.
     */
    private final FlushablePool<PathInfo> pathPool;
    /**
     * Six (row, column) neighbour offsets: djx/djy serve odd rows and dox/doy even rows, because
     * row parity decides which columns above and below touch. For odd row 3, column l, the
     * neighbours are (3,l-1), (3,l+1), (2,l), (2,l+1), (4,l) and (4,l+1).
     */
    private final int[] djx = {0, 0, -1, -1, 1, 1};
    private final int[] djy = {-1, 1, 0, 1, 0, 1};
    private final int[] dox = {0, 0, -1, -1, 1, 1};
    private final int[] doy = {-1, 1, -1, 0, -1, 0};
    /**
     * Wall and top segments in world coordinates. They are filled by initScreenEdg and shifted by
     * moveScreenEge, and getRay, getRayRadio and getRadioEdgePos clip against them.
     */
    private final PathInfo leftEdg = new PathInfo();
    private final PathInfo rightEdg = new PathInfo();
    private final PathInfo topEdg = new PathInfo();
    /**
     * Tolerance used in lineInterCircle when deciding whether a circle crossing lies within the
     * segment.
     */
    private final float EPS = 0.00001f;
    /**
     * Segments of the current aim, from the launch point outwards. findIndex and comparePath
     * expect each segment's start y to be at or below its end y, and the list to be ordered by
     * rising y.
     */
    private final ArrayList<PathInfo> paths;
    /**
     * Tint per colour index; draw clamps its index to 0..5, matching the six entries.
     */
    private final Color[] colors;
    /**
     * Out-parameters (row, column) for the three ray tests in pointOnTwoLine and pointOnTwoLine2:
     * arr1 for the ray shifted by +parcentX, arr2 for -parcentX, arr3 for the centre ray.
     * getDropPoint later reads arr1[0] and arr2[0].
     */
    int[] arr1 = new int[2];
    int[] arr2 = new int[2];
    int[] arr3 = new int[2];
    /**
     * Distance between neighbouring dots along the path: 35 from the constructor, and 40 after
     * initField when dots travel instead of pulsing.
     */
    private float lineInterval;
    /**
     * Chooses dot opacity in draw: 1 when true, 0.6 when false.
     */
    private boolean existsDeal;
    private float TOP = 1280f;
    private float BOTTOM = 0;
    /**
     * Grid cell (row, column) where the shot is expected to come to rest, or -1 before any trace;
     * rmBaseBallPos ignores negative values.
     */
    private int targetH = -1;
    private int targetL = -1;
    /**
     * Copied from targetH/targetL at the moment of a hit, before getDropPoint moves the target to
     * a free neighbour, so these keep the struck bubble.
     */
    private int selectH = -1; //从手指发起模拟线路手指落点的位置
    private int selectL = -1; //从手指发起模拟线路手指落点的位置
    /**
     * Scratch vectors for intersection results. The flush in clearRay returns every vector
     * obtained since the last flush, so returned points must not be relied on after it. reset also
     * zeroes each vector.
     */
    private final FlushablePool<Vector2> vector2Pool;
    /**
     * Reused by rmBaseBallPos as a 33-unit circle around the target cell's centre.
     */
    Circle baseBallCircle = new Circle();//预留道具球的位置
    /**
     * Wall-clock time in ms of the last dot update; act uses it to update at most once per 16 ms.
     */
    long last_move_time = 0l;

    /**
     * Passed to BubbleActor.calcY and getRealPosition to turn a row into a y coordinate. It is set
     * by initScreenEdg and at the start of each trace.
     */
    private float topHeight;
    /**
     * True selects the pulsing-dot mode in act and setPoint; false makes the dots travel along the
     * path. The constructor sets it true.
     */
    private boolean newPointer;

    /**
     * Colour index per prop type. draw indexes it with getPropType() when that is above PROP_NONE.
     */
    int[] propNums = new int[]{0, 4, 2, 4, 5};

    /**
     * Loads the dot regions from the game atlas and creates the three pools. posPool resets
     * through Pos.reset, while the two flushable pools zero their vectors on reset.
     */
    public DrawLineActor(GameScreen gameScreen) {
        lineInterval  = 35f;
        existsDeal      = true;

        rayPointTr = Assets.getInstance().getGameAtlas().findRegion(RAY_POINT);
        rayPointBgTr = Assets.getInstance().getGameAtlas().findRegion(RAY_POINTBG);

        newPointer = true;
        pos = new ArrayList<Pos>();
        this.gameSceen = gameScreen;

        posPool = new Pool<Pos>() {

            @Override
            public Pos newObject() {
                return new Pos();
            }
        };

        colors = new Color[]{
                new Color(0.9490196f, 0.09411765f, 0.07450981f, 1),
                new Color(0.9019608f, 0.24705882f, 1, 1),
                new Color(0.34901962f, 0.75294119f, 1, 1),
                new Color(0.23137255f, 0.80392158f, 0.13725491f, 1),
                new Color(1, 0.77254903f, 0.15686275f, 1),
                new Color(1, 0.28627452f, 0.70196080f, 1)
        };

        // Starts with room for 256 vectors and keeps at most 512 free ones. lineInterCircle can
        // take four vectors per bubble tested, so a single trace may obtain many.
        vector2Pool   = new FlushablePool<Vector2>(256, 512) {
            @Override
            public Vector2 newObject() {
                return new Vector2();
            }

            @Override
            public void reset(Vector2 object) {
                super.reset(object);
                object.set(0, 0);
            }
        };

        paths         = new ArrayList<PathInfo>();

        pathPool   = new FlushablePool<PathInfo>(10, 20) {
            @Override
            public PathInfo newObject() {
                return new PathInfo();
            }

            @Override
            public void reset(PathInfo object) {
                super.reset(object);

                // Each end point is zeroed only when present.
                Vector2 stPoint = object.startPos;
                if (stPoint != null) {
                    stPoint.set(0, 0);
                }
                
                Vector2 edPoint = object.endPos;
                if (edPoint != null) {
                    edPoint.set(0, 0);
                }
            }
        };
    }

    private final GameScreen gameSceen;
    private final Pool<Pos> posPool;


    /**
     * Draws one dot with the RAY_POINTBG region; scale is forwarded to drawCircleC, whose
     * parameter list puts it last.
     */
    private void drawCircle(Batch batch, float x, float y, float scale, Color color, float parentAlpha) {
        drawCircleC(batch, rayPointBgTr, x, y, color, parentAlpha, scale);
    }

    /**
     * Uses the same centred drawing as drawCircleC, but tinted with the actor's own colour. The
     * batch colour is copied first so setColor cannot alter the saved value before it is restored.
     */
    private void drawCircleBg(Batch batch, TextureRegion tr, float x, float y, float scale) {
        Color oldColor = batch.getColor().cpy();
        batch.setColor(getColor());

        // Places the region so its centre sits on (x, y). The origin adds half the region size, so
        // scale and rotation pivot on that centre when the actor origin is zero.
        batch.draw(tr, x - tr.getRegionWidth() / 2f, y - tr.getRegionHeight() / 2f, getOriginX() + tr.getRegionWidth() / 2f, getOriginY() + tr.getRegionHeight() / 2f, tr.getRegionWidth(), tr.getRegionHeight(), scale, scale, getRotation());
        batch.setColor(oldColor);
    }

    private void drawCircleC(Batch batch, TextureRegion tr, float x, float y, Color color, float parentAlpha, float scale) {
        Color oldColor = batch.getColor().cpy();
        // Alpha is multiplied by parentAlpha, which draw uses to fade the whole guide to 0.6.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(tr, x - tr.getRegionWidth() / 2f, y - tr.getRegionHeight() / 2f, getOriginX() + tr.getRegionWidth() / 2f, getOriginY() + tr.getRegionHeight() / 2f, tr.getRegionWidth(), tr.getRegionHeight(), scale, scale, getRotation());
        batch.setColor(oldColor);
    }

    /**
     * Tiles the region along the segment: num whole tiles, then one cropped tile for the rest.
     * Tiles are first laid flat through the midpoint, each with its origin moved to the midpoint,
     * so one rotation by angle swings them all onto the segment together. For a length of 100 and
     * a 30-wide region, three whole tiles are drawn and the last piece is 11 wide; the extra 1
     * overlaps neighbours to hide seams.
     */
    private void drawStaticLine(Batch batch, TextureRegion tr, float startx, float starty, float endx, float endy, Color color, float parentAlpha) {
        Color oldColor = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        Vector2 vector2 = new Vector2(startx, starty);
        vector2.sub(endx, endy);
        float length = vector2.len();
        // Angle of the start-minus-end vector, so the rotation is measured from end toward start.
        float angle = vector2.angle();

        int num = (int) (length / tr.getRegionWidth());
        for (int i = 0; i < num; i++) {
            batch.draw(tr, (startx + endx) / 2f - length / 2f + tr.getRegionWidth() * i, (starty + endy) / 2 - tr.getRegionHeight() / 2f, length / 2f - tr.getRegionWidth() * i, tr.getRegionHeight() / 2f, tr.getRegionWidth() + 1, tr.getRegionHeight(), getScaleX(), getScaleY(), angle);
        }

        // 剩余不足一段的部分
        batch.draw(new TextureRegion(tr, 0, 0, (int) (length - num * tr.getRegionWidth() + 1), tr.getRegionHeight()), (startx + endx) / 2f - length / 2f + num * tr.getRegionWidth(), (starty + endy) / 2 - tr.getRegionHeight() / 2f, length / 2f - num * tr.getRegionWidth(), tr.getRegionHeight() / 2f, length - num * tr.getRegionWidth() + 1, tr.getRegionHeight(), getScaleX(), getScaleY(), angle);

        batch.setColor(oldColor);
    }


    /**
     * Moves the target from the struck bubble to the free neighbour cell whose centre lies nearest
     * the hit point. Each in-grid neighbour that is empty or holds ghost type 2 is scored by
     * squared distance to who, and the smallest wins. If none qualifies, targetH/targetL stay on
     * the struck cell. targetH must already hold the struck row.
     */
    private void getDropPoint(Vector2 who, BubbleActor[][] bubbleActors) {
        float leastLen = Float.MAX_VALUE;
        int newTargetH = -1;
        int newTargetL = -1;

        int[] tempdjx, tempdjy;
        // When both offset rays struck the target's row, the hit point is lowered by 1 in y before
        // measuring, tilting near ties toward cells with smaller y. This edits the caller's
        // vector, which getRay and getRay3 then store as the path end.
        if (targetH == arr1[0] && targetH == arr2[0]) who.y -= 1;

        if (targetH % 2 == 0) {
            tempdjx = dox;
            tempdjy = doy;
        } else {
            tempdjx = djx;
            tempdjy = djy;
        }

        for (int i = 0; i < djx.length; i++) {
            int tx = tempdjx[i] + targetH;
            int ty = tempdjy[i] + targetL;
            // Odd rows hold one cell fewer, so the column bound depends on the neighbour's row
            // parity.
            int max = tx % 2 == 0 ? maxL : maxL - 1;
            if (tx >= 0 && ty >= 0 && tx < maxH && ty < max && (bubbleActors[tx][ty] == null || bubbleActors[tx][ty].getGhostType() == 2)) {
                // Squared distance is enough for comparing and avoids a square root.
                float l2 = (who.x - BubbleActor.getRealx(tx, ty)) * (who.x - BubbleActor.getRealx(tx, ty)) + (who.y - BubbleActor.calcY(topHeight, tx)) * (who.y - BubbleActor.calcY(topHeight, tx));
                if (l2 < leastLen) {
                    leastLen = l2;
                    newTargetH = tx;
                    newTargetL = ty;
                }
            }

        }

        if (newTargetH != -1) {
            targetH = newTargetH;
            targetL = newTargetL;
        }
    }

    /**
     * Finds where the segment (x1,y1)-(x2,y2) first meets a solid bubble by testing rows from
     * checkH down to 0. Only the first row that yields a hit is kept: the local selectH, not the
     * field, makes every later row break at its first solid bubble. Within that row, the hit whose
     * bubble centre is horizontally nearest x1 wins. Its cell goes into side and targetH/targetL,
     * and the crossing point is returned, or null when nothing is hit.
     */
    private Vector2 isPointOnCirCle(float x1, float y1, float x2, float y2, int[] side, BubbleActor[][] bubbleActors, int checkH) {
        int selectH = -1;
        float leastLen = Float.MAX_VALUE;
        Vector2 res = null;

        for (int h = checkH; h >= 0; h--) {
            for (int l = 0; l < bubbleActors[h].length; l++) {
                // Ghost type 2 counts as empty for ray tests, here and in getDropPoint.
                if (bubbleActors[h][l] != null && bubbleActors[h][l].getGhostType() != 2) {
                    BubbleActor ball = bubbleActors[h][l];
                    if (h < selectH) break;
                    if (h == selectH || selectH == -1){
                        Vector2 tpoint = lineInterCircle(x1, y1, x2, y2, ball, topHeight);
                        if (tpoint != null) {
                            float dis = Math.abs(ball.getX(Align.center) - x1);
                            if (leastLen > dis) {
                                side[0] = h;
                                side[1] = l;
                                targetH = h;
                                targetL = l;
                                res = tpoint;
                                leastLen = dis;
                            }
                            selectH = h;
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Band-limited form of isPointOnCirCle. It widens the line by one radius, 32.5, on each side,
     * keeps only rows between the segment's start and end heights, and skips bubbles lying wholly
     * outside the band. Aims between 85 and 95 degrees fall back to the full scan. Hit selection
     * and outputs match isPointOnCirCle.
     */
    private Vector2 isPointOnCirCle2(float x1, float y1, float x2, float y2, int[] side, BubbleActor[][] bubbleActors, int checkH) {

        // Returns null when the segment ends more than 65, two radii, below the centre of row
        // checkH.
        float h1 = BubbleActor.calcY(topHeight, checkH) - 65f;
        if (h1 > y2) return null;
        int selectH = -1;
        float leastLen = Float.MAX_VALUE;
        Vector2 res = null;

        // Keeps x2 - x1 away from zero, so the slope below never divides by zero.
        if (Math.abs(x2 - x1) <= 2f) {
            x2  += 2f;
        }

        float angle = MyMathUtils.getAngle(x2, y2, x1, y1);
        if (angle > 85 && angle < 95) return isPointOnCirCle(x1, y1, x2, y2, side, bubbleActors, checkH);
        boolean direction = angle < 90;
        float k = (float) Math.tan(angle);
        // Slope and intercept of the centre line y = kx + b0.
        k = (y2 - y1) / (x2 - x1);
        float b0 = y1 - (k * x1);
        // Vertical offset of a parallel line one radius away. At 60 degrees the cosine is 0.5, so
        // the band reaches 65 above and below the line.
        float angleCos = Math.abs(32.5f / MathUtils.cosDeg(angle));
        float maxAddB = b0 + angleCos;
        float mixAddB = b0 - angleCos;

        int maxH = 0;
        int minH = 0;

        // Walking from checkH toward 0, maxH becomes the first row whose top edge reaches the
        // start y. The loop stops at the first row whose bottom edge lies above the end y, so minH
        // is the last row still inside.
        for (int h = checkH; h >= 0; h--) {
            float y = BubbleActor.calcY(topHeight, h);
            if (maxH == 0 && (y + 32.5f >= y1)) maxH = h;
            if (y - 32.5f > y2) break;
            minH = h;
        }

        boolean tongJian = false;
        int tempLPlace = 0;
        for (int h = maxH; h >= minH; h--) {
            // Once a row has produced a hit, every later row ends the scan.
            if (selectH >= h) break;
            int max = 0;
            if (h % 2 == 0) {
                max = maxL;
            } else {
                max = maxL - 1;
            }
            for (int l = 0; l < max; l++) {
                if (bubbleActors[h][l] != null && bubbleActors[h][l].getGhostType() != 2) {
                    // After a bubble lay wholly above the band (tongJian), a leftward aim only
                    // tests columns up to that bubble's column, and a rightward aim only tests
                    // columns from it onward.
                    if (!tongJian || l >= tempLPlace || !direction) {
                        if (!tongJian || l <= tempLPlace || direction) {
                            float x = BubbleActor.getRealx(h, l);
                            float y = BubbleActor.calcY(topHeight, h);
                            // 射线带的上边界仍在球心下方，跳过该球
                            if (k * x + maxAddB < y) {
                                tongJian = true;
                                tempLPlace = l;
                                continue;
                            }
                            float tempY = k * x + mixAddB;
                            // A rightward aim ends the row at the first bubble lying wholly below
                            // the band.
                            if (tempY > y && direction) break;

                            Vector2 tpoint = lineInterCircle(x1, y1, x2, y2, bubbleActors[h][l], topHeight);
                            if (tpoint != null) {
                                float dis = Math.abs(x - x1);
                                if (leastLen > dis) {
                                    side[0] = h;
                                    side[1] = l;
                                    targetH = h;
                                    targetL = l;
                                    res = tpoint;
                                    leastLen = dis;
                                }
                                selectH = h;
                            }
                        }
                    }
                }
            }
        }

        return res;
    }



    /**
     * Advances every dot by delta * speed along the path; used only when dots travel. The move is
     * reduced modulo rayLength: with speed 130, delta 0.5 and a 50-long path, 65 becomes 15. Each
     * dot's new y wraps past breakPoint to the first segment's start, findIndex picks the segment
     * for that y, and x is recomputed on it, so positions are driven by height alone.
     */
    private void movePos(float detla, float rayLength) {
        if (detla == 0f) return;
        if (paths.size() == 0) return;
        float move = detla * speed;
        if (move >= rayLength) {
            //求得floor
            move = move - rayLength * MathUtils.floor(move / rayLength);
        }

        float bys = this.breakPoint.y;
        // Despite its name, this is the start y of the first segment, the height from which a
        // wrapped dot restarts.
        float bx2 = paths.get(0).startPos.y;
        for (int i = 0; i < pos.size(); i++) {
            Pos t = pos.get(i);
            float tempY = t.y + move * MathUtils.sinDeg(t.angle);
            if (tempY > bys) {
                tempY = tempY - bys + bx2;
            }
            int index = findIndex(tempY);
            float angle = MyMathUtils.getAngle(paths.get(index).endPos, paths.get(index).startPos);
            float delta = tempY - paths.get(index).startPos.y;
            // x follows from the y offset along the segment: x = start.x + dy / tan(angle).
            t.x = paths.get(index).startPos.x + (float) (delta / Math.tan(Math.toRadians(angle)));
            t.y = paths.get(index).startPos.y + delta;
            // Dots on the last segment head for breakPoint rather than the segment end, since the
            // dotted line can stop short of that end or run past it.
            if (index == paths.size() - 1) {
                t.vx = breakPoint.x;
                t.vy = breakPoint.y;
            } else {
                t.vx = paths.get(index).endPos.x;
                t.vy = paths.get(index).endPos.y;
            }
            t.currentI = index;
            t.angle = angle;
        }

    }

    /**
     * True when vector22 lies on the segment vector2-vector21: the cross product must be exactly
     * zero and the point must sit inside the bounding box. Because the comparison is exact, a
     * point off the line by any rounding error fails.
     */
    private boolean onSegment(Vector2 vector2, Vector2 vector21, Vector2 vector22) {
        return ((vector22.x - vector2.x) * (vector21.y - vector2.y) == (vector22.y - vector2.y) * (vector21.x - vector2.x) && (Math.min(vector2.x, vector21.x) <= vector22.x && vector22.x <= Math.max(vector2.x, vector21.x) && Math.min(vector2.y, vector21.y) <= vector22.y && vector22.y <= Math.max(vector2.y, vector21.y)));
    }

    /**
     * Tests three parallel rays: the centre ray and two copies shifted sideways, so a near-grazing
     * shot still counts as a hit. A centre hit wins. Otherwise the hit in the higher-index row
     * wins, and on equal rows the hit whose x is nearer point.x. The returned point is shifted
     * back by parcentX onto the centre line, and targetH/targetL take the chosen cell.
     */
    private Vector2 pointOnTwoLine(Vector2 point, Vector2 end, BubbleActor[][] bubbleActors, int checkH) {
        float angle = MyMathUtils.getAngle(point, end);
        //求出线上两点偏移的距离
        float R = 8;
        //强制弯曲
        float parcentX = R / MathUtils.sinDeg(angle);
        // parcentX is the horizontal shift that puts each offset ray a perpendicular 8 from the
        // centre ray: 8 at 90 degrees, 16 at 30 degrees.
        Vector2 tempax1 = isPointOnCirCle(point.x + parcentX, point.y, end.x + parcentX, end.y, arr1, bubbleActors, checkH);
        Vector2 tempax2 = isPointOnCirCle(point.x - parcentX, point.y, end.x - parcentX, end.y, arr2, bubbleActors, checkH);
        Vector2 tempa3 = isPointOnCirCle(point.x, point.y, end.x, end.y, arr3, bubbleActors, checkH);

        if (tempa3 == null) {
            if (tempax1 != null && tempax2 != null) {
                //示探讨两个两个点到底是落在哪个球上
                if (arr1[0] > arr2[0]) {
                    targetH = arr1[0];
                    targetL = arr1[1];
                    tempax1.x = tempax1.x - parcentX;
                    return tempax1;
                } else if (arr1[0] < arr2[0]) {
                    targetH = arr2[0];
                    targetL = arr2[1];
                    tempax2.x = tempax2.x + parcentX;
                    return tempax2;
                } else {
                    if (Math.abs(tempax2.x - point.x) < Math.abs(tempax1.x - point.x)) {
                        targetH = arr2[0];
                        targetL = arr2[1];
                        tempax2.x = tempax2.x + parcentX;
                        return tempax2;
                    } else {
                        targetH = arr1[0];
                        targetL = arr1[1];
                        tempax1.x = tempax1.x - parcentX;
                        return tempax1;
                    }
                }
            } else if (tempax2 != null) {
                targetH = arr2[0];
                targetL = arr2[1];
                tempax2.x = tempax2.x + parcentX;
                return tempax2;
            } else if (tempax1 != null) {
                targetH = arr1[0];
                targetL = arr1[1];
                tempax1.x = tempax1.x - parcentX;
                return tempax1;
            } else {
                // With no hit on any ray, the centre test is repeated into arr2, and arr2 is
                // copied to the target.
                tempa3 = isPointOnCirCle(point.x, point.y, end.x, end.y, arr2, bubbleActors, checkH);
                targetH = arr2[0];
                targetL = arr2[1];
                return tempa3;
            }
        } else {
            targetH = arr3[0];
            targetL = arr3[1];
            return tempa3;
        }
    }

    /**
     * Same three-ray choice as pointOnTwoLine but using isPointOnCirCle2. The centre ray is tested
     * first and returned at once, so the offset rays are traced only when it misses. Null is
     * returned when all three miss.
     */
    private Vector2 pointOnTwoLine2(Vector2 point, Vector2 end, BubbleActor[][] bubbleActors, int checkH) {
        float angle = MyMathUtils.getAngle(point, end);
        //求出线上两点偏移的距离
        float R = 8f;
        //强制弯曲
        float parcentX = R / MathUtils.sinDeg(angle);
        Vector2 tempa3 = isPointOnCirCle2(point.x, point.y, end.x, end.y, arr3, bubbleActors, checkH);
        if (tempa3 != null) {
            targetH = arr3[0];
            targetL = arr3[1];
            return tempa3;
        }

        Vector2 tempax1 = isPointOnCirCle2(point.x + parcentX, point.y, end.x + parcentX, end.y, arr1, bubbleActors, checkH);
        Vector2 tempax2 = isPointOnCirCle2(point.x - parcentX, point.y, end.x - parcentX, end.y, arr2, bubbleActors, checkH);

        if (tempax1 != null && tempax2 != null) {
            //是否有一个点比较高，球的排列从上往下，如果有一方H比较大
            if (arr1[0] > arr2[0]) {
                targetH = arr1[0];
                targetL = arr1[1];
                tempax1.x = tempax1.x - parcentX;
                return tempax1;
            }
            if (arr1[0] < arr2[0]) {
                targetH = arr2[0];
                targetL = arr2[1];
                tempax2.x = tempax2.x + parcentX;
                return tempax2;
            }
            //两个点高度相同，找最近的那个
            if (Math.abs(tempax2.x - point.x) < Math.abs(tempax1.x - point.x)) {
                targetH = arr2[0];
                targetL = arr2[1];
                tempax2.x = tempax2.x + parcentX;
                return tempax2;
            } else {
                targetH = arr1[0];
                targetL = arr1[1];
                tempax1.x = tempax1.x - parcentX;
                return tempax1;
            }
        }

        if (tempax2 != null) {
            targetH = arr2[0];
            targetL = arr2[1];
            tempax2.x = tempax2.x + parcentX;
            return tempax2;
        }

        if (tempax1 != null) {
            targetH = arr1[0];
            targetL = arr1[1];
            tempax1.x = tempax1.x - parcentX;
            return tempax1;
        }

        return null;
    }

    /**
     * Moves each dot by delta * speed in its current direction. When the next step would pass the
     * y of its segment end (vx, vy), the angle is mirrored as at a wall, and the dot moves on to
     * the next segment, or back to the first segment's start after the last one. The new segment's
     * end, or breakPoint for the last segment, becomes the next limit.
     */
    private void updatePot(float delta) {
        if (pos.isEmpty() || paths.isEmpty()) return;
        for (int i = 0; i < pos.size(); i++) {
            Pos t = pos.get(i);
            float tempy = t.y;
            float move = delta * speed;
            float nexty = tempy + move * MathUtils.sinDeg(t.angle);
            if (nexty > t.vy) {
                // 180 - angle mirrors only the x component, matching a bounce off a vertical wall.
                t.angle = 180f - t.angle;
                if (t.currentI >= paths.size() - 1) {
                    t.currentI = 0;
                    t.x = paths.get(0).startPos.x;
                    t.y = paths.get(0).startPos.y;
                    t.angle = MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos);
                } else {
                    t.currentI++;
                }
                if (t.currentI == paths.size() - 1) {
                    t.vx = breakPoint.x;
                    t.vy = breakPoint.y;
                } else {
                    t.vx = paths.get(t.currentI).endPos.x;
                    t.vy = paths.get(t.currentI).endPos.y;
                }
            }
            t.x = t.x + move * MathUtils.cosDeg(t.angle);
            t.y = t.y + move * MathUtils.sinDeg(t.angle);
        }
    }

    /**
     * Travel that ignores segment indices: every dot moves by the same x and y steps taken from
     * the first segment's angle, with the x sign set by its own angle. Passing a wall reflects the
     * overshoot, so x = 690 with RIGHT at 685 becomes 680, and mirrors the angle. Passing
     * breakPoint's y restarts the dot near the first segment's start and carries the extra y.
     */
    private void updatePotNew(float delta) {
        if (pos.isEmpty() || paths.isEmpty()) return;

        float sangle = MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos);
        float startx = paths.get(0).startPos.x;
        float starty = paths.get(0).startPos.y;
        float move = delta * speed;
        float abmx = Math.abs(move * MathUtils.cosDeg(sangle));
        float abmj = Math.abs(move * MathUtils.sinDeg(sangle));

        for (int i = 0; i < pos.size(); i++) {
            Pos t = pos.get(i);
            float tempAngle = t.angle;
            t.x += (t.angle > 90 ? -1 * abmx : abmx);
            t.y += abmj;
            if (t.y > breakPoint.y) {
                //找位置
                if (sangle > 90) t.x = startx - abmx + Math.abs(t.x - breakPoint.x);
                else  t.x = startx +  abmx - Math.abs(t.x - breakPoint.x);
                t.y = t.y - breakPoint.y + starty;
                t.angle = sangle;
            } else if (t.x > RIGHT) {
                t.x = RIGHT - (t.x - RIGHT);
                t.angle = 180 - tempAngle;
            }  else if (t.x < LEFT) {
                t.x = LEFT - t.x + LEFT;
                t.angle = 180 - tempAngle;
            }
        }
    }


    /**
     * Pulses the dots. Dot 0 grows while its state is 0 and shrinks otherwise, bouncing between
     * 0.4 and 1. Even-index dots copy it and odd-index dots take 1.4 minus its scale, so
     * neighbours run in opposite phase: when dot 0 is at 1, the odd dots are at 0.4.
     */
    private void updateScalePot(float delta) {
        if (pos.isEmpty()) return;
        float abmj = MyMathUtils.conversionPoint(delta * 1.4f);
        Pos b0 = pos.get(0);
        if (b0.scaleState == 0) {
            b0.scale += abmj;
            if (b0.scale > 1f) b0.setScaleAndState(1f, 1);
        } else {
            b0.scale -= abmj;
            if (b0.scale < 0.4f) b0.setScaleAndState(0.4f, 0);
        }

        for (int i = 1; i < pos.size(); i++) {
            if (i % 2 == 0) {
                pos.get(i).setScaleAndState(b0.scale, b0.scaleState);
            } else {
                // Odd dots get the bitwise complement of the state, -1 for 0 and -2 for 1; only
                // dot 0's state is read here.
                pos.get(i).setScaleAndState(1.4f - b0.scale, ~(b0.scaleState));
            }
        }

    }

    /**
     * Updates at most once per 16 ms of wall-clock time, whatever the frame rate. Pulse mode
     * changes only the scales; otherwise the dots travel with updatePot.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (System.currentTimeMillis() - last_move_time < 16) return;

        if (!newPointer) {
            updatePot(delta);
        } else {
            updateScalePot(delta);
        }
        last_move_time = System.currentTimeMillis();
    }

    /**
     * Returns every dot to posPool and empties the list, so the next setPoint lays all dots afresh
     * with the starting pulse scales.
     */
    public void clearPool() {
        int i = pos.size();
        while (--i >= 0) {
            Pos tx = pos.get(i);
            posPool.free(tx);
        }
        pos.clear();
    }
    /**
     * Empties the path and frees every PathInfo and Vector2 obtained from the pools since the last
     * flush; segments made with new are simply dropped. getRay and getRay3 append to paths, so
     * this must run before tracing a new aim.
     */
    public void clearRay() {
        paths.clear();
        pathPool.flush();
        vector2Pool.flush();
    }

    /**
     * Places value against a segment's height: -1 below its start y, 1 above its end y, 0 within.
     * findIndex relies on start y not exceeding end y.
     */
    public int comparePath(float value, PathInfo ele) {
        if (value < ele.startPos.y) {
            return -1;
        }
        if (value > ele.endPos.y) {
            return 1;
        }
        return 0;
    }

    /**
     * Draws nothing until the screen has a ready bubble. The tint index is that bubble's colour
     * number when it has no prop and a colour, propNums for a prop type above PROP_NONE, and 0
     * otherwise, clamped to 0..5. The whole guide is drawn at alpha 1 or 0.6, depending on
     * existsDeal.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float oldAlpha = getColor().a;
        if (this.gameSceen != null) {
            if (this.gameSceen.getReadyBubble1() == null) return;
        }

        int colorTemp = 0;
        if (gameSceen != null)
            colorTemp = MathUtils.clamp(gameSceen.getReadyBubble1().getPropType() == GameScreen.PROP_NONE && gameSceen.getReadyBubble1().getColorType() != null ? gameSceen.getReadyBubble1().getColorType().getNumber() : gameSceen.getReadyBubble1().getPropType() > GameScreen.PROP_NONE ? propNums[gameSceen.getReadyBubble1().getPropType()] : 0, 0, 5);
        float colorAlpha = existsDeal ? 1f : 0.6f;
        for (Pos t : pos) {
            //画圆
            drawCircle(batch, t.x, t.y, t.scale, colors[colorTemp], colorAlpha);
        }

    }

    /**
     * Binary search for the segment whose y range holds value. When no segment matches, the final
     * low is returned. An empty list returns 0, so callers check paths first, as movePos does.
     */
    public int findIndex(float value) {
        int low = 0;
        int high = paths.size() - 1;
        int midpoint;

        while(low < high) {
            midpoint = (low + high) / 2;
            if (comparePath(value, paths.get(midpoint)) == 1) {
                low = midpoint + 1;
            } else if (comparePath(value, paths.get(midpoint)) == -1 ) {
                high = midpoint - 1;
            } else {
                return midpoint;
            }
        }
        return low;
    }

    /**
     * Intersects the infinite line through A and B with the segment C-D, using the two-line
     * determinant formula. AB is not clipped, so a short aiming vector still reaches the walls.
     * The pooled result is kept only if it lies on C-D and differs from A; the second check stops
     * a ray that restarts on a wall from hitting that same wall again. Parallel lines, with a zero
     * denominator, give null.
     */
    public Vector2 findLine2LineIntersection2D(Vector2 A, Vector2 B, Vector2 C, Vector2 D)
    {
        float x=((A.x*B.y-A.y*B.x)*(C.x-D.x)-(A.x-B.x)*
                (C.x*D.y-C.y*D.x))/((A.x-B.x)*(C.y-D.y)-(A.y-B.y)*(C.x-D.x));
        float y=((A.x*B.y-A.y*B.x)*(C.y-D.y)-(A.y-B.y)*
                (C.x*D.y-C.y*D.x))/((A.x-B.x)*(C.y-D.y)-(A.y-B.y)*(C.x-D.x));
        if(((A.x-B.x)*(C.y-D.y)-(A.y-B.y)*(C.x-D.x))!=0.0f)
        {
            Vector2 resPos = vector2Pool.obtain();
            resPos.set(MyMathUtils.conversionPoint(x * 1.f), MyMathUtils.conversionPoint(y * 1));
            return onSegment(C, D, resPos) && ( !resPos.equals(A)/*这个点不能等同于起点*/ ) ? resPos:null;
        }
        return null;
    }

    public ArrayList<PathInfo> getPaths() {
        return paths;
    }

    /**
     * Returns where the line through start and end meets the top edge, else the left, else the
     * right, or null if none.
     */
    public Vector2 getRadioEdgePos(Vector2 start, Vector2 end) {
        Vector2 resPos = findLine2LineIntersection2D(start, end, topEdg.startPos, topEdg.endPos);
        if (resPos != null)
            return resPos;

        resPos = findLine2LineIntersection2D(start, end, leftEdg.startPos, leftEdg.endPos);
        if (resPos != null)
            return resPos;

        resPos = findLine2LineIntersection2D(start, end, rightEdg.startPos, rightEdg.endPos);
        if (resPos != null)
            return resPos;

        return null;
    }

    /**
     * Traces the aim by repeated edge tests: the current line is clipped to the top edge, else the
     * left, else the right. At each edge, the stretch up to it is checked for bubbles with
     * pointOnTwoLine2, and a hit ends the ray at the contact point. At a side wall, a miss adds
     * the stretch and continues from the wall with x mirrored. The loop stops at the top, at a
     * hit, or when no edge is crossed.
     */
    public void getRay(Vector2 point, Vector2 end, BubbleActor[][] bubbleActors, float topHeight, int checkH) {

        this.topHeight = topHeight;

        PathInfo rayLastPart = new PathInfo(point, end);
        while (true) {
            Vector2 crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, topEdg.startPos, topEdg.endPos);
            if (crepoint != null) {//击中上方线
                Vector2 realEndPoint = pointOnTwoLine2(rayLastPart.startPos, crepoint, bubbleActors, checkH);

                if (realEndPoint != null) {
                    selectH = targetH;
                    selectL = targetL;
                    getDropPoint(realEndPoint, bubbleActors);
                    paths.add(new PathInfo(rayLastPart.startPos, realEndPoint));
                } else {
                    // No bubble before the top, so the ball would rest in row 0 in the column
                    // under x; if get2R() returned 65, x = 200 would give column 3. If that cell
                    // is solid, the target moves one column left or right depending on whether x
                    // lies before targetL * get2R() + 2.5 + getR().
                    final float x = crepoint.x;
                    targetH = 0;
                    targetL = (int) Math.floor(x / BubbleActor.get2R());
                    selectH = targetH;
                    selectL = targetL;
                    BubbleActor tempBubble = bubbleActors[targetH][targetL];
                    if (tempBubble != null && tempBubble.getGhostType() != 2) {
                        if (x < targetL * BubbleActor.get2R()  + 2.5f + BubbleActor.getR()) {
                            targetL --;
                        } else {
                            targetL ++;
                        }
                    }

                    paths.add(new PathInfo(rayLastPart.startPos, crepoint));
                }
                break;
            }

            crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, leftEdg.startPos, leftEdg.endPos);
            if (crepoint != null) {//击中左方线
                Vector2 realEndPoint = pointOnTwoLine2(rayLastPart.startPos, crepoint, bubbleActors, checkH);
                if (realEndPoint != null) {
                    selectH = targetH;
                    selectL = targetL;
                    getDropPoint(realEndPoint, bubbleActors);
                    paths.add(new PathInfo(rayLastPart.startPos, realEndPoint));
                    break;
                } else {
                    paths.add(new PathInfo(rayLastPart.startPos, crepoint));
                    // The next segment is only a 10-unit direction from the wall point with x
                    // mirrored; the next pass clips the line through it.
                    float angle1 = MyMathUtils.getAngle(rayLastPart.startPos, crepoint);
                    //击中左墙，弹射出去
                    rayLastPart.set(crepoint, new Vector2(crepoint).add(-MathUtils.cosDeg(angle1) * 10, MathUtils.sinDeg(angle1) * 10));
                    continue;
                }
            }

            crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, rightEdg.startPos, rightEdg.endPos);
            if (crepoint != null) {//击中右方线
                Vector2 realEndPoint = pointOnTwoLine2(rayLastPart.startPos, crepoint, bubbleActors, checkH);
                if (realEndPoint != null) {
                    selectH = targetH;
                    selectL = targetL;
                    getDropPoint(realEndPoint, bubbleActors);
                    paths.add(new PathInfo(rayLastPart.startPos, realEndPoint));
                    break;
                } else {
                    paths.add(new PathInfo(rayLastPart.startPos, crepoint));
                    float angle1 = MyMathUtils.getAngle(rayLastPart.startPos, crepoint);
                    //击中右墙，弹射出去
                    rayLastPart.set(crepoint, new Vector2(crepoint).add(-MathUtils.cosDeg(angle1) * 10, MathUtils.sinDeg(angle1) * 10));
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Traces the same bouncing aim as getRay but computes the wall hits directly. addDis is the
     * rise needed to cross from the start to the left wall, and each later wall-to-wall crossing
     * is taken to rise 2 * addDis, so the heights assume a start midway between LEFT and RIGHT.
     * With x = 360, tan 1 and 1000 to the top, addDis is 325, zs = floor(1325 / 650) = 2, and the
     * bounces lie 325 and 975 above the start.
     */
    public void getRay3(Vector2 point1, Vector2 end, BubbleActor[][] bubbleActors, float topHeight, int checkH) {


        this.topHeight = topHeight;

        float dis = point1.x - LEFT;
        float dis2 = topHeight - point1.y;

        boolean direction = MyMathUtils.getAngle(end, point1) < 90;
        float tan = Math.abs((float) Math.tan(Math.atan2(end.y - point1.y, end.x - point1.x)));
        float addDis = dis * tan;
        addDis = MyMathUtils.conversionPoint(addDis);
        // pathInfo is a reused cursor: each step moves its end to its start and sets a new end,
        // and copies obtained from pathPool go into paths.
        PathInfo pathInfo = pathPool.obtain();
        pathInfo.set(point1.x, point1.y, point1.x, point1.y);
        boolean isJt = false;
        int zs = MathUtils.floorPositive((addDis + dis2) / (addDis * 2));
        for (int i = 1; i <= zs; i++) {
            float tempSy = MyMathUtils.conversionPoint(point1.y + (i * 2 - 1) * addDis);
            float tempSx;
            // When direction is true, the first bounce is at RIGHT; the sides then alternate.
            if ((direction && (i % 2) == 1) || (!direction && (i % 2) == 0)) {
                tempSx = RIGHT;
            } else  tempSx = LEFT;
            pathInfo.startPos.set(pathInfo.endPos);
            pathInfo.endPos.set(tempSx, tempSy);
            Vector2 jtP = pointOnTwoLine2(pathInfo.startPos, pathInfo.endPos, bubbleActors, checkH);
            if (jtP != null) {
                isJt = true;
                selectH = targetH;
                selectL = targetL;
                getDropPoint(jtP, bubbleActors);
                pathInfo.endPos.set(jtP);
            }
            PathInfo pre = pathPool.obtain();
            pre.set(pathInfo.startPos.x, pathInfo.startPos.y, pathInfo.endPos.x, pathInfo.endPos.y);
            paths.add(pre);
            if (isJt) break;
        }
        if (isJt == false) {
            // No bubble was hit on the bounces, so one more segment rises from the last point to
            // topHeight, with x moved by the remaining rise over tan. tan is negated after a
            // right-wall bounce, or with no bounce when direction is false: from RIGHT, with tan 1
            // and 100 still to rise, x becomes 585.
            if (paths.isEmpty() || paths.get(paths.size() - 1).endPos.y < topHeight) {
                float lastRayX = pathInfo.endPos.x;
                if (lastRayX == RIGHT || lastRayX == point1.x && !direction) tan = -tan;

                lastRayX = lastRayX + (topHeight - pathInfo.endPos.y) / tan;

                lastRayX = MyMathUtils.conversionPoint(lastRayX);
                pathInfo.startPos.set(pathInfo.endPos);
                pathInfo.endPos.set(lastRayX, topHeight);
                Vector2 jtP = pointOnTwoLine2(pathInfo.startPos, pathInfo.endPos, bubbleActors, checkH);
                if (jtP != null) {
                    selectH = targetH;
                    selectL = targetL;
                    getDropPoint(jtP, bubbleActors);
                    pathInfo.endPos.set(jtP);
                    paths.add(new PathInfo(pathInfo.startPos.x, pathInfo.startPos.y, pathInfo.endPos.x, pathInfo.endPos.y));
                } else {
                    paths.add(new PathInfo(pathInfo.startPos.x, pathInfo.startPos.y, pathInfo.endPos.x, pathInfo.endPos.y));
                    // Still no hit, so the ball would rest in row 0 under lastRayX. It shifts one
                    // column when that cell is solid, here measured against the column's start
                    // plus LEFT.
                    targetH = 0;
                    targetL = (int) Math.floor(lastRayX / BubbleActor.get2R());
                    selectH = targetH;
                    selectL = targetL;
                    BubbleActor tempBubble = bubbleActors[targetH][targetL];
                    if (tempBubble != null && tempBubble.getGhostType() != 2) {
                        if (lastRayX < targetL * BubbleActor.get2R()  + LEFT) {
                            targetL --;
                        } else targetL ++;
                    }
                }
            }
        }
    }

    /**
     * Adds one straight segment from point to where its line first crosses the top, left or right
     * edge, with no bounce and no bubble test; the target fields are left untouched.
     */
    public void getRayRadio(Vector2 point, Vector2 end) {
        PathInfo rayLastPart = new PathInfo(point, end);

        Vector2 crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, topEdg.startPos, topEdg.endPos);
        if (crepoint != null) {//击中上方线
            paths.add(new PathInfo(rayLastPart.startPos, crepoint));
            return;
        }

        crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, leftEdg.startPos, leftEdg.endPos);
        if (crepoint != null) {
            paths.add(new PathInfo(rayLastPart.startPos, crepoint));
            return;
        }

        crepoint = findLine2LineIntersection2D(rayLastPart.startPos, rayLastPart.endPos, rightEdg.startPos, rightEdg.endPos);
        paths.add(new PathInfo(rayLastPart.startPos, crepoint));
        return;
    }

    /**
     * Required by MemberAct; the constructor already builds everything this actor uses.
     */
    @Override
    public void addField() {

    }

    /**
     * Restores the default TOP and BOTTOM and drops the current path. The dot spacing widens to 40
     * only when dots travel; pulse mode keeps its current spacing.
     */
    @Override
    public void initField() {
        TOP = 1280f;
        BOTTOM = 0f;
        clearRay();

        if (!newPointer)
        lineInterval = 40f;
    }

    @Override
    public void init(Group mRoot, Object data) {

    }

    /**
     * Builds the three clipping segments from bottm and top: side walls at LEFT and RIGHT spanning
     * the full height, and the top edge between them at top.
     */
    public void initScreenEdg(float bottm, float top) {
        this.topHeight = top;
        TOP    = top;
        BOTTOM = bottm;

        leftEdg.set(LEFT, BOTTOM, LEFT, TOP);
        rightEdg.set(RIGHT, BOTTOM, RIGHT, TOP);
        topEdg.set(LEFT, TOP, RIGHT, TOP);
    }

    /**
     * Intersects the segment with the bubble's circle of radius 32.5. The centre is projected onto
     * the unit direction (t2mid) and its squared distance from the line is mid2; above r² there is
     * no hit. Otherwise the crossings lie half a chord, tube, either side. Crossings within the
     * segment are kept, and the one with the smaller y is returned. From (0,0) to (0,100) past a
     * centre at (0,50), t1 = 17.5 and t2 = 82.5, giving (0, 17.5).
     */
    public Vector2 lineInterCircle(float x1, float y1, float x2, float y2, BubbleActor circle, float topHeight) { //两点式

        Vector2 circlePos = vector2Pool.obtain();
        circlePos.set(circle.getRealPosition(topHeight));
        double r2 = Math.pow(32.5, 2);
        float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        Vector2 direction = vector2Pool.obtain();
        direction.x = (x2 - x1) / length;
        direction.y = (y2 - y1) / length;

        Vector2 centerToVtx  = vector2Pool.obtain();
        centerToVtx.x = circlePos.x - x1;
        centerToVtx.y = circlePos.y - y1;

        float t2mid   = direction.x * centerToVtx.x + direction.y * centerToVtx.y;

        double mid2 = centerToVtx.x * centerToVtx.x + centerToVtx.y * centerToVtx.y - t2mid * t2mid;
        double tube2 = (r2 - mid2);
        if (tube2 < 0) return null;
        float tube = (float) Math.sqrt(tube2);
        float t1 = t2mid - tube;
        Vector2 resultPoint = null;
        if ((t1 - 0) > -0.00001f && t1 - length < EPS) {
            resultPoint = vector2Pool.obtain();
            resultPoint.x = x1 + direction.x * t1;
            resultPoint.y = y1 + t1 * direction.y;
        }

        float t2 = t2mid + tube;
        Vector2 resultPoint2 = null;
        if ((t2 - 0) > -0.00001f && t2 - length < EPS) {
            resultPoint2 = vector2Pool.obtain();
            resultPoint2.x = x1 + direction.x * t2;
            resultPoint2.y = y1 + t2 * direction.y;
        }

        if (resultPoint != null && resultPoint2 != null) {
            resultPoint = resultPoint.y < resultPoint2.y ? resultPoint : resultPoint2;
        } else if(resultPoint == null) {
            resultPoint = resultPoint2;
        }

        return resultPoint;
    }

    /**
     * The side walls receive only endMove, which in initScreenEdg's layout is their top end at
     * TOP; the top edge has both of its points moved.
     */
    public void moveScreenEge(int deltaY) {
        rightEdg.endMove(deltaY);
        leftEdg.endMove(deltaY);
        topEdg.endMove(deltaY);
        topEdg.startMove(deltaY);
    }

    /**
     * When removed is true and a target exists, trims dots that would overlap the resting ball.
     * The last dot always goes, and each of the two before it goes only if it lies inside a
     * 33-unit circle at the target cell's centre. Removed dots return to posPool.
     */
    public void rmBaseBallPos(boolean removed) {
        if (!removed) return;
        if (targetH < 0 || targetL < 0) return;
        baseBallCircle.set(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH), 33);
        int m = pos.size() - 1;
        int n = 1;
        while (m >= 0 && n < 4) {
            Pos t0 = pos.get(m);
            if (baseBallCircle.contains(t0.x, t0.y) || n == 1) {
                t0 = pos.remove(m);
                posPool.free(t0);
            }
            n++;
            m--;
        }
    }

    public void setExistsDeal(boolean enabled) {
        existsDeal = enabled;
    }

    /**
     * Lays dots along paths every lineInterval units. tempSX carries the spacing across bends: it
     * is how far into the next segment that segment's first dot sits. Existing Pos objects are
     * reused in order, only the shortfall is taken from posPool, and surplus dots are freed at the
     * end. In travel mode the dots are then advanced by delte along the total length.
     */
    public void setPoint(float delte) {
        if (paths.size() <= 0) return;
        boolean isFirst = pos.isEmpty();
        int temp_size = pos.size();
        int index = 0;
        float tempSX = 0f;
        float lenght_all = 0f;

        for (int i = 0; i < paths.size(); i++) {
            Vector2 start = paths.get(i).startPos;
            Vector2 end = paths.get(i).endPos;

            float px = end.x;
            float py = end.y;
            float angle = MyMathUtils.getAngle(end, start);
            float cosPs = MathUtils.cosDeg(angle);
            float sinPs = MathUtils.sinDeg(angle);
            // Length left on this segment after skipping tempSX.
            float dis  = MyMathUtils.getDis(start.x + tempSX * cosPs, start.y  + tempSX * sinPs, end.x, end.y);

            int tn = MathUtils.floor(dis / lineInterval);

            int i1 = 0;
            if (i == paths.size() - 1) {
                // The last segment gets one extra dot when more than 20 is left over, and
                // breakPoint becomes the last dot's position, which may lie past the segment end.
                // With spacing 35, a length of 95 leaves 25 and gives four dots, the last one at
                // 105.
                i1 = (dis % lineInterval > 20f) ? 1 : 0;
                tn = tn + i1;
                px = start.x + (tn * lineInterval + tempSX) * cosPs;
                py = (tn * lineInterval + tempSX) * sinPs + start.y;
                breakPoint.set(px, py);
                dis  = MyMathUtils.getDis(start.x + tempSX * cosPs, start.y  + tempSX * sinPs, px, py);
            }
            for (int j = 0; j <= tn; j++) {
                if (isFirst || index >= temp_size) {
                    Pos t = posPool.obtain();
                    // New dots in pulse mode copy dot 0's phase at even indices and dot 1's at odd
                    // indices, or start at 1 and 0.4 on a fresh line, so added dots join the
                    // running pulse.
                    t.init((tempSX + j * lineInterval) * cosPs + start.x, start.y + (tempSX + j * lineInterval) * sinPs, px, py, angle, i);
                    if (newPointer) {
                        if (index % 2 == 0) {
                            if (isFirst) t.setScaleAndState(1f, 1);
                            else t.setScaleAndState(pos.get(0).scale, pos.get(0).scaleState);
                        }

                        if (index % 2 == 1) {
                            if (isFirst) t.setScaleAndState(0.4f, 0);
                            else if (pos.size() > 1) t.setScaleAndState(pos.get(1).scale, pos.get(1).scaleState);
                            else t.setScaleAndState(1.4f - pos.get(0).scale, ~(pos.get(0).scaleState));
                        }
                    }
                    index++;
                    pos.add(t);
                } else {
                    Pos t = pos.get(index++);
                    t.init(start.x + (tempSX + j * lineInterval) * cosPs, start.y + (tempSX + j * lineInterval) * sinPs, px, py, angle, i);
                }
            }
            // Summing tempSX and dis gives each segment's full length, which movePos uses as the
            // wrap length.
            lenght_all += tempSX + dis;
            // With spacing 35 and 100 left on a segment, dots sit at 0, 35 and 70. The remaining
            // 30 makes tempSX = 5, so the next segment's first dot is 5 in, keeping the spacing at
            // 35 across the bend.
            tempSX = this.lineInterval - (dis - tn * lineInterval);
        }

        //多出的球
        for (int t0 = temp_size - 1; t0 >= index; t0--) {
            // Removal runs from the old last index down to index, so each remove leaves the
            // positions still to be visited in place.
            Pos tx = pos.remove(t0);
            posPool.free(tx);
        }

        if (!newPointer) {
            movePos(delte, lenght_all);
        }

    }

    /**
     * Writes target row, target column, struck row and struck column in that order; the array
     * needs at least four slots.
     */
    public void updateStayPosArr(int[] stayPosArr) {
        stayPosArr[0] = targetH;
        stayPosArr[1] = targetL;
        stayPosArr[2] = selectH;
        stayPosArr[3] = selectL;
    }

    /**
     * One dot of the guide: its position, the point it heads for on its segment (vx, vy), its
     * direction in degrees, its segment index, and its pulse scale and phase. reset leaves scale
     * and scaleState alone, so a pooled dot keeps its last pulse values until setScaleAndState
     * runs.
     */
    public static class Pos implements Pool.Poolable {
        float x;
        float y;
        float vx;
        float vy;
        float angle;
        int currentI;
        float scale = 1f;
        int scaleState;

        public void init(float ax, float ay, float px, float py, float angle, int ccurrentI) {
            this.x = ax;
            this.y = ay;
            this.vx = px;
            this.vy = py;
            this.angle = angle;
            this.currentI = ccurrentI;
        }

        @Override
        public void reset() {
            this.x = 0;
            this.y = 0;
            this.vx = 0;
            this.vy = 0;
            this.angle = 0;
            this.currentI = 0;
        }

        public void setScaleAndState(float scale, int scaleState) {
            this.scale = scale;
            this.scaleState = scaleState;
        }
    }

}
