/*
 * Shows a seven-day reward dialog: each day's group is either already collected, collectable today
 * or locked, depending on the day counter and today-complete flag in the custom data. The
 * constructor runs once and caches each day's shadow, hook and outline actors into parallel
 * arrays. show() then reads those arrays to set each day's look. Tapping the collectable day adds
 * coins and props to the game data, logs each item, plays the chest or hook animation, and after a
 * delay asks the callback to fly coins. The coin callback then hides the dialog. The callback also
 * shows and hides the coin panel around show() and hide().
 */
package com.seldanix.bubble.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.StatisticaData;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.BaseGroup;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.spine.MySpineGroup;
import com.seldanix.bubble.util.MyClickEvent;

import java.util.Arrays;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Day7Dlg extends BaseDialog {
    /**
     * Hooks the dialog uses to reach the outer screen: coin fly animation with a completion
     * runnable, coin panel visibility, and the daily button's animation and visibility.
     */
    public interface DayilyCallback {
        void playCoinAni(String num, long coinNum, Runnable callback);

        void showCoinPanel();

        void hideCoinPanel();

        void setDayilBtnAni(String animName, boolean isLoop);

        void hideDailyBtn();
    }

    private DayilyCallback dayilyCallback;
    private final MySpineActor boxSpine;


    public Day7Dlg(BubbleGame game, String dialogPath, DayilyCallback dayilyCallback) {
        super(game, dialogPath);
        this.dayilyCallback = dayilyCallback;

        MyClickEvent closeTouch = new MyClickEvent() {
            @Override
            public void touchUp() {
                Day7Dlg.this.hide();
            }
        };
        BaseGroup.actorAddListener(getGroup().findActor("newClose"), closeTouch);

        Group daily7Group = getGroup().findActor("daily7");
        boxSpine = new MySpineActor("spine/spineCustom/chest.json");
        boxSpine.setPosition(385, 75, Align.center);
        boxSpine.setAnimation("idle1", true);
        // Once any animation whose name contains "open" finishes, the chest switches to the
        // looping idle2 pose, so after day 7 is claimed it stays open.
        boxSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                String animName = entry.getAnimation().getName();
                if (animName.contains("open")) {
                    boxSpine.setAnimation("idle2", true);
                }
            }
        });

        daily7Group.addActor(boxSpine);

        // These three spine actors are single shared instances; show() re-parents the outline and
        // hook into whichever day is collectable.
        spine_outline = new MySpineGroup("spine/spineCustom/lb.json");
        spine_rightHook = new MySpineActor("spine/spineCustom/dhdh.json");
        colorBound = new MySpineGroup("spine/spineGame/win_fail/jiesuan_caidai.json", 282, 829, 0, 0);

        // Every day grants the same 100 coins; the array is indexed by day minus one.
        int[] coinsNum = new int[7];
        Arrays.fill(coinsNum, 100);

        daysGpArr = new Group[7];
        rigthHookArr = new Actor[7];
        outLineArr = new Actor[7];
        shadowArr = new Actor[7];
        // Maps days 2 to 6 to prop slots: day 2 gets slot 0, day 3 slot 4, day 4 slot 1, day 5
        // slot 3, day 6 slot 2.
        int[] propIndexArr = {0, 4, 1, 3, 2};
        for (int i = 1; i <= 7; i++) {
            Group group = getGroup().findActor("daily" + i);
            group.setOrigin(Align.center);
            Actor shadowImg = group.findActor("shadow");
            Actor rightHookImg = group.findActor("righthook");

            Actor outLineImg = group.findActor("outline");

            // Day 7 is the wide tile, so its outline is 504x200 against 174x204 for the others; it
            // is centred with a 4-unit upward offset.
            outLineImg.setSize(i == 7 ? 504 : 174, i == 7 ? 200 : 204);
            outLineImg.setPosition(group.getWidth() / 2f, group.getHeight() / 2f + 4, Align.center);

            shadowArr[i - 1] = shadowImg;
            daysGpArr[i - 1] = group;
            rigthHookArr[i - 1] = rightHookImg;
            outLineArr[i - 1] = outLineImg;

            // Copied to an effectively final local so the listener below can capture the day
            // number.
            int dayNum = i;
            group.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Disabling the group on press and dropping its pulse action keeps a second
                    // press from starting; the 0.95 scale gives the pressed look until touchUp
                    // resets it to 1.
                    group.setTouchable(Touchable.disabled);
                    group.clearActions();
                    group.setScale(0.95f);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Locks the whole dialog so no other day can be tapped while the reward
                    // sequence plays.
                    Day7Dlg.this.setTouchable(Touchable.disabled);
                    getGame().getGameData().setCoinNum(getGame().getGameData().getCoinNum() + coinsNum[dayNum - 1]);
                    getGame().getDdnaHelper().itemCollect("6", StatisticaData.PropName[5], coinsNum[dayNum - 1], 0, 3, StatisticaData.ItemCollect[2], (int) getGame().getGameData().getCoinNum());
                    SoundPlayer.instance.playsound("sound/daily_chest.ogg");
                    // Days 2 to 6 each add one prop through propIndexArr; for example day 4 reads
                    // propIndexArr[2] = 1 and logs it as "3" with PropName[2].
                    if (dayNum > 1 && dayNum < 7) {
                        getGame().getGameData().setPropNum(propIndexArr[dayNum - 2], getGame().getGameData().getPropNum(propIndexArr[dayNum - 2]) + 1);
                        getGame().getDdnaHelper().itemCollect(String.valueOf(dayNum - 1), StatisticaData.PropName[dayNum - 2], 1, 0, 3, StatisticaData.ItemCollect[2], getGame().getGameData().getPropNum(propIndexArr[dayNum - 2]));
                    }
                    isCollectCoin = true;
                    // Day 7 adds one each of props 3 and 2 instead, hides the daily button and the
                    // info text, moves the chest and plays its open animation once.
                    if (dayNum == 7) {
                        getGame().getGameData().setPropNum(3, getGame().getGameData().getPropNum(3) + 1);
                        getGame().getGameData().setPropNum(2, getGame().getGameData().getPropNum(2) + 1);
                        getGame().getDdnaHelper().itemCollect("4", StatisticaData.PropName[3], 1, 0, 3, StatisticaData.ItemCollect[2], getGame().getGameData().getPropNum(3));
                        getGame().getDdnaHelper().itemCollect("3", StatisticaData.PropName[2], 1, 0, 3, StatisticaData.ItemCollect[2], getGame().getGameData().getPropNum(2));

                        dayilyCallback.hideDailyBtn();
                        daily7Group.findActor("day7Info").setVisible(false);
                        boxSpine.setPosition(245, 60, Align.center);
                        boxSpine.setAnimation("open", false);
                    }
                    // The coin fly starts after 1 s on day 7 or 0.8 s otherwise, queued on the
                    // shadow actor. Its completion runnable hides the dialog and clears
                    // isCollectCoin.
                    shadowImg.addAction(Actions.delay(dayNum == 7 ? 1f : 0.8f, Actions.run(() -> {
                        dayilyCallback.playCoinAni(String.valueOf(dayNum), coinsNum[dayNum - 1], () -> {
                            hide();
                            isCollectCoin = false;
                        });


                    })));


                    // Marking today complete makes the next show() render this day as collected.
                    getGame().getCustomData().setTodayComplete(true);
                    shadowImg.setVisible(true);
                    outLineImg.setVisible(false);
                    spine_outline.setVisible(false);
                    // Day 7 has no hook, so the hook spine only plays for days 1 to 6.
                    if (dayNum != 7) {
                        spine_rightHook.setVisible(true);
                        spine_rightHook.setAnimation("dhdh", false);
                    }
                    dayilyCallback.setDayilBtnAni("animation", false);
                    group.setScale(1f);
                    group.setTouchable(Touchable.disabled);

                }
            });
        }

        // Added after the day groups so the ribbon draws above them.
        getGroup().addActor(colorBound);
    }

    /**
     * True from a successful claim until the coin animation's completion callback hides the
     * dialog.
     */
    public boolean isCollectCoin = false;
    private MySpineGroup spine_outline;
    private MySpineActor spine_rightHook;
    private MySpineGroup colorBound;

    private final Group[] daysGpArr;
    private final Actor[] rigthHookArr;
    private final Actor[] outLineArr;
    private final Actor[] shadowArr;

    /**
     * Hides the coin panel only when the base hide succeeds, but reports true either way.
     */
    @Override
    public boolean hide() {

        if (super.hide()) {
            dayilyCallback.hideCoinPanel();
        }
        return true;
    }

    /**
     * Resets every day tile on each successful show. The chest is returned to its idle spot and
     * the ribbon plays daily_in followed by the looping daily_idle. The result is always true.
     */
    @Override
    public boolean show() {
        if (super.show()) {
            dayilyCallback.showCoinPanel();
            Group daily7Group = getGroup().findActor("daily7");
            daily7Group.findActor("day7Info").setVisible(true);
            colorBound.setAnimation("daily_in", false);
            boxSpine.setPosition(385, 75, Align.center);
            boxSpine.setAnimation("idle1", true);

            colorBound.getAnimationState().addAnimation(0, "daily_idle", true, 0);

            spine_rightHook.setVisible(false);
            spine_outline.setVisible(false);
            int get7DayNum = getGame().getCustomData().get7DayNum();
            for (int i = 1; i <= 7; i++) {
                // 1: already collected, 2: collectable today, 3: not reached yet
                int stateType;
                // Example: with day number 3 and today not complete, days 1 and 2 become 1, day 3
                // becomes 2, days 4 to 7 become 3; once today is complete day 3 becomes 1.
                if (i == get7DayNum && !getGame().getCustomData().isTodayComplete()) {
                    stateType = 2;
                } else {
                    stateType = 1;
                }
                if (i > get7DayNum) {
                    stateType = 3;
                }
                outLineArr[i - 1].setVisible(false);
                // Clears any pulse left from an earlier show before only the collectable day gets
                // touch enabled.
                daysGpArr[i - 1].clearActions();
                daysGpArr[i - 1].setTouchable(stateType == 2 ? Touchable.enabled : Touchable.disabled);
                switch (stateType) {
                    case 1:
                        shadowArr[i - 1].setVisible(true);
                        rigthHookArr[i - 1].setVisible(i != 7);
                        break;
                    case 2:
                        // Endless pulse: grow back to 1 over 0.5 s, wait 0.15 s, swell to 1.05
                        // over 0.3 s, a 0.95 s cycle.
                        daysGpArr[i - 1].addAction(forever(sequence(
                                scaleTo(1f, 1f, 0.5f, Interpolation.sineOut)
                                , delay(0.15f)
                                , scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineIn)
                        )));

                        shadowArr[i - 1].setVisible(false);
                        rigthHookArr[i - 1].setVisible(false);
                        outLineArr[i - 1].setVisible(true);
                        spine_outline.setVisible(true);
                        spine_outline.setAnimation(i == 7 ? "da" : "xiao", true);
                        spine_outline.getAnimationState().setTimeScale(0.4f);
                        float actorCenterX = daysGpArr[i - 1].getWidth() / 2f;
                        float actorCenterY = daysGpArr[i - 1].getHeight() / 2f;
                        // The outline sits just right of the group centre, 2 units for day 7 or
                        // 2.5 otherwise, and day 7 is also 6 units higher; the hook goes 2 units
                        // further right.
                        float outlineX = (float) (actorCenterX + (i == 7 ? 2 : 2.5));
                        float outlineY = (actorCenterY + (i == 7 ? 6 : 0));
                        spine_rightHook.setPosition((outlineX + 2), outlineY, Align.center);
                        if (i == 7) {
                            spine_outline.setScale(1f);
                        } else {
                            spine_outline.setScale(1.02f);
                        }
                        spine_outline.setPosition(outlineX, outlineY, Align.center);
                        // addActor moves the shared outline and hook out of any earlier day's
                        // group into this one.
                        daysGpArr[i - 1].addActor(spine_outline);
                        daysGpArr[i - 1].addActor(spine_rightHook);

                        break;
                    case 3:
                        shadowArr[i - 1].setVisible(false);
                        rigthHookArr[i - 1].setVisible(false);
                        break;
                }
            }
        }
        return true;
    }
}
