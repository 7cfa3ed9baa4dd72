/*
 * Two-step asynchronous loader. loadAsync decodes the file into a Pixmap and draws it, with
 * bilinear filtering, into a smaller one. loadSync then turns the prepared data into a texture on
 * the GL thread and applies filter and wrap. The data field carries the result from one step to
 * the other, so one instance loads one texture at a time. It declares no dependencies.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Array;

/**
 * Texture loader for low-end phones: the image is decoded and shrunk by scale before it becomes a
 * texture, e.g. a 1024 px image loads at 512 px with scale 0.5. It takes the same parameters as
 * libGDX's TextureLoader.
 */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    private final float scale;
    /**
     * The scaled image data, prepared off the GL thread and turned into a texture in loadSync.
     */
    TextureData data;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        Pixmap.Format format = null;
        boolean genMipMaps = false;
        if (parameter != null) {
            format = parameter.format;
            genMipMaps = parameter.genMipMaps;
        }
        Pixmap pixmap = new Pixmap(file);
        // Sizes are truncated, not rounded: a 1023 px width at scale 0.5 gives 511.
        int width = (int) (pixmap.getWidth() * scale);
        int height = (int) (pixmap.getHeight() * scale);
        Pixmap scaled = new Pixmap(width, height, pixmap.getFormat());
        scaled.setFilter(Pixmap.Filter.BiLinear);
        // With blending off the source pixels are copied, alpha included, instead of being mixed
        // with the empty target.
        scaled.setBlending(Pixmap.Blending.None);
        scaled.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, width, height);
        // The full-size pixmap is freed once it has been copied; the true flag lets the texture
        // data dispose the scaled one after its upload.
        pixmap.dispose();
        data = new PixmapTextureData(scaled, format, genMipMaps, true);
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        Texture texture = new Texture(data);
        data = null;
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        return null;
    }
}
