// Device stand-in for android-all's com.google.android.gles_jni.EGLContextImpl (an EGL context of the device's
// libEGL, whose GL is native). Test class path only. Its GL answers in Java: see DeviceGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    /**
     * Made on the first getGL and reused after that, so each context hands out one GL.
     */
    private GL mGLContext;
    /**
     * The handle given by EGLImpl. equals and hashCode use only this handle, so two objects with
     * the same handle count as one context.
     */
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        if (mGLContext == null) {
            mGLContext = DeviceGL.create();
        }
        return mGLContext;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
