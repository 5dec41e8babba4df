/*
 * Shows one product's detail screen: an image slider, a spinner of weight variants with price,
 * discount and stock, cart add and remove buttons, and a rating section with user comments.
 * onCreateView binds the views, flattens the passed ProductList into argument keys, rebuilds
 * product_list from those keys, then sets up the spinner, whose selection drives all variant text
 * and the cart buttons. Cart rows are read from and written to DatabaseHelper by product id
 * concatenated with price, and after each write or delete the host NavigationMainActivity is told
 * to refresh its cart. Ratings load through AsynGetReviews and come back through
 * setCommentListData or setCommentAvailavility, and a submitted rating reloads them via
 * setratingAdded.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.accountkit.internal.AccountKitController;
import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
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
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * Acts as the callback target for both the rating fetch and the rating submit tasks, since it
 * passes itself to AsynGetReviews and AsynAddRating.
 */
public class ProductDetailFragment extends Fragment implements AdapterView.OnItemClickListener, CommentListInterector, RatingInterector {
    View rootView;
    /**
     * Static, so it is shared by every instance of this fragment; copyArguments and onResume
     * reload it from the arguments, and the static weight method can replace it from outside.
     */
    private static ArrayList<ProductList> weightlist;
    TextView tv_count, tv_price, product_name, tv_product_dicount_price, ib_increase;
    ImageView iv_outter, iv_inner, ib_derease, ib_increase_taw;
    ImageButton ib_back;
    ImageView iv_back;
    TextView tv_weight, tv_product_name, discount;
    TextView tv_product_storage, tv_product_benifits, tv_product_other_info, tv_product_about;
    TextView tv_nofity, tv_discounted;
    TextView txt_ratecount1, txt_ratecount2, txt_ratecount3, txt_ratecount4, txt_ratecount5;
    TextView txt_percent1, txt_percent2, txt_percent3, txt_percent4, txt_percent5;
    LinearLayout ll_increment, ll_addremove;
    ListView lv_comments;
    ProgressBar pb_show;
    TextView tv_show_rating;
    ImageView iv_avg_rating;
    Button btn_write_review;

    ProductList product_list;
    Bundle bundle;
    /**
     * Static value set only through Total_Count.
     */
    private static String totalcount;
    /**
     * Static list of image URLs for the slider, shared by all instances; onCreateView builds one
     * slide per entry.
     */
    private static ArrayList<String> imageList;

    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;

    String username;
    int pos = 0;
    SliderLayout image_slider;
    /**
     * Filled by fetchAguments from the "position" argument, which copyArguments took from the
     * "index" key.
     */
    int position;
    /**
     * Names the screen that opened this one; onResume uses it to pick which navigation tab the
     * host activity highlights.
     */
    String FragmentState;
    RelativeLayout outofstock;
    Spinner productspinner;
    ProductDetailAdapter productDetailAdapter;
   ArrayList<CommentList> commentLists;
    ScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the slider filled only once per fragment instance, so returning
        // from the back stack reuses the same view without adding the slides twice, while the code
        // after this block runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
            // Order matters: views must be bound before copyArguments and fetchAguments set their
            // visibility. copyArguments must copy the product fields into the arguments before
            // fetchAguments reads them. setViewValues needs product_list and weightlist from both.
            createObject(rootView);
            copyArguments();
            fetchAguments();
            setViewValues();
            PagerIndicator indicator = rootView.findViewById(R.id.banner_slider_indicator);
            // An empty first URL is read as "no images", and in that case no slides are added.
            if (!imageList.get(0).toString().equals("")) {


                for (int i = 0; i < imageList.size(); i++) {
                    DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                    sliderView
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .image(imageList.get(i).toString());
                    // A copy of the loop index is captured so each slide's click handler opens its
                    // own image, not the last one.
                    final int finalI = i;
                    sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Clicking a slide opens that image in a full-screen, title-less
                            // dialog that closes on back or on a touch outside it.
                            final Dialog dialog = new Dialog(getActivity(),R.style.full_screen_dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialog.setContentView(R.layout.dialog_show_image);
                            dialog.setCancelable(true);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            dialog.setCanceledOnTouchOutside(true);

                            ImageView image_show = dialog.findViewById(R.id.image_show);


                            // Picasso fetches the image URL for the tapped slide and scales it to
                            // fit inside the dialog's ImageView without a placeholder.
                            Picasso.with(getActivity())
                                    .load(imageList.get(finalI).toString())
                                    .noPlaceholder()
                                    .centerInside()
                                    .fit()
                                    .into(image_show);

                            dialog.show();

                        }
                    });
                    image_slider.addSlider(sliderView);
                    // The same indicator is set again on every pass of the loop, so the slider
                    // ends up bound to it once the loop is done.
                    image_slider.setCustomIndicator(indicator);


                }

            }

        }
        // The spinner stays visible until setCommentListData or, for an answer of "NO",
        // setCommentAvailavility hides it.
        pb_show.setVisibility(View.VISIBLE);
        // Ratings are fetched again on every onCreateView, even when the cached view is reused,
        // and the results come back through this fragment's callback methods.
        AsynGetReviews asynGetReviews = new AsynGetReviews(getActivity(), this, bundle.getString("product_id"));
        asynGetReviews.execute();

        btn_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReviewdailog();
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /**
     * Opens the rating dialog. On submit, a blank or whitespace-only comment gets an inline error,
     * a zero rating gets a toast, and only when both pass is the rating sent.
     */
    public void showReviewdailog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dailouge_rating);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        // set values for custom dialog components - text,image and button
        final Button submit = dialog.findViewById(R.id.submit);
        Button close = dialog.findViewById(R.id.close);

        EditText et_name = dialog.findViewById(R.id.et_name);

        final EditText et_write_review = dialog.findViewById(R.id.et_write_review);
        final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a comment of only spaces counts as empty.
                if(et_write_review.getText().toString().trim().length()<=0){

                    et_write_review.setError("write review");

                }else

                if(ratingBar.getRating()==0){
                    UtilityMethods.showToast("Apply rating",getActivity());


                }else{
                    // When the session has an empty full name, the rating is posted under the name
                    // "User".
                    if(Session.getInstance(getActivity()).getUserDetails().getFull_name().equals("")){
                        username="User";

                    }else{
                        username=Session.getInstance(getActivity()).getUserDetails().getFull_name();

                    }
                    // The rating float goes as text, so three and a half stars is sent as "3.5".
                    // The dialog closes right after the task starts, without waiting for its
                    // result; setratingAdded handles the reply.
                    AsynAddRating asynAddRating = new AsynAddRating(getActivity(),ProductDetailFragment.this, bundle.getString("product_id"),username,et_write_review.getText().toString().trim(),ratingBar.getRating()+"");
                    asynAddRating.execute();
                    dialog.dismiss();
                }

            }
        });




        dialog.show();


    }

    /**
     * Sets the first cart state for the product passed in, then installs the variant spinner. Once
     * a variant is selected, its listener sets every variant field and rebinds the three cart
     * buttons.
     */
    private void setViewValues() {

        DatabaseHelper db = new DatabaseHelper(getContext());
        // The cart lookup key is product id followed directly by price, so id "12" and price
        // "45.00" give "1245.00". The same scheme is used in the spinner listener and in
        // deleteProduct.
        ProductList product = db.getProduct(bundle.getString("product_id") + bundle.getString("price"));
        // A stored row means the product is already in the cart, so its saved count is shown with
        // the plus and minus controls, and the single add button is hidden.
        if (product != null) {
            tv_count.setText(product.getAddcartvalue());
            ib_increase.setVisibility(View.GONE);
            ll_addremove.setVisibility(View.VISIBLE);

        } else {
            tv_count.setText("0");
            ib_increase.setVisibility(View.VISIBLE);
            ll_addremove.setVisibility(View.GONE);
        }
        int sizeofproduct = product_list.getImages().size();

        try {
            final SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(getActivity(),
                    R.layout.listitems_layout_detail, R.id.weight, weightlist);
            productspinner.setAdapter(adapter);
            // A Spinner reports its first selection once the adapter is set, so this listener also
            // runs for the initial variant and overwrites the values set from the arguments.
            productspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {

                    // The selected variant is captured by every click handler set below, which is
                    // why the handlers are replaced on each selection; the buttons always act on
                    // the variant currently shown.
                    final ProductList productList = adapter.getItem(position);

                    tv_product_name.setText(productList.getName());
                    product_name.setText(productList.getName());
                    tv_weight.setText(productList.getWeight());
                    tv_price.setText("Rs " + productList.getPrice());

                    tv_product_benifits.setText(productList.getProduct_benefits());
                    tv_product_storage.setText(productList.getProduct_storage());
                    tv_product_other_info.setText(productList.getProduct_other_info());
                    tv_product_about.setText(productList.getProduct_about());

                    DatabaseHelper db = new DatabaseHelper(getContext());
                    // Each variant has its own cart row because the key includes that variant's
                    // price.
                    ProductList product = db.getProduct(productList.getProduct_id() + productList.getPrice());
                    if (product != null) {
                        tv_count.setText(product.getAddcartvalue());
                        ll_increment.setVisibility(View.GONE);
                        ib_increase.setVisibility(View.GONE);
                        ll_addremove.setVisibility(View.VISIBLE);

                    } else {
                        tv_count.setText("0");
                        ll_increment.setVisibility(View.VISIBLE);
                        ib_increase.setVisibility(View.VISIBLE);
                        ll_addremove.setVisibility(View.GONE);
                    }


                    // This runs after the cart check, so whether ll_increment shows is finally
                    // decided by stock alone: a null, empty or "0" total quantity shows the
                    // out-of-stock view.
                    if (productList.getTotal_no_quantity() == null || productList.getTotal_no_quantity().equals("0") || productList.getTotal_no_quantity().equals("")) {

                        outofstock.setVisibility(View.VISIBLE);
                        ll_increment.setVisibility(View.GONE);
                    } else {
                        outofstock.setVisibility(View.GONE);
                        ll_increment.setVisibility(View.VISIBLE);
                    }


                    // A discount counts as absent when after_discount is null, empty or "0.00";
                    // clearing the paint flags removes any strike-through left over from a
                    // previously selected variant.
                    if(productList.getAfter_discount()==null || productList.getAfter_discount().equals("") || productList.getAfter_discount().equals("0.00")) {


                        tv_product_dicount_price.setVisibility(View.INVISIBLE);
                        discount.setVisibility(View.INVISIBLE);
                        tv_price.setText("Rs " + productList.getPrice());
                        tv_price.setPaintFlags(0);


                    }else{
                        {

                            double  price=Double.parseDouble(productList.getPrice());
                            double  afterdiscount=Double.parseDouble(productList.getAfter_discount());

                            // percent rounded to two decimals, then truncated to a whole number
                            double discountpercent = Math.round((price - afterdiscount) * 100 / price * 100);
                            // For price 150 and after_discount 100, the step above gives
                            // round(3333.33) = 3333, here 33.33, and the cast gives 33, shown as
                            // "33% Off".
                            double d = (discountpercent / 100);
                            int percent = (int) d;
                            // A discount below one percent truncates to 0 and is shown like no
                            // discount; for price 100 and after_discount 99.5, round(50) / 100 =
                            // 0.5, which truncates to 0.
                            if (percent == 0) {
                                tv_product_dicount_price.setVisibility(View.INVISIBLE);
                                discount.setVisibility(View.INVISIBLE);
                                tv_price.setText("Rs " + productList.getPrice());
                                tv_price.setPaintFlags(0);

                            } else {
                                tv_product_dicount_price.setVisibility(View.VISIBLE);
                                discount.setVisibility(View.VISIBLE);
                                // The list price stays visible with a strike-through, and the
                                // discounted price and percent label appear beside it.
                                tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                tv_product_dicount_price.setText("Rs " + productList.getAfter_discount());
                                discount.setText(String.valueOf(percent) + "% Off");


                            }
                        }
                    }

                    // The first-add button always starts the count at 1. When the quantity status
                    // is "1", product_dynamic_quantity is the per-order limit, and a toast warns
                    // when 1 already equals that limit.
                    ib_increase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = Integer.parseInt("1");
                            tv_count.setText("1");

                            if (productList.getProduct_quantity_status().equals("1")) {

                                if (count < Integer.parseInt(productList.getProduct_dynamic_quantity())) {
                                    int quantity = Integer.parseInt(productList.getTotal_no_quantity());

                                }

                                if (tv_count.getText().toString().equals(productList.getProduct_dynamic_quantity())) {
                                    Toast.makeText(getActivity(), "You can add only " + productList.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                int quantity = Integer.parseInt(productList.getTotal_no_quantity());

                            }

                            // The row is written only if total stock is at least 1. The stored
                            // price is the discounted one when a discount exists, while net price
                            // always keeps the list price.
                            if (Integer.parseInt(productList.getTotal_no_quantity()) >= count) {
                                ProductList product = new ProductList();
                                product.setCategory(productList.getCategory());
                                product.setProduct_id(productList.getProduct_id());
                                product.setSubcategory(productList.getSubcategory());
                                product.setName(productList.getName());
                                product.setImage(productList.getImage());
                                product.setTotal_no_quantity(productList.getTotal_no_quantity());
                                product.setProduct_quantity_status(productList.getProduct_quantity_status());
                                product.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());
                                product.setAddcartvalue("1");
                                product.setWeight(productList.getWeight());
                                if( productList.getAfter_discount()==null||productList.getAfter_discount().equals("")||productList.getAfter_discount().equals("0.00")){
                                    product.setPrice(productList.getPrice());
                                    product.setProduct_net_price(productList.getPrice());
                                }else{

                                    product.setPrice(productList.getAfter_discount());
                                    product.setProduct_net_price(productList.getPrice());

                                }


                                saveDataToLocal(product);
                                ib_increase.setVisibility(View.GONE);
                                ll_addremove.setVisibility(View.VISIBLE);
                            } else {
                                // The toast uses the AccountKitController application context
                                // instead of the fragment's activity.
                                UtilityMethods.showToast("No more product available", AccountKitController.getApplicationContext());
                            }

                        }
                    });


                    // Adds one unit. Under a limit (status "1"), count 3 with limit 5 and stock 10
                    // becomes 4; at 4 it becomes 5 and the limit toast shows; at 5 nothing changes
                    // and the toast shows again.
                    ib_increase_taw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The displayed count is the working quantity; it is read from
                            // tv_count and written back there before being saved.
                            int count = Integer.parseInt(tv_count.getText().toString());

                            // With the limit on, the count rises only while it is below both the
                            // limit and the stock.
                            if (productList.getProduct_quantity_status().equals("1")) {
                                if (count < Integer.parseInt(productList.getProduct_dynamic_quantity())) {
                                    int quantity = Integer.parseInt(productList.getTotal_no_quantity());
                                    if (quantity > count) {
                                        tv_count.setText(count + 1 + "");
                                    }
                                }
                                if (tv_count.getText().toString().equals(productList.getProduct_dynamic_quantity())) {
                                    Toast.makeText(getActivity(), "You can add only " + productList.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // Without a limit only stock caps the count; at count equal to
                                // stock the toast reports the stock figure and the count is left
                                // as is.
                                int quantity = Integer.parseInt(productList.getTotal_no_quantity());

                                if (quantity > count) {
                                    tv_count.setText(count + 1 + "");
                                } else {
                                    Toast.makeText(getContext(), "You can add only " + productList.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();

                                }

                            }
                            // This compares the count read before the increase, so a count already
                            // equal to stock is saved again unchanged, and the new value comes
                            // from tv_count.
                            if (Integer.parseInt(productList.getTotal_no_quantity()) >= count) {
                                ProductList product = new ProductList();
                                product.setCategory(productList.getCategory());
                                product.setProduct_id(productList.getProduct_id());
                                product.setSubcategory(productList.getSubcategory());
                                product.setName(productList.getName());
                                product.setImage(productList.getImage());
                                product.setTotal_no_quantity(productList.getTotal_no_quantity());
                                product.setProduct_quantity_status(productList.getProduct_quantity_status());
                                product.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());
                                product.setAddcartvalue(tv_count.getText().toString());
                                product.setWeight(productList.getWeight());

                                if( productList.getAfter_discount()==null || productList.getAfter_discount().equals("") || productList.getAfter_discount().equals("0.00")) {
                                    product.setPrice(productList.getPrice());
                                    product.setProduct_net_price(productList.getPrice());

                                }else{

                                    product.setPrice(productList.getAfter_discount());
                                    product.setProduct_net_price(productList.getPrice());
                                }


                                saveDataToLocal(product);
                            } else {
                                UtilityMethods.showToast("No more product available", AccountKitController.getApplicationContext());
                            }
                        }
                    });

                    // Removes one unit. Above 1, the lower count is saved through the fragment's
                    // own product_list object, whose fields are overwritten with the selected
                    // variant's; at exactly 1 the cart row is deleted.
                    ib_derease.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = Integer.parseInt(tv_count.getText().toString());
                            // Count 3 becomes 2 and is saved; count 1 becomes 0 and the row is
                            // deleted; a count of 0 matches neither branch, so nothing happens.
                            if (count > 1) {
                                tv_count.setText(count - 1 + "");
                                product_list.setCategory(productList.getCategory());
                                product_list.setProduct_id(productList.getProduct_id());
                                product_list.setSubcategory(productList.getSubcategory());
                                product_list.setName(productList.getName());
                                product_list.setImage(productList.getImage());
                                product_list.setTotal_no_quantity(productList.getTotal_no_quantity());
                                product_list.setProduct_quantity_status(productList.getProduct_quantity_status());
                                product_list.setProduct_dynamic_quantity(productList.getProduct_dynamic_quantity());

                                product_list.setAddcartvalue(tv_count.getText().toString());
                                product_list.setWeight(productList.getWeight());
                                if( productList.getAfter_discount()==null || productList.getAfter_discount().equals("") || productList.getAfter_discount().equals("0.00")) {
                                    product_list.setPrice(productList.getPrice());
                                    product_list.setProduct_net_price(productList.getPrice());
                                }else{

                                    product_list.setPrice(productList.getAfter_discount());
                                    product_list.setProduct_net_price(productList.getPrice());
                                }

                                saveDataToLocal(product_list);

                            } else if(count==1){

                                UtilityMethods.makeText(getActivity(),"Remove item from cart");
                                tv_count.setText(count - 1 + "");
                                // Deletes with the same id-plus-price key used for the lookups,
                                // then swaps back to the single add button.
                                deleteProduct(productList.getProduct_id() + productList.getPrice());
                                ib_increase.setVisibility(View.VISIBLE);
                                ll_addremove.setVisibility(View.GONE);
                            }
                         }
                    });
                }

               

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } catch (Exception e) {

        }




    }

   


    @Override
    public void onResume() {

        // Re-reads the cart from the database so counts changed elsewhere show on return. The
        // spinner adapter and listeners are set again as well. The shared static lists may hold
        // another product's details opened meanwhile, so this product's are read again first.
        weightlist = (ArrayList<ProductList>) bundle.getSerializable("weightlist");
        imageList = (ArrayList<String>) bundle.getSerializable("imageList");
        setViewValues();
        // Any other value of FragmentState leaves the tabs as they are; the argument must be
        // present, because equals is called on it directly.
        if (FragmentState.equals("homefragment")) {
            ((NavigationMainActivity) getContext()).homeactive();
        } else if (FragmentState.equals("categoryfragment")) {
            ((NavigationMainActivity) getContext()).categoryactive();
        }

        super.onResume();
    }


    /**
     * Builds product_list from the flattened argument keys written by copyArguments. Its images
     * list is what setViewValues sizes.
     */
    private void fetchAguments() {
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
        position = bundle.getInt("position");
        // The same stock rule as in the spinner listener: null, empty or "0" shows the
        // out-of-stock view and hides the increment controls.
        if (bundle.getString("total_no_quantity") != null && !bundle.getString("total_no_quantity").equals("") && !bundle.getString("total_no_quantity").equals("0")) {
            ll_increment.setVisibility(View.VISIBLE);
            outofstock.setVisibility(View.GONE);
        } else {
            ll_increment.setVisibility(View.GONE);
            outofstock.setVisibility(View.VISIBLE);
        }
        // The logged values go through string concatenation, so missing keys print as "null"
        // instead of throwing.
        Log.d("product_discount==", "" + bundle.getString("after_discount"));
        Log.d("product_name==", "" + bundle.getString("name"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Sets the shared static list of weight variants. copyArguments overwrites it from the
     * arguments.
     */
    public static void weight(ArrayList<ProductList> weightlist) {
        ProductDetailFragment.weightlist = weightlist;

    }


    /**
     * Flattens the passed ProductList into separate string keys. getArguments returns the
     * fragment's own Bundle, so these puts stay in the arguments, where fetchAguments, the cart
     * lookups and the rating tasks read them later.
     */
    public void copyArguments() {
        bundle = getArguments();
        // The arguments must contain a "product_list" entry, because its getters are called right
        // after without a check.
        ProductList productList = (ProductList) bundle.getSerializable("product_list");
        weightlist = (ArrayList<ProductList>) bundle.getSerializable("weightlist");
        imageList = (ArrayList<String>) bundle.getSerializable("imageList");
        // The "index" argument is copied into "position", which fetchAguments later reads.
        int position = bundle.getInt("index");
        FragmentState = bundle.getString("FragmentState");
        bundle.putString("category", productList.getCategory());
        bundle.putString("subcategory", productList.getSubcategory());
        bundle.putString("product_id", productList.getProduct_id());
        bundle.putString("name", productList.getName());
        bundle.putString("name_in_hindi", productList.getNameinHindi());
        bundle.putString("weight_in_hindi", productList.getWeightHindi());
        bundle.putString("price", productList.getPrice());
        bundle.putString("weight", productList.getWeight());
        bundle.putString("total_no_quantity", productList.getTotal_no_quantity());
        bundle.putString("setcart_no_quantity", productList.getAddcartvalue());
        bundle.putString("after_discount", productList.getAfter_discount());
        bundle.putString("image", productList.getImage());
        bundle.putStringArrayList("multiple_images", productList.getImages());
        bundle.putInt("position", position);
    }




    public static void Total_Count(String total_count) {
        totalcount = total_count;

    }

    /**
     * Binds every view field by id; it has to run before copyArguments and fetchAguments, which
     * set visibility on some of these views.
     */
    public void createObject(View rootView) {
        ib_derease = rootView.findViewById(R.id.ib_decrease);
        iv_avg_rating = rootView.findViewById(R.id.iv_avg_rating);
        ib_increase = rootView.findViewById(R.id.ib_increase);
        ib_increase_taw = rootView.findViewById(R.id.ib_increase_taw);

        ll_increment = rootView.findViewById(R.id.ll_increment);
        ll_addremove = rootView.findViewById(R.id.ll_addremove);

        tv_product_name = rootView.findViewById(R.id.tv_product_list_name);
        tv_nofity = rootView.findViewById(R.id.tv_nofity);
        outofstock = rootView.findViewById(R.id.outofstock);

        tv_price = rootView.findViewById(R.id.tv_product_list_price);
        productspinner = rootView.findViewById(R.id.productspinner);

        tv_count = rootView.findViewById(R.id.tv_product_list_quantity);
        btn_write_review = rootView.findViewById(R.id.btn_write_review);

        image_slider = rootView.findViewById(R.id.image_slider);
        tv_weight = rootView.findViewById(R.id.tv_product_list_weight);
        tv_discounted = rootView.findViewById(R.id.tv_product_list_discounted_price);
        iv_inner = rootView.findViewById(R.id.iv_product_details_inner_image);
        iv_outter = rootView.findViewById(R.id.iv_product_details_outter_image);
        iv_back = rootView.findViewById(R.id.iv_back);
        tv_product_dicount_price = rootView.findViewById(R.id.tv_product_dicount_price);
        discount = rootView.findViewById(R.id.discountpercent);
        product_name = rootView.findViewById(R.id.product_name);
        txt_ratecount1 = rootView.findViewById(R.id.txt_ratecount1);
        txt_ratecount2 = rootView.findViewById(R.id.txt_ratecount2);
        txt_ratecount3 = rootView.findViewById(R.id.txt_ratecount3);
        txt_ratecount4 = rootView.findViewById(R.id.txt_ratecount4);
        txt_ratecount5 = rootView.findViewById(R.id.txt_ratecount5);


        txt_percent1 = rootView.findViewById(R.id.txt_percent1);
        txt_percent2 = rootView.findViewById(R.id.txt_percent2);
        txt_percent3 = rootView.findViewById(R.id.txt_percent3);
        txt_percent4 = rootView.findViewById(R.id.txt_percent4);
        txt_percent5 = rootView.findViewById(R.id.txt_percent5);

        tv_product_about = rootView.findViewById(R.id.tv_product_about);
        tv_product_storage = rootView.findViewById(R.id.tv_product_storage);
        tv_product_benifits = rootView.findViewById(R.id.tv_product_benifits);
        tv_product_other_info = rootView.findViewById(R.id.tv_product_other_info);
        tv_show_rating = rootView.findViewById(R.id.tv_show_rating);

        progressBar5 = rootView.findViewById(R.id.progressBar5);
        progressBar4 = rootView.findViewById(R.id.progressBar4);
        progressBar3 = rootView.findViewById(R.id.progressBar3);
        progressBar2 = rootView.findViewById(R.id.progressBar2);
        progressBar1 = rootView.findViewById(R.id.progressBar1);
        pb_show = rootView.findViewById(R.id.pb_show);

        lv_comments = rootView.findViewById(R.id.lv_comments);

        scrollview = rootView.findViewById(R.id.scrollview);


    }

    

    /**
     * After deleting the cart row, the host activity is asked to reload its cart data; the cast
     * assumes the host is a NavigationMainActivity.
     */
    private void deleteProduct(String productId) {
        DatabaseHelper db = new DatabaseHelper(AccountKitController.getApplicationContext());
        db.deleteProductDetails(productId);
        ((NavigationMainActivity) getContext()).fetchCartData();
    }


    /**
     * Used both for the first add and for every count change; after the database write the host
     * activity reloads its cart so its totals match.
     */
    private void saveDataToLocal(ProductList product) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AccountKitController.getApplicationContext());
        SharedPreferences.Editor edit = pref.edit();
        DatabaseHelper db = new DatabaseHelper(AccountKitController.getApplicationContext());
        db.addProductDetails(product);
        ((NavigationMainActivity) getContext()).fetchCartData();
    }




    /**
     * The average comes from the first list element and is truncated, so 3.8 shows "(3/5)" and the
     * three-star image. A value outside 1 to 5, such as 0, leaves the star image as it was.
     */
    @Override
    public void setCommentListData(ArrayList<CommentList> commentList) {
        pb_show.setVisibility(View.GONE);
        this.commentLists = commentList;
        double avgRate= Double.parseDouble(commentLists.get(0).getAvg_rating());
        int avgratingrate = (int) avgRate;
        tv_show_rating.setText( "(" +avgratingrate+"/5)");


        if(avgratingrate==1){

            iv_avg_rating.setImageResource(R.drawable.one_star);
        }else if(avgratingrate==2){
            iv_avg_rating.setImageResource(R.drawable.two_star);

        }else if(avgratingrate==3){
            iv_avg_rating.setImageResource(R.drawable.three_star);

        }else if(avgratingrate==4){
            iv_avg_rating.setImageResource(R.drawable.four_star);

        }else if(avgratingrate==5){
            iv_avg_rating.setImageResource(R.drawable.five_star);

        }

        // The comment rows come from the list nested in the first element. The ListView's height
        // is set from its children so every row shows inside the ScrollView, then the page scrolls
        // back to the top.
        lv_comments.setAdapter(new ReviewsAdapter(getActivity(), this.commentLists.get(0).getCommentListArrayList()));
        UtilityMethods.setListViewHeightBasedOnChildren(lv_comments);
        scrollview.smoothScrollTo(0,0);
    }

    @Override
    public void setCommentAvailavility(String comment_availability) {
   // Only the exact answer "NO" hides the progress spinner here; any other value leaves it for
   // setCommentListData.
   if(comment_availability.equals("NO")){
       pb_show.setVisibility(View.GONE);
   }

    }

    @Override
    public void setratingAdded(String messsage) {
        // Only the exact success text reloads the ratings, so the new entry and the new average
        // appear; any other message is ignored.
        if(messsage.equals("Reviews Added")){
            pb_show.setVisibility(View.VISIBLE);
            AsynGetReviews asynGetReviews = new AsynGetReviews(getActivity(), this, bundle.getString("product_id"));
            asynGetReviews.execute();


        }

    }



    public void setClickListener() {

    }

    


}
