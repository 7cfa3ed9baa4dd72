/*
 * Spreads letters by adjusting the vertices already in the label's BitmapFontCache after normal
 * layout, instead of laying the text out again. layout runs the superclass layout and then
 * shiftGlyphs. shiftGlyphs walks the glyph runs in step with the cache's per-page vertex arrays.
 * It adds a horizontal offset to each glyph and a vertical offset to each line, taken from
 * lineShift, which Label4 overrides.
 */
package com.seldanix.bubble.label;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Label with extra space between letters (modkern, in world units; negative draws them closer).
 * Each line keeps its alignment.
 */
public class Label3 extends Label {
    /**
     * Four vertices of five floats each (x, y, colour, u, v); shiftGlyphs edits x and y at every
     * fifth float.
     */
    private static final int GLYPH_FLOATS = 20;

    private float modkern;

    public Label3(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(float modkern) {
        this.modkern = modkern;
        invalidate();
    }

    @Override
    public void layout() {
        super.layout();
        shiftGlyphs();
    }

    /**
     * Extra downward shift of a glyph run on the given line; none here.
     */
    float lineShift(int line, int lines) {
        return 0;
    }

    /**
     * Moves every glyph the label's cache holds: the k-th glyph of a run by k * modkern, with the
     * run moved back by its added width for centred or right aligned lines, and down by lineShift.
     * The cache holds a run's glyphs in order, per texture page, 20 floats (4 vertices) each.
     */
    void shiftGlyphs() {
        GlyphLayout layout = getGlyphLayout();
        int lines = countLines(layout);
        // Skips the vertex walk when nothing moves; checking only the first and last line is
        // enough while lineShift is linear in the line, as in Label4.
        if (modkern == 0 && lineShift(0, lines) == 0 && lineShift(lines - 1, lines) == 0) {
            return;
        }
        BitmapFontCache cache = getBitmapFontCache();
        // One read position per texture page, because each page has its own vertex array and the
        // glyphs of one run may sit on different pages.
        int[] pageIndex = new int[cache.getFont().getRegions().size];
        int lineAlign = getLineAlign();
        float lastY = Float.NaN;
        int line = -1;
        for (GlyphLayout.GlyphRun run : layout.runs) {
            // A new line is counted whenever a run's y changes, the same rule countLines uses, so
            // line indexes stay within the count.
            if (run.y != lastY) {
                lastY = run.y;
                line++;
            }
            // Example: a 5-glyph run with modkern 2 grows by 8; centred, it starts 4 to the left,
            // so its glyphs move by -4, -2, 0, 2 and 4.
            float added = modkern * Math.max(0, run.glyphs.size - 1);
            float startX = 0;
            if ((lineAlign & Align.center) == Align.center && (lineAlign & (Align.left | Align.right)) == 0) {
                startX = -added / 2;
            } else if ((lineAlign & Align.right) != 0) {
                startX = -added;
            }
            float dy = -lineShift(line, lines);
            for (int i = 0; i < run.glyphs.size; i++) {
                BitmapFont.Glyph glyph = run.glyphs.get(i);
                int page = glyph.page;
                float[] vertices = cache.getVertices(page);
                int offset = pageIndex[page];
                pageIndex[page] += GLYPH_FLOATS;
                float dx = startX + i * modkern;
                for (int v = offset; v < offset + GLYPH_FLOATS; v += 5) {
                    vertices[v] += dx;
                    vertices[v + 1] += dy;
                }
            }
        }
    }

    private static int countLines(GlyphLayout layout) {
        int lines = 0;
        float lastY = Float.NaN;
        for (GlyphLayout.GlyphRun run : layout.runs) {
            if (run.y != lastY) {
                lastY = run.y;
                lines++;
            }
        }
        return lines;
    }
}
