/*
 * Shows the details of one order, fetched by the order id that the starting Intent passes as the
 * "id" extra. onCreate binds the views through createID and wires the back button. It then runs
 * the TrackDetail task, which posts that id as the form field order_id to the return-details URL
 * on a background thread. The task parses the JSON reply into the activity's string fields and
 * product_list. Back on the UI thread, onPostExecute writes those fields into the views and
 * inflates one row per product, but only when the HTTP status was 200. setMessage is the
 * cancel-result callback that switches the screen to a cancelled state.
 */
package com.ixvarix.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.UtilityMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTrackOrder extends AppCompatActivity implements MyOrderListInterector, View.OnClickListener {

    ArrayList<ProductList> product_list;
    /**
     * Filled by TrackDetail.doInBackground from the reply's data entries; they stay null until a
     * reply is parsed, and setViewValues shows them as they are.
     */
    String order_id, full_name, payment_type, address, email,
            grant_total, return_total, order_date, delivery_date, id, date_added;
    /**
     * HTTP status of the request; it stays 0 until a response arrives.
     */
    int detail_success;
    ProgressBar pb_progress;
    TextView tv_failed, tv_cancel_order, tv_order_id_value, tv_order_date_value, tv_order_amount_value,
            tv_total_amount_value, tv_shipping_value, tv_payable_amount_value, tv_item_delivery_date_value, tv_discount_value,
            tv_item_name_title, tv_item_price_title, tv_total_price_value, tv_return_order;
    ImageButton ib_back;
    View view_packed, view_delivering, view_delivered;
    LinearLayout ll_product;
    /**
     * view_product_start_id gives each inflated product row its own view id, counting up from 1
     * for the first row.
     */
    int view_product_start_id = 1,
            tv_product_name_start_id = 5001,
            tv_quantity_start_id = 10001,
            tv_price_start_id = 15001,
            tv_total_price_start_id = 20001;

    String discount = "", status = "", sub_total = "", shipping_charge = "", cancel_reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);

        // createID the all Widget on the Screen or Activity
        createID();
        setClickListener();

        // The task must start after createID, because doInBackground reads the id field and
        // onPostExecute writes into the views that createID looks up.
        TrackDetail trackDetils = new TrackDetail();

        trackDetils.execute(UtilityMethods.UrlLocation.URL_OrderReturnDetails);
    }

    private void setClickListener() {
        tv_cancel_order.setOnClickListener(this);
        ib_back.setOnClickListener(this);
    }

    public void createID() {

        pb_progress = findViewById(R.id.pb_prgressbar);
        ib_back = findViewById(R.id.ib_back);// Back Button initialization
        tv_failed = findViewById(R.id.tv_failed_status);// TextView Initiliazing for canceled status
        tv_cancel_order = findViewById(R.id.tv_proceed_button);// Cancel Order Button initiliazing
        tv_return_order = findViewById(R.id.tv_return_button);// Return Order Button initiliazing
        product_list = new ArrayList<ProductList>();// Product list Arraylist initiliazing

        tv_order_date_value = findViewById(R.id.tv_order_date_value);// Order date value widget initiliazing
        tv_order_id_value = findViewById(R.id.tv_order_id_value);// Order Id value widget initiliazing
        tv_order_amount_value = findViewById(R.id.tv_order_amount_value);// Order Amount value widget initiliazing
        tv_total_amount_value = findViewById(R.id.tv_total_amount_value);// Total Amount value widget initiliazing
        tv_shipping_value = findViewById(R.id.tv_shipping_value);// Shipping value widget initiliazing
        tv_discount_value = findViewById(R.id.tv_discount_value);// discount value widget initiliazing
        tv_payable_amount_value = findViewById(R.id.tv_payable_amount_value);// Payable Amount value widget initiliazing
        tv_item_delivery_date_value = findViewById(R.id.tv_item_delivery_date_value);// Delivery Date value widget initiliazing

        tv_item_name_title = findViewById(R.id.tv_item_name_title);// Product name widget initiliazing
        ll_product = findViewById(R.id.ll_order_details_product);// Product view layout initiliazing
        tv_item_price_title = findViewById(R.id.tv_item_price_title);// Product price widget initiliazing
        tv_total_price_value = findViewById(R.id.tv_total_price_value);// Product Total Price widget initiliazing

        view_delivered = findViewById(R.id.iv_delivered_status_image);
        view_delivering = findViewById(R.id.iv_delivering_status_image);
        view_packed = findViewById(R.id.iv_packed_status_image);

        // The activity must be started with an extras Bundle, since getExtras returns null
        // otherwise and this call throws; the string read here is what gets sent as order_id.
        id = getIntent().getExtras().getString("id");
        System.out.println("id value in OrderDetailsActivity" + id);

    }

    // Method call on post execution of Cancelation status to switch off unused widgets of the screen
    @Override
    public void setMessage(String message) {
        // The dialog is closed before the message check, so it goes away whatever the server said.
        UtilityMethods.dismissProgressDialog();
        // Only this exact server message switches the screen to the cancelled state; any other
        // message just closes the progress dialog.
        if (message.equals("Order cancelled successfully.")) {
            tv_failed.setVisibility(View.VISIBLE);
            tv_failed.setText("Cancelled");
            tv_cancel_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only ib_back has a case here; any other view id reaches default and does nothing.
        switch (v.getId()) {// back click event
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Left empty: this screen fills its views from TrackDetail rather than from an order or chat
     * list.
     */
    @Override
    public void setListData(ArrayList<MyOrder> order_list) {

    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> chat) {

    }

    /**
     * Runs the order-details request off the UI thread; its Boolean result is always null, so
     * onPostExecute decides from detail_success instead.
     */
    class TrackDetail extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog shown here is closed in onPostExecute, after the request has finished or
            // failed.
            UtilityMethods.showProgressDialog(WalletTrackOrder.this);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                // params[0] is the URL passed to execute in onCreate; the body carries one
                // form-encoded field, order_id.
                HttpPost post = new HttpPost(params[0]);
                HttpClient client = new DefaultHttpClient();

                System.out.println("control enter in the get Model of the vehicle list doingbackground method");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                nameValuePairs.add(new BasicNameValuePair("order_id", id));

                System.out.println("value of order id " + id);

                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                System.out.println("value of posted data" + nameValuePairs);

                HttpResponse res = client.execute(post);

                // Recorded before the body is parsed, so a 200 reply whose JSON later fails to
                // parse still makes onPostExecute fill the views with whatever fields were read
                // before the exception.
                detail_success = res.getStatusLine().getStatusCode();

                String stringResponse = EntityUtils.toString(res.getEntity());
                // The body is read into a string first, because shutting down the connection
                // manager releases the connection the entity is read from.
                client.getConnectionManager().shutdown();

                System.out.print("value of status>>>" + detail_success);

                JSONObject rootJsongObject = new JSONObject(stringResponse);
                JSONArray jsonArray = rootJsongObject.getJSONArray("data");

                // Each entry of data overwrites the same scalar fields, so with two entries the
                // views show the second one, while the products of both are appended to
                // product_list.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject detailJsongObject = jsonArray.getJSONObject(i);
                    order_id = detailJsongObject.getString("order_id");
                    full_name = detailJsongObject.getString("full_name");
                    payment_type = detailJsongObject.getString("payment_type");
                    address = detailJsongObject.getString("address");
                    email = detailJsongObject.getString("email");
                    grant_total = detailJsongObject.getString("grant_total");
                    return_total = detailJsongObject.getString("return_total");
                    sub_total = detailJsongObject.getString("sub_total");
                    discount = detailJsongObject.getString("discount");
                    // order_date and date_added are both read from date_added; setViewValues shows
                    // date_added.
                    order_date = detailJsongObject.getString("date_added");
                    delivery_date = detailJsongObject.getString("delivery_date");
                    date_added = detailJsongObject.getString("date_added");

                    JSONArray product_array = detailJsongObject.getJSONArray("products");

                    for (int j = 0; j < product_array.length(); j++) {

                        JSONObject product_object = product_array.getJSONObject(j);
                        ProductList mDetailProduct = new ProductList();
                        mDetailProduct.setName(product_object.getString("product_name"));
                        mDetailProduct.setPrice(product_object.getString("product_price"));
                        mDetailProduct.setTotal_no_quantity(product_object.getString("product_quantity"));
                        product_list.add(mDetailProduct);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception generated" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The progress dialog closes whatever the outcome. Views are filled only for HTTP 200.
            // If no response arrived, detail_success stays 0 and nothing is shown.
            UtilityMethods.dismissProgressDialog();
            if (detail_success == 200) {
                // Product rows are added only when products were parsed; the order summary is
                // still shown for an order with none.
                if (product_list.size() > 0) {
                    setProductData();
                }
                setViewValues();

            }

            super.onPostExecute(result);
        }

        private void setViewValues() {
            tv_order_id_value.setText(order_id);
            tv_order_date_value.setText(date_added);

            // Both the order amount and the payable amount show return_total, not grant_total.
            tv_order_amount_value.setText(return_total);
            tv_payable_amount_value.setText(return_total);

            tv_item_delivery_date_value.setText(delivery_date);

            tv_discount_value.setText(discount);
            tv_total_amount_value.setText(sub_total);

            tv_item_delivery_date_value.setText(delivery_date);

        }

        private void setProductData() {
            for (ProductList mProductList : product_list) {
                // Each product gets a newly inflated row appended to ll_product; nothing removes
                // rows added earlier.
                View v = getLayoutInflater().inflate(R.layout.row_order_wallet_products, null);
                v.setId(view_product_start_id);
                ll_product.addView(v);

                // Lookups go through the row v, not the activity, because the row uses ids such as
                // tv_item_name_title that the activity layout also has.
                TextView tv_name = v.findViewById(R.id.tv_item_name_title);
                TextView tv_quantity = v.findViewById(R.id.tv_item_quantity_value);
                TextView tv_price = v.findViewById(R.id.tv_item_price_title);
                TextView tv_total_price = v.findViewById(R.id.tv_total_price_value);

                tv_name.setText(mProductList.getName());
                tv_price.setText(mProductList.getPrice());
                tv_quantity.setText(mProductList.getTotal_no_quantity());


                DecimalFormat df = new DecimalFormat();//for decimal formatting
                df.setMaximumFractionDigits(2);

                Log.d("price==", mProductList.getPrice());
                // Overwrites the raw price set above with at most two fraction digits, so
                // "3.14159" becomes "3.14"; a price that is not a number throws
                // NumberFormatException, which nothing here catches.
                tv_price.setText("" + df.format(Float.parseFloat(mProductList.getPrice())));
                // The total is the quantity times the product's price. The quantity must be a
                // whole number: "2" with price 12.5 gives "25.0", while "2.0" throws
                // NumberFormatException.
                tv_total_price.setText("" + (Integer.parseInt(mProductList.getTotal_no_quantity()) * Float.parseFloat(mProductList.getPrice())));


                // Advances the id so that the next row gets the following value: 1, 2, 3 for three
                // products.
                view_product_start_id++;
            }
        }
    }

}
