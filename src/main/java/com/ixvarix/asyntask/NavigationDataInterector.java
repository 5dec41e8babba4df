/*
 * Callback passing a NavDrawerItem and its selected position.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.NavDrawerItem;

public interface NavigationDataInterector {
	void ssetDrawerClick(NavDrawerItem setClick, int selectedPosition);
}
