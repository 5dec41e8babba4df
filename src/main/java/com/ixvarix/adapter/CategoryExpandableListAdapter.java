/*
 * Maps each category to a group and its subcategories to children, and draws both through one row
 * method on the same layout. Group rows show the category's subcategory summary, while child rows
 * pass an empty summary, which hides that line. Ids are plain positions, so they are reported as
 * not stable.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.SubCategoryList;

import java.util.ArrayList;

/**
 * Categories as groups with their subcategories as children; CategoryListFragment opens a
 * child's products.
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {

	Activity context;
	ArrayList<CategoryList> category_list;

	public CategoryExpandableListAdapter(Activity context, ArrayList<CategoryList> category_list) {
		this.context = context;
		this.category_list = category_list;
	}

	@Override
	public int getGroupCount() {
		return category_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each category's subcategory list must be non-null; an empty list gives a group with no
		// children.
		return category_list.get(groupPosition).getSubCategoryListArrayList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return category_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return category_list.get(groupPosition).getSubCategoryListArrayList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		CategoryList category = category_list.get(groupPosition);
		return row(view, category.getCategory(), category.getSubcategory(), category.getImage());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		SubCategoryList subcategory = (SubCategoryList) getChild(groupPosition, childPosition);
		return row(view, subcategory.getSubcategory_name(), "", subcategory.getSubcategory_Image());
	}

	private View row(View view, String name, String summary, String image) {
		if (view == null) {
			// A recycled row is reused as it is, so every field below is set on each call so that
			// no text is left from an earlier position.
			view = LayoutInflater.from(context).inflate(R.layout.row_category, null);
		}
		((TextView) view.findViewById(R.id.tv_row_home_category_name)).setText(name);
		TextView tv_summary = view.findViewById(R.id.tv_row_home_subcategory_name);
		tv_summary.setText(summary);
		tv_summary.setVisibility(summary.equals("") ? View.GONE : View.VISIBLE);
		// A load that throws is only logged. The row is still returned with its image view
		// untouched, so it may still show a recycled image.
		try {
			Picasso.with(context).load(image).fit().placeholder(R.drawable.category).into((ImageView) view.findViewById(R.id.iv_grid_category));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable so that the list reports taps on them to its click listener.
		return true;
	}
}
