/*
 * Lists the products of an order, showing each product's name, unit price, quantity and a line
 * total computed as quantity times price. Views are recycled through a ViewHolder stored as the
 * row tag.
 */
package com.ixvarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.model.ProductList;

import java.util.ArrayList;

public class OrderProductListAdapter extends BaseAdapter {
    Context context;
    ArrayList<ProductList> product_list;
String calling_id="";

    public OrderProductListAdapter(Context context , ArrayList<ProductList> product_list,String calling_id) {
        this.calling_id = calling_id;
        this.context = context;
        this.product_list = product_list;


    }

    @Override
    public int getCount() {
        return product_list.size();
    }

    @Override
    public Object getItem(int position) {
        return product_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_order_products, null);
            holder = new ViewHolder();

            holder.tv_product_name = convertView.findViewById(R.id.tv_item_name_title);
            holder.tv_price = convertView.findViewById(R.id.tv_item_price_title);
            holder.tv_count = convertView.findViewById(R.id.tv_item_quantity_value);
            holder.tv_total = convertView.findViewById(R.id.tv_total_price_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_product_name.setText(product_list.get(position).getName());
        holder.tv_price.setText(product_list.get(position).getPrice());
        holder.tv_count.setText(product_list.get(position).getTotal_no_quantity());


        // Quantity must parse as an integer and price as a float, otherwise parsing throws and the
        // row fails; for quantity "3" and price "2.5" the total is 7.5, while a quantity like
        // "2.0" fails parseInt.
        float total = Integer.parseInt(product_list.get(position).getTotal_no_quantity())*Float.parseFloat(product_list.get(position).getPrice());
        // Concatenation uses float-to-string formatting, so a whole total such as 10 shows as
        // "10.0".
        holder.tv_total.setText(""+total);


        return convertView;
    }

    /**
     * Caches the four text views of one inflated row.
     */
    static class ViewHolder {
        TextView tv_product_name,tv_price,tv_count,tv_total;
    }
}
