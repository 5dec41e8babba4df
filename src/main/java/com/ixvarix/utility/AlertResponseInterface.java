/*
 * Callbacks for an OK choice, with or without a date string, and a cancel.
 */
package com.ixvarix.utility;

public interface AlertResponseInterface {

    public void okClick(String lastDate);

    public void okClick();

    public void cancelClick();
}
