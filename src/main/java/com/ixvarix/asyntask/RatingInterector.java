/*
 * Callback passing a single rating-added string back to a caller.
 */
package com.ixvarix.asyntask;

public interface RatingInterector {
	void setratingAdded(final String rating_added);
}
