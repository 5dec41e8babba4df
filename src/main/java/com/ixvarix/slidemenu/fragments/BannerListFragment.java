/*
 * Lists the products handed in through the fragment arguments and shows a cart footer with the
 * number of products stored in the local database. The inflated view is kept in rootView, so setup
 * runs once per fragment instance. update and updatedecrease let callers refresh the cart count
 * after the cart changes. onResume rebuilds the list adapter and tells NavigationMainActivity to
 * mark the home tab.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.BannerListAdapter;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class BannerListFragment extends Fragment implements MyOrderListInterector {

    ImageButton ib_back,ib_close;
    ListView lv_list;
    ArrayList<ProductList> product_list;
    View rootView;
    ProgressBar pb_progress;
    BannerListAdapter product_adapter;
    Bundle bundle;
    TextView tv_footer_cart_total;
    EditText  et_search;
    RelativeLayout rl_footer_cart;

    public BannerListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView means that going back to this fragment reuses the built view and does
        // not read the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_banner_list, container, false);
            bundle = getArguments();
            // The order matters: createObject sets product_list to an empty list, and fetchArgus
            // then replaces it. Swapping the two calls would leave the list empty.
            createObject(rootView);
            fetchArgus();
            setData();
            fetchCartData();
            // The footer is made clickable only when the count text is not "0". For example, 2
            // cart rows give "2" and a clickable footer.
            if (tv_footer_cart_total.getText().equals("0"))
                rl_footer_cart.setClickable(false);
            else
                rl_footer_cart.setClickable(true);
        }
        return rootView;
    }


    private void fetchArgus() {
        // Requires arguments that hold an ArrayList<ProductList> under "Productarray". The cast is
        // unchecked, so a different list type fails only when its elements are used.
        product_list = (ArrayList<ProductList>) bundle.getSerializable("Productarray");

    }

    public void createObject(View view) {
        ib_back = view.findViewById(R.id.ib_back);
        lv_list = view.findViewById(R.id.lv_list);
        pb_progress = view.findViewById(R.id.pb_prgressbar);
        tv_footer_cart_total = view.findViewById(R.id.tv_footer_cart_total);
        rl_footer_cart = view.findViewById(R.id.rl_footer_cart);
        product_list = new ArrayList<ProductList>();
    }

    /**
     * The footer count is the size of DatabaseHelper.getProductList(), so it counts stored product
     * rows rather than quantities.
     */
    public void fetchCartData(){
        DatabaseHelper db = new DatabaseHelper(getContext());
        ArrayList<ProductList> cart_products = db.getProductList();
        tv_footer_cart_total.setText(""+cart_products.size());
    }
    public void setData(){
        pb_progress.setVisibility(View.GONE);
        product_adapter = new BannerListAdapter(getActivity(),product_list, UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST,"homefragment");
        lv_list.setAdapter(product_adapter);

    }
    @Override
    public void setListData(ArrayList<MyOrder> arrayListMyOrder) {

    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> arrayListMyCHAT) {

    }

    @Override
    public void setMessage(String message) {

    }

    /**
     * Both update hooks just recount the cart rows, whatever the direction of the change.
     */
    public void update(){
        fetchCartData();
    }

    public void updatedecrease() {
        fetchCartData();
    }

    /**
     * The adapter is rebuilt from product_list on every resume, so rows pick up state that changed
     * elsewhere, such as cart contents.
     */
    @Override
    public void onResume() {
        setData();
        ((NavigationMainActivity)getActivity()).homeactive();
        super.onResume();
    }
}
