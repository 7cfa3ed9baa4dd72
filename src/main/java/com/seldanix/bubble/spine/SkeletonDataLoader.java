/*
 * Lets an AssetManager load Spine skeleton data in stages. getDependencies asks for the atlas
 * first. loadAsync then reads the json with regions from that atlas and the requested scale, and
 * loadSync hands the result back. The data travels from loadAsync to loadSync in the skeletonData
 * field.
 */
package com.seldanix.bubble.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a skeleton json as SkeletonData. The atlas it takes its regions from is a dependency:
 * the parameter's atlasfile, or without a parameter the atlas beside the json with the same name.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
    /**
     * Set by loadAsync and cleared by loadSync, which follows it for the same file.
     */
    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        // Queuing the atlas as a dependency makes the manager load it before loadAsync, which then
        // fetches it from the manager.
        dependencies.add(new AssetDescriptor<>(atlasName(file, parameter), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        SkeletonJson json = new SkeletonJson(manager.get(atlasName(file, parameter), TextureAtlas.class));
        // The scale has to be set before reading; it is applied while the data is loaded.
        json.setScale(parameter == null ? 1 : parameter.scale);
        skeletonData = json.readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        // The field is cleared so the loader does not keep the last data alive.
        SkeletonData skeletonData = this.skeletonData;
        this.skeletonData = null;
        return skeletonData;
    }

    private String atlasName(FileHandle file, SkeletonDataParameter parameter) {
        // A parameter without atlasfile still falls back to the name of the json.
        if (parameter != null && parameter.atlasfile != null) {
            return parameter.atlasfile;
        }
        // e.g. skeletons/boss.json becomes skeletons/boss.atlas.
        return file.pathWithoutExtension() + ".atlas";
    }

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        /**
         * Internal path of the atlas holding the skeleton's regions.
         */
        public String atlasfile;
        /**
         * Multiplies the sizes and positions read from the json; loadAsync uses 1 when no
         * parameter is given.
         */
        public float scale;

        public SkeletonDataParameter(float scale) {
            this.scale = scale;
        }
    }
}
