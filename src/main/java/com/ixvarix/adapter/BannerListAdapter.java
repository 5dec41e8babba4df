/*
 * Binds a list of products into list rows. Each row holds a spinner of the product's weight
 * variants, and choosing one fills in the price, discount, stock state and cart count. Cart counts
 * come from the local SQLite store through DatabaseHelper, keyed by product id plus price. The
 * add, plus and minus buttons write that store and then ask the hosting NavigationMainActivity to
 * refresh its cart data. calling_id picks the row layout and whether checkout totals and row
 * removal apply. Tapping a row opens ProductDetailFragment for the selected variant.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.accountkit.internal.AccountKitController;
import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.ProductDetailsActivity;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.ProductDetailFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * Also serves as a ConverstionListInterector: setStringArrayProduct writes translated name and
 * weight into the product last opened from a row.
 */
public class BannerListAdapter extends BaseAdapter implements ConverstionListInterector {

    MyOrderListInterector mAddressListInterector;

    /**
     * The same object as context, cast in the constructor. It is used to call fetchCartData after
     * every cart write.
     */
    NavigationMainActivity bannerActivity;
    int index;

    /**
     * Set only when a row is tapped, to that row's selected variant, and read by
     * setStringArrayProduct. A call to that method before any tap finds it null.
     */
    ProductList product_list;

    ArrayList<String> productName = new ArrayList<String>();
    ArrayList<String> productweight = new ArrayList<String>();

    /**
     * Not read here except to pass it unchanged to changeFragment when a row is opened.
     */
    String FragmentState;
    /**
     * Compared with three UtilityMethods.Constants ids. It chooses the inflated layout, whether
     * discount badges are drawn, whether line totals are computed and whether emptying a row
     * removes it.
     */
    String calling_id = "";
    Activity context;
    /**
     * Held by reference, not copied. The checkout decrease path removes entries from it, so the
     * caller's list changes as well.
     */
    ArrayList<ProductList> category_list;

    /**
     * context must be a NavigationMainActivity, or the cast below throws ClassCastException. Any
     * progress dialog still showing is closed as soon as the adapter is built.
     */
    public BannerListAdapter(Activity context, ArrayList<ProductList> category_list, String ID,String fragmentState) {
        UtilityMethods.dismissProgressDialog();
        calling_id = ID;
        this.context = context;
        bannerActivity = (NavigationMainActivity) context;
        this.category_list = category_list;
        this.FragmentState=fragmentState;
    }

    @Override
    public int getCount() {
        // One row per product, not per variant. The variants live inside each product and appear
        // only in the row's spinner.
        return category_list.size();
    }

    @Override
    public Object getItem(int position) {
        return category_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the products carry no stable id here.
        return position;
    }

    /**
     * Every position is its own view type, so a recycled convertView only comes back to the row
     * that created it. This lets the listeners bound to row_pos and the holder stay matched. An
     * empty list still reports the one type a ListView requires.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {

        // Returns a value in 0..getCount()-1, which is the range getViewTypeCount allows. No
        // recycled view is ever handed to another position.
        return position;
    }

    @Override
    public View getView(final int row_pos, View convertView,
                        ViewGroup parent) {
            ViewHolder row_holder;
            if (convertView == null) {
                // The product list and search screens share row_product_list, and checkout uses
                // its own layout. calling_id has to match one of the three ids, or convertView
                // stays null and the lookups below fail.
                if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
                } else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.row_checkout_product_list, null);
                } else if (calling_id.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
                }

                // The holder caches every view lookup so a reused row skips findViewById. It is
                // stored as the view's tag and read back in the else branch.
                row_holder = new ViewHolder();
                //Initializing each value with a unique id
                row_holder.ib_derease = convertView.findViewById(R.id.ib_decrease);
                row_holder.ib_increase_taw = convertView.findViewById(R.id.ib_increase_taw);
                row_holder.ib_increase = convertView.findViewById(R.id.ib_increase);
                row_holder.tv_product_name = convertView.findViewById(R.id.tv_product_list_name);
                row_holder.productspinner = convertView.findViewById(R.id.productspinner);
                row_holder.tv_price = convertView.findViewById(R.id.tv_product_list_price);
                row_holder.discount = convertView.findViewById(R.id.discount);
                row_holder.tv_total = convertView.findViewById(R.id.tv_product_list_total_price);
                row_holder.tv_count = convertView.findViewById(R.id.tv_product_list_quantity);
                row_holder.tv_weight = convertView.findViewById(R.id.tv_product_list_weight);
                row_holder.tv_discounted = convertView.findViewById(R.id.tv_product_list_discounted_price);
                row_holder.tv_nofity =convertView.findViewById(R.id.tv_nofity);
                row_holder.outofstock=convertView.findViewById(R.id.outofstock);
                row_holder.iv_product = convertView.findViewById(R.id.iv_product_list_image);
                row_holder.rl_product = convertView.findViewById(R.id.rl_row_product_list);
                row_holder.addremovebutton = convertView.findViewById(R.id.addremovebutton);
                row_holder.rl_addremove = convertView.findViewById(R.id.rl_addremove);
                //Setting it as a tag to Row
                convertView.setTag(row_holder);


            } else {
                row_holder = (ViewHolder) convertView.getTag();
            }

            try {

                // Both lists receive the same variant instances. The setters after the first add
                // still change the object already in product_List, so the two lists hold
                // identical, fully filled variants.
                ArrayList<ProductList> product_List = new ArrayList<>();
                ArrayList<ProductList> product_List_all = new ArrayList<>();

                // Shadows the field of the same name. These are the variants of the product at
                // row_pos.
                ArrayList<ProductList> product_list = category_list.get(row_pos).getProductlistaaray();
                int n = product_list.size();

                // Each variant merges the parent row's shared fields (category, names, texts,
                // image) with its own price, id, weight and stock fields. A product with two
                // weights gives two spinner entries.
                for (int i = 0; i < n; i++) {
                    ProductList variant = new ProductList();
                    variant.setCategory(category_list.get(row_pos).getCategory());
                    variant.setSubcategory(category_list.get(row_pos).getSubcategory());
                    variant.setName(category_list.get(row_pos).getName());
                    variant.setProduct_about(category_list.get(row_pos).getProduct_about());
                    variant.setProduct_storage(category_list.get(row_pos).getProduct_storage());
                    variant.setProduct_other_info(category_list.get(row_pos).getProduct_other_info());
                    variant.setProduct_benefits(category_list.get(row_pos).getProduct_benefits());
                    variant.setImage(category_list.get(row_pos).getImage());
                    variant.setPrice(product_list.get(i).getPrice());
                    variant.setProduct_id(product_list.get(i).getProduct_id());
                    variant.setWeight(product_list.get(i).getWeight());
                    product_List.add(variant);
                    variant.setTotal_no_quantity(product_list.get(i).getTotal_no_quantity());
                    variant.setProduct_dynamic_quantity(product_list.get(i).getProduct_dynamic_quantity());
                    variant.setProduct_quantity_status(product_list.get(i).getProduct_quantity_status());
                    variant.setAfter_discount(product_list.get(i).getAfter_discount());
                    product_List_all.add(variant);

                }



                // The spinner shows each variant through listitems_layout, using the text view
                // with id weight.
                final SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(context, R.layout.listitems_layout, R.id.weight, product_List_all);

                row_holder.productspinner.setAdapter(adapter);

                // All further binding, including every click listener, happens in this callback.
                // Spinner reports its initial selection as well as later ones. A product with no
                // variants therefore gets no price, cart state or listeners.
                row_holder.productspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Shadows both the field and the variant list. From here on, product_list
                        // is the selected variant, and every listener below captures it.
                        final ProductList product_list = adapter.getItem(position);

                        row_holder.tv_weight.setText(product_list.getWeight());
                        row_holder.tv_price.setText("Rs " + product_list.getPrice());

                    // A null, "0" or empty total_no_quantity counts as out of stock. The
                    // out-of-stock label replaces the whole add/remove area.
                    if(product_list.getTotal_no_quantity()==null || product_list.getTotal_no_quantity().equals("0") || product_list.getTotal_no_quantity().equals("")){
                        row_holder.outofstock.setVisibility(View.VISIBLE);
                        row_holder.addremovebutton.setVisibility(View.GONE);
                    }else {
                        row_holder.outofstock.setVisibility(View.GONE);
                        row_holder.addremovebutton.setVisibility(View.VISIBLE);
                    }

                        // An after_discount of "0.00" or "" means no discount. Checkout rows skip
                        // discount styling in both branches.
                        if(product_list.getAfter_discount().equals("0.00") || product_list.getAfter_discount().equals("")){
                            if (!calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                row_holder.tv_discounted.setVisibility(View.GONE);
                                row_holder.discount.setVisibility(View.GONE);
                                row_holder.tv_price.setText("Rs " + product_list.getPrice());
                                row_holder.tv_price.setPaintFlags(0);
                            }

                        }
                        else {
                            if (!calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                row_holder.tv_discounted.setVisibility(View.VISIBLE);
                                row_holder.tv_discounted.setText("Rs " + product_list.getAfter_discount());
                                // Strikes through the list price so it reads as the old price
                                // beside the discounted one.
                                row_holder.tv_price.setPaintFlags(row_holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                Double price=Double.parseDouble(product_list.getPrice());

                                // discount percentage, rounded to two decimals and then truncated
                                double perc=Math.round((price -Double.parseDouble(product_list.getAfter_discount()))*100/price*100);
                                double percentage= perc / 100;
                                // Worked example: price 120 and after_discount 90 give
                                // 30*100/120*100 = 2500, so perc is 2500 and percentage is 25.0,
                                // shown as "25%\nOff". For price 150 and after_discount 100,
                                // 3333.3 rounds to 3333, giving 33.33, shown as "33%".
                                row_holder.discount.setText((int)percentage + "%\nOff");
                                row_holder.discount.setVisibility(View.VISIBLE);
                            }
                        }

                        DatabaseHelper mDb = new DatabaseHelper(context);
                        // The cart key is the product id string followed by the list price string,
                        // so id "17" and price "45.00" give "1745.00". A stored record means the
                        // item is in the cart: its saved count is shown, and the plus/minus group
                        // replaces the single add button.
                        ProductList local_product_data = mDb.getProduct(product_list.getProduct_id() + product_list.getPrice());
                        if (local_product_data != null) {
                            row_holder.tv_count.setText(local_product_data.getAddcartvalue());
                            row_holder.ib_increase.setVisibility(View.GONE);
                            row_holder.rl_addremove.setVisibility(View.VISIBLE);
                        } else {
                            row_holder.tv_count.setText("0");
                            row_holder.ib_increase.setVisibility(View.VISIBLE);
                            row_holder.rl_addremove.setVisibility(View.GONE);
                        }
                        // The checkout total multiplies the shown cart count by the list price, on
                        // bind as after a click. Float text, e.g. 3 * 45.5 shows "136.5".
                        if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                            float price = Float.parseFloat(product_list.getPrice());
                            int quantity = Integer.parseInt(row_holder.tv_count.getText().toString());
                            float total_price = quantity * price;
                            String total_price_string = total_price + "";
                            row_holder.tv_total.setText(total_price_string);
                        }
                        try {

                            // Loads the row's first image URL, scaled to fit. An exception here,
                            // such as an empty image list, is printed and does not stop the rest
                            // of the binding.
                            if (category_list.get(row_pos).getImagearrayList() != null) {
                                Picasso.with(context)
                                        .load(category_list.get(row_pos).getImagearrayList()
                                                .get(0).toString())
                                        .fit().into(row_holder.iv_product);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Minus button. Above 1 it lowers the count and rewrites the cart record.
                        // At exactly 1 it deletes the record and shows the add button again. At 0
                        // it does nothing.
                        row_holder.ib_derease.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The quantity is read back from the count TextView, so the
                                // displayed text is the working value for every button.
                                int quantity = Integer.parseInt(row_holder.tv_count.getText().toString());
                                if (quantity > 1) {
                                    row_holder.tv_count.setText((quantity - 1) + "");
                                    ProductList product_List = new ProductList();
                                    product_List.setCategory(product_list.getCategory());
                                    product_List.setProduct_id(product_list.getProduct_id());
                                    product_List.setSubcategory(product_list.getSubcategory());
                                    product_List.setName(product_list.getName());
                                    product_List.setImage(product_list.getImage());
                                    product_List.setTotal_no_quantity(product_list.getTotal_no_quantity());
                                    product_List.setProduct_quantity_status(product_list.getProduct_quantity_status());
                                    product_List.setProduct_dynamic_quantity(product_list.getProduct_dynamic_quantity());
                                    // Takes the count text that was just lowered, so the stored
                                    // record matches the display.
                                    product_List.setAddcartvalue(row_holder.tv_count.getText().toString());
                                    product_List.setWeight(product_list.getWeight());
                                    // With a real discount, the stored price is the discounted one
                                    // and the net price is the list price. For example, price 120
                                    // and after_discount 90 store price "90" and net "120".
                                    // Otherwise both fields hold the list price.
                                    if (product_list.getAfter_discount() != null && !product_list.getAfter_discount().equals("") && !product_list.getAfter_discount().equals("0.00")) {
                                        product_List.setPrice(product_list.getAfter_discount());
                                        product_List.setProduct_net_price(product_list.getPrice());

                                    } else {
                                        product_List.setPrice(product_list.getPrice());
                                        product_List.setProduct_net_price(product_list.getPrice());
                                    }
                                    // Writes the record, then has the activity reload its cart
                                    // data. A failure in that reload is only logged.
                                    saveDataToLocal(product_List);
                                    try {
                                        bannerActivity.fetchCartData();
                                    } catch (Exception e) {
                                        Log.e("Exception", e + "");
                                        e.printStackTrace();
                                    }
                                    UtilityMethods.dismissProgressDialog();

                                    if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        float price = Float.parseFloat(product_list.getPrice());
                                        int quantity1 = Integer.parseInt(row_holder.tv_count.getText().toString());
                                        float total_price = quantity1 * price;
                                        String total_price_string = total_price + "";
                                        row_holder.tv_total.setText(total_price_string);

                                    }
                                }
                                else if (quantity == 1) {
                                    row_holder.tv_count.setText((quantity - 1) + "");
                                    // Built the same way as the lookup key in the selection
                                    // callback, so the record found there is the one removed.
                                    String local_db_key = product_list.getProduct_id() + product_list.getPrice();
                                    deleteProduct(local_db_key);
                                    row_holder.ib_increase.setVisibility(View.VISIBLE);
                                    row_holder.rl_addremove.setVisibility(View.GONE);
                                    try {
                                        bannerActivity.fetchCartData();
                                    } catch (Exception e) {
                                        Log.e("Exception", e + "");
                                        e.printStackTrace();
                                    }

                                    if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        // At checkout, an emptied item leaves the shared list and
                                        // the checkout screen is told to refresh. In that case
                                        // context must also be a CheckoutActivity.
                                        category_list.remove(row_pos);
                                        ((CheckoutActivity) context).refreshActivity("yes");
                                    }

                                }
                            }
                        });
                        // The single add button shown when the item is not in the cart. It always
                        // sets the count to 1 and stores a record with count "1", provided stock
                        // allows it.
                        row_holder.ib_increase.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Log.d("increase_button_click==","00000000000");
                                int quantity = Integer.parseInt("1");

                                    row_holder.tv_count.setText("1");

                                if (product_list.getProduct_quantity_status().equals("1")) {
                                    if (quantity < Integer.parseInt(product_list.getProduct_dynamic_quantity())){
                                        if (Integer.parseInt(product_list.getTotal_no_quantity())>quantity){
                                    }
                                        }
                                    // Warns when the per-order limit is itself 1: with
                                    // product_dynamic_quantity "1", the new count already equals
                                    // the limit.
                                    if (row_holder.tv_count.getText().toString().equals(product_list.getProduct_dynamic_quantity())) {
                                        Toast.makeText(context, "You can add only " + product_list.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (Integer.parseInt(product_list.getTotal_no_quantity())>quantity){

                                    }

                                }

                                // Saves only when stock is at least 1. A stock of "0" shows "No
                                // more product available" instead, and nothing is saved.
                                if(Integer.parseInt(product_list.getTotal_no_quantity())>=quantity){
                                ProductList product_List = new ProductList();
                                product_List.setCategory(product_list.getCategory());
                                product_List.setProduct_id(product_list.getProduct_id());
                                product_List.setSubcategory(product_list.getSubcategory());
                                product_List.setName(product_list.getName());
                                // The stored image is the first entry of the row's image list, or
                                // the row's own image when that list is empty.
                                product_List.setImage(category_list.get(row_pos).getImagearrayList().isEmpty() ? product_list.getImage() : category_list.get(row_pos).getImagearrayList().get(0).toString());
                                product_List.setTotal_no_quantity(product_list.getTotal_no_quantity());
                                // A first add always stores a count of one, whatever the row
                                // showed before.
                                product_List.setAddcartvalue("1");

                                product_List.setProduct_quantity_status(product_list.getProduct_quantity_status());
                                product_List.setProduct_dynamic_quantity(product_list.getProduct_dynamic_quantity());
                                product_List.setWeight(product_list.getWeight());
                                if (product_list.getAfter_discount() != null && !product_list.getAfter_discount().equals("") && !product_list.getAfter_discount().equals("0.00")) {
                                    product_List.setPrice(product_list.getAfter_discount());
                                    product_List.setProduct_net_price(product_list.getPrice());

                                } else {
                                    product_List.setPrice(product_list.getPrice());
                                    product_List.setProduct_net_price(product_list.getPrice());
                                }

                                saveDataToLocal(product_List);
                                try {
                                    bannerActivity.fetchCartData();
                                } catch (Exception e) {
                                    Log.e("Exception", e + "");
                                    e.printStackTrace();
                                }
                                // Swaps the add button for the plus/minus group once the item is
                                // in the cart, matching what a later bind shows from the stored
                                // record.
                                row_holder.ib_increase.setVisibility(View.GONE);
                                row_holder.rl_addremove.setVisibility(View.VISIBLE);
                                UtilityMethods.dismissProgressDialog();
                                if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                    float price = Float.parseFloat(product_list.getPrice());
                                    int quantity1 = Integer.parseInt(row_holder.tv_count.getText().toString());
                                    float total_price = quantity1 * price;
                                    String total_price_string = total_price + "";
                                    row_holder.tv_total.setText(total_price_string);
                                }
                            }else {
                                    UtilityMethods.showToast("No more product available",
                                            AccountKitController.getApplicationContext());
                                }
                            }
                        });
                        // Plus button. When product_quantity_status is "1", the count rises only
                        // while it is below both product_dynamic_quantity and the stock, and a
                        // toast appears once the limit is reached. Otherwise the stock alone
                        // bounds it. Example: limit "3", stock "10", count 2 gives 3 and the "You
                        // can add only 3 units" toast.
                        row_holder.ib_increase_taw.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                Log.d("increase_button_click==","00000000000");
                                int quantity = Integer.parseInt(row_holder.tv_count.getText().toString());

                                if (product_list.getProduct_quantity_status().equals("1")) {
                                    if (quantity < Integer.parseInt(product_list.getProduct_dynamic_quantity())) {

                                        if (Integer.parseInt(product_list.getTotal_no_quantity())>quantity){
                                            row_holder.tv_count.setText((quantity + 1) + "");

                                    }

                                    }
                                    if (row_holder.tv_count.getText().toString().equals(product_list.getProduct_dynamic_quantity())) {
                                        Toast.makeText(context, "You can add only " + product_list.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // With no per-order limit, stock is the cap. With stock "5"
                                    // and a count of 5, the count stays and "You can add only 5
                                    // units" is shown.
                                    if (Integer.parseInt(product_list.getTotal_no_quantity())>quantity){
                                        row_holder.tv_count.setText((quantity + 1) + "");
                                    }
                                    else {
                                        Toast.makeText(context, "You can add only " + product_list.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();

                                    }

                                }

                                // Tested against the count read before incrementing, so the record
                                // is rewritten with the current text even when no increment
                                // happened. With stock 5 and count 5, 5 >= 5 passes and the same
                                // count 5 is saved again.
                                if(Integer.parseInt(product_list.getTotal_no_quantity())>=quantity){
                                ProductList product_List = new ProductList();
                                product_List.setCategory(product_list.getCategory());
                                product_List.setProduct_id(product_list.getProduct_id());
                                product_List.setSubcategory(product_list.getSubcategory());
                                product_List.setName(product_list.getName());
                                product_List.setImage(category_list.get(row_pos).getImagearrayList().isEmpty() ? product_list.getImage() : category_list.get(row_pos).getImagearrayList().get(0).toString());
                                product_List.setTotal_no_quantity(product_list.getTotal_no_quantity());


                                // Stores the count as displayed after the possible increment.
                                product_List.setAddcartvalue(row_holder.tv_count.getText().toString());
                                product_List.setProduct_quantity_status(product_list.getProduct_quantity_status());
                                product_List.setProduct_dynamic_quantity(product_list.getProduct_dynamic_quantity());
                                product_List.setWeight(product_list.getWeight());
                                if (product_list.getAfter_discount() != null && !product_list.getAfter_discount().equals("") && !product_list.getAfter_discount().equals("0.00")) {
                                    product_List.setPrice(product_list.getAfter_discount());
                                    product_List.setProduct_net_price(product_list.getPrice());

                                } else {
                                    product_List.setPrice(product_list.getPrice());
                                    product_List.setProduct_net_price(product_list.getPrice());
                                }
                                saveDataToLocal(product_List);
                                try {
                                    bannerActivity.fetchCartData();
                                } catch (Exception e) {
                                    Log.e("Exception", e + "");
                                    e.printStackTrace();
                                }

                                UtilityMethods.dismissProgressDialog();

                                if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                    float price = Float.parseFloat(product_list.getPrice());
                                    int quantity1 = Integer.parseInt(row_holder.tv_count.getText().toString());
                                    float total_price = quantity1 * price;
                                    String total_price_string = total_price + "";
                                    row_holder.tv_total.setText(total_price_string);
                                }
                            }

                                else {
                                    UtilityMethods.showToast("No more product available",
                                            AccountKitController.getApplicationContext());
                                }
                            }
                        });

                        // Opening a row keeps the selected variant in the field for
                        // setStringArrayProduct and passes its stock to ProductDetailsActivity. It
                        // points its image at the row's first image and copies the displayed
                        // count. It then hands the full variant list to ProductDetailFragment
                        // before switching fragments.
                        row_holder.rl_product.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BannerListAdapter.this.product_list = product_list;
                                ProductDetailsActivity.Total_Count(product_list.getTotal_no_quantity());
                                if (!category_list.get(row_pos).getImagearrayList().isEmpty() && category_list.get(row_pos).getImagearrayList().get(0) != null) {
                                    // This variant is the same object held by the spinner adapter,
                                    // so the new image also shows up in that list.
                                    product_list.setImage(category_list.get(row_pos)
                                            .getImagearrayList().get(0).toString());
                                }
                                product_list.setAddcartvalue(row_holder.tv_count.getText().toString());
                                ProductDetailFragment.weight(product_List);
                                ((NavigationMainActivity) context).changeFragment(new ProductDetailFragment(), product_list, 0, product_List, category_list.get(row_pos).getImagearrayList(),FragmentState);
                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // product name (and Hindi weight/price) for the selected language
                if (Session.getInstance(context.getApplicationContext()).getSelectedLang().equals("en")) {
                    row_holder.tv_product_name.setText(category_list.get(row_pos).getName());
                } else {
                    row_holder.tv_weight.setText(category_list.get(row_pos).getWeightHindi());
                    row_holder.tv_product_name.setText(category_list.get(row_pos).getNameinHindi());
                    row_holder.tv_price.setText("Rs " + category_list.get(row_pos).getPrice());
                }
            }catch(Exception e){
            }
            // Any exception during binding is dropped, and the row is returned as far as it got.
            return convertView;

    }
    /**
     * Common class for Row Declaration
     *
     * Viewholder class for binding the row contents
     */
    static class ViewHolder {

        /**
         * A TextView that serves as the single add button, not an ImageButton.
         */
        TextView ib_increase;
        TextView tv_product_name, tv_weight, tv_price,tv_discounted ,tv_nofity, discount, tv_total, tv_count;
        ImageButton ib_derease, ib_increase_taw;
        Spinner productspinner;
        /**
         * addremovebutton wraps the whole cart area, while rl_addremove is the plus/minus group
         * inside it. outofstock replaces the cart area when stock is empty.
         */
        RelativeLayout rl_product, addremovebutton ,rl_addremove,outofstock;
        ImageView iv_product;
    }

    @Override
    public void setStringArrayProduct(String[] name, String[] weight) {
        // Only the first element of each array is used, so both arrays need at least one entry.
        // The target is whichever variant was last opened from a row.
        product_list.setNameinHindi(name[0]);
        product_list.setWeightHindi(weight[0]);
    }

    // delete cart process
    private void deleteProduct(String localKey) {
        DatabaseHelper mDb = new DatabaseHelper(context);
        // Removes the cart record stored under the id+price key built by the caller.
        mDb.deleteProductDetails(localKey);
        if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
        } else if (calling_id.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {
        }
    }

    // add product items in cart
    private void saveDataToLocal(ProductList product_List) {
        PreferenceManager.getDefaultSharedPreferences(context).edit();
        DatabaseHelper mDb = new DatabaseHelper(context);
        // Stores the prepared cart record through addProductDetails. Callers then refresh the
        // activity's cart data.
        mDb.addProductDetails(product_List);
        if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
        } else if (calling_id.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {
        }

    }



}
