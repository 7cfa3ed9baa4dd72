// Stand-in for the UI-editor runtime's ManagerUILoader (com.qs.ui.loader): the AssetManager loader for UI scenes, with
// the shared texture, plist-atlas and font parameters the scenes' resources load with.
// Scene files are engine scenes and are not written: loading one that is absent fails as a missing file does
// (GdxRuntimeException "File not found"); one that is present is refused, since its format is not read here.
package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlasLoader;

public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    public static final TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    public static final PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();
    public static final BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();

    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        private final String rootDir;

        public ManagerUIParameter(String rootDir) {
            this.rootDir = rootDir;
        }
    }

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        file.readString("UTF-8");
        throw new GdxRuntimeException("UI-editor scene format not readable here: " + file);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        return new ManagerUIEditor(file);
    }
}
