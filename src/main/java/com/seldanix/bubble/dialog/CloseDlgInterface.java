/*
 * Declares a single closeDlg callback for closing a dialog.
 */
package com.seldanix.bubble.dialog;

public interface CloseDlgInterface {
    public void closeDlg();
}
