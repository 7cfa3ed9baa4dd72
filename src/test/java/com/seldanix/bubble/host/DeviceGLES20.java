/*
 * Replaces GLES20's native methods under Robolectric so libGDX's Android GL path runs on the JVM.
 * All state is static. One counter hands out object names for textures, buffers, shaders and
 * programs alike, and shader sources and attachments are kept by name. glLinkProgram parses the
 * sources of a program's attached shaders into attribute and uniform lists. Link status, active
 * counts, names, types and locations are all answered from those lists, so glShaderSource and
 * glAttachShader must come before glLinkProgram for a program to report anything. Public counters
 * let a run print how much work reached the GPU, and reset clears everything.
 */
package com.seldanix.bubble.host;

import android.opengl.GLES20;

import com.google.android.gles_jni.DeviceGL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device stand-in for the GPU behind android.opengl.GLES20 (native in android-all), which libGDX's AndroidGL20
 * calls. It accepts every call as an OpenGL ES 2.0 device would: gen and create calls hand out fresh names,
 * shaders compile and programs link, a linked program reports the attributes and uniforms its sources declare,
 * and glGetString/glGetIntegerv answer the device's capabilities (DeviceGL). Calls not listed here are accepted
 * as they are (Robolectric turns GLES20's natives into no-ops). Nothing is drawn; draws and uploads are counted.
 */
@Implements(GLES20.class)
public class DeviceGLES20 {
    /**
     * For "attribute vec4 a_position;", group 1 is "attribute", group 2 "vec4" and group 3
     * "a_position", and an optional precision word is skipped. A declaration that lists several
     * names after one type yields only the first name.
     */
    private static final Pattern DECLARATION =
            Pattern.compile("\\b(attribute|uniform)\\s+(?:(?:lowp|mediump|highp)\\s+)?(\\w+)\\s+(\\w+)");

    /**
     * The last name handed out. The first call gets 1, so 0 is never given to an object, even
     * after reset.
     */
    private static int names;
    private static final Map<Integer, String> sources = new HashMap<>();
    private static final Map<Integer, List<Integer>> attached = new HashMap<>();
    /** per program: [0] attributes, [1] uniforms, each a list of {type, name}. */
    private static final Map<Integer, List<List<String[]>>> linked = new HashMap<>();

    /**
     * Public so a report can read them directly. They only grow until reset, and delete calls do
     * not lower them.
     */
    public static int textures, shaders, programs, clears, draws, uploads;

    /** A fresh context: no names handed out, nothing counted. */
    static void reset() {
        // Names start again at 1 after this, so objects from before would collide with new ones.
        names = 0;
        sources.clear();
        attached.clear();
        linked.clear();
        textures = shaders = programs = clears = draws = uploads = 0;
    }

    private static void gen(int n, int[] ids, int offset) {
        // Names are consecutive: asking for 3 after 5 names have been handed out writes 6, 7, 8.
        for (int i = 0; i < n; i++) ids[offset + i] = ++names;
    }

    private static void gen(int n, IntBuffer ids) {
        // Writes at absolute positions from the buffer's current position, so the position itself
        // does not move.
        for (int i = 0; i < n; i++) ids.put(ids.position() + i, ++names);
    }

    /**
     * Only textures are counted among the gen calls. All of them share the name counter, so a
     * texture and a buffer never get the same number.
     */
    @Implementation protected static void glGenTextures(int n, int[] ids, int offset) { textures += n; gen(n, ids, offset); }
    @Implementation protected static void glGenTextures(int n, IntBuffer ids) { textures += n; gen(n, ids); }
    @Implementation protected static void glGenBuffers(int n, int[] ids, int offset) { gen(n, ids, offset); }
    @Implementation protected static void glGenBuffers(int n, IntBuffer ids) { gen(n, ids); }
    @Implementation protected static void glGenFramebuffers(int n, int[] ids, int offset) { gen(n, ids, offset); }
    @Implementation protected static void glGenFramebuffers(int n, IntBuffer ids) { gen(n, ids); }
    @Implementation protected static void glGenRenderbuffers(int n, int[] ids, int offset) { gen(n, ids, offset); }
    @Implementation protected static void glGenRenderbuffers(int n, IntBuffer ids) { gen(n, ids); }

    @Implementation protected static int glCreateShader(int type) { shaders++; return ++names; }
    @Implementation protected static int glCreateProgram() { programs++; return ++names; }
    /**
     * A later source for the same shader replaces the earlier one, and linking reads whichever is
     * current.
     */
    @Implementation protected static void glShaderSource(int shader, String source) { sources.put(shader, source); }
    @Implementation protected static void glAttachShader(int program, int shader) {
        attached.computeIfAbsent(program, p -> new ArrayList<>()).add(shader);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        List<String[]> attributes = new ArrayList<>(), uniforms = new ArrayList<>();
        // Shaders are read in attach order, and a program with nothing attached links with empty
        // lists. A name declared in both shaders, such as a uniform shared by vertex and fragment
        // code, is kept once with the type first seen.
        for (int shader : attached.getOrDefault(program, new ArrayList<>())) {
            Matcher m = DECLARATION.matcher(sources.getOrDefault(shader, ""));
            while (m.find()) {
                List<String[]> into = m.group(1).equals("attribute") ? attributes : uniforms;
                if (into.stream().noneMatch(d -> d[1].equals(m.group(3)))) into.add(new String[] {m.group(2), m.group(3)});
            }
        }
        List<List<String[]>> both = new ArrayList<>();
        both.add(attributes);
        both.add(uniforms);
        // Linking again replaces the program's lists. A program never linked stays absent, which
        // glGetProgramiv reports as a failed link.
        linked.put(program, both);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every shader reports a successful compile, and any other query answers 0.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        List<List<String[]>> p = linked.get(program);
        int value = 0;
        // Any other query answers 0. A program with attributes a_position and a_texCoord0 and
        // uniform u_projTrans reports 2 active attributes and 1 active uniform.
        if (pname == GLES20.GL_LINK_STATUS) value = p != null ? GLES20.GL_TRUE : GLES20.GL_FALSE;
        if (pname == GLES20.GL_ACTIVE_ATTRIBUTES && p != null) value = p.get(0).size();
        if (pname == GLES20.GL_ACTIVE_UNIFORMS && p != null) value = p.get(1).size();
        params.put(params.position(), value);
    }

    @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
    @Implementation protected static String glGetProgramInfoLog(int program) { return ""; }

    private static void active(int program, int kind, int index, int bufsize, int[] length, int lo, int[] size,
                               int so, int[] type, int to, byte[] name, int no) {
        // index is the variable's position in the list built at link time, so index i here and
        // location i from glGetAttribLocation name the same variable. An unlinked program or an
        // index out of range throws.
        String[] d = linked.get(program).get(kind).get(index);
        byte[] bytes = d[1].getBytes(StandardCharsets.US_ASCII);
        // Copies at most bufsize - 1 bytes and writes no terminator; length reports the bytes
        // copied. With bufsize 8, "u_projTrans" comes back as "u_projT" with length 7.
        int n = Math.min(bytes.length, bufsize - 1);
        System.arraycopy(bytes, 0, name, no, n);
        length[lo] = n;
        // Every variable reports size 1, so an array shows as a single element.
        size[so] = 1;
        type[to] = glslType(d[0]);
    }

    private static int glslType(String type) {
        switch (type) {
            case "vec2": return GLES20.GL_FLOAT_VEC2;
            case "vec3": return GLES20.GL_FLOAT_VEC3;
            case "vec4": return GLES20.GL_FLOAT_VEC4;
            case "mat4": return GLES20.GL_FLOAT_MAT4;
            case "sampler2D": return GLES20.GL_SAMPLER_2D;
            case "int": return GLES20.GL_INT;
            // Any type not listed, float included, reports GL_FLOAT; mat3 or ivec2 would too.
            default: return GLES20.GL_FLOAT;
        }
    }

    @Implementation
    protected static void glGetActiveAttrib(int program, int index, int bufsize, int[] length, int lo, int[] size,
                                            int so, int[] type, int to, byte[] name, int no) {
        active(program, 0, index, bufsize, length, lo, size, so, type, to, name, no);
    }

    @Implementation
    protected static void glGetActiveUniform(int program, int index, int bufsize, int[] length, int lo, int[] size,
                                             int so, int[] type, int to, byte[] name, int no) {
        active(program, 1, index, bufsize, length, lo, size, so, type, to, name, no);
    }

    private static int location(int program, int kind, String name) {
        List<List<String[]>> p = linked.get(program);
        if (p == null) return -1;
        List<String[]> list = p.get(kind);
        // A location is the variable's index in its list, so locations run 0, 1, 2 in declaration
        // order. An unknown name or an unlinked program gives -1.
        for (int i = 0; i < list.size(); i++) if (list.get(i)[1].equals(name)) return i;
        return -1;
    }

    @Implementation protected static int glGetAttribLocation(int program, String name) { return location(program, 0, name); }
    @Implementation protected static int glGetUniformLocation(int program, String name) { return location(program, 1, name); }

    /**
     * The capability strings and limits come from DeviceGL, the same source that glGetIntegerv
     * uses.
     */
    @Implementation protected static String glGetString(int name) { return DeviceGL.string(name); }
    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), DeviceGL.integer(pname));
    }

    /**
     * Every framebuffer reports complete, whatever has been attached to it.
     */
    @Implementation protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }

    @Implementation protected static void glClear(int mask) { clears++; }
    @Implementation protected static void glDrawArrays(int mode, int first, int count) { draws++; }
    @Implementation protected static void glDrawElements(int mode, int count, int type, int offset) { draws++; }
    @Implementation protected static void glDrawElements(int mode, int count, int type, Buffer indices) { draws++; }
    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
                                       int format, int type, Buffer pixels) {
        // Counts each call once whatever its size, target or level, so each mipmap level counts as
        // its own upload.
        uploads++;
    }
}
