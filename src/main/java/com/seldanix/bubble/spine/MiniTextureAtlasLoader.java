/*
 * Synchronous atlas loader that scales every region measure read from the atlas file before the
 * page textures are requested. getDependencies parses the file, scales region rectangles, offsets,
 * original sizes and page sizes, and asks for each page texture. load then binds the loaded
 * textures to the pages and builds the atlas. The parsed data waits in the data field between the
 * two calls, so one loader instance handles one atlas at a time.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;

/**
 * Atlas loader for low-end phones. Its page textures come through the manager's texture loader,
 * which Assets replaces with a MiniTextureLoader of the same scale, so every pixel measure of the
 * regions is scaled too. The ratios between a region's packed size, original size and offsets
 * stay as they were, so spine attachments keep their size.
 */
public class MiniTextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter> {
    private final float scale;
    TextureAtlasData data;

    public MiniTextureAtlasLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter parameter) {
        for (TextureAtlasData.Page page : data.getPages()) {
            // Backslashes become forward slashes so the lookup key matches the name the texture
            // descriptor was registered under.
            page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
        }
        TextureAtlas atlas = new TextureAtlas(data);
        // Cleared so the parsed data is not held after the atlas is built.
        data = null;
        return atlas;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasLoader.TextureAtlasParameter parameter) {
        data = new TextureAtlasData(atlasFile, atlasFile.parent(), parameter != null && parameter.flip);
        for (TextureAtlasData.Region region : data.getRegions()) {
            // Rounded to whole pixels: at scale 0.5 a region with left 101 and width 63 gets 51
            // and 32, so each edge can move by up to half a pixel.
            region.left = Math.round(region.left * scale);
            region.top = Math.round(region.top * scale);
            region.width = Math.round(region.width * scale);
            region.height = Math.round(region.height * scale);
            // Offsets stay fractional and are scaled without rounding.
            region.offsetX *= scale;
            region.offsetY *= scale;
            region.originalWidth = Math.round(region.originalWidth * scale);
            region.originalHeight = Math.round(region.originalHeight * scale);
        }
        Array<AssetDescriptor> dependencies = new Array<>();
        for (TextureAtlasData.Page page : data.getPages()) {
            // Page sizes are scaled to match the smaller textures the texture loader produces.
            page.width *= scale;
            page.height *= scale;
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            dependencies.add(new AssetDescriptor<>(page.textureFile, Texture.class, params));
        }
        return dependencies;
    }
}
