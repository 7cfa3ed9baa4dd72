/*
 * Wraps a libGDX ParticleEffect in a scene2d Actor so the stage drives it. act advances the effect
 * and, in loop mode, restarts it each time it completes. Position and scale changes are passed on
 * to the effect, and draw renders it, then restores the batch blend functions. The effect is
 * either supplied by the caller or loaded from an effect file with an image folder or a texture
 * atlas.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * 特效封装类
 */
public class MyParticleActor extends Actor {

    public ParticleEffect effect; //粒子系统
    protected boolean loop; //循环
    protected Array<ParticleListener> particleListeners = new Array<>(); //监听

    public interface ParticleListener {
        void finish();
    }

    /**
     * Sizes the actor to the larger of the high min and max of the named emitter's X and Y scale
     * values, using the X size for the height when the Y value is 0.
     */
    public MyParticleActor(ParticleEffect effect, String poolName) {
        this.effect = effect;
        ParticleEmitter emitter = effect.findEmitter(poolName);//通过名字找到发射器
        float size = emitter.getXScale().getHighMax() > emitter.getXScale().getHighMin() ? emitter.getXScale().getHighMax() : emitter.getXScale().getHighMin();
        float size1 = emitter.getYScale().getHighMax() > emitter.getYScale().getHighMin() ? emitter.getYScale().getHighMax() : emitter.getYScale().getHighMin();
        size1 = (size1 == 0 ? size : size1);
        setSize(size, size1);
    }

    //初始化加载特效
    public MyParticleActor(String effectPath, String imagePath) {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(effectPath), Gdx.files.internal(imagePath));
        effect.setEmittersCleanUpBlendFunction(false);//特效位图混合模式，false：保留特效原本的混合模式
    }

    //初始化加载特效（分图）
    public MyParticleActor(String effectPath, TextureAtlas atlas, String name) {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(effectPath), atlas, name);
        effect.setEmittersCleanUpBlendFunction(false);
    }

    //开启特效
    public void start() {
        // A hidden actor is not drawn by its parent group, so the actor is made visible before the
        // effect starts.
        setVisible(true);
        if (effect != null) {
            effect.start();
        }
    }

    //循环模式
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    //动画结束回调
    public void addParticleListener(ParticleListener listener) {
        particleListeners.add(listener);
    }

    @Override
    public boolean remove () {

        return super.remove();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        effect.update(delta);
        // Completion only triggers a restart in loop mode; otherwise a finished effect stays
        // finished until start is called again.
        if (effect.isComplete() && loop) {
            effect.reset();
            effect.start();
        }
    }

    @Override
    public void positionChanged() {
        super.positionChanged();
        // Only the actor's own x and y are passed on, not any offset of its parent.
        effect.setPosition(getX(), getY());
    }

    @Override
    public void setScale(float xy) {
        float oldX = getScaleX();
        float oldY = getScaleY();
        // Effect scaling is relative, so each factor is new scale over old scale. Motion is only
        // scaled while both axes are equal; otherwise its baseline counts as 1.
        float oldMotion = oldX == oldY ? oldX : 1.0f;
        super.setScale(xy);
        effect.scaleEffect(xy / oldX, xy / oldY, xy / oldMotion);
    }

    @Override
    public void setScale(float x, float y) {
        float oldX = getScaleX();
        float oldY = getScaleY();
        float oldMotion = oldX == oldY ? oldX : 1.0f;
        super.setScale(x, y);
        // Example: going from uniform 2 to (2, 3) gives factors 1 and 1.5 and a motion factor of 1
        // / 2, which returns motion to its unscaled value.
        float x1 = x / oldX;
        float y1 = y / oldY;
        float max = 1.0f;
        if (x == y) max = x;
        effect.scaleEffect(x1, y1, max / oldMotion);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The blend functions are saved before drawing because emitter cleanup is turned off when
        // loading, so the emitters may leave the batch in their own blend mode for later actors.
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        int srcAnext = batch.getBlendSrcFuncAlpha();
        int dstAnext = batch.getBlendDstFuncAlpha();
        effect.draw(batch);
        batch.setBlendFunctionSeparate(src, dst, srcAnext, dstAnext);
    }

    //获取粒子效果
    public ParticleEffect getEffect() {
        return effect;
    }

    public ParticleEffect getParticleEffect() {
        return effect;
    }
}
