/*
 * Builds one prop slot of the game panel's bottom bar: a 104x104 group placed by its index,
 * holding background cells for normal and devil mode, the prop icon, a lock icon, a looping Spine
 * "tishi" animation shown while the prop is charged, and a count badge in the lower right corner.
 * Indices 0 and 4 are special props and also get a charge indicator: a WaveGroup when
 * versionSupport holds, otherwise a CrossProcessActor, plus a tip-circle Spine actor.
 * setProcessDelay passes charge progress to whichever indicator exists, and for the wave, reaching
 * 1 calls propFull(true), which swaps the static icon for the animation. setDevilMode only stores
 * a flag that showLockBg reads later, so it must be called before showLockBg for the right cell to
 * show.
 */
package com.seldanix.bubble.myGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.seldanix.bubble.actor.CrossProcessActor;
import com.seldanix.bubble.actor.WaveGroup;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.spine.MySpineActor;

public class PropGroup extends Group {
    /**
     * Set to true only by the constructor switch, for indices 0 and 4; every other index keeps
     * false and gets no charge indicator or tip circle.
     */
    private boolean isSpecial = false;
    private boolean isDevilMode = false;//是否是恶魔模式
    private CrossProcessActor crossProcess = null;
    private final int propIndex;
    private final BubbleGame game;
    /**
     * Chooses the charge indicator for special props: true gives the animated WaveGroup, false
     * gives the CrossProcessActor.
     */
    private boolean versionSupport;
    private final MySpineActor spineActor;
    private WaveGroup waveProcess;
    private MySpineActor spineTipCircle;
    private Image bg_unsp_devil;
    private Image bg_special_devil;
    private Image bg_unsp_normal;
    private Image bg_special_normal;
    private Image bg_lockIco;
    private Image prop_default_img;
    private final Image propAddBg;
    private final Image propAdd;
    private final Label propNumLab;
    private final Image propInfinity;

    public PropGroup(BubbleGame game, int propIndex, SkeletonRenderer skeletonRenderer) {
        this.propIndex = propIndex;
        this.game = game;
        setOrigin(Align.center);
        setSize(104, 104);
        // Slots are 125 px apart and bottom-anchored at y 23, so index 0 is centred at x 110 and
        // index 4 at 110 + 4 * 125 = 610.
        setPosition(110 + propIndex * 125, 23, Align.bottom);
        setTouchable(Touchable.enabled);

        // On Android, Gdx.app.getVersion() returns the API level, so the wave needs API 21 or
        // higher, a phone not flagged as bad, and a model that is not LG.
        versionSupport = Gdx.app.getVersion() > 20 && !BubbleGame.getGame().isBadPhone() && !checkIsLg();
        String spinePath = Constant.X_SPINE_PROPBALLS[propIndex];
        String img_str = "";
        switch (propIndex) {
            case 0:
                img_str = "bombNew";
                isSpecial = true;
                break;
            case 1:
                img_str = "rainbowNew";
                break;
            case 2:
                img_str = "lightingNew";
                break;
            case 3:
                img_str = "SameNew";
                break;
            case 4:
                img_str = "rocketNew";
                isSpecial = true;
                break;
        }

        spineActor = new MySpineActor(spinePath);
        spineActor.setVisible(false);

        // The wave is built with the end colour first and the start colour second; index 0 uses
        // orange tones and index 4 purple tones.
        if (versionSupport && isSpecial) {
            //用圆环的动画进行特殊道具的展示
            Color startColor, endColor;
            if (propIndex == 0) {
                startColor = new Color(1f, .196078442f, .0117647061f, 1f);
                endColor = new Color(1f, .584313750f, 0.0980392247f, 1f);
            } else {
                startColor = new Color(.725490212f, 0.00784313772f, 0.792156899f, 1f);
                endColor = new Color(0.956862748f, 0.203921571f, 0.768627465f, 1f);
            }
            waveProcess = new WaveGroup(88, 88, endColor, startColor);
        }
        if (!versionSupport && isSpecial) {
            //特殊道具就显示缩放的圆环
            crossProcess = new CrossProcessActor(Assets.getInstance().getGameAtlas().findRegion("newGamePanelUI/waveBg"), getWidth() / 2, getHeight() / 2, true);
        }
        if (isSpecial) {
            spineTipCircle = new MySpineActor("spine/spineGame/prop/daojubaodian.json");
        }

        LabelStyle propNumLabStyle = new LabelStyle(Assets.getManager().get(Assets.FONT_NAME[19], BitmapFont.class), null);

        bg_unsp_devil = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/propBossCell"));
        bg_special_devil = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/propBossCellDark"));
        bg_unsp_normal = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/propBrightCell"));
        bg_special_normal = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/propBrightCellDark"));
        bg_lockIco = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/lockIco"));
        prop_default_img = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/" + img_str));
        propAddBg = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/frequency_1"));
        propAdd = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/add_1"));
        propNumLab = new Label("", propNumLabStyle);
        propInfinity = new Image(Assets.getInstance().getCommonAtlas().findRegion("newGamePanelUI/wuxian"));


        // The Spine actor sits 10 px left of and below the slot centre, unlike the icon, which
        // sits 3 px above it.
        spineActor.setPosition(getWidth() / 2 - 10, getHeight() / 2 - 10, Align.center);
        if (waveProcess != null) {
            waveProcess.setPosition(getWidth() / 2, getHeight() / 2 + 4, Align.center);
            addActor(waveProcess);
        }
        if (crossProcess != null) {
            crossProcess.setExX(-0.25f);
            crossProcess.setExY(3.25f);
            addActor(crossProcess);
        }
        if (spineTipCircle != null) {
            spineTipCircle.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(spineTipCircle);
        }

        // Children added later draw on top, so the four background cells come first, then the
        // icon, lock and animation, and the badge parts last so they cover everything else.
        addActor(bg_unsp_normal);
        addActor(bg_unsp_devil);


        addActor(bg_special_normal);
        addActor(bg_special_devil);

        addActor(prop_default_img);
        addActor(bg_lockIco);
        addActor(spineActor);


        bg_lockIco.setPosition(getWidth() / 2, getHeight() / 2 + 4, Align.center);
        prop_default_img.setPosition(getWidth() / 2, getHeight() / 2 + 3, Align.center);
        // Only the index 3 icon is moved 6 px further left.
        if (propIndex == 3) {
            prop_default_img.setPosition(getWidth() / 2 - 6, getHeight() / 2 + 3, Align.center);
        }
        addActor(propAddBg);
        addActor(propAdd);
        addActor(propInfinity);
        addActor(propNumLab);
        propAddBg.setOrigin(Align.center);
        propAdd.setOrigin(Align.center);
        propNumLab.setFontScale(0.87f);
        propNumLab.setOrigin(Align.center);
        propNumLab.setAlignment(Align.center);
        propAddBg.setPosition(getWidth() - 15, 15, Align.center);
        // The badge background is centred at (89, 15); the add sign, number and infinity sign are
        // placed relative to that centre, with the number 7 px higher.
        propAdd.setPosition(propAddBg.getX(Align.center) + 0.5f, propAddBg.getY(Align.center) + 2, Align.center);
        propNumLab.setPosition(propAddBg.getX(Align.center), propAddBg.getY(Align.center) + 7, Align.center);
        propInfinity.setPosition(propAddBg.getX(Align.center), propAddBg.getY(Align.center) + 2, Align.center);
        // The indicator was added before the backgrounds, so it would be hidden behind them.
        // Moving it to the icon's z-index minus one places it after the four cells and directly
        // beneath the icon.
        if (waveProcess != null) {
            waveProcess.setZIndex(prop_default_img.getZIndex() - 1);
        }
        if (crossProcess != null) {
            crossProcess.setV(200);
            crossProcess.setZIndex(prop_default_img.getZIndex() - 1);
        }

    }

    /**
     * Returns true for a device model starting with "LM" or "LG". A null model counts as not LG.
     */
    private boolean checkIsLg() {
        String model = BubbleGame.getGame().getDoodleHelper().getModel();
        if (model != null) {
            if (model.startsWith("LM") || model.startsWith("LG")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the slot's Spine actor is currently playing the named animation, and returns
     * false if there is no Spine actor.
     */
    public boolean checkCurrentAnimation(String animation) {
        if (spineActor == null) {
            return false;
        }
        return spineActor.checkCurrentAnimation(animation);
    }

    /**
     * Logs the index and text when the image's region is null. The cast throws ClassCastException
     * if the image's drawable is not a TextureRegionDrawable.
     */
    public void checkImage(int propIndex, String propNumLab, Image img) {
        if (((TextureRegionDrawable) img.getDrawable()).getRegion() == null) {
            Gdx.app.log("hello", propIndex + "--" + propNumLab);
        }
    }

    /**
     * Hides only the four badge parts. Backgrounds, the icon and the indicators keep their current
     * visibility.
     */
    public void clearState() {
        propAddBg.setVisible(false);
        propAdd.setVisible(false);
        propNumLab.setVisible(false);
        propInfinity.setVisible(false);
    }

    /**
     * Only the wave indicator is detached and disposed; the cross indicator and the Spine actors
     * are left as they are.
     */
    public void dispose() {
        if (waveProcess != null) {
            waveProcess.remove();
            waveProcess.dispose();
        }
    }

    public void hideProcess() {
        if (crossProcess != null) {
            crossProcess.setVisible(false);
        }
    }

    /**
     * Replaces Group's hit test: any point inside the 104x104 box returns the group itself, so
     * children never receive touches. When touchable is requested, a disabled group returns null.
     */
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;
    }

    /**
     * Resets any existing indicator, then calls setProcessDelay(0, 0), which hides it at zero
     * progress.
     */
    public void initProcess() {
        if (crossProcess != null) {
            crossProcess.init();
        }
        if (waveProcess != null) {
            waveProcess.init();
        }
        setProcessDelay(0, 0);
    }

    /**
     * Guarded by whether "tishi" is playing, so repeated calls with the same value do nothing.
     * false restores the static icon and clears track 0 with a zero mix time; true hides the icon,
     * plays the tip circle once if there is one, and loops "tishi".
     */
    public void propFull(boolean full) {
        if (spineActor == null) {
            return;
        }

        if (!full) {
            if (!spineActor.checkCurrentAnimation("tishi")) {
                return;
            }
            prop_default_img.setVisible(true);
            spineActor.setVisible(false);
            spineActor.getAnimationState().setEmptyAnimation(0, 0);
        } else {
            if (spineActor.checkCurrentAnimation("tishi")) {
                return;
            }
            prop_default_img.setVisible(false);
            spineActor.setVisible(true);
            // only special props have the tip circle
            if (spineTipCircle != null) {
                spineTipCircle.setAnimation("animation", false);
            }
            spineActor.setAnimation("tishi", true);
        }
    }

    public void setDevilMode(boolean mode) {
        isDevilMode = mode;
    }

    /**
     * The cross indicator only takes the value and is visible while progress is above 0. Its path
     * never calls propFull and ignores delay.
     */
    public void setProcessDelay(float process, float delay) {
        boolean isDey = delay > 0;
        if (crossProcess != null) {
            crossProcess.setVisible(process > 0);
            crossProcess.setProcess(process);
            return;
        }
        if (waveProcess != null) {
            // If the wave is already full and the new value is also full, the call returns before
            // clearActions, so the running "tishi" state is not restarted.
            if (waveProcess.getProcess() >= 1 && process >= 1) {
                return;
            }
            waveProcess.setVisible(process > 0);
            // A charge that starts again from an empty wave first takes the slot out of its full
            // state.
            if (process > 0 && waveProcess.getProcess() == 0) {
                propFull(false);
            }
            // Cancels any pending delayed update, so the latest call wins. For example, (1, 0.5)
            // followed by (0.3, 0) sets 0.3 right away and drops the delayed fill.
            waveProcess.clearActions();
            if (!isDey && process >= 1) {
                // Without a delay, a full value fills the wave and calls propFull(true) through
                // the completion callback; with delay 0.5, the same happens 0.5 s later.
                waveProcess.setProcess(process, () -> propFull(true));
            }
            if (!isDey && process < 1) {
                waveProcess.setProcess(process);
            }
            if (isDey && process >= 1) {
                waveProcess.addAction(Actions.delay(delay, Actions.run(() -> {
                    waveProcess.setProcess(process, () -> propFull(true));
                })));
            }
            if (isDey && process < 1) {
                waveProcess.addAction(Actions.delay(delay, Actions.run(() -> {
                    waveProcess.setProcess(process);
                })));
            }
        }
    }

    /**
     * For a special prop with the wave, the full state comes only from the wave's callback, so
     * only "empty" has an effect here. Otherwise "empty" clears the full state and any other name
     * turns it on.
     */
    public void setSpineAnimation(String animationName, boolean loop) {
        if (spineActor == null) {
            return;
        }
        if (versionSupport && isSpecial) {
            if ("empty".equals(animationName)) {
                propFull(false);
            }
            return;
        }
        if ("empty".equals(animationName)) {
            propFull(false);
        } else {
            propFull(true);
        }
    }

    public void setV(float v) {
        if (crossProcess != null) {
            crossProcess.setV(v);
        }
        if (waveProcess != null) {
            waveProcess.setV(v);
        }
    }

    /**
     * Quick press pulse: both parts shrink to 90% and spring back, and the background runs at
     * twice the speed of the add sign.
     */
    public void showAddBtnEffct() {
        propAdd.clearActions();
        propAddBg.clearActions();
        propAdd.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1f, 1f, 0.2f)));
        propAddBg.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * lock picks the dark "special" cell pair and isDevilMode picks the boss pair, so exactly one
     * of the four cells is visible. isLocked shows the lock icon and dims the prop icon to 60%
     * alpha.
     */
    public void showLockBg(boolean lock, boolean isLocked) {
        bg_unsp_devil.setVisible(!lock && isDevilMode);
        bg_unsp_normal.setVisible(!lock && !isDevilMode);

        bg_special_devil.setVisible(lock && isDevilMode);
        bg_special_normal.setVisible(lock && !isDevilMode);

        bg_lockIco.setVisible(isLocked);
        if (isLocked) {
            prop_default_img.setColor(1, 1, 1, 0.6f);
        } else {
            prop_default_img.setColor(1, 1, 1, 1);
        }
    }

    /**
     * Shows or hides whichever charge indicator exists; for a prop without one, this does nothing.
     */
    public void showProcess(boolean visible) {
        if (crossProcess != null) {
            crossProcess.setVisible(visible);
        }

        if (waveProcess != null) {
            waveProcess.setVisible(visible);
        }
    }

    /**
     * With propCount 2 and maxTimes 3, the slot is locked and touch is disabled, and it returns
     * before any badge part is shown. Touch is not enabled again here. At propCount == maxTimes
     * with isSpecial (the parameter, not the field), the infinity sign shows. Otherwise the add
     * sign shows for num <= 0 and the number for num > 0. This method only turns parts on;
     * clearState turns them off.
     */
    public void updateInitPropNum(int num, int propCount, int maxTimes, boolean isSpecial) {
        showProcess(false);
        if (propCount < maxTimes) {
            setTouchable(Touchable.disabled);
            showLockBg(propIndex == 0 || propIndex == 4, true);
            return;
        }
        showLockBg(propIndex == 0 || propIndex == 4, false);
        propAddBg.setVisible(true);
        if (propCount == maxTimes && isSpecial) {
            propInfinity.setVisible(true);
            return;
        }
        if (num <= 0) {
            propAdd.setVisible(true);
        } else {
            propNumLab.setVisible(true);
            propNumLab.setText(num + "");
        }
    }

    /**
     * Reads this slot's current count from the game data.
     */
    public void updatePropNum() {
        updatePropNum(game.getGameData().getPropNum(propIndex));
    }

    /**
     * Unlike updateInitPropNum, this switches between the add sign and the number in both
     * directions. The infinity sign is not changed.
     */
    public void updatePropNum(int num) {
        String propNumStr = String.valueOf(num);
        propNumLab.setText(propNumStr);
        if (num <= 0) {
            propAddBg.setVisible(true);
            propAdd.setVisible(true);
            propNumLab.setVisible(false);
        } else if (num > 0) {
            propAddBg.setVisible(true);
            propAdd.setVisible(false);
            propNumLab.setVisible(true);
        }
    }

}
