package com.badlogic.gdx.graphics.g2d;

/**
 * The game's batch for images and Spine meshes; it draws as PolygonSpriteBatch does.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
}
