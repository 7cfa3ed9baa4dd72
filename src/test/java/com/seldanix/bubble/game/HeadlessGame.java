package com.seldanix.bubble.game;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.seldanix.bubble.DoodleHelperAndroid;
import com.seldanix.bubble.FireBaseHelperAndroid;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.ad.FireBaseHelper;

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
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        HeadlessGame game = new HeadlessGame(
                (DoodleHelper) unsafe.allocateInstance(DoodleHelperAndroid.class),
                (DdnaHelper) unsafe.allocateInstance(Class.forName("com.seldanix.bubble.AndroidDdnaHelper")),
                (FireBaseHelper) unsafe.allocateInstance(FireBaseHelperAndroid.class));
        HeadlessApplication app = new HeadlessApplication(game);
        game.initGameData();
        return app;
    }
}
