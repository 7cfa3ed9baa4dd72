package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

/**
 * PolygonSpriteBatch that takes a new transform matrix while drawing without a flush, for the
 * vertex array draws (Spine meshes and regions, fonts, sprites, nine patches): their vertices are
 * transformed on the CPU, relative to the matrix the GPU has. Every other draw first flushes and
 * hands the pending matrix to the GPU, as PolygonSpriteBatch does.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
    private final Matrix4 virtualMatrix = new Matrix4();
    private final Affine2 adjustAffine = new Affine2();
    private final Affine2 tmpAffine = new Affine2();
    private boolean adjustNeeded;
    private boolean haveIdentityRealMatrix = true;
    private float[] adjustVertices = new float[0];

    public CpuPolygonSpriteBatch() {
        super();
    }

    @Override
    public Matrix4 getTransformMatrix() {
        return adjustNeeded ? virtualMatrix : super.getTransformMatrix();
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        Matrix4 realMatrix = super.getTransformMatrix();
        if (!isDrawing()) {
            super.setTransformMatrix(transform);
            haveIdentityRealMatrix = isIdentity(realMatrix);
            adjustNeeded = false;
            return;
        }
        if (isEqual(realMatrix, transform)) {
            adjustNeeded = false;
            return;
        }
        virtualMatrix.setAsAffine(transform);
        adjustNeeded = true;
        if (haveIdentityRealMatrix) {
            adjustAffine.set(transform);
        } else {
            tmpAffine.set(transform);
            adjustAffine.set(realMatrix).inv().mul(tmpAffine);
        }
    }

    @Override
    public void end() {
        super.end();
        // The matrix still pending becomes the real one for the next begin.
        if (adjustNeeded) {
            super.setTransformMatrix(virtualMatrix);
            haveIdentityRealMatrix = isIdentity(virtualMatrix);
            adjustNeeded = false;
        }
    }

    /**
     * Draws what is batched and gives the pending matrix to the GPU.
     */
    private void flushAndSyncTransformMatrix() {
        if (adjustNeeded) {
            super.setTransformMatrix(virtualMatrix);
            haveIdentityRealMatrix = isIdentity(virtualMatrix);
            adjustNeeded = false;
        }
    }

    /**
     * A copy of count floats from offset with every vertex's x and y (the first two of each 5)
     * transformed by the pending matrix.
     */
    private float[] adjust(float[] vertices, int offset, int count) {
        if (adjustVertices.length < count) {
            adjustVertices = new float[count];
        }
        float[] out = adjustVertices;
        System.arraycopy(vertices, offset, out, 0, count);
        Affine2 a = adjustAffine;
        for (int i = 0; i + 1 < count; i += 5) {
            float x = out[i], y = out[i + 1];
            out[i] = a.m00 * x + a.m01 * y + a.m02;
            out[i + 1] = a.m10 * x + a.m11 * y + a.m12;
        }
        return out;
    }

    @Override
    public void draw(Texture texture, float[] polygonVertices, int verticesOffset, int verticesCount, short[] polygonTriangles,
                     int trianglesOffset, int trianglesCount) {
        if (!adjustNeeded) {
            super.draw(texture, polygonVertices, verticesOffset, verticesCount, polygonTriangles, trianglesOffset, trianglesCount);
            return;
        }
        super.draw(texture, adjust(polygonVertices, verticesOffset, verticesCount), 0, verticesCount, polygonTriangles,
                trianglesOffset, trianglesCount);
    }

    @Override
    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        if (!adjustNeeded) {
            super.draw(texture, spriteVertices, offset, count);
            return;
        }
        super.draw(texture, adjust(spriteVertices, offset, count), 0, count);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y, float width, float height) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y, width, height);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    @Override
    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
                     boolean flipX, boolean flipY) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight,
                flipX, flipY);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth,
                     int srcHeight, boolean flipX, boolean flipY) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
    }

    @Override
    public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y, srcX, srcY, srcWidth, srcHeight);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y, width, height, u, v, u2, v2);
    }

    @Override
    public void draw(Texture texture, float x, float y) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height) {
        flushAndSyncTransformMatrix();
        super.draw(texture, x, y, width, height);
    }

    @Override
    public void draw(TextureRegion region, float x, float y) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y);
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float width, float height) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y, width, height);
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, boolean clockwise) {
        flushAndSyncTransformMatrix();
        super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise);
    }

    @Override
    public void draw(TextureRegion region, float width, float height, Affine2 transform) {
        flushAndSyncTransformMatrix();
        super.draw(region, width, height, transform);
    }

    private static boolean isEqual(Matrix4 a, Matrix4 b) {
        if (a == b) return true;
        for (int i = 0; i < 16; i++) {
            if (a.val[i] != b.val[i]) return false;
        }
        return true;
    }

    private static boolean isIdentity(Matrix4 matrix) {
        float[] v = matrix.val;
        for (int i = 0; i < 16; i++) {
            if (v[i] != (i % 5 == 0 ? 1f : 0f)) return false;
        }
        return true;
    }
}
