/*
 * Lists time slots in time_grid_item cells, each showing getTodaytime and a selected or unselected
 * image. Row views are reused through a ViewHolder kept as the view's tag. The selection is a
 * single index: setSelectedPosition records it, and getView compares each position against it.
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

public class TimeslotTodayAdapter extends BaseAdapter {
	private ArrayList<TimeSlotData> slots;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no slot is shown as selected until setSelectedPosition is called.
	 */
	int selectedPosition = -1; // you could set the initial position here

	public TimeslotTodayAdapter(Context context, ArrayList<TimeSlotData> slots) {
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
		
		holder.tv_time_slot.setText(slots.get(position).getTodaytime());
		
		// Both branches set the image because a recycled view may still carry the selected image
		// from another position. With selectedPosition 2, only row 2 shows it.
		if (selectedPosition == position) {
			holder.btn_image.setImageResource(R.drawable.selected);
		} else {
			holder.btn_image.setImageResource(R.drawable.unselected);
		}
		
		return view;
	}

	/**
	 * Only stores the index, without redrawing. Visible rows keep their old image until getView
	 * runs again, for example after notifyDataSetChanged. An out-of-range value such as -1 leaves
	 * every row unselected.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
}
