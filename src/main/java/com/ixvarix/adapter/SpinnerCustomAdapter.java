/*
 * Shows ProductList entries in a spinner by their weight, using listitems_layout for both the
 * closed view and the drop-down rows. Items come from the ArrayAdapter list passed to either
 * constructor. The resource IDs reach only ArrayAdapter, since both views inflate listitems_layout
 * themselves.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.model.ProductList;

import java.util.ArrayList;

public class SpinnerCustomAdapter extends ArrayAdapter<ProductList> {

	LayoutInflater flater;

	/**
	 * getView and getDropDownView both use flater, which both constructors set.
	 */
	public SpinnerCustomAdapter(Activity context, int resouceId,
			int textviewId, ArrayList<ProductList> list) {

		super(context, resouceId, textviewId, list);
		flater = context.getLayoutInflater();
	}

	public SpinnerCustomAdapter(Activity context, int textViewResourceId,
			ArrayList<ProductList> objects) {
		super(context, textViewResourceId, objects);
		flater = context.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProductList rowItem = getItem(position);

		// A new row is inflated on every call, so convertView is never reused for the closed view.
		View rowview = flater.inflate(R.layout.listitems_layout, null, true);

		TextView txtTitle = rowview.findViewById(R.id.weight);
		txtTitle.setText(rowItem.getWeight());

		return rowview;

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Unlike getView, the drop-down recycles convertView and inflates only when none is
		// offered, then rebinds the weight text.
		if (convertView == null) {
			convertView = flater.inflate(R.layout.listitems_layout, parent, false);
		}

		final ProductList rowItem = getItem(position);

		TextView txtTitle = convertView.findViewById(R.id.weight);
		txtTitle.setText(rowItem.getWeight());

		return convertView;
	}

}
