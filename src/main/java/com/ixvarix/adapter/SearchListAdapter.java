/*
 * Binds a list of products to ListView rows. Each row has a spinner of weight variants, price and
 * discount text, and add and remove buttons that write to a local cart through DatabaseHelper.
 * getView flattens the row's variants into spinner entries that copy the parent's details plus
 * each variant's price, stock and limits. Picking an entry refreshes the row and rebinds every
 * button listener to that variant. Each cart change goes through saveDataToLocal or deleteProduct,
 * keyed by product id joined to list price, and then calls SearchActivity.fetchCartData so the
 * host can refresh.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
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

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.ProductDetailsActivity;
import com.ixvarix.activity.SearchActivity;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods.Constants;

import java.util.ArrayList;

import static com.facebook.accountkit.internal.AccountKitController.getApplicationContext;
import static com.ixvarix.utility.UtilityMethods.dismissProgressDialog;
import static com.ixvarix.utility.UtilityMethods.showToast;

public class SearchListAdapter extends BaseAdapter implements ConverstionListInterector {

    /**
     * Host screen, used for inflating rows, opening the database helper, showing Toasts and
     * loading images with Picasso.
     */
    Activity context;
    /**
     * Backing list, one entry per row; each entry's getProductlistaaray holds its weight variants.
     * On checkout rows an entry is removed when its count drops to zero.
     */
    ArrayList<ProductList> category_list;
    /**
     * Passed as-is to ProductDetailsActivity.startActivity when a row is tapped.
     */
    int index;
    /**
     * The variant of the row last tapped. setStringArrayProduct writes into it, so that callback
     * needs a row to have been tapped first or it dereferences null.
     */
    ProductList product_list;
    ArrayList<String> productName = new ArrayList<>();
    ArrayList<String> productweight = new ArrayList<>();
    MyOrderListInterector mAddressListInterector;
    /**
     * Picks the row layout and turns on checkout-only behaviour: line totals, untouched discount
     * views and removing a row whose count reaches zero.
     */
    String calling_id ="";
    /**
     * The same object as context, cast once so each cart change can call fetchCartData.
     */
    SearchActivity searchActivity;

    /**
     * The cast on searchActivity needs the given Activity to be a SearchActivity, or construction
     * throws ClassCastException. Any open progress dialog is dismissed first.
     */
    public SearchListAdapter(Activity context, ArrayList<ProductList> category_list, String calling_id) {
        dismissProgressDialog();
        this.calling_id=calling_id;
        this.context = context;
        searchActivity=(SearchActivity)context;
        this.category_list = category_list;
    }

    /**
     * Caches a row's child views in the row's tag, so a reused row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_weight;
        TextView tv_product_name;
        TextView tv_price;
        TextView tv_total;
        TextView tv_count;
        TextView tv_discounted;
        TextView discount;
        TextView tv_nofity;
        TextView ib_increase;
        ImageView iv_product;
        RelativeLayout rl_product,addremovebutton,rl_addremove,outofstock;
        ImageButton ib_derease, ib_increase_taw;
        Spinner productspinner;
    }

    @Override
    public int getCount() {
        return category_list.size();
    }

    @Override
    public Object getItem(int i) {
        return category_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {

        return i;
    }

    @Override
    public int getViewTypeCount() {

        // This must be at least the highest type getItemViewType returns. The types run from 0 to
        // getCount() - 1, so it equals the list size, and at least the one type a ListView
        // requires when the list is empty.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int pos, View view, ViewGroup group) {
        final ViewHolder holder;
        if (view == null) {
            // calling_id must equal one of these three constants; otherwise view stays null and
            // the findViewById calls below throw outside the try.
            if (calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)) {
                view = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
            } else if(calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){
                view = LayoutInflater.from(context).inflate(R.layout.row_checkout_product_list, null);
            }
            else if(calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)){
                view = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
            }
            holder = new ViewHolder();
            holder.ib_derease = view.findViewById(R.id.ib_decrease);
            holder.ib_increase_taw = view.findViewById(R.id.ib_increase_taw);
            holder.ib_increase = view.findViewById(R.id.ib_increase);
            holder.tv_product_name = view.findViewById(R.id.tv_product_list_name);
            holder.productspinner = view.findViewById(R.id.productspinner);
            holder.tv_price = view.findViewById(R.id.tv_product_list_price);
            holder.discount = view.findViewById(R.id.discount);
            holder.tv_total = view.findViewById(R.id.tv_product_list_total_price);
            holder.tv_count = view.findViewById(R.id.tv_product_list_quantity);
            holder.tv_weight = view.findViewById(R.id.tv_product_list_weight);
            holder.tv_discounted = view.findViewById(R.id.tv_product_list_discounted_price);
            holder.tv_nofity = view.findViewById(R.id.tv_nofity);
            holder.outofstock = view.findViewById(R.id.outofstock);
            holder.iv_product = view.findViewById(R.id.iv_product_list_image);
            holder.rl_product = view.findViewById(R.id.rl_row_product_list);
            holder.addremovebutton = view.findViewById(R.id.addremovebutton);
            holder.rl_addremove  = view.findViewById(R.id.rl_addremove);
            // Stored so the else branch can get the holder back when ListView passes this row in
            // again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
            // Any exception thrown while binding is swallowed by the empty catch, which leaves the
            // row partly filled. This does not cover the listeners, which run later.
            try {
                final ArrayList<ProductList> productlist = new ArrayList<>();
                // Gets the same objects as productlist, added before their stock fields are set.
                // Because they are the same references, the later setters still show through this
                // list, which is passed to ProductDetailsActivity.weight.
                final ArrayList<ProductList> productListsweight = new ArrayList<>();
                ProductList row_product = category_list.get(pos);
                // If this is null, the loop throws and the catch leaves the row empty.
                final ArrayList<ProductList> mydataset = row_product.getProductlistaaray();
                // One spinner entry per weight variant, carrying the parent product's details
                for (int i = 0; i < mydataset.size(); i++) {
                    final ProductList datalist = new ProductList();
                    datalist.setCategory(category_list.get(pos).getCategory());
                    datalist.setSubcategory(category_list.get(pos).getSubcategory());
                    datalist.setName(category_list.get(pos).getName());
                    datalist.setProduct_about(category_list.get(pos).getProduct_about());
                    datalist.setProduct_storage(category_list.get(pos).getProduct_storage());
                    datalist.setProduct_other_info(category_list.get(pos).getProduct_other_info());
                    datalist.setProduct_benefits(category_list.get(pos).getProduct_benefits());
                    datalist.setImage(category_list.get(pos).getImage());
                    datalist.setPrice(mydataset.get(i).getPrice());
                    datalist.setProduct_id(mydataset.get(i).getProduct_id());
                    datalist.setWeight(mydataset.get(i).getWeight());
                    productListsweight.add(datalist);
                    datalist.setTotal_no_quantity(mydataset.get(i).getTotal_no_quantity());
                    datalist.setProduct_dynamic_quantity(mydataset.get(i).getProduct_dynamic_quantity());
                    datalist.setProduct_quantity_status(mydataset.get(i).getProduct_quantity_status());
                    datalist.setAfter_discount(mydataset.get(i).getAfter_discount());
                    productlist.add(datalist);
                }

                // The spinner rows use listitems_layout and show their text in the weight view.
                final SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(context, R.layout.listitems_layout, R.id.weight, productlist);
                holder.productspinner.setAdapter(adapter);
                // A listener bound after the adapter also fires for the spinner's first selection,
                // position 0. That first call gives every row its initial variant state.
                holder.productspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               final int position, long id) {
                        final ProductList datalist = adapter
                                .getItem(position);
                        holder.tv_weight.setText(datalist.getWeight());
                        holder.tv_price.setText("Rs " + datalist.getPrice());
                        // A variant counts as out of stock when its stock is null, "0" or empty.
                        // The add and remove area is then hidden and the out-of-stock marker
                        // shown.
                        if(datalist.getTotal_no_quantity()==null || datalist.getTotal_no_quantity().equals("0") || datalist.getTotal_no_quantity().equals("")){
                            holder.outofstock.setVisibility(View.VISIBLE);
                            holder.addremovebutton.setVisibility(View.GONE);
                        } else {
                            holder.outofstock.setVisibility(View.GONE);
                            holder.addremovebutton.setVisibility(View.VISIBLE);
                        }

                        // A discount applies only when the after-discount price is neither "0.00"
                        // nor empty.
                        if (!datalist.getAfter_discount().equals("0.00") && !datalist.getAfter_discount().equals("")) {

                                // Checkout rows skip the discount branch, so their discount views
                                // keep whatever state their layout gives them.
                                if(!calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){
                                double price = Double.parseDouble(datalist.getPrice());
                                double discount_price = Double.parseDouble(datalist.getAfter_discount());
                                // Percent off, rounded to two decimals and then truncated. For
                                // example, price 30 and after-discount 20 give 10*100/30*100 =
                                // 3333.33, which rounds to 3333, becomes 33.33 after dividing by
                                // 100, and is shown as 33.
                                double discount = Math.round((price - discount_price) * 100 / price * 100);
                                discount = discount / 100;
                                int percentage = (int) discount;
                                // Discounts under 1% truncate to 0. For example, price 200 and
                                // after-discount 199 give 50, then 0.5, then 0, so the discount
                                // views are hidden. setPaintFlags(0) clears the strike-through
                                // left from a reused state.
                                if (percentage == 0) {
                                    holder.discount.setVisibility(View.GONE);
                                    holder.tv_discounted.setVisibility(View.GONE);
                                    holder.tv_price.setPaintFlags(0);

                                } else {
                                    // Strikes through the list price while keeping its other paint
                                    // flags.
                                    holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.discount.setText(percentage + "%\nOff");
                                    holder.tv_discounted.setVisibility(View.VISIBLE);
                                    holder.tv_discounted.setText("Rs " + datalist.getAfter_discount());
                                    holder.discount.setVisibility(View.VISIBLE);

                                }
                            }
                        } else {
                                if(!calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){
                                holder.tv_discounted.setVisibility(View.GONE);
                                holder.discount.setVisibility(View.GONE);
                                holder.tv_price.setText("Rs " + datalist.getPrice());
                                holder.tv_price.setPaintFlags(0);
                            }
                        }
                        // The cart key is the product id joined as text to the list price. For
                        // example, id "12" and price "40.00" give "1240.00". The add, remove and
                        // delete calls below use the same key.
                        DatabaseHelper dbHelper = new DatabaseHelper(context);
                        final ProductList cart_product = dbHelper.getProduct(datalist.getProduct_id() +datalist.getPrice());
                        if (cart_product != null) {
                            // A variant already in the cart shows its saved count and the plus and
                            // minus stepper in place of the add button.
                            holder.tv_count.setText(cart_product.getAddcartvalue());
                            holder.ib_increase.setVisibility(View.GONE);
                            holder.rl_addremove.setVisibility(View.VISIBLE);
                        }else {
                            holder.tv_count.setText("0");
                            holder.ib_increase.setVisibility(View.VISIBLE);
                            holder.rl_addremove.setVisibility(View.GONE);
                        }
                        if(calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){
                            // On checkout rows the total is the shown cart count times price, e.g.
                            // 3 × 40.0 shows "120.0". Both values must parse as numbers.
                            float price_calculate = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(datalist.getPrice());
                          holder.tv_total.setText(price_calculate + "");
                        }
                        try {
                            // Only the first image is shown. A failed load is printed and ignored.
                            if(category_list.get(pos).getImagearrayList() != null) {
                                Picasso.with(context).load(category_list.get(pos).getImagearrayList().get(0).toString()).fit().into(holder.iv_product);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Minus button. Above 1 it saves the count reduced by one. At exactly 1 it
                        // deletes the cart entry and returns to the add button. At 0 it does
                        // nothing.
                        holder.ib_derease.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                int count = Integer.parseInt(holder.tv_count.getText().toString());
                                if (count > 1) {
                                    count -= 1;
                                    holder.tv_count.setText("" + count);
                                    ProductList product = new ProductList();
                                    product.setCategory(datalist.getCategory());
                                    product.setProduct_id(datalist.getProduct_id());
                                    product.setSubcategory(datalist.getSubcategory());
                                    product.setName(datalist.getName());
                                    product.setImage(datalist.getImage());
                                    product.setTotal_no_quantity(datalist.getTotal_no_quantity());
                                    product.setProduct_quantity_status(datalist.getProduct_quantity_status());
                                    product.setProduct_dynamic_quantity(datalist.getProduct_dynamic_quantity());
                                    product.setAddcartvalue(holder.tv_count.getText().toString());
                                    product.setWeight(datalist.getWeight());
                                    // The stored price is the after-discount price when that is
                                    // set and not "0.00"; the net price is always the list price.
                                    if(datalist.getAfter_discount() != null && !datalist.getAfter_discount().equals("") && !datalist.getAfter_discount().equals("0.00")){
                                        product.setPrice(datalist.getAfter_discount());
                                        product.setProduct_net_price(datalist.getPrice());
                                    } else {
                                        product.setPrice(datalist.getPrice());
                                        product.setProduct_net_price(datalist.getPrice());
                                    }
                                    saveDataToLocal(product);
                                    // A failure while the host refreshes its cart is logged and
                                    // the click carries on.
                                    try {
                                        searchActivity.fetchCartData();
                                    }
                                    catch (Exception e) {
                                        Log.e("Exception", "" + e);
                                        e.printStackTrace();
                                    }
                                    dismissProgressDialog();
                                    if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        float price_calculate = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(datalist.getPrice());
                                        holder.tv_total.setText(price_calculate + "");
                                    }
                                } else if (count == 1) {                                    count -= 1;
                                    holder.tv_count.setText("" + count);
                                    deleteProduct(datalist.getProduct_id() +datalist.getPrice());
                                    holder.ib_increase.setVisibility(View.VISIBLE);
                                    holder.rl_addremove.setVisibility(View.GONE);
                                    try {
                                        searchActivity.fetchCartData();
                                    }
                                    catch (Exception e) {
                                        Log.e("Exception", "" + e);
                                        e.printStackTrace();
                                    }
                                    // On checkout, the row's entry is dropped from the backing
                                    // list at the position captured when the row was bound, and
                                    // the checkout screen is refreshed.
                                    if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        category_list.remove(pos);
                                        ((CheckoutActivity) context).refreshActivity("yes");
                                    }
                                }
                            }
                        });
                        // Add button for a variant not yet in the cart. It always starts the count
                        // at 1, and when stock is at least 1 it saves an entry with a cart value
                        // of "1" and switches to the stepper.
                        holder.ib_increase.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("increase_button_click==", "00000000000");
                                int counter = Integer.parseInt("1");
                                holder.tv_count.setText("1");
                                if (datalist.getProduct_quantity_status().equals("1")) {
                                    if (counter < Integer.parseInt(datalist.getProduct_dynamic_quantity())) {
                                        if (Integer.parseInt(datalist.getTotal_no_quantity()) > counter) {
                                        }
                                    }
                                    // When the per-order limit is exactly "1", the first add
                                    // already reaches it, so the limit message is shown.
                                    if (holder.tv_count.getText().toString().equals(datalist.getProduct_dynamic_quantity())) {
                                        Toast.makeText(context, "You can add only " + datalist.getProduct_dynamic_quantity()+ " units", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (Integer.parseInt(datalist.getTotal_no_quantity()) > counter) {
                                    }
                                }

                                // Stock is parsed as an integer here. For example, a stock of "5"
                                // is at least 1, so the entry is saved; a stock of "0" shows "No
                                // more product available".
                                if (Integer.parseInt(datalist.getTotal_no_quantity()) >= counter) {
                                    ProductList product = new ProductList();
                                    product.setCategory(datalist.getCategory());
                                    product.setProduct_id(datalist.getProduct_id());
                                    product.setSubcategory(datalist.getSubcategory());
                                    product.setName(datalist.getName());
                                    // The cart image is the first gallery image, or the variant's
                                    // own image when the gallery is empty.
                                    product.setImage(category_list.get(pos).getImagearrayList().isEmpty() ? datalist.getImage() : category_list.get(pos).getImagearrayList().get(0).toString());
                                    product.setTotal_no_quantity(datalist.getTotal_no_quantity());
                                    product.setAddcartvalue("1");
                                    product.setProduct_quantity_status(datalist.getProduct_quantity_status());
                                    product.setProduct_dynamic_quantity(datalist.getProduct_dynamic_quantity());
                                    product.setWeight(datalist.getWeight());
                                    if(datalist.getAfter_discount() != null && !datalist.getAfter_discount().equals("") && !datalist.getAfter_discount().equals("0.00")){
                                        product.setPrice(datalist.getAfter_discount());
                                        product.setProduct_net_price(datalist.getPrice());
                                    } else {
                                        product.setPrice(datalist.getPrice());
                                        product.setProduct_net_price(datalist.getPrice());
                                    }
                                    saveDataToLocal(product);
                                    try {
                                        searchActivity.fetchCartData();
                                    }
                                    catch (Exception e) {
                                        Log.e("Exception", "" + e);
                                        e.printStackTrace();
                                    }
                                    holder.ib_increase.setVisibility(View.GONE);
                                    holder.rl_addremove.setVisibility(View.VISIBLE);
                                    dismissProgressDialog();
                                    if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        float price_calculate = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(datalist.getPrice());
                                        holder.tv_total.setText(price_calculate + "");
                                    }
                                } else {
                                    showToast("No more product available", getApplicationContext());
                                }
                            }
                        });

                        // Plus button. When the quantity status is "1", the count rises only while
                        // it is below both the per-order limit and the stock. For example, with
                        // limit 3, stock 10 and count 2, the count becomes 3, which equals the
                        // limit, so the message shows. Otherwise only stock caps it.
                        holder.ib_increase_taw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("increase_button_click==", "00000000000");
                                int counter = Integer.parseInt(holder.tv_count.getText().toString());
                                if (datalist.getProduct_quantity_status().equals("1")) {
                                    if (counter < Integer.parseInt(datalist.getProduct_dynamic_quantity())) {
                                        if (Integer.parseInt(datalist.getTotal_no_quantity()) > counter) {
                                            holder.tv_count.setText("" + (counter + 1));
                                        }
                                    }
                                    if (holder.tv_count.getText().toString().equals(datalist.getProduct_dynamic_quantity())) {
                                        Toast.makeText(context, "You can add only " + datalist.getProduct_dynamic_quantity()+ " units", Toast.LENGTH_LONG).show();
                                    }
                                    // This compares stock with the count from before the click.
                                    // For example, stock 4 and count 4 give the stock message, and
                                    // the count stays 4.
                                    if (Integer.parseInt(datalist.getTotal_no_quantity()) == counter) {
                                        Toast.makeText(context, "You can add only " + datalist.getTotal_no_quantity()+ " units", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (Integer.parseInt(datalist.getTotal_no_quantity()) > counter) {
                                        holder.tv_count.setText("" + (counter + 1));
                                    } else {
                                        Toast.makeText(context, "You can add only " + datalist.getTotal_no_quantity()+ " units", Toast.LENGTH_LONG).show();
                                    }
                                }
                                // The save uses the count from before the click for its check, so
                                // a count capped at its stock is still saved, unchanged. For
                                // example, stock 5 and count 5 save 5 again.
                                if (Integer.parseInt(datalist.getTotal_no_quantity()) >= counter) {
                                    ProductList product = new ProductList();
                                    product.setCategory(datalist.getCategory());
                                    product.setProduct_id(datalist.getProduct_id());
                                    product.setSubcategory(datalist.getSubcategory());
                                    product.setName(datalist.getName());
                                    product.setImage(category_list.get(pos).getImagearrayList().isEmpty() ? datalist.getImage() : category_list.get(pos).getImagearrayList().get(0).toString());
                                    product.setTotal_no_quantity(datalist.getTotal_no_quantity());
                                    product.setAddcartvalue(holder.tv_count.getText().toString());
                                    product.setProduct_quantity_status(datalist.getProduct_quantity_status());
                                    product.setProduct_dynamic_quantity(datalist.getProduct_dynamic_quantity());
                                    product.setWeight(datalist.getWeight());
                                    if(datalist.getAfter_discount() != null && !datalist.getAfter_discount().equals("") && !datalist.getAfter_discount().equals("0.00")){
                                        product.setPrice(datalist.getAfter_discount());
                                        product.setProduct_net_price(datalist.getPrice());
                                    } else {
                                        product.setPrice(datalist.getPrice());
                                        product.setProduct_net_price(datalist.getPrice());
                                    }
                                    saveDataToLocal(product);
                                    try {
                                        searchActivity.fetchCartData();
                                    }
                                    catch (Exception e) {
                                        Log.e("Exception", "" + e);
                                        e.printStackTrace();
                                    }
                                    dismissProgressDialog();
                                    if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
                                        float price_calculate = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(datalist.getPrice());
                                        holder.tv_total.setText(price_calculate + "");
                                    }
                                } else {
                                    showToast("No more product available", getApplicationContext());
                                }
                            }
                        });
                        // Tapping the row opens the details screen for the selected variant. The
                        // static stock and weight-list setters run before startActivity so the
                        // screen can read them.
                        holder.rl_product.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // datalist is also the spinner's entry object, so the image and
                                // cart value set below change that entry as well.
                                product_list = datalist;
                                ProductDetailsActivity.Total_Count(datalist.getTotal_no_quantity());
                                if(!category_list.get(pos).getImagearrayList().isEmpty() && category_list.get(pos).getImagearrayList().get(0) != null){
                                    product_list.setImage(category_list.get(pos).getImagearrayList().get(0).toString());
                                }
                                product_list.setAddcartvalue(holder.tv_count.getText().toString());
                                ProductDetailsActivity.weight(productListsweight);
                                ProductDetailsActivity.startActivity(context, product_list, category_list.get(pos).getImagearrayList(), index);
                            }
                        });
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });
                // English rows show the parent name. Any other language shows the parent's Hindi
                // name and Hindi weight, and the parent's price, in place of the variant's values.
                String lang = Session.getInstance(context.getApplicationContext()).getSelectedLang();
                if (lang.equals("en")) {
                    holder.tv_product_name.setText(category_list.get(pos).getName());
                } else {
                    holder.tv_weight.setText(category_list.get(pos).getWeightHindi());
                    holder.tv_product_name.setText(category_list.get(pos).getNameinHindi());
                    holder.tv_price.setText("Rs " + category_list.get(pos).getPrice());
                }
            } catch (Exception ex) {}

        return view;
    }

    @Override
    public void setStringArrayProduct(String[] ProductName, String[] Productweight) {
        product_list.setNameinHindi(ProductName[0]);
        product_list.setWeightHindi(Productweight[0]);
    }

    /** Delete product details through database handler */
    private void deleteProduct(String localKey) {
        // localKey is the product id joined to the list price, the same key used in the lookup and
        // in saves.
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        dbHelper.deleteProductDetails(localKey);
        if (calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)) {

        }
        else if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {

        }
        else if (calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)) {

        }
    }

    /** Save product details through database handler */
    private void saveDataToLocal(ProductList product) {
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedPref.edit();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // Each change, whether an add, a plus or a minus, goes through addProductDetails with the
        // full product and its current cart count.
        dbHelper.addProductDetails(product);
        if (calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)) {

        }  else if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {

        }
        else if (calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)) {

        }

    }

}
