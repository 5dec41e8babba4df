package com.ixvarix.utility;

/**
 * Screens implement this to keep creating UI components apart from wiring their click listeners.
 */
public interface BaseActivityInterface {
    public void createObject(); // Use to create Object of UI Components

    public void setClickListener(); // Use to set  UI Click listeners
}
