/*
 * Callback contract delivering two product lists and an advertisement list in one call.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.Advertisement;
import com.ixvarix.model.ProductList;

import java.util.ArrayList;

public interface HomeListInterector {
	void setHomListData(ArrayList<ProductList> listdata, ArrayList<ProductList> list_by_farmer, ArrayList<Advertisement> listAdvertisements);
}
