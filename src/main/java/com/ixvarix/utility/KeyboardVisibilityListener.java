/*
 * Callback told whether the soft keyboard has just become visible or hidden.
 */
package com.ixvarix.utility;

public interface KeyboardVisibilityListener {

    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
