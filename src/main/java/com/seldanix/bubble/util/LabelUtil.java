/*
 * Replaces plain scene2d Labels with Label3 or Label4 copies that carry a kerning setting, fits
 * text to a width by scaling the font, and applies a centred, wrapping layout to a label's bounds.
 * The create methods copy text, style, name, colour, size, position, alignment and font scale.
 * When the source sits in a group, the copy is inserted right after it and the source is detached,
 * so the copy takes its place in draw order.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.label.Label3;
import com.seldanix.bubble.label.Label4;

public class LabelUtil {

    public static Label3 createLabel3(Label label, final float modKern){
        Label3 label3 = new Label3(label.getText(), label.getStyle());
        label3.setName(label.getName());
        label3.setColor(label.getColor());
        label3.setSize(label.getWidth(), label.getHeight());
        label3.setPosition(label.getX(), label.getY());
        label3.setAlignment(label.getLabelAlign(), label.getLineAlign());
        label3.setModkern(modKern);
        label3.setFontScale(label.getFontScaleX(), label.getFontScaleY());

        if(label.hasParent()){
            label.getParent().addActorAfter(label, label3);
            label.remove();
        }
        return label3;
    }
    public static Label4 createLabel4(Label label, final float modKern){
        Label4 label4 = new Label4(label.getText(), label.getStyle());
        label4.setName(label.getName());
        label4.setColor(label.getColor());
        label4.setSize(label.getWidth(), label.getHeight());
        label4.setPosition(label.getX(), label.getY());
        label4.setAlignment(label.getLabelAlign(), label.getLineAlign());
        label4.setModkern(modKern);
        label4.setFontScale(label.getFontScaleX(), label.getFontScaleY());

        if(label.hasParent()){
            label.getParent().addActorAfter(label, label4);
            label.remove();
        }
        return label4;
    }

    /**
     * Resets the scale to 1 and lays out first so the glyph layout reports the unscaled text
     * width; the scale is then width over that width, capped at max. Example: text 300 wide, width
     * 150 and max 1 give 0.5, while text 100 wide gives min(1.5, 1) = 1. Empty text has width 0,
     * so the ratio is infinite and max is used.
     */
    public static void ensureWidth(Label label, final float width, final float max) {//缩放字体以适应宽度，最大不超过max
        label.setFontScale(1.0f);
        label.layout();
        GlyphLayout glyphLayout = label.getGlyphLayout();
        float scale = Math.min(width/glyphLayout.width, max);
        label.setFontScale(scale);
    }

    public void setLabel(Label label, float x, float y, float width, float height) {
        label.setBounds(x, y, width, height);
        label.setAlignment(Align.center);
        label.setWrap(true);
    }

    public void setLabel(Label4 label, float x, float y, float width, float height) {
        label.setBounds(x, y, width, height);
        label.setAlignment(Align.center);
        label.setWrap(true);
    }
}
