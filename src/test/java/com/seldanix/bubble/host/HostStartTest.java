package com.seldanix.bubble.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** libGDX's Android backend starts in Robolectric on the device stand-ins and runs a listener's life. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = DeviceGLES20.class)
public class HostStartTest {
    public static class Listener extends ApplicationAdapter {
        final StringBuilder calls = new StringBuilder();
        SpriteBatch batch;
        Texture texture;

        @Override public void create() {
            calls.append("create ");
            batch = new SpriteBatch();
            Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
            texture = new Texture(pixmap);
        }
        @Override public void render() {
            calls.append("render ");
            batch.begin();
            batch.draw(texture, 0, 0);
            batch.end();
        }
        @Override public void pause() { calls.append("pause "); }
    }

    public static class Launcher extends AndroidApplication {
        final Listener listener = new Listener();

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initialize(listener, new AndroidApplicationConfiguration());
        }
    }

    @Test
    public void listenerRunsFromSurfaceToPause() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        assertSame(launcher, Gdx.app);
        assertEquals("", launcher.listener.calls.toString());

        HostSurface.create(launcher).frames(2);
        controller.pause();

        assertEquals("create render render pause ", launcher.listener.calls.toString());
        assertNotNull(Gdx.gl);
        assertTrue(launcher.listener.batch.getShader().isCompiled());
        assertEquals(2, DeviceGLES20.draws);
        assertEquals(1, DeviceGLES20.uploads);
    }
}
