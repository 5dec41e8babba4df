/*
 * Builds one SwipeTabFragment per subcategory for a tabbed pager, passing a label, the tab index
 * and that subcategory's product list as arguments. getCount follows the size of category_list.
 */
package com.ixvarix.adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.slidemenu.fragments.SwipeTabFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList<SubCategoryList> category_list;

    public TabPagerAdapter(FragmentManager fm, ArrayList<SubCategoryList> category_list) {
        super(fm);
        this.category_list=category_list;
    }
    @Override
    public Fragment getItem(int index) {

        Fragment fragment = new SwipeTabFragment();
        Bundle args = new Bundle();
        args.putString("tab", "Fragment of "+category_list.get(index).getSubcategory_name());
        // getProduct_list must not return null, since the loop iterates it before it is stored in
        // args.
        for (ProductList product : category_list.get(index).getProduct_list())
        {
            Log.d("product_name==", product.getName());
        }
        args.putInt("index", index);
        args.putSerializable("product_data", category_list.get(index).getProduct_list());
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getCount() {
        return category_list.size();
    }
}
