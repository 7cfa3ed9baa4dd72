/*
 * Renders and animates one pooled bubble on the board. It is a scene2d Group that draws its base
 * texture or textures plus overlays for change-colour, add/sub, ghost and dye, and hosts Spine
 * children for ice, cloud, crystal and prop bubbles. Callers place it by centre pixel or by
 * hex-grid row and column, then setColorType and setTexture pick the atlas region or Spine child
 * for the LevelInfo.ColorType. act steps the per-frame animations (colour-change shrink, swap and
 * grow, and the ghost fade) and keeps tail effects on the bubble's centre; draw renders from the
 * fields that act and the setters leave. reset restores most fields so Pool can reuse the
 * instance, and compareTo orders bubbles by row, then column, both descending.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.BubbleState;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyMathUtils;

import java.util.ArrayList;

public class BubbleActor extends Group implements Pool.Poolable,Comparable {
    /**
     * Values for isSubOrAdd: BALLSUB selects the minus overlay (1) and BALLADD the plus overlay
     * (2), matching the checks in draw.
     */
    public static final int BALLADD = 2;
    public static final int BALLSUB = 1;
    /**
     * Ghost modes shared by ghostType, which picks the overlay draw shows, and ghostState, which
     * picks the fade act runs; GHOSTNO means neither.
     */
    public static final int GHOSTHIDE = 2;
    public static final int GHOSTNO = 0;
    public static final int GHOSTSHOW = 1;
    public static final String[] spikeSkins = {"red","zi","blue","green","yellow","pink","white"};
    public static final String[] spikeSkinsNew = {"hong","zi","lan","lv","huang","fen","hong"};
    /**
     * Atlas region base names looked up in setTexture; for the six colour cases the lookup appends
     * colorSuffix, the special balls are looked up as they stand.
     */
    String BALL_P = "purple";
    String BALL_G = "green";
    String BALL_CB = "blue";
    String BALL_DB = "pink";
    String BALL_R = "red";
    String BALL_O = "yellow";
    String BALL_GRAY = "8";
    //屏蔽球
    String BALL_I = "teshu4";
    //障碍球
    String BALL_C = "teshu3";
    //挖洞球
    String BALL_H = "teshu2";
    //云彩球
    String BALL_CLOUD = "teshu5";
    //木板球
    String BALL_WOOD = "bq";
    //间隔换色球
    String BALL_CH = "teshu7";
    //重影球
    String BALL_GHOST = "ghostp";
    //重影球
    String BALL_GHOST_DARK = "ghostpp";
    //换色球
    String BALL_Q = "teshu1";

    //增减球
    String BALL_ADD = "add2";
    String BALL_SUB = "sub2";

    //染色球
    String BALL_DYE = "dyeball";
    //水晶球
    String BALL_CTRYSTAL = "crystal";

    /**
     * Static, so changing it affects every bubble whose texture is set afterwards; bubbles already
     * textured keep the regions they loaded.
     */
    public static String colorSuffix = "_0";
    /**
     * 精灵的半径
     */
    public final static float r = 65 / 2f;
    /**
     * Horizontal margin before the first column in getRealx.
     */
    public final static float left = 2.5f;
    public final static float INTERVAL = 10f;
    /**
     * When true, act moves the shared tailFlame to this bubble's centre and draw paints it; set
     * through setBelongNewTail.
     */
    public boolean belongNewTail = false;
    /**
     * One flame shared by every bubble: init from any bubble reconfigures it, and each bubble
     * flagged belongNewTail moves and advances it in its own act.
     */
    public static TailFlame tailFlame = new TailFlame();
    private BubbleState state;
    //球图
    private TextureRegion circleTr;
    /**
     * Overlay regions looked up once per instance at construction; they do not depend on colour,
     * so reset keeps them for reuse.
     */
    private final TextureRegion changeTr = Assets.getInstance().getGameAtlas().findRegion(BALL_Q);

    private final TextureRegion ghostTr = Assets.getInstance().getGameAtlas().findRegion(BALL_GHOST);
    private final TextureRegion ghostDarkTr = Assets.getInstance().getGameAtlas().findRegion(BALL_GHOST_DARK);

    private final TextureRegion subTr = Assets.getInstance().getGameAtlas().findRegion(BALL_SUB);
    private final TextureRegion addTr = Assets.getInstance().getGameAtlas().findRegion(BALL_ADD);

    private final TextureRegion dyeTr = Assets.getInstance().getGameAtlas().findRegion(BALL_DYE);
    /**
     * Alpha a hidden ghost fades to; act stores exactly this value when the fade ends so the
     * equality test in draw can detect the settled state.
     */
    private static final float ghostAlpha = 0.3f;
    //球的类型
    private LevelInfo.ColorType colorType;
    //水晶球变的颜色
    private LevelInfo.ColorType crystleReadyColor;
    //可选颜色
    private ArrayList<LevelInfo.ColorType> allColors;
    private int dealOrder = 0;
    //重影状态 0 无 1 显示 2 隐藏
    private int ghostType = 0;
    /**
     * Ice layers left: 3 shows the Spine ice ball, lower counts make setTexture use the atlas
     * region named BALL_WOOD followed by the count.
     */
    private int iceNum = 3;
    //当前透明度
    private float currentAlpha = 1f;
    //道具类型 -1 表示非道具
    private int propType = -1;
    //处理状态
    private boolean isDeal = true;
    private boolean isChangeColor = false;
    private boolean isHoleShow = false;
    private boolean isPropDeal = false;
    private int isSubOrAdd = 0; // 0 球属性 1 原有属性的基础减一 2 原有属性的基础加一
    //血量
    private int hitLevel = 0;
    private boolean isTail = false;
    //木板球是已处理
    private boolean isWoodDeal = false;
    //染色球是否生效
    private boolean isDye = false;
    //是否是随机球
    private boolean isRandom = false;
    //染色位置
    private float dyePosX = -1;
    private float dyePosY = -1;
    /**
     * Spine child for ice, cloud and crystal bubbles; created lazily in setTexture, dropped by the
     * crystal listener or by reset.
     */
    private MySpineActor spineActor = null;
    //行列
    private int row;
    private int column;

    private boolean bubbleSearchd = true;
    //左边球
    private LevelInfo.ColorType leftColor;
    /**
     * Left half of the leftColor region; when set, draw paints it beside the right half kept in
     * circleTr, giving a two-colour bubble.
     */
    private TextureRegion leftCircleTr;
    /**
     * Trail drawn after all overlays while isTail is set; act keeps its point on the bubble's
     * centre.
     */
    TailActor tailActor;
    private TextureAtlas.AtlasRegion tmp_regin;
    /**
     * Sizes the actor to the 65-pixel diameter with a centred origin so scale and rotation pivot
     * on the centre; the tail actor is built once and reused across pool cycles.
     */
    public BubbleActor() {
        state = BubbleState.BSTAY;
        setSize(getR()*2f,getR()*2f);
        setOrigin(Align.center);
        tailActor = new TailActor();
        tailActor.setPosition(16.25f,16.25f);
        tailActor.setPoint(16.25f,16.25f);
    }


    /**
     * Draws a region centred over this actor's bounds by shifting it back by half of how much it
     * exceeds the actor size. Example: an 85-pixel region on the 65-pixel actor is drawn 10 pixels
     * left and down of x and y so both centres match.
     */
    private void drawCircle(Batch batch, TextureRegion changeTr, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        float changex = (changeTr.getRegionWidth() - getWidth()) / 2;
        float changey = (changeTr.getRegionHeight() - getHeight()) / 2;

        batch.draw(changeTr, x-changex, y - changey, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    /**
     * Scale factor for the base circle during a colour change, stepped by 0.2 per frame between 1
     * and 0.
     */
    private float changeColorf = 1f;
    /**
     * Colour-change phase: 0 idle, 1 shrinking, 2 growing after the texture swap.
     */
    private int changeState = 0;
    /**
     * Ghost fade in progress, one of the GHOST constants; set after a delay by addDelayGhost and
     * returned to GHOSTNO by act when the fade ends.
     */
    private int ghostState = 0;

    @Override
    public void act(float delta) {
        // Queued Actions run first, so a delayed run that starts a colour change or fade is
        // stepped in the same frame.
        super.act(delta);
        if (tailActor != null) {
            tailActor.setPoint(getX(Align.center), getY(Align.center));
        }
        if (belongNewTail) {
            tailFlame.setPosition(getX(Align.center), getY(Align.center));
            tailFlame.act(delta);
        }

        // Shrink, swap, grow: about five steps of 0.2 take changeColorf from 1 down to 0, then
        // setTexture applies the colorType chosen earlier and about five more grow it back; a last
        // pass returns to idle. Steps count frames, not delta, so the speed follows the frame
        // rate.
        if (isChangeColor && changeState != 0) {
            if (changeState == 1 && changeColorf > 0) {
                changeColorf -= 0.2f;
            } else if (changeState == 1 && changeColorf <= 0) {
                changeState = 2;
                setTexture(colorType);
            } else if (changeState == 2 && changeColorf < 1) {
                changeColorf += 0.2f;
            } else {
                changeState = 0;
            }
        }

        // Moves alpha by 0.14 per frame toward ghostAlpha or 1, comparing through
        // MyMathUtils.conversionPoint; on arrival it stores the exact target and stops the fade.
        if (ghostState == GHOSTHIDE) {
            if (MyMathUtils.conversionPoint(currentAlpha) > MyMathUtils.conversionPoint(ghostAlpha)) {
                currentAlpha -= 0.14f;
            } else {
                currentAlpha = ghostAlpha;
                ghostState = GHOSTNO;
            }
        } else if (ghostState == GHOSTSHOW) {
            if (MyMathUtils.conversionPoint(currentAlpha) < 1) {
                currentAlpha += 0.14f;
            } else {
                currentAlpha = 1;
                ghostState = GHOSTNO;
            }
        }

    }

    /**
     * Picks the next colour at once but starts the shrink only after the delay, and only if the
     * bubble is still a change-colour bubble then; the old texture stays visible until the shrink
     * reaches zero. Does nothing when allColors is null or empty.
     */
    public void addDelayChangeColor(float delay) {
        if (allColors != null && !allColors.isEmpty()) {
            this.colorType = allColors.get(MathUtils.random(allColors.size() - 1));
            addAction(Actions.delay(delay, Actions.run(()->{
                if (isChangeColor) {
                    changeState = 1;
                }
            })));
        }
    }

    /**
     * Flips the target mode at once (hidden becomes shown, anything else becomes hidden) while the
     * fade waits for the delay; because draw also checks currentAlpha, the overlay keeps matching
     * the old visibility until the fade settles.
     */
    public void addDelayGhost(float delay) {
        ghostType = ghostType == GHOSTHIDE ? GHOSTSHOW : GHOSTHIDE;
        addAction(Actions.delay(delay, Actions.run(()->{
            ghostState = ghostType;
        })));
    }

    /**
     * Same shrink, swap and grow with a caller-chosen colour and no delay; when isChangeColor is
     * false only the stored colour changes and the texture is not refreshed.
     */
    public void directUpdateChangeColor(LevelInfo.ColorType colorType) {
        this.colorType = colorType;
        if (isChangeColor) {
            changeState = 1;
        }
    }

    /**
     * Starts idle Spine loops when a Spine child exists: ice plays animation2 once after a random
     * 0.2 to 2 s, then again every 6 to 9 whole seconds, the interval drawn once when the action
     * is built; other types start animation2 looping after 0.2 to 0.4 s.
     */
    public void bubbleAnimation () {
        if (spineActor != null) {
            if (colorType == LevelInfo.ColorType.ICE) {
                spineActor.addAction(Actions.delay(MathUtils.random(0.2f,2f), Actions.forever(Actions.sequence(Actions.run(()->{
                    spineActor.getAnimationState().setAnimation(0,"animation2",false);
                }),Actions.delay(MathUtils.random(6,9))))));
            } else {
                // setTexture creates the crystal Spine without adding it, so here the flat crystal
                // region is dropped and the Spine child takes its place.
                if (colorType == LevelInfo.ColorType.CRYSTAL) {

                    circleTr = null;
                    addActor(spineActor);
                }
                spineActor.addAction(Actions.delay(MathUtils.random(0.2f,0.4f), Actions.run(()->{
                    spineActor.getAnimationState().setAnimation(0,"animation2",true);
                })));
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children (Spine and prop actors) are drawn first, without currentAlpha, so every texture
        // below sits on top of them and only those textures take the ghost alpha.
        super.draw(batch, parentAlpha);

        // Copy of the batch colour so it can be restored after the overlays tint the batch.
        Color c = batch.getColor().cpy();
        batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a * parentAlpha*currentAlpha);
        if (belongNewTail) {
            tailFlame.draw(batch, parentAlpha);
        }
        if (circleTr != null) {
            // Split bubble: the left half moves left and the right half moves right by half of the
            // left half's width (integer division), a quarter of the full region; both shrink with
            // changeColorf.
            float leftOffsetX = 0;
            if (leftColor != null) {
                leftOffsetX = leftCircleTr.getRegionWidth() / 2;
                drawCircle(batch, leftCircleTr, getX() - leftOffsetX, getY(), getOriginX(), getOriginY(), leftCircleTr.getRegionWidth(), leftCircleTr.getRegionHeight(), getScaleX()*changeColorf, getScaleY()*changeColorf, getRotation());
            }

            drawCircle(batch, circleTr, getX() + leftOffsetX, getY(), getOriginX(), getOriginY(), circleTr.getRegionWidth(), circleTr.getRegionHeight(), getScaleX()*changeColorf, getScaleY()*changeColorf, getRotation());
        }
        // Change-colour marker drawn at full scale, unaffected by the shrink.
        if (isChangeColor) {
            drawCircle(batch, changeTr, getX(), getY(), getOriginX(), getOriginY(), changeTr.getRegionWidth(), changeTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        if (isSubOrAdd == 1) {
            drawCircle(batch, subTr, getX(), getY(), getOriginX(), getOriginY(), subTr.getRegionWidth(), subTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        if (isSubOrAdd == 2) {
            drawCircle(batch, addTr, getX(), getY(), getOriginX(), getOriginY(), addTr.getRegionWidth(), addTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        // The dark overlay, drawn 5 pixels lower at 0.8 alpha, appears once a hide fade has
        // settled on exactly ghostAlpha and stays through a show fade until alpha is exactly 1;
        // otherwise the light overlay is drawn.
        if (ghostType == GHOSTHIDE) {
            if (currentAlpha == ghostAlpha) {
                batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha * 0.8f);
                drawCircle(batch, ghostDarkTr, getX(), getY() - 5, getOriginX(), getOriginY(), ghostDarkTr.getRegionWidth(), ghostDarkTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            } else {
                drawCircle(batch, ghostTr, getX(), getY(), getOriginX(), getOriginY(), ghostTr.getRegionWidth(), ghostTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            }
        } else if (ghostType == GHOSTSHOW) {
            if (currentAlpha == 1f){
                drawCircle(batch, ghostTr, getX(), getY(), getOriginX(), getOriginY(), ghostTr.getRegionWidth(), ghostTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            } else {
                batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha * 0.8f);
                drawCircle(batch, ghostDarkTr, getX(), getY() - 5, getOriginX(), getOriginY(), ghostDarkTr.getRegionWidth(), ghostDarkTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            }
        }
        if (isDye) {
            drawCircle(batch, dyeTr, getX(), getY(), getOriginX(), getOriginY(), dyeTr.getRegionWidth(), dyeTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        // Restores the caller's batch colour; the tail is drawn afterwards with only parentAlpha.
        batch.setColor(c);
        if (isTail && tailActor != null) {
            tailActor.draw(batch, parentAlpha);
        }
    }

    /**
     * Sets allColors before placing so a RANDOMCOLOR type can pick from it inside setColorType;
     * the bubble is also made untouchable.
     */
    public void setBubbleActor(float x, float y, LevelInfo.ColorType type, ArrayList<LevelInfo.ColorType> allColors) {
        this.allColors = allColors;
        setBubbleActor(x, y, type);
        setTouchable(Touchable.disabled);
    }

    /**
     * Null-safe check that a bubble carries a prop rather than the default.
     */
    public static boolean isPropType(BubbleActor ballLogic) {
        return ballLogic != null && ballLogic.getPropType() != GameScreen.PROP_NONE;
    }

    public static float get2R() {
        return r * 2;
    }

    public static float getR() {
        return r;
    }

    /**
     * Pixel x of a cell's centre: even rows start at left + r, odd rows half a bubble further
     * right, each column adding one diameter. Example: row 0, column 0 gives 2.5 + 32.5 = 35; row
     * 1, column 0 gives 2.5 + 65 = 67.5.
     */
    public static float getRealx(int h, int l) {
        return h % 2 == 0 ? left + r + (l * 2) * getR() : left + get2R() + (l * 2) * getR();
    }

    /**
     * Pixel y of a row's centre below startY; rows overlap by 10 pixels, so each is 55 lower.
     * Example: row 0 gives startY - 32.5, row 2 gives startY - 130 - 32.5 + 20 = startY - 142.5.
     */
    public static float calcY(float startY,int h) {
        return startY - h * get2R() - getR() + h * 10f;
    }


    /**
     * Shared by every instance: each getRealPosition call overwrites it, so a caller must copy the
     * result before the next call.
     */
    private static Vector2 realPosition = new Vector2();


    /**
     * Uses the stored row and column, not the actor's current position.
     */
    public Vector2 getRealPosition(float startY) {
        realPosition.x = getRealx(row, column);
        realPosition.y = calcY(startY,row);
        return realPosition;
    }

    @Override
    public float getX() {
        return super.getX();
    }

    @Override
    public float getY() {
        return super.getY();
    }

    /**
     * Every two-argument setPosition places the bubble's centre, not its lower-left corner, while
     * getX and getY still return the corner.
     */
    @Override
    public void setPosition(float x,float y) {
        super.setPosition(x, y, Align.center);
    }

    public LevelInfo.ColorType getColorType() {
        return colorType;
    }

    /**
     * Places by centre and applies the colour; allColors keeps whatever was set before, which a
     * RANDOMCOLOR type relies on.
     */
    public void setBubbleActor(float x, float y, LevelInfo.ColorType type) {
        setPosition(x, y);
        setColorType(type);
    }

    /**
     * Prop bubble shown only by a Spine child; type indexes the five-skin array, so it must be 0
     * to 4. Clearing circleTr hides any base texture.
     */
    public void setBubbleActor(float x, float y, int type,boolean isSpine) {
        if (!isSpine) {
            setBubbleActor(x,y,type);
            return;
        }
        setPosition(x, y);
        propType = type;
        circleTr = null;
        MySpineActor spineActor = new MySpineActor("spine/spineGame/prop/dadaofashelan.json");
        String[] specialBall = {"baozhu", "hua", "shandian", "xingxing", "huojian"};
        spineActor.getSkeleton().setSkin(specialBall[type]);
        spineActor.setAnimation("animation", false);
        spineActor.setPosition(getWidth()/2, getHeight()/2+2, Align.center);
        addActor(spineActor);
    }

    /**
     * Prop bubble from Constant.X_SPINE_PROPBALLS[type]: plays chuxian once, then daiji loops on
     * the same track. The child is held only in a local, not in spineActor, so setTexture never
     * touches it; clearChildren in reset removes it.
     */
    public void setBubbleActor(float x, float y, int type) {
        setPosition(x, y);
        propType = type;
        circleTr = null;
        MySpineGroup spineActor = new MySpineGroup(Constant.X_SPINE_PROPBALLS[type]);
        spineActor.setAnimation("chuxian",false,0);
        spineActor.getAnimationState().addAnimation(0,"daiji",true,0);
        spineActor.setPosition(getWidth()/2, getHeight()/2+2, Align.center);
        addActor(spineActor);
    }

    /**
     * Grid placement: stores row and column for compareTo and getRealPosition, then centres the
     * bubble on the cell from getRealx and calcY.
     */
    public void setBubbleActor(int h, int l, float startY, LevelInfo.ColorType type, ArrayList<LevelInfo.ColorType> allColors) {
        this.allColors = allColors;
        row = h;
        column = l;
        setPosition(getRealx(h,l),calcY(startY,h));
        setColorType(type);
    }

    /**
     * Any trail built up before is cleared each time the flag is set.
     */
    public void setTail(boolean tail) {
        isTail = tail;
        if (tailActor != null) {
            tailActor.clearTailArray();
        }
    }

    /**
     * Only colours whose number is below 6 get the flame; otherwise, including a null colour, the
     * shared flame is re-initialised with -1 and this bubble stops carrying it.
     */
    public void setBelongNewTail(boolean belongNewTail,float x,float y) {
        if (colorType != null && colorType.getNumber() < 6) {
            this.belongNewTail = belongNewTail;
            if (belongNewTail) {
                tailFlame.init(colorType.getNumber(),x,y);
            }
        } else {
            tailFlame.init(-1,x,y);
            this.belongNewTail = false;
        }
    }



    public void setColorInfo(LevelInfo.ColorType type) {
        colorType = type;
    }

    /**
     * When a Spine child exists and the new type is not crystal, its animation restarts and the
     * texture swap waits 0.05 s; crystal bubbles and bubbles without Spine change at once.
     */
    public void setColorType(final LevelInfo.ColorType type) {
        colorType = type;

        if (colorType != LevelInfo.ColorType.CRYSTAL && spineActor != null) {
            spineActor.clearActions();
            spineActor.getAnimationState().setAnimation(0,"animation",false);
            spineActor.addAction(Actions.delay(0.05f, Actions.run(() -> setTexture(type))));
        } else {
            setTexture(type);
        }
    }

    /**
     * Maps a colour type to a base region or Spine child, then, if leftColor is set, keeps only
     * the right half of that region and loads the left half of the left colour's region.
     */
    public void setTexture(LevelInfo.ColorType type) {
        switch (type) {
            case ICE:
                // Full ice (3) uses the Spine ball; a lower count removes the Spine and uses the
                // region for that count.
                if (getIceNum() == 3 ){
                    if (spineActor == null) {
                        spineActor = new MySpineActor("spine/spineGame/ballDeal/bingqiu.json");
                        spineActor.setOrigin(Align.center);
                        Vector2 point = new Vector2(getX(Align.center),getY(Align.center));
                        stageToLocalCoordinates(point);
                        spineActor.setPosition(point.x,point.y,Align.center);
                        spineActor.getAnimationState().setAnimation(0,"animation",false);
                        addActor(spineActor);
                    }
                } else {
                    if (spineActor != null) {
                        spineActor.clear();
                        spineActor.remove();
                    }
                    circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_WOOD + getIceNum());
                }
                break;
            // Cloud sets no base region; the Spine child alone shows it.
            case CLOUD:
                if (spineActor == null) {
                    spineActor = new MySpineActor("spine/spineGame/ballDeal/cloud.json");
                    spineActor.setOrigin(Align.center);
                    Vector2 point = new Vector2(getX(Align.center), getY(Align.center));
                    stageToLocalCoordinates(point);
                    spineActor.setPosition(point.x, point.y, Align.center);
                    spineActor.getAnimationState().setAnimation(0, "animation2", false);
                    addActor(spineActor);
                }
                break;
            case INTERVALHOLE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_CH);
                break;
            case PURPLE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_P + colorSuffix);
                break;
            case GREEN:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_G + colorSuffix);
                break;
            case CBLUE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_CB + colorSuffix);
                break;
            case DBLUE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_DB + colorSuffix);
                break;
            case ORANGE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_O + colorSuffix);
                break;
            case RED:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_R + colorSuffix);
                break;
            case HOLE:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_H);
                break;
            case CRYSTAL:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_CTRYSTAL);
                if (spineActor == null) {
                    // Lighter fog Spine on devices the game flags as bad phones.
                    spineActor = new MySpineActor(BubbleGame.getGame().isBadPhone() ? Constant.SPINE_SPECIAL_FOG_BAD : Constant.SPINE_SPECIAL_FOG);
                    spineActor.setOrigin(Align.center);
                    Vector2 point = new Vector2(getX(Align.center), getY(Align.center));
                    stageToLocalCoordinates(point);
                    spineActor.setPosition(point.x, point.y, Align.center);
                    spineActor.getAnimationState().setAnimation(0, "animation3", false);
                    // When the animation named animation completes, the fog Spine is detached and
                    // released, leaving only whatever base region is still set.
                    spineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            if ("animation".equals(entry.getAnimation().getName())) {
                                if (spineActor != null) {
                                    spineActor.remove();
                                    spineActor.clear();
                                    spineActor = null;
                                }
                            }
                        }
                    });
                }
                break;
            case WOOD:
                circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_I);
                break;
            // Needs a non-empty allColors; the nested setColorType applies the drawn colour, so
            // the bubble does not keep RANDOMCOLOR as its type, and setRandom records that the
            // colour was drawn.
            case RANDOMCOLOR:
                // 随机取一种可选颜色
                setRandom(true);
                setColorType(allColors.get(MathUtils.random(allColors.size() - 1)));
                break;
            default: circleTr = Assets.getInstance().getGameAtlas().findRegion(BALL_G);
                break;
        }
        // Five colours have a left-half mapping; any other leftColor falls back to green with the
        // suffix.
        if (null != leftColor) {
            switch (leftColor) {
                case ORANGE:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_O + colorSuffix);
                    break;
                case CBLUE:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_CB + colorSuffix);
                    break;
                case DBLUE:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_DB + colorSuffix);
                    break;
                case RED:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_R + colorSuffix);
                    break;
                case PURPLE:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_P + colorSuffix);
                    break;
                default:
                    tmp_regin = Assets.getInstance().getGameAtlas().findRegion(BALL_G + colorSuffix);
                    break;
            }
            // split cuts the region into two columns: [0][0] is the left half and [0][1] the right
            // half, so an 80-pixel region gives two 40-pixel halves.
            leftCircleTr = tmp_regin.split(tmp_regin.getRegionWidth() / 2, tmp_regin.getRegionHeight())[0][0];
            if (circleTr != null) {
                circleTr = circleTr.split(circleTr.getRegionWidth() / 2, circleTr.getRegionHeight())[0][1];
            }
        }
    }

    public int getHitLevel() {
        return hitLevel;
    }

    public void setHitLevel(int hitLevel) {
        this.hitLevel = hitLevel;
    }

    /**
     * Returns true while the wood flag is unset, the inverse of the value given to setWoodDeal.
     */
    public boolean isWoodDeal() {
        return !isWoodDeal;
    }

    public void setWoodDeal(boolean woodDeal) {
        isWoodDeal = woodDeal;
    }

    public boolean isPropDeal() {
        return isPropDeal;
    }

    public void setPropDeal(boolean propDeal) {
        isPropDeal = propDeal;
    }

    public void setCrystleReadyColor(LevelInfo.ColorType crystleReadyColor) {
        this.crystleReadyColor = crystleReadyColor;
    }

    public int getDealOrder() {
        return dealOrder;
    }

    public boolean isRandom() {
        return isRandom;
    }

    public void setRandom(boolean random) {
        isRandom = random;
    }

    public boolean isHoleShow() {
        return isHoleShow;
    }

    public void setHoleShow(boolean holeShow) {
        isHoleShow = holeShow;
    }

    /**
     * Toggles hole visibility only for interval-hole bubbles; other types ignore the call.
     */
    public void intervalHoleChange() {
        if (colorType == LevelInfo.ColorType.INTERVALHOLE) {
            setHoleShow(!isHoleShow());
        }
    }

    /**
     * True unless the state is DEAL, BDROP, BCOLORFUL or BHOLE.
     */
    public boolean isDealSate() {
        return getState() != BubbleState.DEAL && getState() != BubbleState.BDROP && getState() != BubbleState.BCOLORFUL && getState() != BubbleState.BHOLE;
    }

    public BubbleState getState() {
        return state;
    }

    public void setState(BubbleState state) {
        this.state = state;
    }
    public void setDealOrder(int dealOrder) {
        this.dealOrder = dealOrder;
    }

    public boolean isDeal() {
        return isDeal;
    }

    public void setDeal(boolean deal) {
        isDeal = deal;
    }

    public boolean isChangeColor() {
        return isChangeColor;
    }

    /**
     * Turning it on always starts a shrink; a new random colour is drawn only when a change was
     * already under way, which needs allColors set. Turning it off leaves changeState as is, but
     * act stops stepping it.
     */
    public void setChangeColor(boolean changeColor) {
        isChangeColor = changeColor;
        if (changeColor) {
            if (changeState > 0) {
                colorType = allColors.get(MathUtils.random(allColors.size() - 1));
            }
            changeState = 1;
        }
    }

    public int getIceNum() {
        return iceNum;
    }

    /**
     * Refreshes the texture at once, so colorType must already be set.
     */
    public void setIceNum(int iceNum) {
        this.iceNum = iceNum;
        setTexture(colorType);
    }

    /**
     * Decrements but never below 0 and does not refresh the texture; setIceNum or setTexture shows
     * the new count.
     */
    public int subIceNum() {
        if (iceNum > 0) {
            iceNum --;
        }
        return iceNum;
    }

    /**
     * Drops both base regions so draw shows only overlays and children.
     */
    public void clearTr() {
        circleTr = null;
        leftCircleTr = null;
    }

    public boolean isBubbleSearchd() {
        return bubbleSearchd;
    }

    public void setBubbleSearchd(boolean bubbleSearchd) {
        this.bubbleSearchd = bubbleSearchd;
    }

    public int getIsSubOrAdd() {
        return isSubOrAdd;
    }

    public void setIsSubOrAdd(int isSubOrAdd) {
        this.isSubOrAdd = isSubOrAdd;
    }

    /**
     * Pool callback: stops actions, detaches from the parent, drops listeners and children, and
     * restores constructor defaults so the next setBubbleActor starts clean. The overlay regions
     * and tail actor are kept; the shared tailFlame is not touched.
     */
    @Override
    public void reset() {
        clearActions();
        remove();
        clearListeners();
        clearChildren();
        ghostState = GHOSTNO;
        isWoodDeal = false;
        belongNewTail = false;
        isTail = false;
        leftColor = null;
        leftCircleTr = null;
        circleTr = null;
        colorType = null;
        hitLevel = 0;
        crystleReadyColor = null;
        allColors = null;
        currentAlpha = 1f;
        dyePosX = -1;
        dyePosY = -1;
        row = 0;
        column = 0;
        dealOrder = 0;
        ghostType = GHOSTNO;
        iceNum = 3;
        propType = -1;
        isDeal = true;
        isRandom = false;
        isChangeColor = false;
        isHoleShow = false;
        isPropDeal = false;
        isSubOrAdd = 0;
        isDye = false;
        if (spineActor != null) {
            spineActor.clear();
            spineActor.remove();
            spineActor = null;
        }
        if (tailActor != null) {
            tailActor.clearTailArray();
        }
        changeColorf = 1f;
        changeState = 0;
        setOrigin(Align.center);
        setRotation(0);
        setScale(1);
        setVisible(true);
        setState(BubbleState.BSTAY);
    }

    public int getPropType() {
        return propType;
    }

    public MySpineActor getSpineActor() {
        return spineActor;
    }

    public LevelInfo.ColorType getCrystleReadyColor() {
        return crystleReadyColor;
    }

    public boolean isDye() {
        return isDye;
    }

    public void setDye(boolean isDye) {
        this.isDye = isDye;
    }

    public float getDyePosX() {
        return dyePosX;
    }

    public float getDyePosY() {
        return dyePosY;
    }

    public void setDyePos(float dyePosX, float dyePosY) {
        this.dyePosX = dyePosX;
        this.dyePosY = dyePosY;
    }

    public int getGhostType() {
        return ghostType;
    }

    /**
     * Sets the mode and alpha with no fade: hidden jumps to ghostAlpha, anything else to full
     * alpha.
     */
    public void setGhostType(int ghostType) {
        this.ghostType = ghostType;
        currentAlpha = ghostType == GHOSTHIDE ? ghostAlpha : 1;
    }

    /**
     * getH/setH and getL/setL read and write the grid row and column.
     */
    public int getH() {
        return row;
    }

    public void setH(int h) {
        row = h;
    }

    public int getL() {
        return column;
    }

    public void setL(int l) {
        column = l;
    }

    public LevelInfo.ColorType getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(LevelInfo.ColorType leftColor) {
        this.leftColor = leftColor;
    }

    @Override
    public String toString() {
        return "BubbleActor{" +
                "h=" + row +
                ", l=" + column +
                '}';
    }

    /**
     * Orders by row descending, then column descending: a bubble in row 3 sorts before one in row
     * 2, and within a row column 5 before column 4. Arguments that are not bubbles compare as
     * equal.
     */
    @Override
    public int compareTo(Object item) {
        if (item instanceof BubbleActor) {
            BubbleActor ballLogic = (BubbleActor) item;
            if (getH() < ballLogic.getH()) {
                return 1;
            } else if (getH() > ballLogic.getH()) {
                return -1;
            } else {
                if (getL() < ballLogic.getL()) {
                    return 1;
                } else if (getL() > ballLogic.getL()) {
                    return -1;
                }
            }
        }
        return 0;
    }
}
