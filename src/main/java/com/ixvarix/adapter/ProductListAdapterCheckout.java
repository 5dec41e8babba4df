package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * Cart rows read straight from DatabaseHelper: one row per cart entry with its count and line
 * total. + and - rewrite the entry, - at 1 removes it, and each change asks CheckoutActivity to
 * recompute the totals.
 */
public class ProductListAdapterCheckout extends BaseAdapter {

	Activity context;
	ArrayList<ProductList> cart_list;
	String calling_id;
	int index;

	public ProductListAdapterCheckout(Activity activity, ArrayList<ProductList> cart_list, String calling_id, int index) {
		UtilityMethods.dismissProgressDialog();
		this.context = activity;
		this.cart_list = cart_list;
		this.calling_id = calling_id;
		this.index = index;
	}

	@Override
	public int getCount() {
		return cart_list.size();
	}

	@Override
	public Object getItem(int position) {
		return cart_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.row_checkout_product_list, null);
		ImageButton ib_decrease = view.findViewById(R.id.ib_decrease);
		ImageButton ib_increase_taw = view.findViewById(R.id.ib_increase_taw);
		TextView tv_name = view.findViewById(R.id.tv_product_list_name);
		TextView tv_price = view.findViewById(R.id.tv_product_list_price);
		TextView tv_total = view.findViewById(R.id.tv_product_list_total_price);
		TextView tv_count = view.findViewById(R.id.tv_product_list_quantity);
		TextView tv_weight = view.findViewById(R.id.tv_product_list_weight);
		ImageView iv_product = view.findViewById(R.id.iv_product_list_image);
		// A cart row has one variant and is already in the cart: no spinner, no ADD, no discount
		// badge.
		view.findViewById(R.id.productspinner).setVisibility(View.GONE);
		view.findViewById(R.id.ib_increase).setVisibility(View.GONE);
		view.findViewById(R.id.discount).setVisibility(View.GONE);
		view.findViewById(R.id.outofstock).setVisibility(View.GONE);
		view.findViewById(R.id.rl_addremove).setVisibility(View.VISIBLE);

		final ProductList product = cart_list.get(position);
		final int count = Integer.parseInt(product.getAddcartvalue());
		tv_name.setText(product.getName());
		tv_weight.setText(product.getWeight());
		tv_price.setText("Rs " + product.getPrice());
		tv_count.setText(product.getAddcartvalue());
		tv_total.setText("Rs " + count * Float.parseFloat(product.getPrice()));
		try {
			if (!product.getImage().equals("")) {
				Picasso.with(context).load(product.getImage()).fit().into(iv_product);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ib_increase_taw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cap is the stock, or the lower of the stock and the per-order limit when the
				// limit is on.
				int limit = Integer.parseInt(product.getTotal_no_quantity());
				if (product.getProduct_quantity_status().equals("1")) {
					limit = Math.min(limit, Integer.parseInt(product.getProduct_dynamic_quantity()));
				}
				if (count < limit) {
					save(product, count + 1);
				} else {
					Toast.makeText(context, "You can add only " + limit + " units", Toast.LENGTH_LONG).show();
				}
			}
		});
		ib_decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (count > 1) {
					save(product, count - 1);
				} else {
					// The stored id is already the combined key of product id and net price.
					new DatabaseHelper(context).deleteProductDetails(product.getProduct_id());
					((CheckoutActivity) context).refreshActivity("yes");
				}
			}
		});
		return view;
	}

	/**
	 * addProductDetails builds the key from the product id and net price, so the row goes back
	 * with its plain product id.
	 */
	private void save(ProductList product, int count) {
		product.setProduct_id(product.getProduct_Actual_id());
		product.setAddcartvalue("" + count);
		new DatabaseHelper(context).addProductDetails(product);
		((CheckoutActivity) context).refreshActivity("yes");
	}
}
