/*
 * Feeds a list of subcategories to an AdapterView, one row_sub_cat row each, showing the
 * subcategory name and its image. Row children are looked up once per inflated view and kept in a
 * ViewHolder set as the view's tag. Recycled views therefore skip findViewById and only have their
 * text and image rebound.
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
import com.ixvarix.model.SubCategoryList;

import java.util.ArrayList;

public class SubCategoryAdapter  extends BaseAdapter {
	
	NavigationMainActivity context;
	ArrayList<SubCategoryList> category_list;
	
	public SubCategoryAdapter(Context context, ArrayList<SubCategoryList> categorys_list) {
		super();
		// The cast requires a NavigationMainActivity; any other Context throws ClassCastException
		// here.
		this.context = (NavigationMainActivity) context;
		this.category_list = categorys_list;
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
		// The ID is just the position, so it follows the row, not the subcategory, if the list is
		// reordered.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.row_sub_cat, null);
			holder = new ViewHolder();
			holder.image_product = view.findViewById(R.id.iv_grid_category);
			holder.rowlayout = view.findViewById(R.id.row);
			holder.tv_category = view.findViewById(R.id.tv_row_home_category_name);
			holder.tv_subcategory = view.findViewById(R.id.tv_row_home_subcategory_name);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_category.setText(category_list.get(position).getSubcategory_name());
		try {
			// fit() scales the image to the ImageView, and the category drawable shows until it
			// loads. Any exception is printed, and the row is still returned with its name set.
			Picasso.with(context).load(category_list.get(position).getSubcategory_Image()).fit().placeholder(R.drawable.category).into(holder.image_product);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	static class ViewHolder {
		public ImageView image_product;
		RelativeLayout rowlayout;
		TextView  tv_category,tv_subcategory;
	}
	
}
