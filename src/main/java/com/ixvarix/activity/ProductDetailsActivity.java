/*
 * Shows one product's detail screen: an image slider, a spinner of variants, the price with any
 * discount, cart quantity buttons, and a rating summary with the review list. A caller first hands
 * over the variant list through weight(...) and then calls startActivity(...), which packs the
 * product into a "product_data" bundle. onCreate unpacks that bundle in fetchAguments, builds the
 * slider, and then setViewValues wires the spinner, whose selected variant drives every later
 * price, stock and cart step. Cart changes go to the local DatabaseHelper store, and fetchCartData
 * recomputes the footer count and total after each change, on resume and on return from another
 * screen. Reviews are requested through AsynGetReviews and posted through AsynAddRating, with this
 * activity passed as the listener for the results.
 */
package com.ixvarix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.adapter.ProductDetailAdapter;
import com.ixvarix.adapter.ReviewsAdapter;
import com.ixvarix.adapter.SpinnerCustomAdapter;
import com.ixvarix.asyntask.AsynAddRating;
import com.ixvarix.asyntask.AsynGetReviews;
import com.ixvarix.asyntask.CommentListInterector;
import com.ixvarix.asyntask.RatingInterector;
import com.ixvarix.model.CommentList;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class ProductDetailsActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener, CommentListInterector, RatingInterector {
    ImageView back_icon,ib_derease;
    TextView tv_product_name ,ib_increase,discount;
   Spinner productspinner;
    TextView tv_weight,tv_price,tv_count,tv_nofity,tv_discounted,product_name,tv_product_dicount_price;
ImageView iv_outter;
    private static String totalcount;
    /**
     * The slider images of this screen's product, which startActivity(...) packs into the intent
     * and fetchAguments reads back.
     */
    private ArrayList<String> imageList;
    String product_id;
    /**
     * Index passed in by the caller; it is returned unchanged in the result of onBackPressed.
     */
    int position;
    ImageButton ib_back;
    Button btn_write_review;
    RelativeLayout outofstock;
    /**
     * The screen's own product, built field by field from the bundle in fetchAguments. The
     * decrease handler also overwrites its fields with the selected variant and saves it as the
     * cart row.
     */
    ProductList product_list;
    SliderLayout image_slider;
    AdapterViewFlipper productDetailFlipper;
    ProductDetailAdapter productDetailAdapter;
    /**
     * Static variant list set through weight(...) before startActivity(...), which packs it into
     * the intent. fetchAguments reads this screen's own list back before setViewValues builds the
     * spinner from it.
     */
    private static ArrayList<ProductList> weightlist;
    int pos = 0;

    ArrayList<CommentList> commentLists;
    /**
     * These views are only usable after ButterKnife.bind(this) in onCreate, which must follow
     * setContentView.
     */
    @BindView(R.id.ll_addremove)
    LinearLayout ll_addremove;
    ImageView iv_inner;
    @BindView(R.id.iv_avg_rating)
    ImageView iv_avg_rating;
    LinearLayout ll_increment;
    @BindView(R.id.tv_product_storage)
    TextView tv_product_storage;
    @BindView(R.id.tv_product_other_info)
    TextView tv_product_other_info;
    @BindView(R.id.tv_product_benifits)
    TextView tv_product_benifits;
    @BindView(R.id.tv_product_about)
    TextView tv_product_about;
    @BindView(R.id.tv_footer_cart_total)
    TextView tv_footer_cart_total;
    @BindView(R.id.tv_footer_cart_total_price)
    TextView tv_footer_cart_total_price;
    @BindView(R.id.tv_footer_cart_checkout)
    TextView tv_footer_cart_checkout;
    @BindView(R.id.rl_footer_cart)
    RelativeLayout rl_footer_cart;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
  @BindView(R.id.tv_show_rating)
  TextView tv_show_rating;
  @BindView(R.id.txt_ratecount1)
  TextView txt_ratecount1;
  @BindView(R.id.txt_ratecount2)
  TextView txt_ratecount2;
  @BindView(R.id.txt_ratecount3)
  TextView txt_ratecount3;
  @BindView(R.id.txt_ratecount4)
  TextView txt_ratecount4;

  @BindView(R.id.txt_ratecount5)
  TextView txt_ratecount5;
  @BindView(R.id.txt_percent1)
  TextView txt_percent1;
  @BindView(R.id.txt_percent2)
  TextView txt_percent2;
  @BindView(R.id.txt_percent3)
  TextView txt_percent3;
  @BindView(R.id.txt_percent4)
  TextView txt_percent4;
  @BindView(R.id.txt_percent5)
  TextView txt_percent5;
  @BindView(R.id.progressBar5)
  ProgressBar progressBar5;
  @BindView(R.id.progressBar4)
  ProgressBar progressBar4;
  @BindView(R.id.progressBar3)
  ProgressBar progressBar3;
  @BindView(R.id.progressBar2)
  ProgressBar progressBar2;
  @BindView(R.id.progressBar1)
  ProgressBar progressBar1;
  @BindView(R.id.pb_show)
  ProgressBar pb_show;
  @BindView(R.id.lv_comments)
  ListView lv_comments;
  @BindView(R.id.ib_increase_taw)
  ImageView ib_increase_taw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and createObject look up views.
        // createObject must run before fetchAguments, because fetchAguments changes the visibility
        // of ll_increment and outofstock.
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        image_slider = findViewById(R.id.image_slider);
        createObject();
        fetchAguments();

        PagerIndicator indicators =  findViewById(R.id.banner_slider_indicator);

        // rl_footer_cart is already bound at this point, so the footer can be filled before the
        // slider is built.
        fetchCartData();


        // imageList must hold at least one entry. A first entry of "" means there are no images,
        // and no slides are added at all.
        if (!imageList.get(0).equals("")){

            for (int i = 0; i <imageList.size(); i++) {


                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.setScaleType(BaseSliderView.ScaleType.Fit);

                sliderView.image(imageList.get(i).toString());
// The click listener is an anonymous class and can only read effectively final locals, so the loop
// index is copied here. Each slide then opens its own image.
int finalI = i;
                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView baseSliderView) {
                        // Tapping a slide opens a dialog with the full-screen style that shows the
                        // same URL, scaled by Picasso to fit inside the view without cropping.
                        // Tapping outside the dialog closes it.
                        final Dialog dialog = new Dialog(ProductDetailsActivity.this,R.style.full_screen_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_show_image);
                        dialog.setCancelable(true);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.setCanceledOnTouchOutside(true);
                        ImageView img_show=dialog.findViewById(R.id.image_show);


                        Picasso.with(ProductDetailsActivity.this)
                                .load(imageList.get(finalI).toString())
                                .noPlaceholder()
                                .centerInside()
                                .fit()
                                .into(img_show);

                        dialog.show();
                    }
                });




                image_slider.addSlider(sliderView);
                image_slider.setCustomIndicator(indicators);

            }

        }




        // setViewValues needs product_list and weightlist, so it has to come after fetchAguments.
        setViewValues();
        setClickListener();
        btn_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReviewdailog ();

            }
        });
       tv_footer_cart_checkout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Intent cart=new Intent(ProductDetailsActivity.this, CheckoutActivity.class);
               // Whatever checkout returns, onActivityResult refreshes the footer, because the
               // cart may have changed there.
               startActivityForResult(cart,22);


           }
       });
    }
    /**
     * Reads every cart row, shows the footer only when at least one row exists, and adds price
     * times quantity for each row. For example, rows of ("40", "2") and ("15.5", "1") give a count
     * of 2 and a total of 95.5. A row whose price or quantity does not parse is logged and adds
     * nothing.
     */
    public void  fetchCartData(){

        ArrayList<ProductList> databaseList = new DatabaseHelper(getApplicationContext()).getProductList();
        if (databaseList.size()>0) {

            rl_footer_cart.setVisibility(View.VISIBLE);
        }else {
            rl_footer_cart.setVisibility(View.GONE);
        }
        tv_footer_cart_total.setText(""+databaseList.size());
        float total = 0;
        for (ProductList p: databaseList ) {
            Log.d("total_value===", p.getAddcartvalue());
            try{

                total += Float.parseFloat(p.getPrice())*Float.parseFloat(p.getAddcartvalue());

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        tv_footer_cart_total_price.setText(""+total);
    }

/**
 * Name sent with the most recent review.
 */
String Username;
    /**
     * Builds and shows the review dialog. Submit checks the inputs in order: an empty or blank
     * review sets an error on the text field and stops; otherwise a rating of 0 shows a toast and
     * stops. Only then is AsynAddRating started and the dialog closed; the result arrives later in
     * setratingAdded.
     */
    public void showReviewdailog (){

        final Dialog d = new Dialog(
                ProductDetailsActivity.this, R.style.Theme_Dialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dailouge_rating);

        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        Button btn_done = d.findViewById(R.id.submit);
        Button button_cancel = d.findViewById(R.id.close);
        EditText et_name = d.findViewById(R.id.et_name);

        EditText et_write_review = d.findViewById(R.id.et_write_review);

        RatingBar ratingBar = d.findViewById(R.id.ratingBar);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_write_review.getText().toString().trim().length()==0){
                    et_write_review.setError("write review");
                }
                else if (ratingBar.getRating()==0.0){


                    UtilityMethods.showToast("Apply rating",ProductDetailsActivity.this);
                }else {

                    // Only an exactly empty full name falls back to "User"; a name of spaces is
                    // sent as it is.
                    if (Session.getInstance(getApplicationContext()).getUserDetails().getFull_name().equals("")) {
                        Username ="User";

                    }
                    else {
                        Username = Session.getInstance(getApplicationContext()).getUserDetails().getFull_name();
                    }


                    String productId = product_list.getProduct_id();
                    String UserReviews =et_write_review.getText().toString().trim();

                    // The float rating is sent as text, so 3.5 stars becomes "3.5" and 4 stars
                    // becomes "4.0".
                    String rating = ratingBar.getRating()+"";

                    new AsynAddRating(ProductDetailsActivity.this, ProductDetailsActivity.this, productId, Username, UserReviews, rating).execute();


                    d.dismiss();
                }

            }

        });



        d.show();

    }

    @Override
    public void onResume() {

        // Refreshes the footer each time the screen comes back to the front, since other screens
        // can change the cart.
        fetchCartData();
        super.onResume();

    }

    /**
     * Fills the first values and wires the variant spinner. The name and weight set here for
     * non-"en" languages are replaced by the variant's getName() and getWeight() whenever the
     * spinner reports a selection.
     */
    private void setViewValues() {
   if (!Session.getInstance(this).getSelectedLang().equals("en"))
   {

       tv_product_name.setText(product_list.getNameinHindi()); //setting value to name text view...
       tv_weight.setText(product_list.getWeightHindi());


   }
   // The progress bar stays visible until setCommentListData, or setCommentAvailavility with "NO",
   // hides it.
   pb_show.setVisibility(View.VISIBLE);
   new AsynGetReviews(ProductDetailsActivity.this,ProductDetailsActivity.this,product_list.getProduct_id()).execute();

        // Shows the quantity from the bundle until a spinner selection replaces it with the stored
        // cart count or "0".
        tv_count.setText(product_list.getAddcartvalue()); //setting value to quantity text view...
        product_list.getImages().size();


        try{
            final SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(this,
                    R.layout.listitems_layout_detail, R.id.weight,weightlist);
            productspinner.setAdapter(adapter);

            // From here on, every view, price and cart action uses the selected variant
            // (productList), not product_list from the bundle.
            productspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    final ProductList productList = (ProductList) adapter.getItem(i);

                    tv_product_name.setText(productList.getName());
                    tv_product_benifits.setText(productList.getProduct_benefits());
                    tv_product_storage.setText(productList.getProduct_storage());
                    tv_product_other_info.setText(productList.getProduct_other_info());
                    tv_product_about.setText(productList.getProduct_about());
                    product_name.setText(productList.getName()); //setting value to name text view...
                    tv_weight.setText(productList.getWeight());

                    DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                    // Cart rows are looked up by product id followed by price, so id "12" at price
                    // "40" gives the key "1240". Each price variant therefore has its own row. A
                    // found row shows its count and the plus/minus controls; otherwise the count
                    // is "0" and only the add button shows.
                    ProductList product_det = db.getProduct(productList.getProduct_id() + productList.getPrice());
                    if (product_det != null) {
                        tv_count.setText(product_det.getAddcartvalue());
                        ll_increment.setVisibility(View.GONE);
                        ib_increase.setVisibility(View.GONE);
                        ll_addremove.setVisibility(View.VISIBLE);
                    } else {
                        tv_count.setText("0");
                        ll_increment.setVisibility(View.VISIBLE);
                        ib_increase.setVisibility(View.VISIBLE);
                        ll_addremove.setVisibility(View.GONE);

                    }

                    // Stock that is null, "0" or "" counts as out of stock. This check runs after
                    // the cart check, so its ll_increment visibility is the one that stays.
                    if (productList.getTotal_no_quantity() == null || productList.getTotal_no_quantity().equals("0") || productList.getTotal_no_quantity().equals("")) {

                        outofstock.setVisibility(View.VISIBLE);

                        ll_increment.setVisibility(View.GONE);

                    } else {

                        outofstock.setVisibility(View.GONE);
                        ll_increment.setVisibility(View.VISIBLE);

                    }

                    // A discount applies only when after_discount is non-null, non-empty and not
                    // "0.00".
                    if (productList.getAfter_discount() != null && !productList.getAfter_discount().equals("") && !productList.getAfter_discount().equals("0.00")) {
                        double price = Double.parseDouble(productList.getPrice());

                        double amountOff = price - Double.parseDouble(productList.getAfter_discount());
                        // Rounds the percentage to two decimals, and the int cast then drops the
                        // fraction. With price 150 and after_discount 100: 50 off, 100*50/150*100
                        // = 3333.33, which rounds to 3333, then 33.33, and becomes 33, shown as
                        // "33% Off".
                        int discountpercent = (int) (Math.round(100 * amountOff / price * 100) / 100.0d);


                        // A discounted price equal to the list price, such as "40" against
                        // "40.00", is shown as a plain price.
                        if (amountOff == 0) {
                            tv_product_dicount_price.setVisibility(View.INVISIBLE);
                            discount.setVisibility(View.GONE);
                            tv_price.setText("Rs " + productList.getPrice()); //setting value to price text view...
                            tv_price.setPaintFlags(0);

                        } else {
                            tv_product_dicount_price.setVisibility(View.VISIBLE);
                            discount.setVisibility(View.VISIBLE);

                            // The same text view is reused across selections, so the
                            // strike-through is added here and cleared with setPaintFlags(0) in
                            // the other branches.
                            tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            tv_product_dicount_price.setText("Rs " + productList.getAfter_discount());
                            tv_price.setText("Rs " + productList.getPrice());
                            discount.setText(discountpercent+"% Off");

                        }
                    } else {
                        tv_product_dicount_price.setVisibility(View.INVISIBLE);

                        discount.setVisibility(View.GONE);

                        tv_price.setText("Rs " + productList.getPrice()); //setting value to price text view...
                        tv_price.setPaintFlags(0);

                    }

                    // First add for a variant that is not yet in the cart. It swaps the add button
                    // for the plus/minus controls.
                    ib_increase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The first add always sets the count to 1.
                            final int count = 1;

                            tv_count.setText("1");

                            ib_increase.setVisibility(View.GONE);
                            ll_addremove.setVisibility(View.VISIBLE);

                            if (productList.getProduct_quantity_status().equals("1")) {
                                if (count < Integer.parseInt(productList.getProduct_dynamic_quantity())) {
                                    Integer.parseInt(productList.getTotal_no_quantity());
                                }
                                // The limit toast shows on the first add only when the per-order
                                // limit is "1".
                                if (tv_count.getText().toString().equals(productList.getProduct_dynamic_quantity())) {
                                    Toast.makeText(ProductDetailsActivity.this, "You can add only " + productList.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();

                                }
                            } else {
                                Integer.parseInt(productList.getTotal_no_quantity());
                            }

                            // The row is saved only if the stock is at least 1. A discounted
                            // variant is stored at its after_discount price, with the list price
                            // kept as the net price.
                            if (Integer.parseInt(productList.getTotal_no_quantity()) >= count) {
                                ProductList list = new ProductList();

                                list.setCategory(productList.getCategory());
                                list.setProduct_id(productList.getProduct_id());
                                list.setSubcategory(productList.getSubcategory());
                                list.setName(productList.getName());
                                if (imageList != null) {
                                    // The cart row takes the first slider image as its picture.
                                    list.setImage(imageList.get(0));
                                }
                                list.setTotal_no_quantity(productList.getTotal_no_quantity());
                                list.setProduct_quantity_status(productList.getProduct_quantity_status());
                                list.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());
                                list.setAddcartvalue(tv_count.getText().toString());
                                list.setWeight(productList.getWeight());
                                if (productList.getAfter_discount() != null && !productList.getAfter_discount().equals("") && !productList.getAfter_discount().equals("0.00")) {
                                    list.setPrice(productList.getAfter_discount());
                                    list.setProduct_net_price(productList.getPrice());
                                } else {
                                    list.setPrice(productList.getPrice());
                                    list.setProduct_net_price(productList.getPrice());
                                }
                                saveDataToLocal(list);
                                fetchCartData();

                            } else {
                                UtilityMethods.showToast("No more product available", getApplicationContext());

                            }

                        }
                    });

                    // Increase button. With quantity status "1", the count goes up only while it
                    // is below both the per-order limit and the stock. With limit 3 and stock 10,
                    // a count of 2 becomes 3 and the limit toast shows. For any other status, only
                    // stock bounds the count.
                    ib_increase_taw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int count = Integer.parseInt(tv_count.getText().toString());


                            if (productList.getProduct_quantity_status().equals("1")) {
                                if (count < Integer.parseInt(productList.getProduct_dynamic_quantity()) && Integer.parseInt(productList.getTotal_no_quantity()) > count) {
                                    int newcount = count + 1;
                                    tv_count.setText(newcount + "");
                                }
                                if (tv_count.getText().toString().equals(productList.getProduct_dynamic_quantity())) {
                                    Toast.makeText(ProductDetailsActivity.this.getApplicationContext(), "You can add only " + productList.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();

                                }
                            } else {
                                if (Integer.parseInt(productList.getTotal_no_quantity()) > count) {
                                    int newcount = count + 1;
                                    tv_count.setText(newcount + "");
                                } else {
                                    Toast.makeText(ProductDetailsActivity.this.getApplicationContext(), "You can add only " + productList.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();

                                }


                            }


                            // count still holds the value from before the increase. At stock 5 and
                            // count 5, nothing is added, the toast shows, and the row is saved
                            // again with 5.
                            if (Integer.parseInt(productList.getTotal_no_quantity()) >= count) {
                                ProductList list = new ProductList();

                                list.setCategory(productList.getCategory());
                                list.setProduct_id(productList.getProduct_id());
                                list.setSubcategory(productList.getSubcategory());
                                list.setName(productList.getName());
                                if (imageList != null) {
                                    list.setImage(imageList.get(0));
                                }
                                list.setTotal_no_quantity(productList.getTotal_no_quantity());
                                list.setProduct_quantity_status(productList.getProduct_quantity_status());
                                list.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());
                                list.setAddcartvalue(tv_count.getText().toString());
                                list.setWeight(productList.getWeight());
                                if (productList.getAfter_discount() != null && !productList.getAfter_discount().equals("") && !productList.getAfter_discount().equals("0.00")) {
                                    list.setPrice(productList.getAfter_discount());
                                    list.setProduct_net_price(productList.getPrice());
                                } else {
                                    list.setPrice(productList.getPrice());
                                    list.setProduct_net_price(productList.getPrice());
                                }
                                saveDataToLocal(list);
                                fetchCartData();

                            } else {
                                UtilityMethods.showToast("No more product available", getApplicationContext());

                            }
                        }
                    });


                    // Decrease button. Above 1, it lowers the count and saves the row with the new
                    // count. At 1, it sets the count to 0, deletes the row by id followed by
                    // price, and shows the add button again. At 0, it does nothing.
                    ib_derease.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int count = Integer.parseInt(tv_count.getText().toString());
                            if (count > 1) {
                                int newcount = count - 1;
                                tv_count.setText(newcount + "");

                                // Writes the selected variant into the screen's product_list
                                // object and saves that object, rather than building a new
                                // ProductList as the add and increase handlers do.
                                product_list.setCategory(productList.getCategory());
                                product_list.setProduct_id(productList.getProduct_id());
                                product_list.setSubcategory(productList.getSubcategory());
                                product_list.setName(productList.getName());
                                if (imageList != null) {
                                    product_list.setImage(imageList.get(0));
                                }
                                product_list.setTotal_no_quantity(productList.getTotal_no_quantity());
                                product_list.setProduct_quantity_status(productList.getProduct_quantity_status());
                                product_list.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());
                                product_list.setAddcartvalue(tv_count.getText().toString());
                                product_list.setWeight(productList.getWeight());
                                if (productList.getAfter_discount() != null && !productList.getAfter_discount().equals("") && !productList.getAfter_discount().equals("0.00")) {
                                    product_list.setPrice(productList.getAfter_discount());
                                    product_list.setProduct_net_price(productList.getPrice());
                                } else {
                                    product_list.setPrice(productList.getPrice());
                                    product_list.setProduct_net_price(productList.getPrice());
                                }

                                saveDataToLocal(product_list);
                                fetchCartData();


                            } else if (count == 1) {
                                UtilityMethods.makeText(ProductDetailsActivity.this, "Remove item from cart");

                                int newcount = count - 1;
                                tv_count.setText(newcount + "");

                                deleteProduct(productList.getProduct_id() + productList.getPrice());
                                ib_increase.setVisibility(View.VISIBLE);
                                ll_addremove.setVisibility(View.GONE);


                            }
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });



        }
        catch (Exception e){
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// Refreshes the footer on return from any screen started for a result, whatever the request code.
fetchCartData();

    }


    /**
     * Requires the "product_data" bundle written by startActivity; each key read here must match
     * the key written there. The cart count comes from "setcart_no_quantity".
     */
    private void fetchAguments() {
        Bundle bundle = getIntent().getBundleExtra("product_data");
        product_list = new ProductList();
        product_list.setProduct_id(bundle.getString("product_id"));
        product_list.setAfter_discount(bundle.getString("after_discount"));
        product_list.setCategory(bundle.getString("category"));
        product_list.setImage(bundle.getString("image"));
        product_list.setName(bundle.getString("name"));
        product_list.setNameinHindi(bundle.getString("name_in_hindi"));
        product_list.setWeightHindi(bundle.getString("weight_in_hindi"));
        product_list.setPrice(bundle.getString("price"));
        product_list.setSubcategory(bundle.getString("subcategory"));
        product_list.setTotal_no_quantity(bundle.getString("total_no_quantity"));
        product_list.setAddcartvalue(bundle.getString("setcart_no_quantity"));
        product_list.setWeight(bundle.getString("weight"));
        product_list.setImages(bundle.getStringArrayList("multiple_images"));
        imageList = bundle.getStringArrayList("image_list");
        // Replaces the static variant list with the copy carried in this screen's intent.
        weightlist = (ArrayList<ProductList>) bundle.getSerializable("weight_list");

        position=bundle.getInt("position");
        // Uses the same out-of-stock rule as the spinner handler: null, "" or "0".
        if (bundle.getString("total_no_quantity") == null || bundle.getString("total_no_quantity").equals("") || bundle.getString("total_no_quantity").equals("0")) {

            ll_increment.setVisibility(View.GONE);
            outofstock.setVisibility(View.VISIBLE);

        } else {

            ll_increment.setVisibility(View.VISIBLE);
            outofstock.setVisibility(View.GONE);

        }


        Log.d("product_discount==", "" + bundle.getString("after_discount"));
        Log.d("product_name==", bundle.getString("name"));


    }

    /**
     * Must be called before startActivity, which reads this static field when it builds the
     * bundle. The value stays until it is set again or a detail screen loads its own list.
     */
    public static void weight(ArrayList<ProductList> list) {
        weightlist = list;

    }

    /**
     * Packs the product, its slider images and its variants into a bundle and starts the screen
     * for a result. The code is 20 from ProductListActivity and BannerListActivity and 21 from the
     * other three listed callers. Any other context type starts nothing.
     */
    public static void startActivity(Context context, final ProductList product,
                                      ArrayList<String> images,
                                     int position) {
        // The key names put into this bundle are the ones fetchAguments reads back.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_list", images);
        bundle.putSerializable("weight_list", weightlist);


        Intent intent = new Intent(context, ProductDetailsActivity.class);
        bundle.putString("category", product.getCategory());
        bundle.putString("subcategory", product.getSubcategory());
        bundle.putString("product_id", product.getProduct_id());
        bundle.putString("name", product.getName());
        bundle.putString("name_in_hindi", product.getNameinHindi());
        bundle.putString("weight_in_hindi", product.getWeightHindi());
        bundle.putString("price", product.getPrice());
        bundle.putString("weight", product.getWeight());
        bundle.putString("total_no_quantity", product.getTotal_no_quantity());
        bundle.putString("setcart_no_quantity", product.getAddcartvalue());
        bundle.putString("after_discount", product.getAfter_discount());
        bundle.putString("image", product.getImage());
        bundle.putStringArrayList("multiple_images", product.getImages());
        bundle.putInt("position",position);

        intent.putExtra("product_data", bundle);
        if (context instanceof ProductListActivity) {
            ((ProductListActivity) context).startActivityForResult(intent, 20);

        } else if (context instanceof CheckoutActivity) {
            ((CheckoutActivity) context).startActivityForResult(intent, 21);
        } else if (context instanceof SearchActivity) {
            ((SearchActivity) context).startActivityForResult(intent, 21);

        } else if (context instanceof NavigationMainActivity) {
            ((NavigationMainActivity) context).startActivityForResult(intent, 21);

        } else if (context instanceof BannerListActivity) {
            ((BannerListActivity) context).startActivityForResult(intent, 20);

        }

    }

    public static void Total_Count(String total_count) {
        totalcount = total_count;
    }

    @Override
    public void createObject() {
        ib_derease = findViewById(R.id.ib_decrease);
        ib_increase = findViewById(R.id.ib_increase);
        ll_increment = findViewById(R.id.ll_increment);
        tv_product_name = findViewById(R.id.tv_product_list_name);
        product_name = findViewById(R.id.product_name);
        outofstock = findViewById(R.id.outofstock);
        tv_price = findViewById(R.id.tv_product_list_price);
        productspinner = findViewById(R.id.productspinner);
        tv_count = findViewById(R.id.tv_product_list_quantity);
        tv_weight = findViewById(R.id.tv_product_list_weight);
        tv_discounted = findViewById(R.id.tv_product_list_discounted_price);
        iv_inner = findViewById(R.id.iv_product_details_inner_image);
        iv_outter = findViewById(R.id.iv_product_details_outter_image);
        back_icon = findViewById(R.id.back_icon);
        btn_write_review = findViewById(R.id.btn_write_review);
        tv_product_dicount_price= findViewById(R.id.tv_product_dicount_price);
        discount= findViewById(R.id.discountpercent);
        tv_nofity= findViewById(R.id.tv_nofity);
    }

    @Override
    public void setClickListener() {
        back_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_icon:
                // Closing through the back icon sets no result, so the caller gets RESULT_CANCELED
                // and no position, unlike onBackPressed.
                finish();
                break;

            case R.id.img_next:
                productDetailFlipper.showNext();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        Log.d("indetails==", "" + position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Removes the cart row with the given id-plus-price key, then refreshes the footer.
     */
    private void deleteProduct(String id) {

        new DatabaseHelper(getApplicationContext()).deleteProductDetails(id);
        fetchCartData();
    }

    /**
     * Stores the row through DatabaseHelper.addProductDetails. The add, increase and decrease
     * handlers pass the full current count each time and refresh the footer themselves afterwards.
     */
    private void saveDataToLocal(ProductList product_list) {

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        new DatabaseHelper(getApplicationContext()).addProductDetails(product_list);


    }

    @Override
    public void setCommentListData(ArrayList<CommentList> list) {
        pb_show.setVisibility(View.GONE);
        commentLists=list;
        double avgRating=Double.parseDouble(commentLists.get(0).getAvg_rating());
        int show_rating=(int) avgRating;
        tv_show_rating.setText("("+show_rating+"/5)");
        if(show_rating==1){
            iv_avg_rating.setImageResource(R.drawable.one_star);
        }else if(show_rating==2){
            iv_avg_rating.setImageResource(R.drawable.two_star);
        }else if(show_rating==3){
            iv_avg_rating.setImageResource(R.drawable.three_star);
        }else if(show_rating==4){
            iv_avg_rating.setImageResource(R.drawable.four_star);
        }else if(show_rating==5){
            iv_avg_rating.setImageResource(R.drawable.five_star);
        }
        lv_comments.setAdapter(new ReviewsAdapter(this,(commentLists.get(0)).getCommentListArrayList()));
        // Sizes the list to all its rows so it can sit inside the ScrollView. The ScrollView is
        // then scrolled back to the top, since the resize can move it.
        UtilityMethods.setListViewHeightBasedOnChildren(lv_comments);
        scrollview.smoothScrollTo(0, 0);

    }

    @Override
    public void setCommentAvailavility(String status) {
        // Only "NO" hides the progress bar here; any other status leaves it as it is.
        if(status.equals("NO")){
            pb_show.setVisibility(View.GONE);
        }
    }


    @Override
    public void setratingAdded(String status) {
        // Only the "Reviews Added" status reloads the reviews. The progress bar is shown again
        // until the new list arrives.
        if(status.equals("Reviews Added")){
            pb_show.setVisibility(View.VISIBLE);

            new AsynGetReviews(ProductDetailsActivity.this,ProductDetailsActivity.this,product_list.getProduct_id()).execute();
        }

    }


}
