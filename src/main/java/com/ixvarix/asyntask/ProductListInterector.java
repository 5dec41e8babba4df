/*
 * AsynproductList sends its flattened products here, and "No" availability when the subcategories
 * are empty.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.ProductList;

import java.util.ArrayList;

public interface ProductListInterector {
	void setProductListData(ArrayList<ProductList> listdata);
	void setProductAvailavility(String mm);
}
