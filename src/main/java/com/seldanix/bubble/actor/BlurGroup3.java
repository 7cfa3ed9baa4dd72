/*
 * A Group that fades between drawing its children normally and showing a blurred copy of them. act
 * moves blurProgress from 0 to 1 over btime seconds while blur is true, and back again while it is
 * false. draw renders the children into a small offscreen buffer, then runs a horizontal and then
 * a vertical blur shader pass between two buffers. It then restores the GL and batch state and
 * draws the result with alpha blurProgress. The buffers and shaders are static, so every instance
 * shares them, and the first constructor that manages to create them builds them once.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class BlurGroup3 extends Group{
    /**
     * Both buffers are sized from the first instance's w and h times scale; for example, 720x1280
     * gives 144x256. Later instances reuse them whatever their own size.
     */
    static FrameBuffer frameBuffer1 ;
    static FrameBuffer frameBuffer2 ;
    static ShaderProgram blurShaderX ;
    static ShaderProgram blurShaderY ;
    /**
     * Scratch space for glGetIntegerv, which writes one int for the framebuffer query and four for
     * the viewport query.
     */
    static IntBuffer intbuf = ByteBuffer.allocateDirect(16 * Integer.SIZE / 8).order(ByteOrder.nativeOrder()).asIntBuffer();
    private Matrix4 computedTransform = new Matrix4();
    Matrix4 blurOldProject = new Matrix4();
    Matrix4 blurOldTransform=new Matrix4();
    private Affine2 blurWorldTransform=new Affine2();
    float scale=0.2f;
    Matrix4 idt = new Matrix4();

    public boolean blur ;

    public BlurGroup3(int w,int h) {
        setSize(w,h);
        // Later instances only set their size and share the existing buffers and shaders.
        if(frameBuffer1!=null){
            return;
        }
        //fbo的宽高越大,屏幕上就会出现细圆形网格,越小这个网格越大.小就可以起到模糊的作用
        if(Gdx.graphics.getBufferFormat().r==8){ //RGBA8888至少得支持才可以
            try{
                frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA8888, (int)(w*scale),(int)(h*scale), false);
                frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA8888, (int)(w*scale),(int)(h*scale), false);
            }catch (Throwable e){
            }
        }
        // Reached when RGBA8888 is unavailable or failed, and RGB565 has no alpha channel. If both
        // fail, frameBuffer1 stays null and draw falls back to plain drawing.
        if(frameBuffer1==null){
            try{
                frameBuffer1 = new FrameBuffer(Pixmap.Format.RGB565, (int)(w*scale),(int)(h*scale), false);
                frameBuffer2 = new FrameBuffer(Pixmap.Format.RGB565, (int)(w*scale),(int)(h*scale), false);
            }catch (Throwable e){
            }
        }
        if(frameBuffer1==null){
            return;
        }



        if(blurShaderX!=null) return;


        blurShaderX = new ShaderProgram(Gdx.files.internal("shader2/xblur.vert"), Gdx.files.internal("shader2/xblur.frag"));
        blurShaderY = new ShaderProgram(Gdx.files.internal("shader2/yblur.vert"), Gdx.files.internal("shader2/yblur.frag"));
    }

    float btime=0.3f;
    float blurProgress=0f;
    @Override
    public void act(float delta) {
        super.act(delta);
        if(blur){
            // With btime 0.3 and delta 0.1, progress moves by a third each frame, so a full fade
            // takes 0.3 s; the clamp keeps it within 0..1.
            blurProgress+=delta/btime;
        }else{
            blurProgress-=delta/btime;
        }
        blurProgress = MathUtils.clamp(blurProgress,0f,1f);
    }

    static Field worldTransformField =null;

    static {
        try {
            // Gets Group's private worldTransform, which draw clears before drawing the children
            // offscreen.
            worldTransformField = Group.class.getDeclaredField("worldTransform");
            worldTransformField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Normal drawing continues until the blur fully covers the group, so at progress 1 only
        // the blurred copy shows. With no buffer, the group always draws normally.
        if(blurProgress<1 || frameBuffer1==null){
            super.draw(batch, parentAlpha);
        }
        if(blurProgress<=0){
            return;
        }
        if(frameBuffer1==null)
            return;
        // Flushes pending sprites into the current target before switching framebuffers.
        batch.flush();
        blurOldProject.set(batch.getProjectionMatrix());
        blurOldTransform.set(batch.getTransformMatrix());
        // Saves the bound framebuffer and the viewport so both can be restored exactly after the
        // offscreen passes.
        Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, intbuf);
        int oldFrameBuffer = intbuf.get(0);
        Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, intbuf);
        int oldFrameBufferViewPortX = intbuf.get(0);
        int oldFrameBufferViewPortY = intbuf.get(1);
        int oldFrameBufferViewPortWidth = intbuf.get(2);
        int oldFrameBufferViewPortHeight = intbuf.get(3);
        batch.getProjectionMatrix().setToOrtho2D(0,0,getWidth(),getHeight());
        batch.setTransformMatrix(idt);
        batch.setShader(null);
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha();
        int dstAlpha = batch.getBlendDstFuncAlpha();
        // Shrinks the stage viewport to the buffer size so the children fill the reduced buffer.
        getStage().getViewport().update((int)(Gdx.graphics.getWidth()*scale), (int)(Gdx.graphics.getHeight()*scale));
        frameBuffer1.begin();
        // Cleared to transparent so only the children's pixels carry alpha into the blur.
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //利用反射去解决worldTransform污染的问题
        try {
            blurWorldTransform = (Affine2)worldTransformField.get(this);
            blurWorldTransform.idt();
        } catch (IllegalAccessException e) {
            blurWorldTransform=new Affine2();
            e.printStackTrace();
        }
        drawChildren(batch,parentAlpha);//调用这个而不是调用super.draw,是为了在resetTransform把这个Group的变换抵消
        batch.flush();
        frameBuffer1.end();

        // Color blends by source alpha, while alpha is added onto what is already in the target.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        frameBuffer2.begin();
        batch.setShader(blurShaderX);
        // One texel of the reduced buffer in texture coordinates; for example, width 720 at scale
        // 0.2 gives 1/144.
        blurShaderX.setUniformf("uBlurBufferSize", 1f/getWidth()/scale);
        // Drawn from y = height with a negative height so the framebuffer texture comes out
        // flipped.
        batch.draw(frameBuffer1.getColorBufferTexture(), 0,getHeight(), getWidth(),-getHeight());
        batch.flush();
        frameBuffer2.end();
        // The second pass blurs vertically from frameBuffer2 back into frameBuffer1, which then
        // holds the final image.
        frameBuffer1.begin();
        batch.setShader(blurShaderY);
        blurShaderY.setUniformf("uBlurBufferSize", 1f/getHeight()/scale);
        batch.draw(frameBuffer2.getColorBufferTexture(), 0, getHeight(),getWidth(), -getHeight());
        batch.flush();
        frameBuffer1.end();




        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
        Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, oldFrameBuffer);
        Gdx.gl20.glViewport(oldFrameBufferViewPortX, oldFrameBufferViewPortY, oldFrameBufferViewPortWidth,
                oldFrameBufferViewPortHeight);
        // Restores the stage viewport to the full window size, undoing the shrink above.
        getStage().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        batch.getProjectionMatrix().set(blurOldProject);
        batch.setTransformMatrix(blurOldTransform);
        batch.setShader(null);
        // Applies the group's own transform so the blurred image lands where the children would
        // have been drawn.
        applyTransform(batch, computeTransform());
        // The blurred copy fades in with blurProgress over the normally drawn children.
        batch.setColor(1,1,1,blurProgress);

        batch.draw(frameBuffer1.getColorBufferTexture(), 0, getHeight(),getWidth(), -getHeight());
        resetTransform(batch);
        batch.setShader(null);
        batch.flush();
        batch.setColor(Color.WHITE);
    }



}
