/*
 * Binds a list of products to rows that each have a weight spinner, price and discount labels, and
 * cart quantity buttons. getView inflates a row layout chosen by calling_id and turns the
 * product's variants into ProductList entries for a SpinnerCustomAdapter. Each spinner selection
 * rebinds price, stock, discount and cart count for the chosen variant and re-attaches the button
 * listeners to it. The quantity buttons write to the local SQLite cart through saveDataToLocal or
 * deleteProduct, using the product id joined with the price as the key, and then ask
 * NavigationMainActivity to refetch cart data. Tapping a row opens ProductDetailFragment for the
 * selected variant.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.ProductDetailFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;
import com.ixvarix.utility.UtilityMethods.Constants;

import java.util.ArrayList;

/**
 * Also serves as a ConverstionListInterector: setStringArrayProduct writes Hindi text into
 * product_list, which holds the variant from the most recent row tap.
 */
public class ProductListAdapter extends BaseAdapter implements ConverstionListInterector{

	/**
	 * Used to inflate rows, open DatabaseHelper and show toasts, and cast to
	 * NavigationMainActivity or CheckoutActivity when a row is tapped or removed at checkout.
	 */
	Activity context;
	/**
	 * One entry per product; each entry holds its weight variants in getProductlistaaray. On the
	 * checkout screen, entries are removed from this list when their count drops to zero.
	 */
	ArrayList<ProductList> category_list;
	/**
	 * Only the second and fourth constructors set this. Every fetchCartData call through it sits
	 * in a try block that logs any exception.
	 */
	NavigationMainActivity navigationMainActivity;
	/**
	 * Stays null until a row is tapped. After that it refers to the tapped variant object itself,
	 * so setAddcartvalue and setNameinHindi change that shared object.
	 */
	ProductList product_list;
	/**
	 * Chooses the row layout and controls three behaviours: checkout totals and row removal,
	 * discount display, and whether cart writes call notifyDataSetChanged.
	 */
	String calling_id="";
	int index;
	/**
	 * Passed unchanged to changeFragment on a row tap. Only the five-argument String constructor
	 * sets it.
	 */
	String FragmentState;
   	/**
   	 * Only the constructor that takes a MyOrderListInterector sets this.
   	 */
   	MyOrderListInterector mAddressListInterector;

	ArrayList<String> productName = new ArrayList<>();
	ArrayList<String> productweight = new ArrayList<>();


   /**
    * Every constructor starts by dismissing any progress dialog that is showing.
    */
   public  ProductListAdapter(Activity activity, ArrayList<ProductList> category_list,String calling_id){
		UtilityMethods.dismissProgressDialog();
		this.calling_id = calling_id;
		context = activity;
		this.category_list = category_list;
   }

   /**
    * Casts the activity to NavigationMainActivity, so passing any other Activity throws
    * ClassCastException here.
    */
   public ProductListAdapter(Activity activity, ArrayList<ProductList> category_list, String calling_id,int i) {
		UtilityMethods.dismissProgressDialog();
		this.calling_id = calling_id;
		context = activity;
	    navigationMainActivity=(NavigationMainActivity) activity;
	    this.category_list = category_list;
       this.index = i;
	}
   /**
    * Does not set navigationMainActivity, so cart refreshes after quantity changes go through the
    * catch blocks.
    */
   public  ProductListAdapter(Activity activity, ArrayList<ProductList> category_list, String calling_id, int i,MyOrderListInterector mAddressListInterector) {
		UtilityMethods.dismissProgressDialog();
		this.calling_id = calling_id;
		context = activity;
	    this.category_list = category_list;
       this.index = i;
	    this.mAddressListInterector=mAddressListInterector;
	}
   /**
    * Also casts to NavigationMainActivity, and it is the only constructor that supplies
    * FragmentState for the detail screen.
    */
   public  ProductListAdapter(Activity activity, ArrayList<ProductList> category_list, String calling_id, int i,String fragmentState) {
		UtilityMethods.dismissProgressDialog();
		this.calling_id = calling_id;
		context = activity;
	    this.category_list = category_list;
       this.index = i;
	    navigationMainActivity=(NavigationMainActivity) activity;
        FragmentState = fragmentState;

	}


	@Override
	public int getCount() {
		// Counts products, not variants; each variant is reached through the spinner inside its
		// product's row.
		return category_list.size();
	}

	@Override
	public Object getItem(int position) {
		return category_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when a checkout row is removed from
		// category_list.
		return position;
	}

	/**
	 * Each position is its own view type, so a recycled row view is only handed back for the same
	 * position, and its holder and listeners never get moved to another product. An empty list still
	 * reports the one type a ListView requires.
	 */
	@Override
	public int getViewTypeCount() {
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		// Used with getViewTypeCount, this puts each position in its own type, numbered 0 to
		// getCount()-1.
		return position;
	}

	/**
	 * Holds a row's child views so they are looked up once per inflated view. ib_increase is the
	 * first "add" control, ib_increase_taw is the plus button and ib_derease is the minus button;
	 * rl_addremove wraps the plus and minus pair.
	 */
	static class ViewHolder{
		ImageButton ib_derease,ib_increase_taw;
		TextView ib_increase;
		TextView tv_product_name,tv_price,tv_total,tv_count,tv_weight,discount,tv_discounted,tv_nofity;
		ImageView iv_product;
		RelativeLayout rl_product,addremovebutton,rl_addremove,outofstock;

		Spinner productspinner;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		if(view==null){
			// The product list and search screens share row_product_list; the checkout screen uses
			// row_checkout_product_list.
			if(calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)){
				view = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
			} else if(calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){
				view = LayoutInflater.from(context).inflate(R.layout.row_checkout_product_list, null);
			}  else if(calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)){
				view = LayoutInflater.from(context).inflate(R.layout.row_product_list, null);
			} 
			
			// The holder is stored as the view's tag, so a recycled view skips every findViewById
			// call below.
			final ViewHolder holder = new ViewHolder();
			 holder.ib_derease = view.findViewById(R.id.ib_decrease);
			holder.ib_increase_taw = view.findViewById(R.id.ib_increase_taw);
			holder.ib_increase = view.findViewById(R.id.ib_increase);

			holder.tv_product_name = view.findViewById(R.id.tv_product_list_name);
			holder.productspinner = view.findViewById(R.id.productspinner);
			holder.tv_price = view.findViewById(R.id.tv_product_list_price);
			holder.discount =view.findViewById(R.id.discount);
			holder.tv_total = view.findViewById(R.id.tv_product_list_total_price);
			holder.tv_count = view.findViewById(R.id.tv_product_list_quantity);
			holder.tv_weight = view.findViewById(R.id.tv_product_list_weight);
			holder.tv_discounted = view.findViewById(R.id.tv_product_list_discounted_price);
			holder.tv_nofity = view.findViewById(R.id.tv_nofity);
			holder.outofstock = view.findViewById(R.id.outofstock);
			holder.iv_product = view.findViewById(R.id.iv_product_list_image);
			holder.rl_product = view.findViewById(R.id.rl_row_product_list);
			holder.addremovebutton = view.findViewById(R.id.addremovebutton);
			holder.rl_addremove = view.findViewById(R.id.rl_addremove);
			view.setTag(holder);
		}
		// Read back from the tag for both freshly inflated and recycled views.
		final ViewHolder holder = (ViewHolder) view.getTag();

		// The empty catch at the end hides any failure in binding, so a row can be returned only
		// partly filled.
		try {
			ArrayList<ProductList> weightproductlist = new ArrayList<>();
			ArrayList<ProductList> productListArray = new ArrayList<>();

			// Each variant becomes a new ProductList. Name, category, description and image come
			// from the row; price, id, weight, stock and discount come from the variant.
			ArrayList<ProductList> productlistaaray = category_list.get(pos).getProductlistaaray();
			for (int j = 0; j < productlistaaray.size(); j++) {
				ProductList plist = new ProductList();

				plist.setCategory(category_list.get(pos).getCategory());
				plist.setSubcategory(category_list.get(pos).getSubcategory());
				plist.setName(category_list.get(pos).getName());
				plist.setProduct_about(category_list.get(pos).getProduct_about());
				plist.setProduct_storage(category_list.get(pos).getProduct_storage());
				plist.setProduct_other_info(category_list.get(pos).getProduct_other_info());
				plist.setProduct_benefits(category_list.get(pos).getProduct_benefits());
				// The first image-array entry is preferred; no entry, or a null or empty first entry,
				// falls back to the row's single image.
				if (category_list.get(pos).getImagearrayList().isEmpty() || category_list.get(pos).getImagearrayList().get(0) == null || category_list.get(pos).getImagearrayList().get(0).equals("")) {
					plist.setImage(category_list.get(pos).getImage());

				} else {
					plist.setImage(category_list.get(pos).getImagearrayList().get(0));
				}
				plist.setPrice(productlistaaray.get(j).getPrice());
				plist.setProduct_id(productlistaaray.get(j).getProduct_id());
				plist.setWeight(productlistaaray.get(j).getWeight());
				// The same object goes into both lists. Its stock and discount fields are set
				// after this add, but weightproductlist still ends up holding complete entries.
				weightproductlist.add(plist);
				plist.setTotal_no_quantity(productlistaaray.get(j).getTotal_no_quantity());
				plist.setProduct_dynamic_quantity(productlistaaray.get(j).getProduct_dynamic_quantity());
				plist.setProduct_quantity_status(productlistaaray.get(j).getProduct_quantity_status());
				plist.setAfter_discount(productlistaaray.get(j).getAfter_discount());
				productListArray.add(plist);

			}
			// When the spinner gets this adapter, it reports its initial selection through
			// onItemSelected, and that callback is what first fills in the price, stock and cart
			// state.
			final SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(context, R.layout.listitems_layout, R.id.weight, productListArray);
			holder.productspinner.setAdapter(adapter);
			holder.productspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

					// Every listener below captures this variant, so choosing another weight
					// rebinds the buttons and the row tap to that variant.
					final ProductList product = adapter.getItem(position);

					holder.tv_weight.setText(product.getWeight());
					holder.tv_price.setText("Rs " + product.getPrice());
					// A total quantity of "0" or empty marks the variant out of stock: the
					// out-of-stock view replaces the add/remove controls.
					if (product.getTotal_no_quantity().equals("0") || product.getTotal_no_quantity().equals("") || product.getTotal_no_quantity() == null) {
						holder.outofstock.setVisibility(View.VISIBLE);
						holder.addremovebutton.setVisibility(View.GONE);
					} else {
						holder.outofstock.setVisibility(View.GONE);
						holder.addremovebutton.setVisibility(View.VISIBLE);
					}


					// A discount is shown when after_discount is neither "0.00" nor empty.
					// Checkout rows leave their discount views untouched in both branches.
					if (!product.getAfter_discount().equals("0.00") && !product.getAfter_discount().equals("")) {

						if (!calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
							// discount percentage, rounded to two decimals and then truncated
							double price = Double.parseDouble(product.getPrice());
							double discounted_price = Double.parseDouble(product.getAfter_discount());
							double saving = (price - discounted_price);
							double percent = saving * 100 / price;
							// Example: price 250 and after_discount 199 give a saving of 51 and a
							// percent of 20.4. Rounding gives 2040, dividing by 100 gives 20.4,
							// and the cast gives 20, shown as "20%\nOff".
							double rounded = Math.round(percent * 100);
                                         int discount_percent = (int) (rounded / 100);
                                            // A tiny saving, for example 100 against 99.999,
                                            // rounds to 0 percent, so the discount views stay
                                            // hidden even though after_discount is set.
                                            if(discount_percent==0){
												holder.discount.setVisibility(View.GONE);
												holder.tv_discounted.setVisibility(View.GONE);
												// Setting the flags to zero removes the
												// strike-through that the discounted branch may have
												// left on this reused view.
												holder.tv_price.setPaintFlags(0);
											}else{
												holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
												holder.discount.setText(discount_percent + "%\nOff");
												holder.tv_discounted.setVisibility(View.VISIBLE);
												holder.tv_discounted.setText("Rs " + product.getAfter_discount());
												holder.discount.setVisibility(View.VISIBLE);
											}
						}

					} else {

						if (!calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
							holder.tv_discounted.setVisibility(View.GONE);
							holder.discount.setVisibility(View.GONE);
							holder.tv_price.setText("Rs " + product.getPrice());
							holder.tv_price.setPaintFlags(0);
					   }
					}

					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					// The cart key joins id and list price as strings; for example, id "12" and
					// price "250" give "12250". A stored row means the variant is already in the
					// cart, so the plus and minus pair is shown with the saved count.
					ProductList productList = databaseHelper.getProduct(product.getProduct_id() + product.getPrice());
					if (productList != null) {
						holder.tv_count.setText(productList.getAddcartvalue());
						holder.ib_increase.setVisibility(View.GONE);
						holder.rl_addremove.setVisibility(View.VISIBLE);

					} else {
						holder.tv_count.setText("0");
						holder.ib_increase.setVisibility(View.VISIBLE);
						holder.rl_addremove.setVisibility(View.GONE);

					}


					if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
						// The checkout total is the shown count times the list price as a float;
						// for example, 3 times 49.5 shows "148.5".
						float total_price = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(product.getPrice());
						holder.tv_total.setText("" + total_price);
					}


					try {
						// An empty image list throws here and is caught, so the image view keeps
						// whatever it showed before.
						if (!category_list.get(pos).getImagearrayList().get(0).toString().equals("")) {
							Picasso.with(context).load(category_list.get(pos).getImagearrayList().get(0).toString()).fit().into(holder.iv_product);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Above 1, the minus button saves the lower count. At exactly 1, it deletes
					// the cart row and brings back the add control. At 0, it does nothing.
					holder.ib_derease.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {


							int count =Integer.parseInt(holder.tv_count.getText().toString());

							if (count > 1) {
								count = count - 1;
								holder.tv_count.setText(""+count);
								ProductList products = new ProductList();
								products.setCategory(product.getCategory());
								products.setProduct_id(product.getProduct_id());
								products.setSubcategory(product.getSubcategory());
								products.setName(product.getName());
								products.setImage(product.getImage());
								products.setTotal_no_quantity(product.getTotal_no_quantity());
								products.setProduct_quantity_status(product.getProduct_quantity_status());
								products.setProduct_dynamic_quantity(product.getProduct_dynamic_quantity());
								products.setAddcartvalue(holder.tv_count.getText().toString());
								products.setWeight(product.getWeight());

									// The stored price is after_discount when a discount exists,
									// and the net price always keeps the list price.
									if (product.getAfter_discount() != null && !product.getAfter_discount().equals("") && !product.getAfter_discount().equals("0.00")) {
										products.setPrice(product.getAfter_discount());
										products.setProduct_net_price(product.getPrice());
									}else{
										products.setPrice(product.getPrice());
										products.setProduct_net_price(product.getPrice());
									}

								saveDataToLocal(products);

								try {
									navigationMainActivity.fetchCartData();

								} catch (Exception e) {
									Log.e("Exception", "" + e);
									e.printStackTrace();
								}
								UtilityMethods.dismissProgressDialog();

								if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
									float checkout_total_price = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(product.getPrice());
									holder.tv_total.setText(""+checkout_total_price);
								}

							} else if (count == 1) {
								count = count - 1;
								holder.tv_count.setText(""+count);
								deleteProduct(product.getProduct_id() + product.getPrice());

								holder.ib_increase.setVisibility(View.VISIBLE);
								holder.rl_addremove.setVisibility(View.GONE);
								try {
									navigationMainActivity.fetchCartData();
								} catch (Exception e) {
									Log.e("Exception", "" + e);
									e.printStackTrace();
								}
								if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
									// pos was captured at bind time, and refreshActivity rebuilds
									// the checkout screen after the removal.
									category_list.remove(pos);
									((CheckoutActivity) context).refreshActivity("yes");
								}
							}
						}
					});
					// The add control always starts the count at 1. The limit toasts only warn, so
					// with a stock of "1" the toast appears and the item is still saved. A stock
					// of "0" gives "No more product available" instead.
					holder.ib_increase.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Log.d("increase_button_click==", "00000000000");
							int count = 1;
							holder.tv_count.setText("1");


							if (product.getProduct_quantity_status().equals("1")) {

								if (count < Integer.parseInt(product.getProduct_dynamic_quantity())) {

									if (Integer.parseInt(product.getTotal_no_quantity()) > count) {
									}

								}
								// Compares text, so the toast appears only when the per-order
								// limit is exactly "1".
								if (holder.tv_count.getText().toString().equals(product.getProduct_dynamic_quantity())) {
									Toast.makeText(context, "You can add only " + product.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
								}

							} else {
								if (Integer.parseInt(product.getTotal_no_quantity()) <= count) {
									Toast.makeText(context, "You can add only " + product.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();
								}
							}


							if (Integer.parseInt(product.getTotal_no_quantity()) >= count) {
								ProductList products = new ProductList();
								products.setCategory(product.getCategory());
								products.setProduct_id(product.getProduct_id());
								products.setSubcategory(product.getSubcategory());
								products.setName(product.getName());
								products.setImage(product.getImage());
								products.setTotal_no_quantity(product.getTotal_no_quantity());
								products.setAddcartvalue("1");
								products.setProduct_quantity_status(product.getProduct_quantity_status());
								products.setProduct_dynamic_quantity(product.getProduct_dynamic_quantity());
								products.setWeight(product.getWeight());
								if (product.getAfter_discount() != null && !product.getAfter_discount().equals("") && !product.getAfter_discount().equals("0.00")) {
									products.setPrice(product.getAfter_discount());
									products.setProduct_net_price(product.getPrice());
								}else{
									products.setPrice(product.getPrice());
									products.setProduct_net_price(product.getPrice());
								}
								saveDataToLocal(products);
								try {
									navigationMainActivity.fetchCartData();

								} catch (Exception e) {
									Log.e("Exception", "" + e);
									e.printStackTrace();
								}
								UtilityMethods.dismissProgressDialog();

								if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
									float checkout_total_price = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(product.getPrice());
									holder.tv_total.setText(""+checkout_total_price);
								}
								holder.ib_increase.setVisibility(View.GONE);
								holder.rl_addremove.setVisibility(View.VISIBLE);
							}else {
								UtilityMethods.showToast("No more product available", AccountKitController.getApplicationContext());
							}
						}
					});
					// The plus button adds one while the count is below both the per-order limit
					// (when quantity status is "1") and the stock. Example with stock 5 and limit
					// 3: from 2 it shows 3, warns about 3 units, and saves 3. From 3 it stays at
					// 3, warns again, and saves 3 again.
					holder.ib_increase_taw.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("increase_button_click==", "00000000000");
							int count = Integer.parseInt(holder.tv_count.getText().toString());
							if (product.getProduct_quantity_status().equals("1")) {

								if (count < Integer.parseInt(product.getProduct_dynamic_quantity())) {

									if (Integer.parseInt(product.getTotal_no_quantity()) > count) {
										holder.tv_count.setText(""+(count + 1));
									}

								}
								if (holder.tv_count.getText().toString().equals(product.getProduct_dynamic_quantity())) {
									Toast.makeText(context, "You can add only " + product.getProduct_dynamic_quantity() + " units", Toast.LENGTH_LONG).show();
								}
								// Compares the count from before the click, so this toast appears
								// only after the count has already reached the stock.
								if (Integer.parseInt(product.getTotal_no_quantity()) == count) {
									Toast.makeText(context, "You can add only " + product.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();
								}

							} else {
								if (Integer.parseInt(product.getTotal_no_quantity()) > count) {
									holder.tv_count.setText(""+(count + 1));
								} else {
									Toast.makeText(context, "You can add only " + product.getTotal_no_quantity() + " units", Toast.LENGTH_LONG).show();
								}
							}
							// Tests the count from before the click, so a click that did not raise
							// the count still rewrites the same value to the cart.
							if (Integer.parseInt(product.getTotal_no_quantity()) >= count) {
								ProductList products = new ProductList();
								products.setCategory(product.getCategory());
								products.setProduct_id(product.getProduct_id());
								products.setSubcategory(product.getSubcategory());
								products.setName(product.getName());
								products.setImage(product.getImage());
								products.setTotal_no_quantity(product.getTotal_no_quantity());
								products.setAddcartvalue(holder.tv_count.getText().toString());
								products.setProduct_quantity_status(product.getProduct_quantity_status());
								products.setProduct_dynamic_quantity(product.getProduct_dynamic_quantity());
								products.setWeight(product.getWeight());
								if (product.getAfter_discount() != null && !product.getAfter_discount().equals("") && !product.getAfter_discount().equals("0.00")) {
									products.setPrice(product.getAfter_discount());
									products.setProduct_net_price(product.getPrice());
								}else{
									products.setPrice(product.getPrice());
									products.setProduct_net_price(product.getPrice());
								}
								saveDataToLocal(products);

								try {
									navigationMainActivity.fetchCartData();

								} catch (Exception e) {
									Log.e("Exception", "" + e);
									e.printStackTrace();
								}
								UtilityMethods.dismissProgressDialog();

								if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {
									float checkout_total_price = Integer.parseInt(holder.tv_count.getText().toString()) * Float.parseFloat(product.getPrice());
									holder.tv_total.setText(""+checkout_total_price);
								}

							} else {
								UtilityMethods.showToast("No more product available", AccountKitController.getApplicationContext());
							}

						}
					});

					// A row tap records the variant in product_list and copies the shown count
					// into it. It prefers the row's first image, hands the variant list to
					// ProductDetailFragment both statically and through changeFragment, and casts
					// context to NavigationMainActivity.
					holder.rl_product.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							product_list = product;

							ProductDetailFragment.Total_Count(product.getTotal_no_quantity());
							product_list.setAddcartvalue(holder.tv_count.getText().toString());

							if (!category_list.get(pos).getImagearrayList().isEmpty() && !category_list.get(pos).getImagearrayList().get(0).toString().equals("")) {
								product_list.setImage(category_list.get(pos).getImagearrayList().get(0).toString());
							}
							ProductDetailFragment.weight(weightproductlist);
							((NavigationMainActivity) context).changeFragment(new ProductDetailFragment(),
									product_list, 0,weightproductlist, category_list.get(pos).getImagearrayList(),FragmentState);
						}
					});

				}


				@Override
				public void onNothingSelected (AdapterView < ? > adapterView) {

				}
			});




			// English sets only the name. Any other language also writes the row-level Hindi
			// weight and the row price into tv_weight and tv_price, which the spinner callback
			// writes too, so whichever of them runs later decides what is shown.
			if (Session.getInstance(context.getApplicationContext()).getSelectedLang().equals("en")) {
				holder.tv_product_name.setText(category_list.get(pos).getName());
			} else {
				holder.tv_weight.setText(category_list.get(pos).getWeightHindi());
				holder.tv_product_name.setText(category_list.get(pos).getNameinHindi());
				holder.tv_price.setText("Rs " + category_list.get(pos).getPrice());
			}

		} catch (Exception e) {
		}
		return view;
	}



	@Override
	public void setStringArrayProduct(String[] NameHindi, String[] weightHindi) {
		// Takes only the first element of each array. It needs product_list, so it depends on a
		// row having been tapped first.
		product_list.setNameinHindi(NameHindi[0]);
		product_list.setWeightHindi(weightHindi[0]);
	}



   /**
    * Removes the cart row stored under the id-plus-price key. Only the search list rebinds
    * afterwards, which reloads every visible count from the database.
    */
   private void deleteProduct(String localKey) {
		DatabaseHelper database = null;
		database = new DatabaseHelper(context);
		database.deleteProductDetails(localKey);
    	if (calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)) {

    	} else if (calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)) {

    	}
		else if(calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Saves the given variant, with its count in addcartvalue, through
	 * DatabaseHelper.addProductDetails. As with deleteProduct, only the search list calls
	 * notifyDataSetChanged afterwards.
	 */
	private   void saveDataToLocal(ProductList productdetails){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);		
		Editor editor = preference.edit();

		DatabaseHelper database = null;
		database = new DatabaseHelper(context);
		database.addProductDetails(productdetails);
		if(calling_id.equals(Constants.ID_ACTIVITY_PRODUCT_LIST)){

		} else if(calling_id.equals(Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST)){

		}
		else if(calling_id.equals(Constants.ID_PRODUCT_SEARCH_LIST)){
			notifyDataSetChanged();
		}
	}
}
