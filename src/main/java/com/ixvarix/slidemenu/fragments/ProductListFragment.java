/*
 * Shows the products of one subcategory in a list with pull-to-refresh. onCreateView inflates and
 * binds the widgets once, then on every call showdata reads the subcategory id, subcategory name,
 * category id and a source-screen tag from the arguments. Loading starts in onResume with the mode
 * "show" and in onRefresh with an empty mode, both through AsynproductList. Results come back
 * through setProductListData or setProductAvailavility, and both of these stop the progress bar
 * and the refresh spinner. The source-screen tag decides whether onResume calls homeactive or
 * categoryactive on NavigationMainActivity.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.ProductListAdapter;
import com.ixvarix.asyntask.AsynproductList;
import com.ixvarix.asyntask.ProductListInterector;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class ProductListFragment extends Fragment implements ProductListInterector, SwipeRefreshLayout.OnRefreshListener {
    ArrayList<SubCategoryList> category_list;
    ArrayList<SubCategoryList> SubCategoryList;
    ArrayList<ProductList> productLists, banner_product_list;
    View rootView;
    ListView lv_products;
    TextView tetxtop;
    ProgressBar pb_progress;
    /**
     * These start empty; showdata replaces them with values from the argument bundle.
     */
    String subcatName = "", CategoryId = "", subcatId = "", ChangeFragmentName = "";
    Bundle bundle;
    ProductListAdapter productListAdapter;
    SwipeRefreshLayout pullToRefresh;
    ImageView iv_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
            createObject(rootView);
            bundle = this.getArguments();
            pullToRefresh = rootView.findViewById(R.id.pullToRefresh);

            try {
                // Any exception, for example from missing arguments, is swallowed here; showdata
                // then overwrites this field with the "categoryfragment" value anyway.
                ChangeFragmentName = bundle.getString("homeFragment");

            } catch (Exception e) {

            }

        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        pullToRefresh.setOnRefreshListener(this);

        // Called on every view creation, not only the first, so the title and ids are read again
        // from the arguments each time.
        showdata();
        return rootView;
    }

    public void showdata() {

        // bundle is taken from getArguments on the first creation, so the caller must supply these
        // keys.
        subcatId = bundle.getString("subcategoryId");
        subcatName = bundle.getString("subcatName");
        CategoryId = bundle.getString("category_id");
        ChangeFragmentName = bundle.getString("categoryfragment");

        tetxtop.setText(subcatName);

        Log.e("Category and Subcat", subcatId + " " + CategoryId);
        // Shown here and hidden again by whichever callback the load produces.
        pb_progress.setVisibility(View.VISIBLE);


    }

    private void createObject(View rootView) {
        pb_progress = rootView.findViewById(R.id.pb_prgressbar);
        tetxtop = rootView.findViewById(R.id.tetxtop);
        iv_back = rootView.findViewById(R.id.iv_back);
        lv_products = rootView.findViewById(R.id.grid_view);
        banner_product_list = new ArrayList<ProductList>();

    }


    @Override
    public void setProductListData(ArrayList<ProductList> productLists) {
        this.productLists = productLists;

        pb_progress.setVisibility(View.GONE);
        pullToRefresh.setRefreshing(false);

        // An empty result still builds an adapter, so the list shows nothing and a dialog says
        // that the category has no products.
        if (this.productLists.size() == 0) {
            UtilityMethods.showDialog("There is no products available in this category", getActivity());
        }
        // The adapter gets the product-list screen id, 0 and the source-screen tag along with the
        // products.
        productListAdapter = new ProductListAdapter(getActivity(), this.productLists, UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST, 0,ChangeFragmentName);
        lv_products.setAdapter(productListAdapter);

    }

    @Override
    public void setProductAvailavility(String availMsg) {
        // Only the exact status "No" is handled; any other value leaves the progress indicators
        // running until setProductListData arrives.
        if (availMsg.equals("No")) {
            pb_progress.setVisibility(View.GONE);
            pullToRefresh.setRefreshing(false);
            UtilityMethods.showDialog("There is no products available in this category", getActivity());
        }
    }


    @Override
    public void onResume() {
        // "homefragment" selects homeactive and "categoryfragment" selects categoryactive; any
        // other tag leaves the host's state unchanged.
        if (ChangeFragmentName.equals("homefragment")) {
            ((NavigationMainActivity) getActivity()).homeactive();

        } else if (ChangeFragmentName.equals("categoryfragment")) {
            ((NavigationMainActivity) getActivity()).categoryactive();

        }
        // The products are fetched again on every resume with "show" as the last argument, while
        // onRefresh passes an empty string there.
        new AsynproductList(getActivity(), this, CategoryId, subcatId, "show").execute();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Triggered by the swipe gesture; it reuses the ids read by the last showdata call.
        new AsynproductList(getActivity(), this, CategoryId, subcatId, "").execute();
    }
}
