/*
 * Shows a list of MyOrder objects in a ListView, one row per order with five TextViews filled from
 * the order at that position. The amount text comes from getAmount, the one hook
 * MyWalletListAdapter overrides, so both order lists share a single row layout and binding. The
 * adapter reads the list it was given directly, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.model.MyOrder;

import java.util.ArrayList;

/**
 * One row per order: number, date, amount, payment and status. Row taps go to the ListView's
 * listener, so the row itself takes no clicks.
 */
public class MyOrdersListAdapter extends BaseAdapter {

    Activity context;
    ArrayList<MyOrder> order_list;

    /**
     * The list is kept by reference, not copied, and getCount and getView index into it, so it
     * must not be null.
     */
    public MyOrdersListAdapter(Activity context, ArrayList<MyOrder> order_list) {
        this.context = context;
        this.order_list = order_list;
    }

    @Override
    public int getCount() {
        return order_list.size();
    }

    @Override
    public Object getItem(int position) {
        return order_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The amount a row shows.
     */
    protected String getAmount(MyOrder order) {
        return order.getGrant_total();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already has the row layout, so only a null view is inflated. Every field
        // is overwritten below, so no text from an earlier order stays on the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_my_order, null);
        }
        MyOrder order = order_list.get(position);
        ((TextView) view.findViewById(R.id.tv_order_id_value)).setText("Order No. " + order.getOrder_id());
        ((TextView) view.findViewById(R.id.tv_order_date_value)).setText(order.getOrder_date());
        ((TextView) view.findViewById(R.id.tv_order_amount_value)).setText("Rs " + getAmount(order));
        ((TextView) view.findViewById(R.id.tv_payment_value)).setText(order.getPayment_method());
        ((TextView) view.findViewById(R.id.tv_order_status_value)).setText(order.getOrder_status());
        return view;
    }
}
