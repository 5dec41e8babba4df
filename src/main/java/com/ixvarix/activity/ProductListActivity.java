/*
 * Shows one category's products as a strip of subcategory tabs over a ViewPager, with a footer
 * that sums the cart. onCreate switches the action bar to tab mode, reads the category and city
 * from the intent and starts AsynTaskList, which reports back through the ListInterector and
 * ConverstionListInterector callbacks. The subcategory callback stores the list, refreshes the
 * footer from the local database and builds the tabs. Translated names arriving later rebuild the
 * tabs. Tab selection and page changes keep each other in step, and selected_position restores the
 * page whenever the adapter is rebuilt after a returning activity.
 */
package com.ixvarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixvarix.R;
import com.ixvarix.adapter.TabPagerAdapter;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, tab and data-callback listener, so the async task and the action bar
 * both call back into this instance.
 */
public class ProductListActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener,
        ListInterector, ActionBar.TabListener, ConverstionListInterector {

    private TabPagerAdapter tabPagerAdapter;
    private ViewPager viewPager;
    ActionBar actionBar, bar;
    ProgressBar pb_progress;
    ImageButton ib_back, ib_search;
    SharedPreferences file;
    SharedPreferences.Editor edit;
    ArrayList<ProductList> product_list;
    ArrayList<SubCategoryList> subcategory_list;
    TextView tv_cart_count, tv_cart_total_price, tv_checkout;
    /**
     * category_id and city_name come from the launching intent and are null if the extras were not
     * supplied.
     */
    String category_id = "", city_name;
    private String gcmRegId = "";
    /**
     * selected_position holds the last page shown, set by page swipes or by a request-20 result,
     * and is reapplied after each adapter rebuild.
     */
    int flag = 0, selected_position;
    String login_status = "", login_type = "", city;
    ConverstionListInterector converstionListInterector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);


        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // Replaces the default title area with the custom layout, whose own back button is
            // wired here to close the activity.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
            ImageButton imageButton = getSupportActionBar().getCustomView().findViewById(R.id.ib_back);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#e40808")));

        }
        bar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#e40808"));
        bar.setBackgroundDrawable(colorDrawable);
        ColorDrawable stackedColorDrawable
                = new ColorDrawable(Color.parseColor("#FF6D6F71"));
        bar.setStackedBackgroundDrawable(stackedColorDrawable) ;
        // createObject must run first, because setClickListener and the progress bar call below
        // use the fields it assigns; fetchArguments must run before the task is built so that it
        // receives the intent extras.
        createObject();
        fetchArguments();
        setClickListener();
        pb_progress.setVisibility(View.VISIBLE);

        // The task runs in the background and answers through this activity's callbacks; the
        // constant tells it which screen is asking.
        new AsynTaskList(city_name,
                this,
                UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST,
                this, category_id, "").execute();
    }

    /**
     * Recomputes the footer from the cart rows in DatabaseHelper: the count is the number of rows
     * and the total is the sum of price times quantity. For example, rows priced "40" with
     * quantity "2" and "15.5" with quantity "1" give 2 items and 95.5.
     */
    public void fetchCartData() {
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        ArrayList<ProductList> cart_other_list = db.getProductList();

        tv_cart_count.setText("" + cart_other_list.size());
        float total_amount = 0;


        for (ProductList productList : cart_other_list) {
            Log.d("total_value===", productList.getAddcartvalue());
            // A row whose price or quantity does not parse as a float is left out of the total but
            // still counted in the item count.
            try {
                total_amount = total_amount + (Float.parseFloat(productList.getPrice())* Float.parseFloat(productList.getAddcartvalue()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Float concatenation prints values such as "95.5", or "0.0" for an empty cart.
        tv_cart_total_price.setText("" + total_amount);


    }

    private void fetchArguments() {
        category_id = getIntent().getStringExtra("category_id");
        city_name = getIntent().getStringExtra("city_name");
    }


    @Override
    public void createObject() {
        // No view here is null-checked, so every id must exist in activity_product_list.
        viewPager = findViewById(R.id.pager);
        pb_progress = findViewById(R.id.pb_prgressbar);
        ib_back = findViewById(R.id.ib_back);
        tv_cart_count = findViewById(R.id.tv_footer_cart_total);
        tv_cart_total_price = findViewById(R.id.tv_footer_cart_total_price);
        tv_checkout = findViewById(R.id.tv_footer_cart_checkout);

    }

    @Override
    public void setClickListener() {
        tv_checkout.setOnClickListener(this);
        ib_back.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_footer_cart_checkout:
                // Request code 22 tells onActivityResult that the user is returning from checkout.
                startActivityForResult(new Intent(this, CheckoutActivity.class), 22);
                break;
            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Both handled codes rebuild the adapter so the pages are recreated and the footer re-read
     * after another screen may have changed the cart. The result code is ignored, and any other
     * request code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            // Only request 20 supplies a new page index; it defaults to 0 if the extra is missing.
            selected_position = data.getIntExtra("position", 0);
            Log.d("selected_position==", "" + selected_position);
            tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), subcategory_list);
            viewPager.setAdapter(tabPagerAdapter);
            // The position is set after the new adapter, because attaching an adapter leaves the
            // pager on its first page.
            viewPager.setCurrentItem(selected_position);
            fetchCartData();
        } else if (requestCode == 22) {
            tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), subcategory_list);
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setCurrentItem(selected_position);
            fetchCartData();
        }
    }

    @Override
    public void setListData(ArrayList<CategoryList> category_list, ArrayList<Advertisement> advertisementList) {

    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> subcategory_list) {
        // The progress bar started in onCreate is hidden once the subcategories arrive.
        pb_progress.setVisibility(View.GONE);
        this.subcategory_list = subcategory_list;

        List<String> names = new ArrayList<>();
        for (SubCategoryList subCat : subcategory_list) {
            names.add(subCat.getSubcategory_name());
        }

        String subcat_name = String.valueOf(names).
                replaceAll("\\[", "").
                replaceAll("\\]", "").
                replace("\"", "");
        // The footer is refreshed before the tabs are built, so the cart summary is already
        // current when the first page appears.
        fetchCartData();
        setTabData();
    }



    /**
     * Builds one tab per subcategory, in list order, so tab i and pager page i always refer to the
     * same subcategory. The label is the English name when the session language is "en" and the
     * Hindi name otherwise. The Hindi name comes from setStringArrayProduct.
     */
    private void setTabData() {
        // The tabs are built afresh each time, also when translated names arrive.
        actionBar.removeAllTabs();
        for (SubCategoryList subcategory : subcategory_list) {

            if(Session.getInstance(getApplicationContext()).getSelectedLang().equals("en")) {
                actionBar.addTab(actionBar.newTab().setText(subcategory.getSubcategory_name()).setTabListener(this));
            }else{
                actionBar.addTab(actionBar.newTab().setText(subcategory.getSubcategory_name_hindi()).setTabListener(this));
            }
        }

        // A swipe updates both selected_position and the selected tab; the tab callback then moves
        // the pager to the page it is already showing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selected_position = position;
                actionBar.setSelectedNavigationItem(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A fresh adapter is built on every call, because the subcategory list or its names may
        // have changed.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), subcategory_list);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void setProductListData(ArrayList<ProductList> product_list) {
        // The product list is stored and the progress bar is hidden; nothing else on this screen
        // reads the stored list.
        pb_progress.setVisibility(View.GONE);
        this.product_list = product_list;
    }

    @Override
    public void setProductAvailavility(String availability) {
        // Only the exact value "No" stops the progress bar and shows the message; any other value
        // is ignored.
        if (availability.equals("No")) {
            pb_progress.setVisibility(View.GONE);
            UtilityMethods.showToast("Sorry for inconvenience but no products are currently listed under this category.", this);
        }
    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> timeSlotList) {

    }
    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> timeSlotListTomorrow) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab position maps straight to the page index, which relies on the list-order rule
        // kept by setTabData.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void setStringArrayProduct(String[] translatedNames, String[] secondTexts) {

        // Names are matched by index, so translatedNames must not be longer than subcategory_list.
        for (int i=0;i< translatedNames.length;i++){
            subcategory_list.get(i).setSubcategory_name_hindi(translatedNames[i]);
        }
        // The tabs are rebuilt so that, when the language is not "en", the labels show the newly
        // set translated names.
        setTabData();
    }
}
