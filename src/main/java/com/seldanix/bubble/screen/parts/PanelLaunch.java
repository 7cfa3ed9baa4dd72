/*
 * Runs the launcher of a bubble shooter: up to three ready bubbles sit in slot 1 (the launch
 * point, startPos), slot 2 (readyBall2Pos) and an optional slot 3 (readyBall3Pos), drawn from a
 * pool of BubbleActors, with a label showing the remaining shot count. init finds the panel's
 * actors, records slot positions and builds the prop explosion animations; initField resets
 * per-level state; initReadyBall fills slots 1 and 2. After each shot, releaseLaunchball empties
 * slot 1 and changeBall or changeBallProp moves the other bubbles forward. changeBubbleOrder swaps
 * or rotates the slots. All these methods share the readyBubble1–3 references, ballNum, propType
 * and the swap flags, and touch input is banned during slot animations and allowed again in the
 * animations' completion callbacks.
 */
package com.seldanix.bubble.screen.parts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.LevelInfo.ColorType;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.myaction.MyActions;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.spine.MySpineGroup;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Every slot operation assumes init has already run, because the positions, backgrounds, label and
 * pool are only set there.
 */
public class PanelLaunch implements MemberAct {

    private BubbleGame game;
    private Group circleGroup;
    /**
     * Slot markers found by name: ball_center behind slot 1, ball_right behind slot 2 and
     * ball_left behind slot 3.
     */
    private Actor readyBallBg, readyBallBg2, readyBallBg3;
    private Label ballNumLab;
    /**
     * readyBubble1 is the bubble about to be fired; readyBubble2 is next; readyBubble3 is filled
     * only by addExtraPropToPos3 and is moved on by ball3ToBall2 or by a three-slot
     * changeBubbleOrder.
     */
    private BubbleActor readyBubble1, readyBubble2, readyBubble3;
    /**
     * One explosion animation per prop index 0–4, played at the launch point by showBaodian and
     * hidden again when its animation completes.
     */
    private MySpineGroup[] propBaoDianArr;
    private BubbleActor propCoverBall;//被道具球覆盖的原准备球
    /**
     * startPos and both ready positions are centers in circleGroup's local space, while outStarPos
     * is the launch point converted to the parent's space for getStartPos.
     */
    private final Vector2 centerPos = new Vector2(),
            centerPos_2_3 = new Vector2(),
            startPos = new Vector2(),
            outStarPos = new Vector2(),
            readyBall2Pos = new Vector2(),
            readyBall3Pos = new Vector2();

    private FlushablePool<BubbleActor> myBubblePool;

    /**
     * Holds the first non-empty colour set taken by initReadyBall after initField cleared it, and
     * resumePropAction falls back to it when slot 1 has to be rebuilt.
     */
    ArrayList<ColorType> colorsList = new ArrayList<>();
    private boolean propState;
    private boolean propIsFull = false;
    private int propType = -1;
    /**
     * Remaining shot count; it drives the label and decides which slots changeBall and
     * generatorReadyBall keep.
     */
    private int ballNum = 0;

    /**
     * Gates changeBubbleOrder, and controls whether resumeLaunchBall restores the covered ball or
     * returns early.
     */
    private boolean isChangeBubble = false;
    /**
     * When set, uploadDdnaAndFlurry skips one free-prop report and clears the flag.
     */
    boolean existRandom = false;
    /**
     * True while a swap or slot-advance animation is running; during that time addBubbleNum shows
     * the slot 2 background even while a prop is active.
     */
    private boolean changeFlag = false;

    @Override
    public void init(Group supGroup, Object supData) {
        // supData must be the BubbleGame, or this cast throws ClassCastException.
        game = (BubbleGame) supData;
        circleGroup = supGroup;
        myBubblePool = new FlushablePool<BubbleActor>() {
            @Override
            public void free(BubbleActor object) {
                //防止被重复释放
                if (obtained.indexOf(object, true) == -1) {
                    return;
                }
                super.free(object);
            }

            @Override
            public BubbleActor newObject() {
                return new BubbleActor();
            }
        };
        propBaoDianArr = new MySpineGroup[5];
        // Must run before the two midpoints below, because it is what fills startPos and both
        // ready positions.
        initLaunchPanel();
        final float x = readyBall2Pos.x, y = readyBall2Pos.y;
        // centerPos is the midpoint between slot 1 and slot 2; centerPos_2_3 is the midpoint
        // between slot 2 and slot 3.
        centerPos.set((startPos.x + x) / 2, (startPos.y + y) / 2);
        centerPos_2_3.set((readyBall2Pos.x + readyBall3Pos.x) / 2, (readyBall2Pos.y + readyBall3Pos.y) / 2);
        addField();
    }

    @Override
    public void addField() {
        for (int i = 0; i < propBaoDianArr.length; i++) {
            circleGroup.addActor(propBaoDianArr[i]);
        }
    }


    @Override
    public void initField() {
        // Resets for a new level. isChangeBubble starts true, so swapping is allowed right away,
        // and the third slot's background starts hidden.
        propState = true;
        propType = GameScreen.PROP_NONE;
        ballNum = 0;
        propIsFull = false;
        isChangeBubble = true;
        colorsList.clear();
        existRandom = false;
        readyBallBg2.setVisible(true);
        readyBallBg.setVisible(true);
        readyBallBg3.setVisible(false);
    }

    private void initLaunchPanel() {
        readyBallBg = circleGroup.findActor("ball_center");
        readyBallBg2 = circleGroup.findActor("ball_right");
        readyBallBg3 = circleGroup.findActor("ball_left");
        ballNumLab = circleGroup.findActor("launchNumLabel");
        float y = 0;
        // The panel center sits at y 330 when isBadPhone reports true and at 325 otherwise, always
        // at x 360.
        if (getGame().isBadPhone()) {
            y = 330;
        } else {
            y = 325;
        }

        circleGroup.setPosition(360, y, Align.center);
        ballNumLab.setY(ballNumLab.getY() + 4);

        // Slot positions are taken from the background actors' centers, so moving those actors in
        // the layout moves where the bubbles land.
        startPos.set(readyBallBg.getX(Align.center), readyBallBg.getY(Align.center));
        readyBall2Pos.set(readyBallBg2.getX(Align.center), readyBallBg2.getY(Align.center));
        readyBall3Pos.set(readyBallBg3.getX(Align.center), readyBallBg3.getY(Align.center));
        outStarPos.set(startPos.x, startPos.y);
        // Converts only the copy in outStarPos; startPos stays local because bubbles are children
        // of circleGroup.
        circleGroup.localToParentCoordinates(outStarPos);
        // The panel receives no touch events; isLaunchPanelEdg is the way to test whether a point
        // falls on it.
        circleGroup.setTouchable(Touchable.disabled);
        ballNumLab.toFront();

        final Actor arrowhead = circleGroup.findActor("arrowhead");
        // Spins the arrow 10 degrees every 0.2 s, which is 50 degrees per second, for as long as
        // the actor lives.
        arrowhead.addAction(Actions.forever(Actions.rotateBy(10.0f, 0.2f)));

        for (int i = 0; i < propBaoDianArr.length; i++) {
            propBaoDianArr[i] = new MySpineGroup(Constant.X_SPINE_PROP_BAODIAN[i]
                , startPos.x, startPos.y, 100, 100);
            propBaoDianArr[i].setVisible(false);
            // A final copy of the loop index, so each listener hides its own explosion group when
            // the animation completes.
            final int baodianIndex = i;
            propBaoDianArr[i].getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    propBaoDianArr[baodianIndex].setVisible(false);
                }
            });
        }
    }

    /**
     * Picks slot colours from the level's preset queue, popping entries and so using them up: an
     * empty queue gives two random colours, one entry gives slot 1 from the queue and a random
     * slot 2, and two or more entries fill both slots from the queue. A null queue also gives two
     * random colours. Existing slot actors are reused, and any slot 3 bubble goes back to the
     * pool.
     */
    public void initReadyBall(final Level level) {
        // Both lists passed to generatorColor come from getAllColor, so the second list only
        // matters as the same fallback; a level with no colours yields RED.
        ArrayList<ColorType> colorType1 = level.getAllColor();

        // Only filled when initField has cleared the list, so the first colour set of the level is
        // the one kept.
        if (colorsList.isEmpty()) {
            colorsList.addAll(level.getAllColor());
        }

        ColorType bubbelItem1 = null, bubbelItem2 = null;
        LinkedList<Integer> bubbleQueue = level.getReadyBalls();
        if (bubbleQueue != null) {
            int bubbleNum = bubbleQueue.size();
            switch (bubbleNum) {
                case 0://完全随机
                    bubbelItem1 = generatorColor(colorType1, level.getAllColor());
                    bubbelItem2 = generatorColor(colorType1, level.getAllColor());
                    break;
                case 1://half random
                    bubbelItem1 = ColorType.forNumber(
                            bubbleQueue.pop());
                    bubbelItem2 = generatorColor(colorType1, level.getAllColor());
                    break;
                default://填满
                    bubbelItem1 = ColorType.forNumber(
                            bubbleQueue.pop());
                    bubbelItem2 = ColorType.forNumber(
                            bubbleQueue.pop());
                    break;
            }
        } else {//完全随机
            bubbelItem1 = generatorColor(colorType1, level.getAllColor());
            bubbelItem2 = generatorColor(colorType1, level.getAllColor());
        }

        if (readyBubble1 == null) {
            readyBubble1 = generatorBubble();
        }
        readyBubble1.setBubbleActor(startPos.x, startPos.y, bubbelItem1, level.getAllColor());
        if (readyBubble2 == null) {
            readyBubble2 = generatorBubble();
        }
        readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, bubbelItem2, level.getAllColor());
        // Slot 2 is always drawn at 0.8 scale; every move into slot 2 elsewhere also scales to
        // 0.8.
        readyBubble2.setScale(0.8f);
        if (readyBubble3 != null) {
            myBubblePool.free(readyBubble3);
            readyBallBg3.setVisible(false);
            readyBubble3 = null;
        }

        circleGroup.addActor(readyBubble1);
        circleGroup.addActor(readyBubble2);
    }

    public void updateGiveState(boolean existprop) {
        this.existRandom = existprop;
    }


    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public void setBallNum(int ballNum) {
        this.ballNum = ballNum;
        updateBallNum();
    }

    /**
     * Adds shots and refills empty slots. ballNum - num is the count before adding, so refilling
     * only happens when it was 0 or 1; for example ballNum 1 plus 5 gives 6, and 6 - 5 = 1
     * triggers the refill. Colours come from primitive, or from the level colours when primitive
     * is empty.
     */
    public void addBubbleNum(int num, ArrayList<ColorType> primitive, Level level) {
        ballNum += num;
        updateBallNum();

        readyBallBg.setVisible(true);

        // The slot 2 marker shows only with no active prop or while a swap animation runs.
        readyBallBg2.setVisible((propType == GameScreen.PROP_NONE || changeFlag));

        if (propType == GameScreen.PROP_NONE && ballNum - num < 2) {
            if (readyBubble1 == null) {
                readyBubble1 = generatorBubble();
                readyBubble1.setBubbleActor(startPos.x, startPos.y, generatorColor(primitive, level.getAllColor()), level.getAllColor());
                circleGroup.addActor(readyBubble1);
            }

            if (readyBubble2 == null) {
                readyBubble2 = generatorBubble();
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, generatorColor(primitive, level.getAllColor()), level.getAllColor());
                circleGroup.addActor(readyBubble2);
                readyBubble2.setScale(0.8f);
            }
        }
        // With an active prop, the refill happens only while swapping is allowed; slot 1 here is
        // set without the level colour list, unlike the other refills.
        if (this.propType != GameScreen.PROP_NONE && isChangeBubble && ballNum - num < 2) {
            if (readyBubble1 == null) {
                readyBubble1 = generatorBubble();
                readyBubble1.setBubbleActor(startPos.x, startPos.y, generatorColor(primitive, level.getAllColor()));
                circleGroup.addActor(readyBubble1);
            }

            if (readyBubble2 == null) {
                readyBubble2 = generatorBubble();
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, generatorColor(primitive, level.getAllColor()), level.getAllColor());
                circleGroup.addActor(readyBubble2);
                readyBubble2.setScale(0.8f);
            }
        }
    }

    public FlushablePool<BubbleActor> getBubbleActorPool() {
        return myBubblePool;
    }

    /**
     * Indexes the five explosion groups directly by propType, so only types 0–4 play an animation.
     */
    public void showBaodian() {
        if (propType >= 0 && propType < 5) {
            propBaoDianArr[propType].setAnimation("animation", false);
            propBaoDianArr[propType].setVisible(true);
        }

    }

    public Vector2 getStartPos() {
        // Returns the field itself, so a caller that changes the vector moves the launch point for
        // every later caller.
        return outStarPos;
    }

    public void updateBallNum() {
        // The count stays hidden while 0 or 1 shots remain, but the text is updated in every case.
        ballNumLab.setVisible(ballNum > 1);
        ballNumLab.setText("" + ballNum);
    }


    /**
     * Picks uniformly from the first list, then from the second, then falls back to RED.
     * MathUtils.random(n) includes n, so with three colours sad - 1 = 2 gives indices 0, 1 or 2.
     */
    public LevelInfo.ColorType generatorColor(ArrayList<LevelInfo.ColorType> colorType1, ArrayList<LevelInfo.ColorType> colorType2) {
        int sad = colorType1.size();
        if (sad > 0) {
            return colorType1.get(MathUtils.random(sad - 1));
        } else {
            sad = colorType2.size();
            if (sad > 0) {
                return colorType2.get(MathUtils.random(sad - 1));
            } else {
                return ColorType.RED;
            }
        }
    }

    /**
     * Only fields 1 and 2 are answered; any other value, including 3, returns null.
     */
    public LevelInfo.ColorType getReadyBallColortype(int field) {
        if (field == 1) {
            return readyBubble1 == null ? null : readyBubble1.getColorType();
        }
        if (field == 2) {
            return readyBubble2 == null ? null : readyBubble2.getColorType();
        }
        return null;
    }

    public BubbleActor generatorBubble() {
        final BubbleActor obtain = myBubblePool.obtain();
        // Pooled actors keep state from their last use, so a left colour is cleared before reuse.
        if (obtain.getLeftColor() != null) {
            obtain.setLeftColor(null);
        }
        return obtain;
    }

    /**
     * Empties slot 1 after a shot; a later changeBall or changeBallProp fills it again.
     */
    public void releaseLaunchball() {
        circleGroup.removeActor(readyBubble1);
        myBubblePool.free(readyBubble1);
        readyBubble1 = null;
    }

    public BubbleActor getLaunchBall() {
        return readyBubble1;
    }

    /**
     * Returns all three slot bubbles to the pool and nulls them; the pool's guard makes repeat
     * frees harmless.
     */
    public void clearReadyball() {
        if (readyBubble1 != null) {
            myBubblePool.free(readyBubble1);
            readyBubble1 = null;
        }
        if (readyBubble2 != null) {
            myBubblePool.free(readyBubble2);
            readyBubble2 = null;
        }
        if (readyBubble3 != null) {
            myBubblePool.free(readyBubble3);
            readyBubble3 = null;
        }
    }

    /**
     * Drops the panel by dis at once, then eases it back to its earlier y over time with pow3Out,
     * hiding the count until the move ends. readyBubble1 and readyBubble2 must both exist, because
     * their actions are cleared without a null check.
     */
    public void moveCircleGroup(float dis, float time) {
        readyBubble1.clearActions();
        readyBubble2.clearActions();
        ballNumLab.clearActions();
        circleGroup.clearActions();
        ballNumLab.addAction(Actions.sequence(
                Actions.visible(false),
                Actions.delay(time, Actions.visible(true))));

        final float y = circleGroup.getY();
        circleGroup.addAction(Actions.sequence(
                Actions.moveTo(circleGroup.getX(), y - dis),
                Actions.moveTo(circleGroup.getX(), y, time, Interpolation.pow3Out)));
    }


    //********************道具逻辑控制 ***********************//
    public boolean getStaticPanel() {
        if (readyBubble1 == null) return false;
        if (readyBubble1.getActions().size > 0
                || (readyBubble2 != null && readyBubble2.getActions().size > 0)
                || (readyBubble3 != null && readyBubble3.getActions().size > 0)
                ) {
            return false;
        }
        if (readyBubble1.getX(Align.center) == startPos.x && readyBubble1.getY(Align.center) == startPos.y) {
            return true;//准备球就位
        }

        readyBubble1.setVisible(true);
        readyBubble1.setOrigin(Align.center);
        readyBubble1.setRotation(0);
        readyBubble1.setScale(1);
        readyBubble1.setPosition(startPos.x, startPos.y);

        return true;
    }

    /**
     * Puts a new prop bubble in slot 3 and turns the slots in 0.15 s: the prop moves to slot 1,
     * old slot 1 moves to slot 2 and old slot 2 moves to slot 3. Any earlier slot 3 bubble is
     * freed first.
     */
    public void addExtraPropToPos3(int type) {
        showHaloSpine(type);
        if (readyBubble3 != null) {
            myBubblePool.free(readyBubble3);
            readyBubble3 = null;
        }

        readyBubble3 = generatorBubble();
        readyBubble3.setBubbleActor(readyBall3Pos.x, readyBall3Pos.y, type);
        readyBubble3.setTouchable(Touchable.disabled);
        circleGroup.addActor(readyBubble3);

        readyBubble3.addAction(Actions.moveToAligned(startPos.x, startPos.y, Align.center, 0.15f));
        // The prop is saved before the references shift, because readyBubble3 is reused to hold
        // old slot 2; the fields already name the new slots while the moves are still running.
        final BubbleActor propBubble = readyBubble3;
        readyBubble3 = readyBubble2;
        readyBubble2.addAction(Actions.parallel(Actions.moveToAligned(readyBall3Pos.x
                , readyBall3Pos.y, Align.center, 0.15f), Actions.scaleTo(0.8f, 0.8f, 0.15f)));
        readyBubble2 = readyBubble1;
        readyBubble1.addAction(Actions.parallel(Actions.moveToAligned(readyBall2Pos.x
                , readyBall2Pos.y, Align.center, 0.15f), Actions.scaleTo(0.8f, 0.8f, 0.15f)));
        readyBubble1 = propBubble;

        readyBallBg3.setVisible(true);

    }

    /**
     * Advances the slots after a shot. With slot 2 empty and no shots left, slot 1 is just
     * cleared. With slot 2 empty and more than one shot, a bubble is generated and promoted, and
     * then a second one is generated for slot 2 in the branch below. A filled slot 3 shifts
     * through ball3ToBall2; otherwise slot 2 slides to the launch point over 0.25 s.
     */
    private void changeBall(final ArrayList<ColorType> primitive,
                           final ArrayList<ColorType> mGameScreen, final Level level) {
        if (readyBubble2 == null && ballNum == 0) {
            readyBubble1 = null;
            return;
        }
        if (readyBubble2 == null && ballNum > 1) {
            generatorReadyBall(primitive, mGameScreen, level);
            readyBubble1 = readyBubble2;
            readyBubble1.setVisible(true);
        }

        if (readyBubble3 != null) {
            ball3ToBall2(primitive);
        } else {
            readyBubble1 = readyBubble2;
            generatorReadyBall(primitive, mGameScreen, level);
            if (readyBubble2 != null) {
                // The new slot 2 bubble is hidden here, while the promoted bubble moves.
                readyBubble2.setVisible(false);
            }
            if (readyBubble1 != null) {
                readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x
                        , readyBall2Pos.y
                        , startPos.x
                        , startPos.y, 3, 0.25f), Actions.scaleTo(1, 1, 0.25f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (readyBubble1 != null && readyBubble1.getPropType() != GameScreen.PROP_NONE) {
                            showHaloSpine(readyBubble1.getPropType());
                        }
                        // If the level was won during the move, the halo is cleared and slot 2
                        // stays hidden.
                        if (getGame().screenLogic.gameWin) {
                            hideHaloSpine();
                            if (readyBubble2 != null) {
                                readyBubble2.setVisible(false);
                            }
                        }
                    }
                })));
            }
            // With one shot left, the last bubble is recoloured to a colour still in primitive.
            if (ballNum == 1) {
                changeBallStayColor(readyBubble1, primitive);
            }
        }

    }

    /**
     * Because && binds tighter than ||, the first branch runs when prop is -1 or when propState
     * holds with slot 3 empty. propState with slot 3 filled shifts slot 3 forward. With propState
     * false, the slots pop back in, are trimmed to the remaining shots, refilled and recoloured.
     */
    public void changeBallProp(final int prop, final ArrayList<ColorType> primitive,
                               final ArrayList<ColorType> eMpty, final Level level) {
        if (prop == -1 || propState && readyBubble3 == null) {
            changeBall(primitive, eMpty, level);
        } else if (propState && readyBubble3 != null) {
            ball3ToBall2(primitive);
        } else {
            resumePropAction(false);

            // Reads as ballNum > 2 or (no slot 3 and neither slot 1 nor slot 2 is a prop).
            // Example: ballNum 1 with plain bubbles frees slot 2; ballNum 0 frees slot 1.
            if (ballNum > 2 || readyBubble3 == null && !BubbleActor.isPropType(readyBubble2) && !BubbleActor.isPropType(readyBubble1)) {
                if (ballNum == 1) {
                    readyBallBg2.setVisible(false);
                    myBubblePool.free(readyBubble2);
                    readyBubble2 = null;
                }
                if (ballNum == 0) {
                    myBubblePool.free(readyBubble1);
                    readyBubble1 = null;
                }
            }
            if (readyBubble2 == null && ballNum > 1) {
                generatorReadyBall(primitive, eMpty, level);
            }
            changeBallStayColor(readyBubble1, primitive);
            changeBallStayColor(readyBubble2, primitive);
            changeBallStayColor(readyBubble3, primitive);
        }
    }

    /**
     * Null items and prop bubbles are left alone. A plain bubble whose colour is not in primitive
     * gets a random member instead, for example RED with primitive [BLUE, GREEN] becomes BLUE or
     * GREEN; an empty primitive gives RED.
     */
    private void changeBallStayColor(BubbleActor item, final ArrayList<ColorType> primitive) {
        if (item == null || item.getPropType() != GameScreen.PROP_NONE) {
            return;
        }
        if (!primitive.contains(item.getColorType())) {
            ColorType value = ColorType.RED;
            if (primitive.size() > 0) {
                value = primitive.get(MathUtils.random(primitive.size() - 1));
            }
            item.setColorType(value);
        }
    }

    private BubbleGame getGame() {
        return game;
    }

    /**
     * Swaps slot 1 with the next bubble and returns true, or returns false when swapping is off or
     * slot 1 or slot 2 is empty. The first-level switch is recorded before the isChangeBubble
     * check, so a refused swap still counts.
     */
    public boolean changeBubbleOrder() {
        if (getGame().screenLogic.customNum == 1) {
            getGame().getGameData().setHasSwitchOrderInLevelOne(true);
        }
        if (!isChangeBubble) return false;
        if (readyBubble1 != null && readyBubble2 != null) {
            // Uses propType and slot 1 as they are before the swap; for a radial prop, 65 gives
            // rotation 0.
            rotateTopBall(65);
            SoundPlayer.instance.playsound("sound/bubble_switch.ogg");
            ((GameScreen) game.getScreen()).banTouch(false);
            changeFlag = true;
            // After the swap, propType follows the bubble that is about to reach slot 1.
            int type = readyBubble2.getPropType();
            propType = type;
            if (propType != GameScreen.PROP_NONE) {
                showHaloSpine(type);
            } else {
                hideHaloSpine();
            }

            // With three bubbles they turn: slot 1 goes to slot 3, slot 2 to slot 1 and slot 3 to
            // slot 2. All markers are hidden, and this path's callback does not show them again.
            if (readyBubble3 != null) {
                readyBallBg.setVisible(false);
                readyBallBg2.setVisible(false);
                readyBallBg3.setVisible(false);
                final BubbleActor bubbleTemp1 = readyBubble1;
                readyBubble1 = readyBubble2;
                readyBubble2 = readyBubble3;
                readyBubble3 = bubbleTemp1;
                readyBubble3.addAction(Actions.parallel(
                        MyActions.moveBall(startPos.x
                                , startPos.y
                                , readyBall3Pos.x
                                , readyBall3Pos.y, 1, 0.25f)
                        , Actions.scaleTo(0.8f, 0.8f, 0.25f)));

                readyBubble1.addAction(Actions.parallel(
                        MyActions.moveBall(readyBall2Pos.x
                                , readyBall2Pos.y
                                , startPos.x
                                , startPos.y, 3, 0.25f)
                        , Actions.scaleTo(1, 1, 0.25f)));
                readyBubble2.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall3Pos.x
                        , readyBall3Pos.y
                        , readyBall2Pos.x
                        , readyBall2Pos.y, 2, 0.25f)
                        , Actions.scaleTo(0.8f, 0.8f, 0.25f)), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Touch, banned at the start of the swap, is allowed again only
                                // once slot 2 lands and only if the level is not won.
                                changeFlag = false;
                                if (!getGame().screenLogic.gameWin) {
                                    ((GameScreen) game.getScreen()).banTouch(true);
                                }
                            }
                        })));
            } else {
                // With two bubbles, the slots just trade places; the callback shows both markers
                // again and allows touch unless the level is won.
                BubbleActor temp1 = readyBubble1;
                readyBubble1 = readyBubble2;
                readyBubble2 = temp1;
                readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x
                        , readyBall2Pos.y
                        , startPos.x
                        , startPos.y, 3, 0.25f), Actions.scaleTo(1, 1, 0.25f)), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                changeFlag = false;
                                if (!getGame().screenLogic.gameWin) {
                                    readyBallBg.setVisible(true);
                                    readyBallBg2.setVisible(true);
                                    ((GameScreen) game.getScreen()).banTouch(true);
                                }
                            }
                        })));
                readyBubble2.addAction(Actions.parallel(MyActions.moveBall(startPos.x
                        , startPos.y
                        , readyBall2Pos.x
                        , readyBall2Pos.y, 0, 0.25f), Actions.scaleTo(0.8f, 0.8f, 0.25f)));

            }
            return true;
        }
        return false;
    }

    /**
     * Moves slot 2 to slot 1 and slot 3 to slot 2, then empties slot 3. The caller must make sure
     * slots 2 and 3 exist. Touch stays banned until the new slot 1 lands, at which point the halo
     * follows its prop type (anything other than -1).
     */
    private void ball3ToBall2(final ArrayList<ColorType> primitive) {
        ((GameScreen) game.getScreen()).banTouch(false);
        changeFlag = true;
        readyBubble1 = readyBubble2;
        readyBubble2 = readyBubble3;
        changeBallStayColor(readyBubble1, primitive);
        changeBallStayColor(readyBubble2, primitive);
        readyBubble3 = null;
        readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x
                , readyBall2Pos.y
                , startPos.x
                , startPos.y, 3, 0.25f), Actions.scaleTo(1, 1, 0.25f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        int type = readyBubble1.getPropType();
                        if (type != -1) {
                            showHaloSpine(type);
                        } else {
                          hideHaloSpine();
                        }
                        changeFlag = false;
                        ((GameScreen) game.getScreen()).banTouch(true);
                    }
                })));
        readyBubble2.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall3Pos.x
                , readyBall3Pos.y
                , readyBall2Pos.x
                , readyBall2Pos.y, 2, 0.25f), Actions.scaleTo(0.8f, 0.8f, 0.25f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // On a won level the slot 2 marker is hidden instead of shown.
                        if (!getGame().screenLogic.gameWin) {
                            readyBallBg.setVisible(true);
                            if (readyBubble2 != null) {
                                readyBallBg2.setVisible(true);
                            }
                        } else {
                           hideHaloSpine();
                            readyBallBg2.setVisible(false);
                        }
                    }
                })));
    }

    /**
     * Creates slot 2 unless one shot or fewer remains, in which case slot 2 is cleared and its
     * marker hidden. The colour is random from mGameScreen, else from the level colours, else RED.
     * A queued level colour replaces it only when the random pick is in primitive, so the queue is
     * consumed only then.
     */
    private void generatorReadyBall(ArrayList<ColorType> primitive,
                                    ArrayList<ColorType> mGameScreen, Level level) {
        if (ballNum <= 1) {
            readyBubble2 = null;
            readyBallBg2.setVisible(false);
            return;
        }
        LinkedList<Integer> bubbleQueue = level.getReadyBalls();
        ColorType bubbelItem = ColorType.RED;
        int temp = mGameScreen.size();
        int sad = level.getAllColor().size();
        if (!mGameScreen.isEmpty()) {
            bubbelItem = mGameScreen.get(MathUtils.random(temp - 1));
        }
        if (mGameScreen.isEmpty() && !level.getAllColor().isEmpty()) {
            bubbelItem = level.getAllColor().get(MathUtils.random(sad - 1));
        }
        ColorType bubbelItem1 = bubbelItem;


        if (bubbleQueue != null && !bubbleQueue.isEmpty()) {
            if (primitive.contains(bubbelItem)) {
                bubbelItem1 = ColorType.forNumber(
                        bubbleQueue.pop());
            }
        }
        readyBubble2 = generatorBubble();
        readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, bubbelItem1, level.getAllColor());

        // Slot 1 is kept playable as well: a plain bubble whose colour has left primitive gets a
        // new colour from primitive.
        if (readyBubble1 != null) {
            if (readyBubble1.getPropType() == GameScreen.PROP_NONE && !primitive.isEmpty()
                    && !primitive.contains(readyBubble1.getColorType())) {
                readyBubble1.setColorType(primitive.get(MathUtils.random(primitive.size() - 1)));
            }
        }

        circleGroup.addActor(readyBubble2);
        // Pops slot 2 in from zero scale to 0.8 in 0.08 s.
        readyBubble2.addAction(Actions.sequence(Actions.visible(false), Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(0.8f, 0.8f, 0.08f)));
    }

    /**
     * Puts a prop bubble into slot 1 and keeps the bubble it covers in propCoverBall, which
     * resumeLaunchBall can put back. With open, the other bubbles shrink away after 2.4 s, and at
     * 2.6 s touch and swapping are turned back on. Without open, the covered ball hides at once,
     * the prop pops in over 0.15 s and slot 2 shrinks away with its marker hidden.
     */
    public void generatorProp(int type, boolean open) {
        propCoverBall = readyBubble1;//之前有球，覆盖
        readyBubble1 = generatorBubble();
        readyBubble1.setBubbleActor(startPos.x, startPos.y, type, open);
        circleGroup.addActor(readyBubble1);
        float delay = 0;
        if (open) {
            delay = 2.4f;
        }

        if (propCoverBall != null) {
            if (open) {
                propCoverBall.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
            } else {
                propCoverBall.setVisible(false);
            }
        }

        if (!open) {
            readyBubble1.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out)
            ));
        } else {
            readyBubble1.addAction(Actions.sequence(Actions.delay(0.2f + delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ((GameScreen) getGame().getScreen()).banTouch(true);
                    setChangeBubble(true);
                }
            })));
        }

        if (readyBubble2 != null && !open) {
            // Each shrink ends by restoring scale 1 while invisible, so the actor is full size
            // when shown again.
            readyBubble2.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
            readyBallBg2.setVisible(false);
        }
        if (readyBubble3 != null) {
            readyBubble3.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
            readyBallBg3.setVisible(false);
        }
    }
    /**
     * 恢复发射球；animation为true时先释放当前发射球，再换回被道具覆盖的球
     *
     * @param animation
     */
    public void resumeLaunchBall(boolean animation) {
        // When swapping is already allowed, only propState is set and the covered ball is not
        // restored.
        propType = GameScreen.PROP_NONE;
        propState = false;
        if (isChangeBubble) {
            propState = true;
            return;
        }
        isChangeBubble = true;

        // Only the animation case returns the prop bubble to the pool before the covered ball
        // takes slot 1 again.
        if (readyBubble1 != null && animation) {
            myBubblePool.free(readyBubble1);
            readyBubble1 = null;
        }
        if (propCoverBall != null) {
            readyBubble1 = propCoverBall;
            propCoverBall = null;
        }
        if (readyBubble1 == null) {
            return;
        }
        if (readyBubble1.getPropType() != GameScreen.PROP_NONE) {
            showHaloSpine(readyBubble1.getPropType());
        }
    }

    /**
     * Hides every marker, rebuilds slot 1 from colorsList if it is empty, and pops it to full size
     * in 0.15 s before showing its marker. With flag, changeFlag stays set until the pop finishes,
     * and touch is then allowed again unless the level is won.
     */
    public void resumePropAction(boolean flag) {
        readyBallBg.setVisible(false);
        readyBallBg2.setVisible(false);
        readyBallBg3.setVisible(false);

        if (flag) {
            changeFlag = true;
        }
        if (readyBubble1 == null) {
            readyBubble1 = generatorBubble();
            readyBubble1.setBubbleActor(startPos.x, startPos.y, generatorColor(colorsList, colorsList), colorsList);
            circleGroup.addActor(readyBubble1);
        }
        readyBubble1.clearActions();
        readyBubble1.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                readyBallBg.setVisible(true);
                if (!getGame().screenLogic.gameWin && flag) {
                    changeFlag = false;
                    ((GameScreen) game.getScreen()).banTouch(true);
                }
            }
        })));
        if (readyBubble2 != null) {
            // Actions.after waits for the bubble's current actions to finish; it then grows from
            // 0.5 to 0.8 and shows the marker.
            readyBubble2.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.visible(true), Actions.scaleTo(0.8f, 0.8f, 0.15f, Interpolation.exp10Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    readyBallBg2.setVisible(true);
                }
            }))));
        }
        if (readyBubble3 != null) {
            readyBubble3.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.visible(true), Actions.scaleTo(0.8f, 0.8f, 0.15f, Interpolation.exp10Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    readyBallBg3.setVisible(true);
                }
            }))));
        }
    }

    /**
     * Records the use of the active prop. It is counted as free when propIsFull holds or the
     * matching guide is showing; existRandom then consumes one report, and only types 0 and 4 are
     * reported. Otherwise the stored count is lowered while swapping is off, the prop button's
     * count is refreshed outside early guide levels, and a paid use is reported.
     */
    public void uploadDdnaAndFlurry(final String advertType, StatisticaData statisticaData,
                                    final PropGroup[] propGroup, final GuideInfo guideInfo) {
        if (propType == GameScreen.PROP_NONE) return;
        int customNum = getGame().screenLogic.customNum;
        boolean propControlDialog = true;
        // For a bomb below GUIDE_BOOM, or a radial prop at or below GUIDE_RAYCOMBO, the button
        // count is not refreshed.
        if (propType == GameScreen.PROP_BOMB && customNum < GuideInfo.GUIDE_BOOM) {
            propControlDialog = false;
        } else if (propType == GameScreen.PROP_RADIAL && customNum <= GuideInfo.GUIDE_RAYCOMBO) {
            propControlDialog = false;
        }

        if (isPropIsFull() || (guideInfo.isShow12Guide1() && propType == GameScreen.PROP_COLORFUL)
                || (guideInfo.isShow19Guide() && propType == GameScreen.PROP_CROSS)
                || (guideInfo.isShow23Guide() && propType == GameScreen.PROP_SAME)) {//免费道具
            if (existRandom) {
                existRandom = false;
                return;
            }
            switch (propType) {
                case 0:
                    statisticaData.setItemUsedCountBoom(statisticaData.getItemUsedCountBoom() + 1);
                    getGame().getDdnaHelper().itemFreeUsed("1", "Free_Firebomb",
                            statisticaData.getItemUsedCountBoom(), getGame().screenLogic.customNum,
                            advertType, !getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum));
                    getGame().getGameData().setLevelUseFreeProp(
                            getGame().screenLogic.customNum, propType, true);
                    break;
                case 4:
                    statisticaData.setItemUsedCountRocketfire(statisticaData.getItemUsedCountRocketfire() + 1);
                    getGame().getDdnaHelper().itemFreeUsed("2", "Free_Rocketfire",
                            statisticaData.getItemUsedCountRocketfire(), getGame().screenLogic.customNum,
                            advertType, !getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum));
                    getGame().getGameData().setLevelUseFreeProp(
                            getGame().screenLogic.customNum, propType, true);
                    break;
            }
        } else {

            if (!isChangeBubble()) {
                getGame().getGameData().setPropNum(propType
                        , getGame().getGameData().getPropNum(propType) - 1);
            }
            if (propControlDialog) {
                propGroup[propType].updatePropNum();
            }
            // The item id is propType + 1 as text, so propType 2 is reported as "3".
            getGame().getDdnaHelper().itemUsed(String.valueOf(propType + 1),
                    StatisticaData.PropName[propType], 1, getGame().screenLogic.customNum,
                    advertType, !getGame().getGameData().getlevelWinFirst(getGame().screenLogic.customNum),
                    0, "NULL", getGame().getGameData().getPropNum(propType));
        }
    }

    public boolean isPropIsFull() {
        return propIsFull;
    }

    public void rotateTopBall(float rotation) {
        // Only a radial prop turns. The angle is offset by 65, so 65 gives 0 and 95 gives 30.
        if (propType == GameScreen.PROP_RADIAL) {
            if (readyBubble1 != null) {
                readyBubble1.setRotation(rotation - 65);
            }
        }
    }

    public void setChangeBubble(boolean change) {
        isChangeBubble = change;
    }

    public boolean isChangeBubble() {
        return isChangeBubble;
    }

    public void setPropIsFull(boolean propFull) {
        this.propIsFull = propFull;
    }

    /**
     * Strict comparisons, so points exactly on the border count as outside; x and y must be in
     * circleGroup's parent space.
     */
    public boolean isLaunchPanelEdg(float x, float y) {
        //装置边界
        if (x > circleGroup.getX(Align.left)
                && x < circleGroup.getX(Align.right)
                && y > circleGroup.getY(Align.bottom)
                && y < circleGroup.getY(Align.top)) {
            return true;
        }
        return false;
    }


    /**
     * Only records the type; no halo is drawn here, and hideHaloSpine and initPropHalo have empty
     * bodies.
     */
    public void showHaloSpine(int type) {
        propType = type;
    }

    public void hideHaloSpine() {
    }

    public void initPropHalo() {
    }

    /**
     * Positions 1–3 set one marker and 4 sets all three; other values are ignored.
     */
    public void setReadyBallBgVisible(int pos, boolean visible) {
        if (pos <= 0 || pos > 4) {
            return;
        }
        switch (pos) {
            case 1:
                readyBallBg.setVisible(visible);
                break;
            case 2:
                readyBallBg2.setVisible(visible);
                break;
            case 3:
                readyBallBg3.setVisible(visible);
                break;
            case 4:
                readyBallBg.setVisible(visible);
                readyBallBg2.setVisible(visible);
                readyBallBg3.setVisible(visible);
                break;
        }
    }


    /**
     * Overrides the visibility set by updateBallNum until the count next changes.
     */
    public void setBallnumVisible(boolean visies) {
        ballNumLab.setVisible(visies);
    }



    public int getBallNum() {
        return ballNum;
    }

}
