/*
 * Callback contract delivering area lists and pincode lists to a caller.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.CityList;
import com.ixvarix.model.Pincode;

import java.util.ArrayList;

public interface CityAreaInterector {
	void setAreaData(ArrayList<CityList> listAreaData);
	void setPincodeData(ArrayList<Pincode> listPincodeData);
}
