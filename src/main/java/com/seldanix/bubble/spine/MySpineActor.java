/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor. act advances and applies the
 * animation state each frame. draw places the skeleton's root at the actor's centre, tints it with
 * the actor's colour, renders it through the shared renderer and then restores the batch's blend
 * functions. The Annu methods turn the actor into a press button through one InputListener that
 * drives animation1 and animation3, and setRadioBtn turns it into a two-state switch. The skeleton
 * and state may be shared with a MySpineStatus or a pool, so skins, mixes and listeners set here
 * reach every holder of the same objects.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.util.MyClickEvent;

/**
 * Scene2d actor that plays one Spine skeleton. The skeleton's root sits on the actor's centre, so
 * an actor of size 0 draws its animation exactly at its position. Drawing goes through
 * BubbleGame's shared SkeletonRenderer on the stage's PolygonSpriteBatch.
 */
@SuppressWarnings("ALL")
public class MySpineActor extends Actor {
    /**
     * Taken from BubbleGame at construction, so every actor built that way draws through the same
     * renderer.
     */
    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    private AnimationState animationState;
    /**
     * When set, draw scissors to the actor's bounds through clipBegin.
     */
    private boolean clip;
    /**
     * Scratch vector for the centre point, reused every frame so draw allocates nothing.
     */
    private final Vector2 tmp = new Vector2();
    private final Affine2 transform = new Affine2();
    /**
     * Scratch matrices for drawSpecial; oldTransform keeps a copy of the batch matrix so it can be
     * put back after drawing.
     */
    private final Matrix4 tmpMatrix = new Matrix4(), oldTransform = new Matrix4(), computedTransform = new Matrix4();

    public MySpineActor(MySpineStatus mySpineStatus) {
        // Uses the status's skeleton and state as they are, so the actor and the status share
        // them.
        this(mySpineStatus.skeleton, mySpineStatus.animationState);
    }

    /**
     * Keeps references to both objects as given; the renderer is BubbleGame's.
     */
    public MySpineActor(Skeleton skeleton, AnimationState animationState) {
        this.renderer = BubbleGame.getRender();
        this.skeleton = skeleton;
        this.animationState = animationState;
    }

    /**
     * Each actor gets its own skeleton and mix data, so skins and mixes set on one actor do not
     * reach others built from the same data.
     */
    public MySpineActor(SkeletonData skeletonData) {
        this(new Skeleton(skeletonData), new AnimationState(new AnimationStateData(skeletonData)));
    }

    /**
     * The skeleton data must already be loaded by the asset manager under this name.
     */
    public MySpineActor(String name) {
        this(Assets.getManager().get(name, SkeletonData.class));
    }

    /**
     * Sized actor whose centre is placed at (x, y).
     */
    public MySpineActor(String name, float x, float y, float width, float height) {
        this(name);
        // Size comes first because both the centre origin and the centred position are worked out
        // from it, e.g. width 200 centred at x 360 gives getX() 260.
        setSize(width, height);
        setOrigin(Align.center);
        setPosition(x, y, Align.center);
    }

    /**
     * Button form: the skin picks the colour ("lv1", "hong2", ...), and the size is the touch area
     * centred on (x, y).
     */
    public MySpineActor(String name, String skin, float x, float y, float width, float height) {
        this(name, x, y, width, height);
        skeleton.setSkin(skin);
        // Puts every slot back to its setup attachment and colour, so the new skin's attachments
        // show from the first frame.
        skeleton.setSlotsToSetupPose();
    }

    /**
     * Readies a pooled actor: the skin (null keeps the skeleton skinless), the setup pose and the
     * position of its centre.
     */
    public void init(String skin, float x, float y) {
        // The cast is needed to pick between the two setSkin overloads for a null; the Skin one
        // clears the skin.
        if (skin != null) {
            skeleton.setSkin(skin);
        } else {
            skeleton.setSkin((Skin) null);
        }
        // Bones and slots both return to the setup pose, so nothing from the actor's last use
        // remains.
        skeleton.setToSetupPose();
        // Centred on (x, y) with the current size; a pooled actor of size 0 simply sits at (x, y).
        setPosition(x, y, Align.center);
    }

    @Override
    public void act(float delta) {
        // super runs the actor's actions first; then the tracks advance by delta and pose the
        // bones, whose world transforms are only computed in draw.
        super.act(delta);
        animationState.update(delta);
        animationState.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flush before clipBegin draws what was batched earlier under the old scissor;
        // clipBegin returns false when the clip area is empty, and then nothing is drawn and no
        // clipEnd is needed.
        if (clip) {
            batch.flush();
            if (!clipBegin()) {
                return;
            }
        }
        // The root goes to the actor's centre in parent coordinates, so the actor's own scale
        // and origin are honoured; parent transforms come through the batch.
        tmp.set(getWidth() / 2, getHeight() / 2);
        // localToParentCoordinates applies position, scale and rotation about the origin, e.g. an
        // unscaled actor at (100, 200) of size 80x40 puts the root at (140, 220); the skeleton
        // itself receives only the scale.
        localToParentCoordinates(tmp);
        drawSkeleton(batch, parentAlpha, tmp.x, tmp.y, getScaleX(), getScaleY());
        // The second flush sends the skeleton's vertices while the scissor is still on.
        if (clip) {
            batch.flush();
            clipEnd();
        }
    }

    /**
     * Draws through the actor's whole transform, rotation included, by setting it on the batch;
     * subclasses use it in place of draw.
     */
    public void drawSpecial(Batch batch, float parentAlpha) {
        // Builds the local-to-parent mapping: move to the origin, rotate and scale there, then
        // step back by the origin.
        transform.setToTrnRotScl(getX() + getOriginX(), getY() + getOriginY(), getRotation(), getScaleX(), getScaleY());
        transform.translate(-getOriginX(), -getOriginY());
        // The batch matrix is copied because setTransformMatrix overwrites the matrix the getter
        // returned.
        oldTransform.set(batch.getTransformMatrix());
        // Parent transform times actor transform, so a skeleton drawn in local coordinates lands
        // where the actor is.
        batch.setTransformMatrix(computedTransform.set(oldTransform).mul(tmpMatrix.set(transform)));
        // In local coordinates the centre is (width/2, height/2), and the scale is already in the
        // matrix, hence 1, 1.
        drawSkeleton(batch, parentAlpha, getWidth() / 2, getHeight() / 2, 1, 1);
        batch.setTransformMatrix(oldTransform);
    }

    private void drawSkeleton(Batch batch, float parentAlpha, float x, float y, float scaleX, float scaleY) {
        // Position and scale must be set before updateWorldTransform, which bakes them into every
        // bone.
        skeleton.setPosition(x, y);
        skeleton.setScale(scaleX, scaleY);
        skeleton.updateWorldTransform();

        // The skeleton colour is lent out. It is saved, then replaced by the actor colour with
        // parentAlpha folded into alpha (actor alpha 0.8 under a parent at 0.5 draws at 0.4), and
        // restored after drawing.
        Color color = skeleton.getColor();
        float r = color.r, g = color.g, b = color.b, a = color.a;
        color.set(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        // All four factors are saved so the restore below can use the separate-alpha setter.
        int blendSrc = batch.getBlendSrcFunc(), blendDst = batch.getBlendDstFunc();
        int blendSrcAlpha = batch.getBlendSrcFuncAlpha(), blendDstAlpha = batch.getBlendDstFuncAlpha();
        if (batch instanceof PolygonSpriteBatch) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        } else {
            renderer.draw(batch, skeleton);
        }
        // Slots with additive or multiply blending change the batch's blend function.
        batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);

        color.set(r, g, b, a);
    }

    /**
     * True when track 0 currently plays the named animation.
     */
    public boolean checkCurrentAnimation(String animation) {
        // Only track 0 is examined; an empty track gives false, and so does any other animation
        // playing on it.
        AnimationState.TrackEntry entry = animationState.getCurrent(0);
        return entry != null && entry.getAnimation().getName().equals(animation);
    }

    public void setAnimation(String name, boolean loop) {
        setAnimation(name, loop, 0);
    }

    public void setAnimation(String name, boolean loop, int track) {
        // Replaces whatever the track plays, mixing from it for the data's mix time; the name must
        // be an animation of the skeleton data.
        animationState.setAnimation(track, name, loop);
    }

    /**
     * Makes the actor a button that mixes its press animations: "animation1" on press,
     * "animation3" on a release inside it. Callers act when "animation3" completes and turn touch
     * back on there.
     */
    public void setAnnu() {
        // The mix is set on the AnimationStateData, so it also applies to every actor sharing that
        // data; 0.1 is the crossfade in seconds between the button animations.
        animationState.getData().setDefaultMix(0.1f);
        addAnnuListener(null);
    }

    /**
     * Like setAnnu; the press, release and cancel are also handed to clickEvent.
     */
    public void setAnnuNew(MyClickEvent clickEvent) {
        animationState.getData().setDefaultMix(0.1f);
        addAnnuListener(clickEvent);
    }

    /**
     * Like setAnnu, but the animations switch without mixing.
     */
    public void setAnnuNoMix() {
        // A zero default mix makes every switch on this data instant.
        animationState.getData().setDefaultMix(0);
        addAnnuListener(null);
    }

    /**
     * Like setAnnuNoMix; the press, release and cancel are also handed to clickEvent, e.g. to
     * scale an icon drawn over the button.
     */
    public void setAnnuNewNoMix(MyClickEvent clickEvent) {
        animationState.getData().setDefaultMix(0);
        addAnnuListener(clickEvent);
    }

    /**
     * Makes the actor a two-state switch: a tap plays the other of anima[0] (off) and anima[1]
     * (on). clickEvent.touchUp runs each time one of them completes, so it also runs once for the
     * animation a caller sets to show the starting state.
     */
    public void setRadioBtn(final String[] anima, final MyClickEvent clickEvent) {
        setTouchable(Touchable.enabled);
        // The listener sits on the whole state, so a completion of either animation on any track
        // counts, and a looping one completes again on each loop.
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                String name = entry.getAnimation().getName();
                if (anima[0].equals(name) || anima[1].equals(name)) {
                    clickEvent.touchUp();
                }
            }
        });
        // ClickListener.clicked fires only for a release over the actor, so dragging off the
        // switch changes nothing.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                // Anything other than anima[1] on track 0, including an empty track, switches to
                // anima[1].
                setAnimation(checkCurrentAnimation(anima[1]) ? anima[0] : anima[1], false);
            }
        });
    }

    private void addAnnuListener(final MyClickEvent clickEvent) {
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            // The animation and loop flag that track 0 had at the press, kept for a release
            // outside.
            String lastName;
            boolean lastLoop;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Read before animation1 is set, since that call replaces track 0's entry.
                AnimationState.TrackEntry entry = animationState.getCurrent(0);
                lastName = entry == null ? null : entry.getAnimation().getName();
                lastLoop = entry != null && entry.getLoop();
                SoundPlayer.instance.playsound("sound/ui_button1.ogg");
                // Touch stays off until the caller's "animation3" handler turns it on, so a
                // second tap cannot start a second click.
                setTouchable(Touchable.disabled);
                setAnimation("animation1", false);
                if (clickEvent != null) {
                    clickEvent.touchDown();
                }
                // Returning true makes this listener the touch focus, so touchUp is still
                // delivered to it after touch was turned off.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // x and y are local, so inside means [0, width) by [0, height); e.g. a release at
                // (210, 50) on a 200x100 button counts as outside.
                if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                    setAnimation("animation3", false);
                    if (clickEvent != null) {
                        clickEvent.touchUp();
                    }
                } else {
                    // Released outside: back to what played before the press.
                    if (lastName != null) {
                        // If nothing was playing at the press, nothing is restored and animation1
                        // keeps its last pose.
                        setAnimation(lastName, lastLoop);
                    }
                    // Touch is turned back on here because no animation3 will come to do it.
                    setTouchable(Touchable.enabled);
                    if (clickEvent != null) {
                        clickEvent.touchCanel();
                    }
                }
            }
        });
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    public SkeletonRenderer getRenderer() {
        return renderer;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setAnimationState(AnimationState animationState) {
        this.animationState = animationState;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void setRenderer(SkeletonRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }
}
