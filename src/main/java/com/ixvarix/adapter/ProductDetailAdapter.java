/*
 * Supplies one page per product image URL, loading the same URL into both an inner and an outer
 * image view of each page. A new page is inflated on every call, so passed-in recycled views are
 * not reused. getItem returns null and getItemId returns 0, so callers can rely only on position.
 */
package com.ixvarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter {
    /**
     * This empty list is replaced by the constructor argument.
     */
    ArrayList<String> product_images = new ArrayList<>();
    LayoutInflater inflter;
    Context context;

    public ProductDetailAdapter(Context context, ArrayList<String> product_images) {
        this.context = context;
        this.product_images = product_images;
        this.inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return product_images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Inflated afresh each time, ignoring the recycled view argument.
        View page = inflter.inflate(R.layout.product_detail_flipper, null);
        ImageView iv_inner = page.findViewById(R.id.iv_product_details_inner_image);
        ImageView iv_outer = page.findViewById(R.id.iv_product_details_outter_image);

        // Each load has its own try so a failure on the outer image does not skip the inner one.
        try {
            Picasso.with(context).load(product_images.get(position)).fit().into(iv_outer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(context).load(product_images.get(position)).fit().into(iv_inner);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return page;
    }
}
