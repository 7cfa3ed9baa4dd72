/*
 * Adds line spacing to Label3 by overriding lineShift, which Label3 applies as a downward offset
 * to each line's vertices.
 */
package com.seldanix.bubble.label;

import com.badlogic.gdx.utils.Align;

/**
 * Label3 with extra space between lines (modLineHeight, in world units). The block of lines keeps
 * the label's vertical alignment.
 */
public class Label4 extends Label3 {

    private float modLineHeight;

    public Label4(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModLineHeight(float modLineHeight) {
        this.modLineHeight = modLineHeight;
        invalidate();
    }

    /**
     * Line n moves down by n * modLineHeight, then the whole block up by all it grew for bottom
     * alignment, or by half of it when centred.
     */
    @Override
    float lineShift(int line, int lines) {
        float grown = modLineHeight * Math.max(0, lines - 1);
        float shift = line * modLineHeight;
        int labelAlign = getLabelAlign();
        if ((labelAlign & Align.bottom) != 0) {
            shift -= grown;
        } else if ((labelAlign & Align.top) == 0) {
            shift -= grown / 2;
        }
        return shift;
    }
}
