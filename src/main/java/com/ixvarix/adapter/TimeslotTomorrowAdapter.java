/*
 * Works like the today adapter but shows getTomorrowtime for each slot. Views are reused through a
 * tagged ViewHolder. Its own selectedPosition field means a choice here leaves the other list's
 * selection unchanged.
 */
package com.ixvarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.model.TimeSlotData;

import java.util.ArrayList;

public class TimeslotTomorrowAdapter extends BaseAdapter {
	private ArrayList<TimeSlotData> slots;
	private LayoutInflater inflater;
	/**
	 * Starts at -1, which equals no position, so every slot shows the unselected image until
	 * setSelectedPosition is called.
	 */
	int selectedPosition = -1; // you could set the initial position here

	public TimeslotTomorrowAdapter(Context context, ArrayList<TimeSlotData> slots) {
		this.slots = slots;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public TimeSlotData getItem(int position) {
		return slots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView tv_time_slot;
		RelativeLayout rl_main_content;
		LinearLayout ll_view;
		ImageView btn_image;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {

			view = inflater.inflate(R.layout.time_grid_item, null);
			holder = new ViewHolder();
			holder.tv_time_slot = view.findViewById(R.id.rb_dialog_select_time_slot_eight_to_ten);
			holder.rl_main_content = view.findViewById(R.id.rl_main_content);
			holder.ll_view = view.findViewById(R.id.ll_view);
			holder.btn_image = view.findViewById(R.id.btn_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		
		// Both branches set the image so a recycled view cannot keep the selected image from
		// another slot.
		if (selectedPosition == position) {
			holder.btn_image.setImageResource(R.drawable.selected);
		} else {
			holder.btn_image.setImageResource(R.drawable.unselected);
		}
		holder.tv_time_slot.setText(slots.get(position).getTomorrowtime());
		return view;
	}

	/**
	 * Only stores the index, without redrawing. Visible rows update the next time getView runs,
	 * such as after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
}
