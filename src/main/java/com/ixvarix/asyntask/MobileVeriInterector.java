/*
 * Callback contract passing one message string back to a caller.
 */
package com.ixvarix.asyntask;

public interface MobileVeriInterector {
	void setMessage(String msg);
}
