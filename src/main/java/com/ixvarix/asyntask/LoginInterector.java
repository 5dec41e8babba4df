/*
 * Single-method callback; ShippingChargesAsyn calls goToSection after saving a charge whose status
 * is "1".
 */
package com.ixvarix.asyntask;

public interface LoginInterector {
	void goToSection();
}
