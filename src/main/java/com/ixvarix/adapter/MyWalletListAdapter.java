package com.ixvarix.adapter;

import android.app.Activity;

import com.ixvarix.model.MyOrder;

import java.util.ArrayList;

/**
 * The returned orders of the wallet: rows as in My Orders, showing the returned amount.
 */
public class MyWalletListAdapter extends MyOrdersListAdapter {

    public MyWalletListAdapter(Activity context, ArrayList<MyOrder> order_list) {
        super(context, order_list);
    }

    @Override
    protected String getAmount(MyOrder order) {
        return order.getReturn_total();
    }
}
