/*
 * Shows product categories as an expandable list in which each group holds that category's
 * sub-categories. On first creation it shows a spinner and starts an AsynTaskList request with
 * ID_FRAGMENT_HOME. setListData later stores the categories, attaches the adapter and hides the
 * spinner. Tapping a sub-category asks NavigationMainActivity to open ProductListFragment for it.
 * A group-expand listener keeps at most one group open at a time. The other ListInterector
 * callbacks do nothing here.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.CategoryExpandableListAdapter;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment implements ListInterector {
    public CategoryListFragment() {
        // Required empty public constructor
    }
    View rootView ;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    ArrayList<String> cricket;
    ArrayList<CategoryList> category_list;
    ProgressBar pb_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_expand, container, false);
            createObject(rootView);
            pb_progress.setVisibility(View.VISIBLE);
                // This request uses ID_FRAGMENT_HOME with three empty string arguments, and its
                // categories arrive through setListData.
                new AsynTaskList(getActivity(), UtilityMethods.Constants.ID_FRAGMENT_HOME, this,"","","").execute();

         expandableListView = (ExpandableListView) rootView.
                    findViewById(R.id.expandableListView);


            // The group and child positions index straight into category_list and its sub-category
            // list, so category_list must come from the same setListData call that built the
            // adapter. The handler passes the category id, sub-category id, sub-category name and
            // the "categoryfragment" tag, then returns false.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition,
                                            long id) {


                    ((NavigationMainActivity)getActivity()).changeFragment(new ProductListFragment(),category_list.get(groupPosition).getId(),category_list.get(groupPosition).getSubCategoryListArrayList().get(childPosition).getSubcategory_Id(),category_list.get(groupPosition).getSubCategoryListArrayList().get(childPosition).getSubcategory_name(),"categoryfragment");
                    return false;
                }
            });

        // previousGroup remembers the last expanded group. For example, expanding group 0 and then
        // group 2 collapses group 0 and stores 2. Expanding the group already stored skips the
        // collapse.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousGroup)

                    // Collapse the expanded group
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

    }
        return rootView;
    }

    private void createObject(View view) {
        pb_progress = view.findViewById(R.id.pb_prgressbar);
    }

    @Override
    public void setProductAvailavility(String message) {

    }
    /**
     * The list is kept in a field because the child-click handler looks up ids by position in it.
     */
    @Override
    public void setListData(ArrayList<CategoryList> arrayListCategoryList, ArrayList<Advertisement> arrayListAds) {
        category_list = arrayListCategoryList;
        expandableListAdapter = new CategoryExpandableListAdapter(getActivity(), category_list);
        expandableListView.setAdapter(expandableListAdapter);
        pb_progress.setVisibility(View.GONE);
    }

    @Override
    public void setProductListData(ArrayList<ProductList> arrayListProductList) {

    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> arrayListSubcategoryList) {

    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> arrayListTimeSlot) {

    }

    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> arrayListTimeSlot) {

    }

    /**
     * Marks the category tab active on the host before the superclass resume runs.
     */
    @Override
    public void onResume() {
        ((NavigationMainActivity) getActivity()).categoryactive();
        super.onResume();
    }
}
