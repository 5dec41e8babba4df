/*
 * Receives ConvertionAsynTask's two comma-split translation arrays; the second may be null.
 */
package com.ixvarix.asyntask;

public interface ConverstionListInterector {
	void setStringArrayProduct(String[] StringOne, String[] StringTwo);
}
