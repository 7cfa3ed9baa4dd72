/*
 * Adds to ScrollPane a way to set the scroll amount and the drawn scroll together, so the content
 * appears at its new place in the same frame.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * ScrollPane that can jump to a position at once, without the smooth scroll.
 */
public class MyScrollPane extends ScrollPane {

    public MyScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }

    /**
     * Lays the pane out first so the scroll range is known, then sets both the scroll and the shown
     * position to y, measured from the top of the content and clamped to the range.
     */
    public void immediatelyScrollToY(float y) {
        // Without validate the maximum scroll may still be zero, and setScrollY would clamp y to
        // 0.
        validate();
        setScrollY(y);
        // Copies the scroll amount into the visual amount, which ScrollPane would otherwise ease
        // towards over several frames.
        updateVisualScroll();
    }
}
