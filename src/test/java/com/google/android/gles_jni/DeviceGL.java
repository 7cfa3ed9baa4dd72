// Device stand-in for the GPU behind android-all's GL10 (gles_jni.GLImpl, native) and GLES20 (see
// com.seldanix.bubble.host.DeviceGLES20): what an OpenGL ES 2.0 device answers about itself. Test class path only.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds static helpers only, hence the private constructor; string and integer hold the device's
 * answers, and create wraps them in a GL10 proxy.
 */
public final class DeviceGL {
    private DeviceGL() {
    }

    /** glGetString: an OpenGL ES 2.0 device. */
    public static String string(int name) {
        switch (name) {
            case 0x1F00: return "Robolectric host";                   // GL_VENDOR
            case 0x1F01: return "Java GL stand-in";                    // GL_RENDERER
            case 0x1F02: return "OpenGL ES 2.0 stand-in";              // GL_VERSION
            case 0x1F03: return "GL_OES_rgb8_rgba8 GL_OES_depth24";    // GL_EXTENSIONS
            case 0x8B8C: return "OpenGL ES GLSL ES 1.00";              // GL_SHADING_LANGUAGE_VERSION
            // Any other name gives null.
            default: return null;
        }
    }

    /** glGetIntegerv: the device's limits. */
    public static int integer(int name) {
        switch (name) {
            case 0x0D33: return 4096;  // GL_MAX_TEXTURE_SIZE
            case 0x8869: return 16;    // GL_MAX_VERTEX_ATTRIBS
            case 0x8872: return 16;    // GL_MAX_TEXTURE_IMAGE_UNITS
            case 0x8B4D: return 32;    // GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS
            case 0x8DFB: return 256;   // GL_MAX_VERTEX_UNIFORM_VECTORS
            case 0x8DFD: return 224;   // GL_MAX_FRAGMENT_UNIFORM_VECTORS
            case 0x84E8: return 4096;  // GL_MAX_RENDERBUFFER_SIZE
            case 0x0D3A: return 4096;  // GL_MAX_VIEWPORT_DIMS
            // Any other limit reads as 0.
            default: return 0;
        }
    }

    /** The GL10 a context hands its renderer: answers glGetString/glGetIntegerv, accepts every other call. */
    public static GL10 create() {
        // Every GL10 call on the proxy reaches this handler by method name, including Object's
        // hashCode, equals and toString.
        return (GL10) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGetString":
                            return string((Integer) args[0]);
                        case "glGetIntegerv":
                            // GL10's array form is glGetIntegerv(pname, params, offset), so the
                            // value goes into params at offset; with offset 0, index 0 takes it.
                            // The buffer form matches nothing here and gets no write.
                            if (args[1] instanceof int[]) {
                                ((int[]) args[1])[(Integer) args[2]] = integer((Integer) args[0]);
                            }
                            return null;
                        case "hashCode":
                            // Identity for hashCode and equals keeps the proxy usable as a map key
                            // and equal only to itself.
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "DeviceGL";
                        default:
                            // Every other call is accepted: void methods get null, boolean ones
                            // false and int ones 0, so glGetError reads 0, which is GL_NO_ERROR.
                            Class<?> r = method.getReturnType();
                            if (r == boolean.class) return false;
                            if (r == int.class) return 0;
                            return null;
                    }
                });
    }
}
