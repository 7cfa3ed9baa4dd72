/*
 * Builds a BubbleGame that libGDX's headless backend can host in plain JVM tests. start() creates
 * the three helpers with Unsafe.allocateInstance, so none of their constructors run and their
 * fields keep Java defaults. The lifecycle methods are empty, so the backend's calls touch nothing
 * that needs GL, and initGameData is called by hand to load the data stores.
 * startWithEmptyGameAtlas instead hosts an empty listener and swaps the asset manager's atlas
 * loader, so the game atlas loads with no file or texture read.
 */
package com.seldanix.bubble.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.seldanix.bubble.DoodleHelperAndroid;
import com.seldanix.bubble.FireBaseHelperAndroid;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.ad.FireBaseHelper;
import com.seldanix.bubble.assets.Assets;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Test fixture: BubbleGame as the listener of libGDX's headless backend, so BubbleGame.getGame(),
 * files and preferences work. There is no GL, so create, render, pause and dispose do nothing;
 * the helpers are the app's own classes, allocated without their Android constructors.
 */
public class HeadlessGame extends BubbleGame {

    private HeadlessGame(DoodleHelper doodleHelper, DdnaHelper ddnaHelper, FireBaseHelper fireHelper) {
        super(doodleHelper, ddnaHelper, fireHelper);
    }

    @Override
    public void create() {
    }

    @Override
    public void render() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Starts the backend with a new game whose data stores are read from the saved preferences.
     */
    public static HeadlessApplication start() throws Exception {
        // theUnsafe is the private static instance of sun.misc.Unsafe, and reading it through
        // reflection is the usual way to obtain it.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        HeadlessGame game = new HeadlessGame(
                (DoodleHelper) unsafe.allocateInstance(DoodleHelperAndroid.class),
                (DdnaHelper) unsafe.allocateInstance(Class.forName("com.seldanix.bubble.AndroidDdnaHelper")),
                (FireBaseHelper) unsafe.allocateInstance(FireBaseHelperAndroid.class));
        HeadlessApplication app = new HeadlessApplication(game);
        // Runs after the backend exists because the stores read Gdx preferences.
        game.initGameData();
        return app;
    }

    /**
     * Starts the backend with no game, and loads the game atlas as an empty atlas (there is no GL):
     * bubbles and the aim line only look up their regions in it.
     */
    public static HeadlessApplication startWithEmptyGameAtlas() {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        AssetManager manager = Assets.getManager();
        // Replaces the TextureAtlas loader on the shared manager. load returns an empty atlas and
        // no dependencies are declared, so no pack file is parsed and no page texture is
        // requested. The swap stays on the manager after this method returns.
        manager.setLoader(TextureAtlas.class, new SynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter>(new InternalFileHandleResolver()) {
            @Override
            public TextureAtlas load(AssetManager am, String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter p) {
                return new TextureAtlas();
            }

            @Override
            public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter p) {
                return null;
            }
        });
        manager.load("atlas_spine/game.atlas", TextureAtlas.class);
        // Blocks until the atlas is in the manager, so callers can look it up as soon as this
        // returns.
        manager.finishLoading();
        return app;
    }
}
