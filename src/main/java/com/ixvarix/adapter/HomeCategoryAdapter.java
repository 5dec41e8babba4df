/*
 * Draws one grid tile per category from the given list, by position: the name, the subcategory
 * line and the image. Picasso fills the image and shows a placeholder until it loads.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.model.CategoryList;

import java.util.ArrayList;

/**
 * The home grid: one tile per category with its image, name and the names of its first
 * subcategories. Taps are handled by HomeFragment.
 */
public class HomeCategoryAdapter extends BaseAdapter {

	Activity context;
	ArrayList<CategoryList> category_list;

	public HomeCategoryAdapter(Activity context, ArrayList<CategoryList> category_list) {
		this.context = context;
		this.category_list = category_list;
	}

	@Override
	public int getCount() {
		return category_list.size();
	}

	@Override
	public Object getItem(int i) {
		return category_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// A recycled tile is reused as it is, so each field is set again on every call.
			view = LayoutInflater.from(context).inflate(R.layout.row_sub_cat, null);
		}
		ImageView image = view.findViewById(R.id.iv_grid_category);
		((TextView) view.findViewById(R.id.tv_row_home_category_name)).setText(category_list.get(position).getCategory());
		TextView tv_subcategory = view.findViewById(R.id.tv_row_home_subcategory_name);
		tv_subcategory.setText(category_list.get(position).getSubcategory());
		// The subcategory line is always shown here, even when its text is empty.
		tv_subcategory.setVisibility(View.VISIBLE);
		// A failed image load is only logged, leaving the tile's image view as it was.
		try {
			Picasso.with(context).load(category_list.get(position).getImage()).fit().placeholder(R.drawable.category).into(image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
