/*
 * Binds drawer items to row views, showing either a remote image loaded by Picasso or a local icon
 * resource, plus an optional counter. The row whose title equals the category string gets a
 * toggle; tapping it splices the category items into the list from index 2, and tapping again
 * removes them, with one adapter-wide `add` flag deciding which happens next. Category items come
 * from setCategoryData or, if that was never called, from the activity on the first toggle.
 * Tapping a row body passes its tagged item and position to
 * navigationDataInterector.ssetDrawerClick.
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
import com.ixvarix.asyntask.NavigationDataInterector;
import com.ixvarix.fontawesome.TextAwesome;
import com.ixvarix.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * navDrawerItems is the caller's list reference, so expanding and collapsing categories
     * changes that list in place.
     */
    private ArrayList<NavDrawerItem> navDrawerItems, catItems;
    NavigationDataInterector navigationDataInterector;
    NavigationMainActivity navigationMainActivity;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, NavigationDataInterector navigationDataInterector, NavigationMainActivity navigationMainActivity) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.navigationDataInterector = navigationDataInterector;
        this.navigationMainActivity = navigationMainActivity;
    }

    /**
     * Supplies the items inserted on expand; when left null, addListItem or removeListItem fetch
     * them from the activity instead.
     */
    public void setCategoryData(ArrayList<NavDrawerItem> catItems) {
        this.catItems = catItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every getView call, so these fields only ever point at the most recently bound
     * row's views.
     */
    ImageView imgIcon, imgIcon_List;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are not re-inflated; every visibility, text and style below is set on each
        // bind so no state leaks from a previous row.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_drawer, null);
        }
        final RelativeLayout layout = convertView.findViewById(R.id.rl_main);
        // The click listener reads the item back from this tag rather than indexing the list.
        layout.setTag(navDrawerItems.get(position));
        imgIcon = convertView.findViewById(R.id.icon);
        imgIcon_List = convertView.findViewById(R.id.icon_list);
        TextView txtTitle = convertView.findViewById(R.id.title);
        txtTitle.setText(navDrawerItems.get(position).getTitle());

        // This check and the one below are complementary, so exactly one of the two image views is
        // shown.
        if (navDrawerItems.get(position).getImage() != null) {
            imgIcon_List.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
            try {
                // Load errors are swallowed, leaving the list image view empty.
                Picasso.with(context).load(navDrawerItems.get(position).getImage()).noPlaceholder().fit().into(imgIcon_List);
            } catch (Exception e) {

            }
        }

        if (navDrawerItems.get(position).getImage() == null) {
            imgIcon_List.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
            try {
                imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
            } catch (Exception e) {

            }
        }
        // Reset to normal first so a recycled row that was bold does not stay bold.
        txtTitle.setTextAppearance(context, R.style.NormalText);
        // The category title is bolded only while the list holds more than 8 items; with 8 or
        // fewer it stays normal.
        if (navDrawerItems.size() > 8) {
            if (txtTitle.getText().toString().equals(context.getString(R.string.category))) {
                txtTitle.setTextAppearance(context, R.style.BoldText);
            }
        }
        final TextView tvCounter = convertView.findViewById(R.id.counter);
        final TextAwesome imgPlus = convertView.findViewById(R.id.img_plus);

        if (navDrawerItems.get(position).getTitle().equals(context.getString(R.string.category)) ){
            imgPlus.setVisibility(View.VISIBLE);
        }else {
            imgPlus.setVisibility(View.GONE);
        }
        if (navDrawerItems.get(position).getCounterVisibility()) {
            tvCounter.setText(navDrawerItems.get(position).getCount());
            tvCounter.setVisibility(View.VISIBLE);
        } else {
            // hide the counter view
            tvCounter.setVisibility(View.GONE);
        }
        // The `add` flag is shared, not per row, so taps alternate expand and collapse regardless
        // of which toggle was pressed.
        imgPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (add)
                {
                    imgPlus.setText(context.getString(R.string.fa_angle_down));
                    addListItem(view, position);
                }
                else {
                    imgPlus.setText(context.getString(R.string.fa_angle_right));
                    removeListItem(view, position);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NavDrawerItem item = (NavDrawerItem) view.getTag();
                navigationDataInterector.ssetDrawerClick(item,position);
            }
        });

        return convertView;
    }

    boolean add = true;

    /**
     * Inserts category items in order starting at index 2; with three items they land at 2, 3 and
     * 4, and whatever was at index 2 shifts to 5. Setting add to false first makes the next toggle
     * collapse.
     */
    protected void addListItem(View view, int position){
        add = false;
        if (catItems==null){
            catItems = navigationMainActivity.getCatItems();
        }
        int currentPosition = 2;
        for(int i=0;i<catItems.size();i++){
            navDrawerItems.add(currentPosition,catItems.get(i));
            currentPosition = currentPosition+1;
        }
        // Redraws the list so the inserted rows appear.
        notifyDataSetChanged();
    }

    /**
     * Removes each category item by equals, first match only, so items already absent are skipped
     * by the contains check.
     */
    protected void removeListItem(View view, int position){
        add = true;
        if (catItems==null){
            catItems = navigationMainActivity.getCatItems();
        }
        for(int i=0;i<catItems.size();i++){
            if (navDrawerItems.contains(catItems.get(i))){
                navDrawerItems.remove(catItems.get(i));
            }
        }
        notifyDataSetChanged();
    }
}
