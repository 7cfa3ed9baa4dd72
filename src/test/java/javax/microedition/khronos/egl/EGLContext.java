// Device stand-in for android-all's javax.microedition.khronos.egl.EGLContext, whose EGL (gles_jni.EGLImpl) is
// native code of the device's libEGL. This copy sits ahead of android-all on the test class path only, so
// AndroidApplication.initialize (checkGL20) and AndroidGraphics.onSurfaceCreated reach the Java EGL below.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    /**
     * Made once when the class loads; every getEGL caller shares this one EGLImpl.
     */
    private static final EGL EGL_INSTANCE = new com.google.android.gles_jni.EGLImpl();

    /**
     * Static, so callers reach EGL without holding a context instance.
     */
    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
