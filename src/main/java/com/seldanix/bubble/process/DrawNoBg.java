/*
 * Draws nothing and passes process completion on to its win dialog.
 */
package com.seldanix.bubble.process;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.seldanix.bubble.dialog.WinDlg;

public class DrawNoBg implements DrawBg {
    WinDlg winDlg;

    public DrawNoBg(WinDlg winDlg) {
        this.winDlg = winDlg;
    }

    @Override
    public void processComplete() {
        winDlg.processComplete();
    }

    @Override
    public void drawBg(Batch batch, float x, float y) {

    }

}
