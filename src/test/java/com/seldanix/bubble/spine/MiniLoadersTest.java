/*
 * Checks MiniTextureLoader and MiniTextureAtlasLoader at factor 0.5 by calling their loader steps
 * directly, outside any AssetManager. The texture test writes a 1024x16 PNG to a temporary folder,
 * decodes it through loadAsync, and checks the size and pixel colours of the loader's data. The
 * atlas test writes a one-page atlas and calls getDependencies, which also parses and scales it.
 * It then checks the page dependency and every scaled region field. The TemporaryFolder rule
 * deletes the files after each test.
 */
package com.seldanix.bubble.spine;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The low-end loaders Assets installs: textures shrink by the factor, and atlas regions follow so
 * they still address the shrunk page.
 */
public class MiniLoadersTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void textureIsDecodedShrunkByTheFactor() throws Exception {
        // Pixmap needs the native libraries, and no Gdx application is started here.
        GdxNativesLoader.load();
        // Left half red, right half blue: the whole picture must be squeezed, not cropped.
        Pixmap source = new Pixmap(1024, 16, Pixmap.Format.RGBA8888);
        source.setColor(Color.RED);
        source.fillRectangle(0, 0, 512, 16);
        source.setColor(Color.BLUE);
        source.fillRectangle(512, 0, 512, 16);
        FileHandle png = new FileHandle(new File(dir.getRoot(), "bg.png"));
        PixmapIO.writePNG(png, source);

        MiniTextureLoader half = new MiniTextureLoader(new AbsoluteFileHandleResolver(), 0.5f);
        // The manager and parameters are null; the decoded result is left in half.data.
        half.loadAsync(null, png.path(), png, null);
        assertEquals(512, half.data.getWidth());
        // 1024 × 0.5 = 512 and 16 × 0.5 = 8.
        assertEquals(8, half.data.getHeight());
        Pixmap scaled = half.data.consumePixmap();
        assertEquals(Color.rgba8888(Color.RED), scaled.getPixel(10, 4));
        // In the 512-wide result, red covers 0..255 and blue 256..511; had the image been cropped,
        // x = 500 would still be red.
        assertEquals(Color.rgba8888(Color.BLUE), scaled.getPixel(500, 4));
    }

    @Test
    public void atlasRegionsAreScaledWithTheirPage() throws Exception {
        File atlas = new File(dir.getRoot(), "game.atlas");
        java.nio.file.Files.write(atlas.toPath(), ("\npage.png\nsize: 256,128\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
                + "ball\n  rotate: false\n  xy: 100, 40\n  size: 60, 30\n  orig: 64, 32\n  offset: 2, 1\n  index: -1\n").getBytes("UTF-8"));
        FileHandle file = new FileHandle(atlas);

        MiniTextureAtlasLoader loader = new MiniTextureAtlasLoader(new AbsoluteFileHandleResolver(), 0.5f);
        // The atlas is parsed here, and its regions are scaled into loader.data as a side effect.
        Array<AssetDescriptor> dependencies = loader.getDependencies(file.path(), file, null);

        // The single page becomes one Texture dependency, resolved against the atlas's folder.
        assertEquals(1, dependencies.size);
        assertEquals(Texture.class, dependencies.first().type);
        assertEquals("page.png", dependencies.first().file.name());
        TextureAtlasData.Region ball = loader.data.getRegions().first();
        // Each value is halved: position 100,40 to 50,20; size 60,30 to 30,15; orig 64,32 to
        // 32,16; offset 2,1 to 1,0.5.
        assertEquals(50, ball.left);
        assertEquals(20, ball.top);
        assertEquals(30, ball.width);
        assertEquals(15, ball.height);
        assertEquals(32, ball.originalWidth);
        assertEquals(16, ball.originalHeight);
        assertEquals(1f, ball.offsetX, 0f);
        assertEquals(0.5f, ball.offsetY, 0f);
    }
}
