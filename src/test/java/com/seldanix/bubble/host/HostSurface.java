/*
 * Runs an AndroidGraphics through the renderer steps a GL thread would take, inside a JVM test.
 * create sets up an EGL display, config, version-2 context and window surface for the graphics'
 * view and makes them current. It then calls onSurfaceCreated and onSurfaceChanged with the
 * display size. frames then calls onDrawFrame repeatedly. The graphics and the single GL10 object
 * are the only shared state, and create must run before frames.
 */
package com.seldanix.bubble.host;

import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gles_jni.DeviceGL;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part of libGDX's view (what GLSurfaceView's GL thread does once the window has a surface), which
 * Robolectric never gives: an EGL context made current on the stand-in device, then the renderer calls
 * (AndroidGraphics is the view's GLSurfaceView.Renderer) surface created, surface changed and frames drawn.
 * Needs the GLES20 stand-in: run under {@code @Config(shadows = DeviceGLES20.class)}.
 */
public final class HostSurface {
    private final AndroidGraphics graphics;
    /**
     * One GL10 object is passed to every renderer callback, so the created, changed and draw calls
     * all receive the same instance.
     */
    private final GL10 gl = DeviceGL.create();

    private HostSurface(AndroidGraphics graphics) {
        this.graphics = graphics;
    }

    /** The window's surface appears: the renderer is told it was created and sized to the display. */
    public static HostSurface create(AndroidApplication app) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major and minor version into this two-element array, which is
        // never read.
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // The attribute list holds only EGL_NONE, so any config qualifies; the first returned
        // config is used for both the context and the surface.
        egl.eglChooseConfig(display, new int[] {EGL10.EGL_NONE}, configs, 1, new int[1]);
        EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[] {0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, 2, EGL10.EGL_NONE});
        HostSurface host = new HostSurface((AndroidGraphics) app.getGraphics());
        // The surface is bound to the view of the app's own graphics, so the host object has to
        // exist before this call.
        EGLSurface surface = egl.eglCreateWindowSurface(display, configs[0], host.graphics.getView(), null);
        egl.eglMakeCurrent(display, surface, surface, context);
        // Runs after the context is current and before the first renderer callback.
        DeviceGLES20.reset();

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        host.graphics.onSurfaceCreated(host.gl, configs[0]);
        // Width and height are in pixels, taken from the app's display metrics.
        host.graphics.onSurfaceChanged(host.gl, metrics.widthPixels, metrics.heightPixels);
        return host;
    }

    /** Draws frames as the GL thread does, about 60 a second apart. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                // A 16 ms pause per frame gives about 62 frames a second, so frames(3) takes at
                // least 48 ms.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on; every later sleep then
                // throws at once, so the remaining frames are drawn without a pause.
                Thread.currentThread().interrupt();
            }
            graphics.onDrawFrame(gl);
        }
    }
}
