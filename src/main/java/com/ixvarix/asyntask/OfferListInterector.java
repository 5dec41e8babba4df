/*
 * Callback contract for an offer list plus an availability message string.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.Offers;

import java.util.ArrayList;

public interface OfferListInterector {
	void setOfferListData(ArrayList<Offers> listdata);
	void setOfferAvailavility(String mm);
}
