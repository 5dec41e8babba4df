/*
 * Callback contract covering categories with advertisements, two time slot lists, subcategories
 * and products. Its last two methods match ProductListInterector's signatures, but the two
 * interfaces are unrelated types, so an implementation must declare both to be passed to
 * AsynproductList.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;

import java.util.ArrayList;

public interface ListInterector {
	void setListData(ArrayList<CategoryList> listdata, ArrayList<Advertisement> listAdvertisements );
	void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> listdataTomorrow);
	void setTimeSlotListData(ArrayList<TimeSlotData> listdata);
	void setSubcategoryListData(ArrayList<SubCategoryList> listdata);
	void setProductAvailavility(String mm);
	void setProductListData(ArrayList<ProductList> listdata);

}
