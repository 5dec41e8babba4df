/*
 * Shows one category's banner slider and a grid of its subcategories, and opens a product or
 * banner screen when one is tapped. onCreateView builds the view only while rootView is null: it
 * reads category_id, category_name and bannerArrayList from the arguments, adds one slider page
 * per banner, starts the shimmer placeholder and starts AsynTaskList for the category with this
 * fragment as the listener. Of the ListInterector callbacks, only setSubcategoryListData and
 * setProductAvailavility act here. Grid taps index subcategory_list, so they depend on
 * setSubcategoryListData having run first.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.SubCategoryAdapter;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.Banner;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements ListInterector, AdapterView.OnItemClickListener{

    ProgressBar pb_progress;

    TextView tetx, tetxtop;
    SliderLayout ImageDemoSlider;
    GridView gv_category;

    /**
     * Null until setSubcategoryListData assigns it; onItemClick reads it by grid position.
     */
    ArrayList<SubCategoryList> subcategory_list;

    /**
     * Both are overwritten from the arguments in onCreateView; Bundle.getString returns null for a
     * missing key, so the empty defaults do not survive that.
     */
    String category_id = "";
    String category_name = "";

    /**
     * Kept in a field so that when onCreateView runs again for the same instance, the cached view
     * is returned and the slider, arguments and data request are not repeated.
     */
    View rootView;

    ScrollView scrollView;
    String banner_image="";
    ArrayList<ProductList> banner_product_list;
    ShimmerFrameLayout shimmerFrameLayout;
    ArrayList<Banner> bannerArrayList;
    ImageView iv_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates and loads; later calls skip to the listener setup and
        // return the same rootView.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_sub_category, container, false);

            createObject(rootView);

            // The fragment must be created with arguments that contain bannerArrayList;
            // getArguments returns null when none were set, and a null list would throw in the
            // loop below.
            Bundle bundle = this.getArguments();
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            bannerArrayList = (ArrayList<Banner>) bundle.getSerializable("bannerArrayList");

            tetxtop.setText(category_name);

            // The placeholder keeps animating until setSubcategoryListData runs or availability
            // comes back as "No".
            shimmerFrameLayout.startShimmerAnimation();


            final ArrayList<Banner> bannerproductlistindex=new ArrayList<>();
            for(int i=0;i<bannerArrayList.size();i++) {
                final Banner bannerdata = new Banner();

                // One slider page per banner, showing its banner image; three banners give three
                // pages.
                final DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView.image(bannerArrayList.get(i).getBanner_image());
                // finalI captures this iteration's index so each click listener reads its own
                // banner, since the changing loop variable i cannot be captured by the anonymous
                // class.
                final int finalI = i;
                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        ArrayList<ProductList> bannerproductlist=new ArrayList();

                        // A banner with no products does nothing when tapped.
                        if(bannerArrayList.get(finalI).getBannerProductList().size()>0)
                        {
                            bannerdata.setBanner_Id(bannerArrayList.get(finalI).getBanner_Id());
                            bannerdata.setBanner_image(bannerArrayList.get(finalI).getBanner_image());
                            bannerdata.setBanner_details(bannerArrayList.get(finalI).getBanner_details());
                            // Each product is copied field by field (category, id, subcategory,
                            // name, price, weight, quantities, discount, status, image) into a new
                            // ProductList attached to a new Banner.
                            ArrayList<ProductList> getbannerproductlist=bannerArrayList.get(finalI).getBannerProductList();
                            for(int j=0; j < getbannerproductlist.size(); j++)
                            {
                                ProductList productlistdata=new ProductList();
                                productlistdata.setCategory(getbannerproductlist.get(j).getCategory());
                                productlistdata.setProduct_id(getbannerproductlist.get(j).getProduct_id());
                                productlistdata.setSubcategory(getbannerproductlist.get(j).getSubcategory());
                                productlistdata.setName(getbannerproductlist.get(j).getName());
                                productlistdata.setPrice(getbannerproductlist.get(j).getPrice());
                                productlistdata.setWeight(getbannerproductlist.get(j).getWeight());
                                productlistdata.setTotal_no_quantity(getbannerproductlist.get(j).getTotal_no_quantity());
                                productlistdata.setAfter_discount(getbannerproductlist.get(j).getAfter_discount());
                                productlistdata.setProduct_quantity_status(getbannerproductlist.get(j).getProduct_quantity_status());
                                productlistdata.setProduct_dynamic_quantity(getbannerproductlist.get(j).getProduct_dynamic_quantity());
                                productlistdata.setImage(getbannerproductlist.get(j).getImage());
                                bannerproductlist.add(productlistdata);
                            }
                            bannerdata.setBannerProductList(bannerproductlist);
                            bannerproductlistindex.add(bannerdata);

                            // The navigation call receives the banner's own product list from
                            // bannerArrayList, not the copied list built above.
                            BannerListFragment bannerListFragment = new BannerListFragment();
                            ((NavigationMainActivity) getActivity()).changeFragment(bannerListFragment, bannerArrayList.get(finalI).getBannerProductList());
                        }


                    }
                });

                // Each page carries its banner details in its own bundle under the "extra" key.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", bannerArrayList.get(i).getBanner_details());

                ImageDemoSlider.addSlider(sliderView);

            }

            // Requests data for category_id with the product-list activity id, "jaipur" as the
            // first argument and an empty last argument, passing this fragment as the listener.
            AsynTaskList asynTaskList = new AsynTaskList("jaipur", getActivity(), UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST, SubCategoryFragment.this, category_id, "");
            asynTaskList.execute();
        }

        // Listeners are attached on every onCreateView call, including when the cached rootView is
        // reused.
        gv_category.setOnItemClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow defers to the hosting activity's back handling.
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /**
     * Binds the views by id and creates an empty banner_product_list; onCreateView calls it before
     * any of these fields is used.
     */
    private void createObject(View rootView) {

        pb_progress = rootView.findViewById(R.id.pb_prgressbar);


        tetx = rootView.findViewById(R.id.tetx);
        tetxtop = rootView.findViewById(R.id.tetxtop);
        iv_back = rootView.findViewById(R.id.iv_back);
        scrollView = rootView.findViewById(R.id.scrollView);
        ImageDemoSlider = rootView.findViewById(R.id.image_slider);
        gv_category = rootView.findViewById(R.id.grid_view);
        shimmerFrameLayout = rootView.findViewById(R.id.shimmer_view_container);
        banner_product_list=new ArrayList<>();
    }

    /**
     * Callbacks that this screen does not need are left empty.
     */
    @Override
    public void setListData(ArrayList<CategoryList> categoryList, ArrayList<Advertisement> advertisements) {

    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> timeSlotDataArrayList) {

    }

    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> timeSlotDataArrayList) {

    }

    /**
     * subcategory_list is assigned together with the adapter, so grid positions in onItemClick index
     * this same list.
     */
    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> subCategoryList) {
        subcategory_list = subCategoryList;

        // Swaps the placeholder for content: the shimmer is stopped and hidden and tetx is made
        // visible.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        tetx.setVisibility(View.VISIBLE);

        gv_category.setAdapter(new SubCategoryAdapter(getActivity(), subcategory_list));
        // Returns the enclosing ScrollView to the top once the grid has items.
        scrollView.smoothScrollTo(0, 0);



        // A GridView nested in a ScrollView does not measure all its rows by itself, so its height
        // is set explicitly from its children.
        UtilityMethods.setGridViewHeightBasedOnTwoChildren(gv_category);

    }

    @Override
    public void setProductListData(ArrayList<ProductList> productLists) {

    }

    @Override
    public void setProductAvailavility(String availability) {
        // Only the exact string "No" triggers the message; any other value, including "no", leaves
        // the screen unchanged, and a null value would throw on equals.
        if(availability.equals("No"))
        {
            pb_progress.setVisibility(View.GONE);

            UtilityMethods.showDialog("There is no products available in this category", getActivity());

            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the product list for the tapped subcategory, passing the parent category_id, the
        // subcategory id and name, and the string "homefragment".
        ProductListFragment productListFragment = new ProductListFragment();
        ((NavigationMainActivity) getActivity()).changeFragment(productListFragment, category_id, subcategory_list.get(position).getSubcategory_Id(), subcategory_list.get(position).getSubcategory_name(), "homefragment");
    }

    @Override
    public void onResume() {
        ((NavigationMainActivity) getActivity()).homeactive();
        super.onResume();
    }
}
