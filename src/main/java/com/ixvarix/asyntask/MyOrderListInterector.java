/*
 * Callback contract delivering an order list, a message string and a chat list.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;

import java.util.ArrayList;

public interface MyOrderListInterector {
	void setListData(ArrayList<MyOrder> listdata);
	void setMessage(String msg);
	void setCHatData(ArrayList<MyCHAT> listdataChat);
}
