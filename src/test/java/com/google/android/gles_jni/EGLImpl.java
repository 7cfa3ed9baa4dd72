// Device stand-in for android-all's com.google.android.gles_jni.EGLImpl, the EGL of the device (native libEGL).
// Test class path only. One display with one RGBA8888 config (depth 16, stencil 8, ES 2 renderable); contexts and
// surfaces are handed out and made current as the device would; no pixels are ever shown.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    /**
     * Static, so every EGLImpl hands out the same display and config; both use handle 1.
     */
    private static final EGLDisplayImpl DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfigImpl CONFIG = new EGLConfigImpl(1);
    /**
     * Incremented before use, so contexts and surfaces get 2, 3, 4 and so on, never the 1 of the
     * display and config. The synchronized creators keep handles unique across threads.
     */
    private long handles = 1;
    /**
     * State for the eglGetCurrent calls, holding the EGL_NO values until eglMakeCurrent runs.
     */
    private EGLContext mContext = EGL_NO_CONTEXT;
    private EGLDisplay mDisplay = EGL_NO_DISPLAY;
    private EGLSurface mSurface = EGL_NO_SURFACE;

    /**
     * Answers for the single config, also used for context and surface queries; any attribute not
     * listed, such as EGL_WIDTH, reads 0.
     */
    private static int attrib(int attribute) {
        switch (attribute) {
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: return 8;
            case EGL_BUFFER_SIZE: return 32;
            case EGL_DEPTH_SIZE: return 16;
            case EGL_STENCIL_SIZE: return 8;
            case EGL_RENDERABLE_TYPE: return 4; // EGL_OPENGL_ES2_BIT
            case EGL_SURFACE_TYPE: return EGL_WINDOW_BIT | EGL_PBUFFER_BIT;
            case EGL_CONFIG_ID: return 1;
            default: return 0;
        }
    }

    /**
     * Every native display maps to the one DISPLAY.
     */
    public synchronized EGLDisplay eglGetDisplay(Object native_display) { return DISPLAY; }
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        // Reports EGL 1.4 when an array is given.
        if (major_minor != null) { major_minor[0] = 1; major_minor[1] = 4; }
        return true;
    }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        // attrib_list is ignored, so any request matches the one config.
        return eglGetConfigs(display, configs, config_size, num_config);
    }
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        // A null array asks only for the count, which is 1; otherwise at most one config is
        // written. For example, config_size 0 gives n 0 and writes nothing, while config_size 5
        // gives n 1 and sets configs[0].
        int n = configs == null ? 1 : Math.min(1, config_size);
        if (configs != null && n > 0) configs[0] = CONFIG;
        if (num_config != null) num_config[0] = n;
        return true;
    }
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // value must be non-null with room for one entry.
        value[0] = attrib(attribute);
        return true;
    }
    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return new EGLContextImpl(++handles);
    }
    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new EGLSurfaceImpl(++handles);
    }
    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new EGLSurfaceImpl(++handles);
    }
    public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return new EGLSurfaceImpl(++handles);
    }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    /**
     * Records the arguments as given, with no check; passing EGL_NO_SURFACE and EGL_NO_CONTEXT to
     * release makes the getters return those values again.
     */
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        mDisplay = display;
        mSurface = draw;
        mContext = context;
        return true;
    }
    public synchronized EGLContext eglGetCurrentContext() { return mContext; }
    public synchronized EGLDisplay eglGetCurrentDisplay() { return mDisplay; }
    /**
     * readdraw is ignored, so EGL_READ also yields the draw surface.
     */
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) { return mSurface; }
    /**
     * The error code is always EGL_SUCCESS.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        // Uses the same table as configs: EGL_CONFIG_ID gives 1 and EGL_RENDERABLE_TYPE gives 4.
        value[0] = attrib(attribute);
        return true;
    }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        // Surfaces report sizes from the same table, so EGL_WIDTH and EGL_HEIGHT read 0.
        value[0] = attrib(attribute);
        return true;
    }
    public String eglQueryString(EGLDisplay display, int name) {
        // Other names give null.
        switch (name) {
            case EGL_VENDOR: return "Robolectric host";
            case EGL_VERSION: return "1.4";
            case EGL_EXTENSIONS: return "";
            default: return null;
        }
    }
    /**
     * The remaining calls return true without doing anything.
     */
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
