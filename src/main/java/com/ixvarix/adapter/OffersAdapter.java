/*
 * Adapts a list of offers to rows that show only an offer image, loaded by Picasso with a category
 * placeholder while it downloads. Row views are recycled through a ViewHolder kept as the view's
 * tag, so lookups happen once per inflated view. The constructor casts the given Context to
 * NavigationMainActivity, so any other Context fails at construction.
 */
package com.ixvarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.model.Offers;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {

    ArrayList<Offers> offer_list;
    NavigationMainActivity context;

    public OffersAdapter(Context context, ArrayList<Offers> offer_list) {

        // Throws ClassCastException if the context is not a NavigationMainActivity.
        this.context = (NavigationMainActivity) context;
        this.offer_list = offer_list;
    }

    @Override
    public int getCount() {

        return offer_list.size();
    }

    @Override
    public Object getItem(int position) {

        return offer_list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh view gets a new holder stored as its tag; a recycled view's tag is read back as
        // the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_offers, null);
            holder = new ViewHolder();

            holder.image_product = convertView.findViewById(R.id.iv_grid_category);
            holder.rowlayout= convertView.findViewById(R.id.row);
            holder.tv_category = convertView.findViewById(R.id.tv_row_home_category_name);
            holder.tv_subcategory = convertView.findViewById(R.id.tv_row_home_subcategory_name);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The category name is hidden on every bind, so only the image is visible.
        holder.tv_category.setVisibility(View.GONE);
        try {
            // fit() scales the image to the image view's measured size; exceptions are printed and
            // the row is still returned.
            Picasso.with(context).load(offer_list.get(position).getImage()).fit().placeholder(R.drawable.category).into(holder.image_product);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches child view lookups for one inflated row.
     */
    static class ViewHolder {

        public ImageView image_product;
        RelativeLayout rowlayout;
        TextView tv_category, tv_subcategory;

    }
}
