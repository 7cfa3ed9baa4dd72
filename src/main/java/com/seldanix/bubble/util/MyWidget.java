/*
 * Builds a centred numeric text field on a stage, with a generated solid background and a
 * one-pixel cursor, and wires Enter to open a dialog. A key listener on the stage reads the
 * field's text on every key press and parses it as an int, falling back to 1. On Enter it hands
 * that number to the ReadyGoDlg and shows the dialog. The textField field keeps the widget so the
 * listener reads its current text.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.seldanix.bubble.dialog.ReadyGoDlg;

public class MyWidget {


    public static final int TEXT_FIELD_WIDTH = 200;
    public static final int TEXT_FIELD_HEIGHT = 60;
    TextField textField;
    public void createTextField(Stage stage, final ReadyGoDlg readyGoDlg) {

        Texture background = createBackgroundTexture();
        Texture cursor = createCursorTexture();

        // 创建字体
        BitmapFont font = new BitmapFont();
        font.getData().setScale(2);

        // 配置 TextFieldStyle
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.background = new TextureRegionDrawable(new TextureRegion(background));
        textFieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(cursor));  // 配置光标
        textFieldStyle.font = font;
        textFieldStyle.fontColor = new Color(255/255f, 255/255f, 255/255f, 1); // 设置字体颜色

        // 创建 TextField
        textField = new TextField("", textFieldStyle);
        textField.setSize(TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT);
        textField.setPosition(550, 400);
        textField.setAlignment(Align.center);
        stage.addActor(textField);
        // Key events fired at the focused actor bubble up to the stage root where this listener
        // sits, so it also sees keys typed into the field.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                int num = 1;
                // Empty text, non-digits or values outside the int range throw
                // NumberFormatException, which leaves num at 1.
                try {
                    num = Integer.parseInt(textField.getText());
                }catch (NumberFormatException e){

                }
                if (Input.Keys.ENTER == keycode) {
                    readyGoDlg.setCustomNum(num);
                    readyGoDlg.show();
                }
                // The base InputListener returns false, so the key event is not marked handled and
                // other listeners still get it.
                return super.keyDown(event, keycode);
            }
        });
    }




    // 创建文本框背景的 Texture
    private Texture createBackgroundTexture() {
        Pixmap pixmap = new Pixmap(TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT, Pixmap.Format.RGBA8888);
        pixmap.setColor(56f / 255f, 63f / 255f, 92f / 255f, 1);  // 设置背景色
        pixmap.drawRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // new Texture(pixmap) has already copied the pixels to the GPU, so the pixmap is no longer
        // needed.
        pixmap.dispose();  // 清理 Pixmap
        return texture;
    }

    // 创建光标的 Texture
    private Texture createCursorTexture() {
        Pixmap pixmap = new Pixmap(1, TEXT_FIELD_HEIGHT - 4, Pixmap.Format.RGBA8888);  // 光标宽1像素，高度比文本框小四像素
        pixmap.setColor(1, 1, 1, 1);  // 设置光标颜色为白色
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();  // 清理 Pixmap
        return texture;
    }

}
