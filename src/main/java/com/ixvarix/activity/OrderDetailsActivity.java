/*
 * Shows one order's details and lets the user cancel it or return some of its products. onCreate
 * binds the views and reads the order id and display values from the launching intent. It then
 * runs TrackDetail, which posts the order id, parses the reply into fields and product_list, and
 * on HTTP 200 fills the summary and adds one row per product. The cancel dialog and the return
 * button both start AsynMyOrders with this activity as its MyOrderListInterector. setMessage
 * reacts to two outcome strings. The return payload is built from two parallel lists that the
 * product rows' checkboxes keep in step.
 */
package com.ixvarix.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;
import com.ixvarix.asyntask.AsynMyOrders;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.UtilityMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for back, cancel and return, and as the interactor that
 * AsynMyOrders is given for the cancel and return requests.
 */
public class OrderDetailsActivity extends AppCompatActivity implements MyOrderListInterector,View.OnClickListener{
    TextView tv_order_date_value, tv_order_id_value, tv_order_amount_value, tv_shipping_value, tv_discount_value, tv_payable_amount_value,
            tv_total_amount_value,tv_item_delivery_date_value,
            tv_cash_on_delivery_title,tv_cancel_order,tv_return_order, tv_item_name_title, tv_item_price_title, tv_total_price_value, tv_wallet_price,tv_subscription_status,
            tv_failed;
    /**
     * Only view_product_start_id is read in the code shown: each inflated product row gets it as
     * its view id, starting at 1 and rising by one per row.
     */
    int view_product_start_id = 1, tv_product_name_start_id = 5001, tv_quantity_start_id = 10001, tv_price_start_id = 15001, tv_total_price_start_id = 20001;
    LinearLayout ll_product;
String delivery_date;
    RelativeLayout rl_bottom,walletrelative,returnlayout;
    String id,oder_status,date_added, subscription_type, order_date;
    /**
     * Parallel lists: entry k of selchkboxlist is a ticked product's order_product_id and entry k
     * of quantityarryList is its return quantity, so every add or remove must touch both at the
     * same index.
     */
    ArrayList<String> selchkboxlist= new ArrayList<String>();
    ArrayList<String> quantityarryList= new ArrayList<String>();
    CheckBox choose_return_product;
    String payment_mode, dbaddressLatLong;
    ArrayList<MyOrder> DbList;
    ArrayList<ProductList> product_list;
    /**
     * Rebuilt from the two lists on every checkbox change and sent as text with the return
     * request; it stays null until the first checkbox change.
     */
    JSONArray ProductIdArray;
    /**
     * Defaults apply when the reply lacks a value. For example, shipping_charge keeps "00" if no
     * "shippingcharge" key is present.
     */
    String discount = "", status = "", sub_total = "", shipping_charge = "00", grant_total, payment_type, address, order_status, order_id, full_name,wallet_amount,email,isreturn_order,return_order_status;
    ProgressBar pb_progress;
    ImageButton ib_back;
    RelativeLayout rl_return_status;
    /**
     * HTTP status of the track request; it stays 0 if the request throws before a response
     * arrives, which onPostExecute treats as failure.
     */
    int detail_success;
    View view_delivered;
    View view_delivering;
    View view_packed;
    /**
     * Set by the cancel dialog just before the cancel request; an empty string when no reason was
     * picked.
     */
    String cancel_reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // createID must run first because setClickListener attaches to the views it finds, and the
        // request below posts the id it reads from the extras.
        createID();
        setClickListener();
        String url = UtilityMethods.UrlLocation.URL_TrackOrder;
        new TrackDetail().execute(url);
    }

    private void setClickListener() {
        tv_cancel_order.setOnClickListener(this);
        tv_return_order.setOnClickListener(this);
        ib_back.setOnClickListener(this);
    }

    /**
     * Binds the layout views and reads the intent extras. product_list is created here, before
     * TrackDetail can add to it.
     */
    public void createID() {
        pb_progress = findViewById(R.id.pb_prgressbar);
        ib_back = findViewById(R.id.ib_back);
        tv_failed = findViewById(R.id.tv_failed_status);
        tv_cancel_order = findViewById(R.id.tv_proceed_button);
        tv_return_order = findViewById(R.id.tv_return_button);
        product_list = new ArrayList<>();
        tv_order_date_value = findViewById(R.id.tv_order_date_value);
        tv_order_id_value = findViewById(R.id.tv_order_id_value);
        tv_order_amount_value = findViewById(R.id.tv_order_amount_value);
        tv_total_amount_value = findViewById(R.id.tv_total_amount_value);
        tv_shipping_value = findViewById(R.id.tv_shipping_value);
        tv_discount_value = findViewById(R.id.tv_discount_value);
        tv_payable_amount_value = findViewById(R.id.tv_payable_amount_value);
        tv_cash_on_delivery_title = findViewById(R.id.tv_cash_on_delivery_title);
        tv_item_delivery_date_value = findViewById(R.id.tv_item_delivery_date_value);
        tv_item_name_title = findViewById(R.id.tv_item_name_title);
        ll_product = findViewById(R.id.ll_order_details_product);
        tv_item_price_title = findViewById(R.id.tv_item_price_title);
        tv_total_price_value = findViewById(R.id.tv_total_price_value);
        tv_wallet_price=findViewById(R.id.tv_wallet_price);
        tv_subscription_status = findViewById(R.id.tv_subscription_status);
        walletrelative = findViewById(R.id.wallertrelative);
        rl_bottom = findViewById(R.id.rl_bottom);
        view_delivered = findViewById(R.id.iv_delivered_status_image);
        view_delivering = findViewById(R.id.iv_delivering_status_image);
        view_packed = findViewById(R.id.iv_packed_status_image);
        // The launching intent must carry extras, or getString below fails. "id" is the order id
        // that is posted to the track, cancel and return requests.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        oder_status = bundle.getString("oder_status");
        subscription_type = bundle.getString("subscription_type");
        payment_mode = bundle.getString("payment_mode");
        dbaddressLatLong = bundle.getString("dbaddressLatLong");
        DbList = (ArrayList<MyOrder>) bundle.getSerializable("DB_getList");
        System.out.println("id value in OrderDetailsActivity"+id);
        // The payment label comes from the extras, not from the payment_type field parsed from the
        // reply.
        tv_cash_on_delivery_title.setText(payment_mode);


    }
    /**
     * Builds the cancel dialog from its own layout. Pressing its button maps the checked radio
     * button to a reason text and starts the cancel request.
     */
    private void showOrderCancelDialog() {

        LayoutInflater inflater = LayoutInflater.from(OrderDetailsActivity.this);
        View subview = inflater.inflate(R.layout.dialog_cancel_order, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(OrderDetailsActivity.this).create();
        alertDialog.setView(subview);
        final TextView cancelButton = subview.findViewById(R.id.tv_cancel_order_button);
        final RadioGroup rg_cancel = subview.findViewById(R.id.rg_dialog_cancel_order);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId gives -1 when nothing is checked, which falls to the
                // default case. The request is still sent, with an empty reason.
                int selectedReasonId = rg_cancel.getCheckedRadioButtonId();
                switch (selectedReasonId) {
                    case R.id.rb_cacel_order_just_try:
                        cancel_reason = "I was just trying out";
                        break;
                    case R.id.rb_cacel_order_forgot:
                        cancel_reason = "Forgot to order few items";
                        break;
                    case R.id.rb_cacel_order_delay:
                        cancel_reason = "Order has been delayed";
                        break;
                    case R.id.rb_cacel_order_not_available:
                        cancel_reason = "A few items are not available";
                        break;
                    case R.id.rb_cacel_order_others:
                        cancel_reason = "Others";
                        break;
                    default:
                        cancel_reason = "";
                        break;
                }
                // The dialog closes and a progress dialog opens before the request starts;
                // setMessage dismisses that progress dialog.
                alertDialog.dismiss();
                UtilityMethods.showProgressDialog(OrderDetailsActivity.this);
                new AsynMyOrders(OrderDetailsActivity.this,OrderDetailsActivity.this, UtilityMethods.Constants.ID_ORDER_CANCEL,id,cancel_reason).execute();
            }
        });
        alertDialog.show();

    }

    /**
     * Loads the order from the server off the main thread. The Boolean result is always null, so
     * success is judged by detail_success instead.
     */
    class TrackDetail extends AsyncTask<String,Void,Boolean>
    {
        @Override
        protected void onPreExecute() {
            // The progress dialog is shown before the request and is dismissed when it ends.
            UtilityMethods.showProgressDialog(OrderDetailsActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... aurl) {

            try {
                // Posts a form body with the single field order_id to the URL passed to execute.
                HttpPost httppost=new HttpPost(aurl[0]);
                HttpClient httpclient=new DefaultHttpClient();
                System.out.println("control enter in the get Model of the vehicle list doingbackground method");
                List<NameValuePair> nameVeluePairs=new ArrayList<NameValuePair>(1);
                nameVeluePairs.add(new BasicNameValuePair("order_id",id));
                System.out.println("value of order id "+id);
                httppost.setEntity(new UrlEncodedFormEntity(nameVeluePairs));
                System.out.println("value of posted data"+nameVeluePairs);
                HttpResponse response=httpclient.execute(httppost);
                // The status is stored before the body is parsed, so a 200 reply whose JSON then
                // fails to parse still counts as success in onPostExecute.
                detail_success=response.getStatusLine().getStatusCode();
                String strRespnse= EntityUtils.toString(response.getEntity());
                // The connection manager is shut down only after the whole body has been read into
                // strRespnse.
                httpclient.getConnectionManager().shutdown();
                System.out.print("value of status>>>"+detail_success);
                JSONObject json = new JSONObject(strRespnse);
                // Each element of "data" overwrites the same order fields, so with several
                // elements the last one's values are shown. Products from every element add to
                // product_list.
                JSONArray array = json.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    // getting json object for particular index
                    JSONObject json_new = array.getJSONObject(i);
                    order_id=json_new.getString("order_id");
                    full_name=json_new.getString("full_name");
                    payment_type=json_new.getString("payment_type");
                    address=json_new.getString("address");
                    email = json_new.getString("email");
                    grant_total=json_new.getString("grant_total");
                    sub_total=json_new.getString("sub_total");
                    // "shippingcharge" is optional. The keys read with getString without a has
                    // check must be present, or a JSONException ends parsing.
                    if(json_new.has("shippingcharge"))
                        shipping_charge = json_new.getString("shippingcharge");
                    order_status=json_new.getString("order_status");
                    discount=json_new.getString("discount");
                    order_date=json_new.getString("date_added");
                    delivery_date=json_new.getString("delivery_date");
                    date_added=json_new.getString("date_added");
                    wallet_amount=json_new.getString("wallet_amount");
                    isreturn_order = json_new.getString("is_order_return");
                    return_order_status = json_new.getString("return_order_status");
                    // "products" is optional; when it is absent, no rows are built for this
                    // element.
                    JSONArray array_products = null;
                    if (json_new.has("products")) {
                        array_products = json_new.getJSONArray("products");
                    }
                    if(array_products!=null) {
                        for (int j = 0; j < array_products.length(); j++) {
                            // getting json object for particular index
                            JSONObject json_products = array_products.getJSONObject(j);

                            ProductList productList = new ProductList();
                            // Quantity is stored through setAddcartvalue. setProductData later
                            // reads it back with getAddcartvalue and parses it as an int.
                            productList.setName(json_products.getString("product_name"));
                            productList.setOrder_product_id(json_products.getString("order_product_id"));
                            productList.setPrice(json_products.getString("product_price"));
                            productList.setAddcartvalue(json_products.getString("product_quantity"));
                            productList.setReturnstatus(json_products.getString("return_status"));
                            productList.setProductMissingStatus(json_products.getString("product_missing_status"));
                            product_list.add(productList);

                        }
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a missing key or a body that is not JSON, stops parsing
                // where it happened. Fields and products read before that point keep their values.
                e.printStackTrace();
                System.out.println("Exception generated"+e);
            }
            // Always null; the caller reads detail_success instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            // The progress dialog is dismissed whatever the outcome; the views are filled only on
            // HTTP 200. On any other status, or when no response arrived (detail_success stays 0),
            // they keep their defaults.
            UtilityMethods.dismissProgressDialog();
            if(detail_success==200) {
                // Rows are added only when at least one product was parsed.
                if (product_list.size() > 0) {
                    setProductData();
                }
                // If "data" was empty, order_status is still null and its equals call throws. This
                // catch then leaves the status views as they were, after the amount labels were
                // already set.
                try {
                    setViewValues();
                } catch (Exception e) {
                }
            }

            super.onPostExecute(aBoolean);
        }

        /**
         * Copies the parsed strings into the labels, then picks the status label text and colour,
         * the cancel button's visibility and the colours of the three progress markers from
         * order_status.
         */
        private void setViewValues()
        {
            tv_order_id_value.setText(order_id);
            tv_order_date_value.setText(date_added);


            tv_order_amount_value.setText(grant_total);
            // Shows "00" when the reply had no shipping charge.
            tv_shipping_value.setText(shipping_charge);
            // The subscription label uses the value from the intent extras, not from the reply.
            tv_subscription_status.setText(subscription_type);
            tv_payable_amount_value.setText(grant_total);
            tv_item_delivery_date_value.setText(delivery_date);
            tv_discount_value.setText(discount);
            tv_total_amount_value.setText(sub_total);
            tv_item_delivery_date_value.setText(delivery_date);

            // Status mapping: Failed and Cancelled get red text, grey markers and no cancel
            // button. Packed turns one marker green, Dispatched shows "Out for delivery" with two
            // green markers, and Completed shows "Delivered" with all three green. Pending and
            // Processing keep the cancel button visible with grey markers. Any other value hides
            // both the label and the cancel button.
            if(order_status.equals("Failed"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Failed");
                tv_cancel_order.setVisibility(View.GONE);
                tv_failed.setTextColor(Color.RED);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Cancelled"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Cancelled");
                tv_failed.setTextColor(Color.RED);
                tv_cancel_order.setVisibility(View.GONE);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }else if(order_status.equals("Packed"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Packed");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                tv_cancel_order.setVisibility(View.GONE);
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Dispatched"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Out for delivery");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                view_delivering.setBackgroundColor(Color.GREEN);
                tv_cancel_order.setVisibility(View.GONE);
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));

            }

            else if(order_status.equals("Completed"))
            {
                // Completed is shown to the user as "Delivered".
                tv_cancel_order.setVisibility(View.GONE);

                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Delivered");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                view_delivered.setBackgroundColor(Color.GREEN);
                view_delivering.setBackgroundColor(Color.GREEN);
            }
            else if(order_status.equals("Pending"))
            {
                // Only Pending and Processing leave the cancel button visible; every other branch
                // hides it.
                tv_cancel_order.setVisibility(View.VISIBLE);

                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Pending");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Processing"))
            {
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Processing");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            else {
                // An unrecognised status hides the status label and the cancel button and greys
                // all three markers.
                tv_cancel_order.setVisibility(View.GONE);
                tv_failed.setVisibility(View.GONE);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));


            }


        }
        /**
         * Repeats the status branch of setViewValues without touching the amount labels. Both
         * copies must be kept alike for a given status to look the same.
         */
        private void setViewReturnCheckbox()
        {

            if(order_status.equals("Failed"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Failed");
                tv_cancel_order.setVisibility(View.GONE);
                tv_failed.setTextColor(Color.RED);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Cancelled"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Cancelled");
                tv_failed.setTextColor(Color.RED);
                tv_cancel_order.setVisibility(View.GONE);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }else if(order_status.equals("Packed"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Packed");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                tv_cancel_order.setVisibility(View.GONE);
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Dispatched"))
            {
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Out for delivery");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                view_delivering.setBackgroundColor(Color.GREEN);
                tv_cancel_order.setVisibility(View.GONE);
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));

            }

            else if(order_status.equals("Completed"))
            {
                tv_cancel_order.setVisibility(View.GONE);

                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Delivered");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.GREEN);
                view_delivered.setBackgroundColor(Color.GREEN);
                view_delivering.setBackgroundColor(Color.GREEN);
            }
            else if(order_status.equals("Pending"))
            {
                tv_cancel_order.setVisibility(View.VISIBLE);

                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Pending");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));

            }
            else if(order_status.equals("Processing"))
            {
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_failed.setVisibility(View.VISIBLE);
                tv_failed.setText("Processing");
                tv_failed.setTextColor(Color.GREEN);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            else {
                tv_cancel_order.setVisibility(View.GONE);
                tv_failed.setVisibility(View.GONE);
                view_packed.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivered.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_delivering.setBackgroundColor(Color.parseColor("#eeeeee"));


            }

        }

        /**
         * Inflates one row per parsed product into ll_product and fills its name, quantity, price
         * and total. It also wires the row's return checkbox to the shared selection lists.
         */
        private void setProductData()
        {
            Iterator<ProductList> iterateProduct=product_list.iterator();
            while(iterateProduct.hasNext())
            {
                ProductList pl=iterateProduct.next();
                final View view_product = getLayoutInflater().inflate(R.layout.row_order_products,null);
                // Rows get ids 1, 2, 3 and so on from the running counter, which is raised at the
                // end of each pass.
                view_product.setId(view_product_start_id);
                ll_product.addView(view_product);
                final TextView tv_item_name = view_product.findViewById(R.id.tv_item_name_title);
                final TextView tv_quantity = view_product.findViewById(R.id.tv_item_quantity_value);
                final TextView tv_item_price = view_product.findViewById(R.id.tv_item_price_title);
                final TextView tv_total_price = view_product.findViewById(R.id.tv_total_price_value);
                TextView tv_return_status = view_product.findViewById(R.id.tv_return_status);
                TextView returntextview = view_product.findViewById(R.id.tv_product_missing_status);
                final EditText returnquantity = view_product.findViewById(R.id.returnquantity);

                // These two fields are reassigned for every row, so after the loop they refer to
                // the last row's views. Each listener works through its own box argument instead.
                returnlayout = view_product.findViewById(R.id.returnlayout);
                choose_return_product = view_product.findViewById(R.id.choose_return_product);

                // The tag carries this row's order_product_id, which the listener reads to
                // identify the product.
                choose_return_product.setTag(pl.getOrder_product_id());


                tv_item_name.setText(pl.getName());
                tv_item_price.setText(pl.getPrice());
                tv_quantity.setText(pl.getAddcartvalue());

                // Formats the price with at most two decimals, for example "12.5" stays "12.5" and
                // "9.999" becomes "10". The price must parse as a float and the quantity as an
                // int, because these parses are outside any try.
                DecimalFormat precision = new DecimalFormat();
                precision.setMaximumFractionDigits(2);
                Log.d("price==",pl.getPrice());
                tv_item_price.setText(""+ precision.format(Float.parseFloat(pl.getPrice())));
                int quantity = Integer.parseInt(pl.getAddcartvalue());
                try {
                    // The total is the quantity times the product's price. For example,
                    // price "12.5" with quantity 3 gives 37.5.
                    tv_total_price.setText(""+ ((quantity * Float.parseFloat(pl.getPrice()))));
                }catch (Exception e){

                }
                // A box ticked with a quantity typed chooses its product for return; unticking
                // drops it. ProductIdArray is the cart the return request sends.
                choose_return_product.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton box, boolean isChecked) {
                        // Any earlier entry for this product is removed first, so re-ticking
                        // replaces its quantity instead of adding a duplicate.
                        int index = selchkboxlist.indexOf(box.getTag().toString());
                        if (index >= 0) {
                            selchkboxlist.remove(index);
                            quantityarryList.remove(index);
                        }
                        // The quantity is read at the moment of ticking and only checked to be
                        // non-empty. Later edits to the field are not picked up until the box is
                        // ticked again.
                        if (isChecked && returnquantity.getText().length() > 0) {
                            selchkboxlist.add(box.getTag().toString());
                            quantityarryList.add(returnquantity.getText().toString());
                        } else {
                            // Unticking an empty-quantity box calls this listener again with
                            // isChecked false. No entry is found, and setChecked(false) on an
                            // already unchecked box fires nothing more.
                            box.setChecked(false);
                        }
                        // For example, ticking the product tagged "41" with quantity "2" gives
                        // [{"order_product_id":"41","quantity":"2"}], with the quantity kept as a
                        // string.
                        ProductIdArray = new JSONArray();
                        try {
                            for (int k = 0; k < selchkboxlist.size(); k++) {
                                ProductIdArray.put(new JSONObject().put("order_product_id", selchkboxlist.get(k)).put("quantity", quantityarryList.get(k)));
                            }
                        } catch (JSONException e) {
                        }
                    }
                });

                // Advances the id for the next row.
                view_product_start_id++;
            }
        }

    }
    /**
     * Required by MyOrderListInterector; chat data is not used on this screen.
     */
    @Override
    public void setCHatData(ArrayList<MyCHAT> chatList) {

    }

    /**
     * Required by MyOrderListInterector; order lists are not shown on this screen.
     */
    @Override
    public void setListData(ArrayList<MyOrder> orderlist) {

    }

    /**
     * Closes the progress dialog for every message, then matches exact texts. A cancel success
     * marks the order cancelled and hides the cancel button without reloading other views. A
     * return success closes the screen, and any other text only closes the dialog.
     */
    @Override
    public void setMessage(String msg) {
        UtilityMethods.dismissProgressDialog();
        if(msg.equals("Order cancelled successfully."))
        {
            tv_failed.setVisibility(View.VISIBLE);
            tv_failed.setText("Cancelled");
            tv_cancel_order.setVisibility(View.GONE);
        }
        else if(msg.equals("Ordered return successfully.")){
            finish();
        }

    }

    /**
     * Dispatches clicks by view id for the three buttons wired in setClickListener.
     */
    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        switch (clickId){
            case R.id.ib_back:
                finish();
                break;

            case R.id.tv_proceed_button:
                showOrderCancelDialog();
                break;
            case R.id.tv_return_button:
                // A non-empty selchkboxlist means ProductIdArray was rebuilt after its last
                // change, so the array sent always holds at least one product.
                if (selchkboxlist.size()>0) {
                    UtilityMethods.showProgressDialog(OrderDetailsActivity.this);
                    // The return request sends the order id and the JSON text of the selected
                    // products and quantities.
                    new AsynMyOrders(OrderDetailsActivity.this,OrderDetailsActivity.this, UtilityMethods.Constants.ID_ORDER_Return,id, String.valueOf(ProductIdArray)).execute();
                }else{
                    // Shown when no product has been ticked with a quantity entered.
                    Toast.makeText(OrderDetailsActivity.this,"Firstly select products or enter valid quantity",Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

}
