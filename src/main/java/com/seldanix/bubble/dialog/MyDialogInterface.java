/*
 * Two-method contract for dialogs that can be shown and hidden.
 */
package com.seldanix.bubble.dialog;


public interface MyDialogInterface {
    public boolean hide();

    public boolean show();
}
