package com.seldanix.bubble.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** Label对象池，回收时重置Label参数
 */
public class LabelPool extends Pool<Label> {
    public BitmapFont font;
    private final Pool<Label.LabelStyle> stylePool;
    /**
     * Tracks the labels currently handed out; it is unordered, so removal may change the order.
     */
    private final Array<Label> obtained = new Array<>(false, 16);//Contains all obtained Labels,to be freed automatically.

    public LabelPool(final BitmapFont font) {
        // Starts with room for 16 and has no practical upper limit on free labels kept.
        super(16, Integer.MAX_VALUE);

        stylePool = new Pool<Label.LabelStyle>() {//use a style pool so these styles get reused.
            @Override
            public Label.LabelStyle newObject() {
                Label.LabelStyle style = new Label.LabelStyle();
                style.font = font;
                return style;
            }
        };
    }

    /**
     * Frees all Labels in use. Avoids tracking labels that have been freed.
     */
    public void freeComplete () {
        Array<Label> obtained = this.obtained;
        // Walks backwards because each free removes the label from obtained through reset.
        for (int i = obtained.size - 1;i >= 0;i--) {
            //Go back to store so we don't need to figure out  which labels in array are available.
            free(obtained.get(i));
        }
    }

    /**
     * returns will only free label if it hasn't been freed.
     * */
    @Override
    public void free(Label label) {
        //Check if already been freed.
        if(obtained.indexOf(label,false) ==-1){
            return;
        }
        super.free(label);
    }

    @Override
    public Label newObject() {
        return new Label("",stylePool.obtain());
    }

    /*
     * Adds obtained labels to a list so that we can free all labels that haven't been freed.
     * */

    @Override
    public Label obtain() {
        Label label =super.obtain();
        obtained.add(label);
        return label;
    }

    @Override
    public void reset(Label label) {
        // Detaches the label from its parent and returns its style; a style is only ever made with
        // this pool's font, but later changes to the style carry over when it is reused.
        label.remove();
        obtained.removeValue(label,true);
        stylePool.free(label.getStyle());
        label.setFontScale(1.0f);
        label.setVisible(true);
        // Restores full alpha and keeps the tint from the last use.
        label.setColor(label.getColor().r,label.getColor().g,label.getColor().b,1f);
    }
}
