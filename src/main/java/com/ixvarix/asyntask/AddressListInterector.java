/*
 * Callback that receives the addresses parsed by an address request.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.Address;

import java.util.ArrayList;

public interface AddressListInterector {

	public void setAddressListData(ArrayList<Address> addressList);
	
}
