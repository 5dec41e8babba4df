/*
 * Shows the checkout totals for the cart kept in the local database. It lets the user pick a
 * delivery slot for today or tomorrow, apply a coupon, and choose cash on delivery or online
 * payment, then posts the order. Totals live as formatted text in tv_total, tv_discount,
 * tv_shipping and tv_payable, and those texts are what gets sent later, so every step that changes
 * a price rewrites them. Proceed does nothing until a slot has set new_delivery_date and
 * TimeSlotid. Online payment runs the checksum task, the Paytm transaction, a status check and
 * then PlaceOrder, while cash on delivery calls PlaceOrder directly.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.facebook.accountkit.internal.AccountKitController;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.OrderSummaryActivity;
import com.ixvarix.adapter.TimeslotTodayAdapter;
import com.ixvarix.adapter.TimeslotTomorrowAdapter;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.asyntask.LoginInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.model.User;
import com.ixvarix.paytmintegration.AsyngenerateChecksum;
import com.ixvarix.paytmintegration.AsyngetPaytmStatus;
import com.ixvarix.paytmintegration.paytmChecksum;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the project's list, login and checksum callbacks and the Paytm transaction callback,
 * so the async tasks and the payment SDK report back into the methods below; the fields carry
 * state between those callbacks.
 */
public class CheckoutPaymentFragment extends Fragment implements BaseActivityInterface, View.OnClickListener, LoginInterector, ListInterector, paytmChecksum, PaytmPaymentTransactionCallback {

    /**
     * json holds the last reply of either PlaceOrder or CheckValidCoupon; both write it in the
     * background and read the field, not the parameter, in onPostExecute.
     */
    JSONParser jParser;
    JSONObject json;
    TextView tv_proceed, tv_discount, tv_payable, tv_total, tv_shipping, tv_walletamount;
    /**
     * Coupon details copied from the server's data array; they persist between checks, so a key
     * missing from a later reply keeps the earlier value.
     */
    String coupon_value, CoupanAppliedCategory, coupan_type, min_amount;
    JSONArray coupanAppliedId, coupanAppliedName;
    /**
     * time holds the current hour of the day (0–23); the Today button sets it and the Today dialog
     * compares it with slot hours.
     */
    int selectedPosition, time_slot = 0, time = 1;
    /**
     * subtotal is the undiscounted cart sum from setViewData; shipping_charges is the session
     * shipping value last parsed as a float.
     */
    float subtotal = 0, shipping_charges;
    Button bt_today, bt_tomorrow, bt_cash_on_delivery, bt_apply_coupon;
    ImageButton ib_first, ib_second, ib_third;
    ImageView bt_pay_online;
    /**
     * coupon_code "0" means no coupon and is what gets sent after a rejection. calling_id "2"
     * makes CheckValidCoupon call the server, and any other value skips the request. cart holds
     * the JSON text from createCart.
     */
    String coupon_code = "0", coupon_amount = "0", customer_id, cart = "", calling_id = "", today_date = "", tomorrow_date = "", current_time = "";
    /**
     * new_delivery_date stays empty until a dialog's Set button confirms a slot, and Proceed
     * refuses to order while it is empty.
     */
    String delivery_date = "", new_delivery_date = "", device_id, gcm_id = "";
    RelativeLayout relativeLayoutwallet;
    CheckBox checkBox;
    EditText et_coupon_code_value;
    ListView listdata;
    /**
     * Shared money formatter; it groups thousands with the locale separator, which is why totals
     * are read back with commas removed.
     */
    DecimalFormat df = new DecimalFormat();
    DatabaseHelper db_helper;
    ArrayList<ProductList> cart_product_list;
    ArrayList<TimeSlotData> arrayListtimeslot, arrayListtimeslottommorrow;
    /**
     * shipping_charge is the tapped slot's delivery charge as text and stays null until a slot is
     * tapped; the coupon result uses that null to decide whether to add it.
     */
    String todayordercount, tomorrowordercount, shipping_charge, discount_coupon_value;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Per-instance counter for notification ids, starting at 0, so the first posted id is 1.
     */
    private int currentNotificationID = 0;
    String CHANNEL_ID = "my_channel_01";// The id of the notification channel
    /**
     * Payment_type picks the flow at Proceed. Transaction_ID and OnlineOrderId are filled only
     * after a successful Paytm response and are sent only for online orders.
     */
    String Payment_type = "Cash On Delivery", Transaction_ID = "", OnlineOrderId = "";
    /**
     * OrderId and customer_id are regenerated on each online Proceed. paytmamount goes both to
     * checksum generation and to Paytm, so the two always carry the same amount.
     */
    String OrderId, paytmamount = "", TimeSlotid, total_payable, restWalletAmount, res_order_id_value;
    /**
     * Order details copied from the place-order reply and forwarded to the summary screen.
     */
    String response_order_id, response_full_name, response_email, response_date_added, response_grant_total, response_address, response_delivery_date, response_userid, response_payment_type, response_products, response_order_status;
    float total = 0;
    int day = 0, todayselecttime, tomorrowselecttime;
    /**
     * Dates in yyyy-MM-dd form, plus the slot chosen in each dialog; the Selected strings hold the
     * slot label that is parsed for its hour.
     */
    String todayDate, tommorrowDate, todayDateSelected, tommorrowDateSelected, todayorderId, tomorroworderId;

    /**
     * Builds the screen in a fixed order: views are bound before listeners are attached, today's
     * date is computed before the slot task uses it, and cart totals are shown before the first
     * coupon run resets discount and payable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_details, container, false);
        createObject(view);
        setClickListener();
        getdate();
        Calendar cal = Calendar.getInstance();
        cal.getTime();
        // Tomorrow is today plus one day of year; Calendar rolls over month and year ends, so 31
        // Dec gives 1 Jan of the next year.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = cal.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        tommorrowDate = sdf1.format(tomorrow);
        // Tomorrow's slots arrive ready-made in the fragment arguments, while today's are fetched
        // below; the arguments must hold tomorrow_time_list for the Tomorrow button to work.
        arrayListtimeslottommorrow = (ArrayList<TimeSlotData>) getArguments().getSerializable("tomorrow_time_list");
        // Requests today's slots; the result arrives in setTimeSlotListData, which replaces
        // arrayListtimeslot.
        AsynTaskList asynTaskList = new AsynTaskList(getActivity(), UtilityMethods.Constants.ID_Time_Slot, this, todayDate, "", "");
        asynTaskList.execute();
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getActivity());
        // Overwrites the saved city with a fixed name; PlaceOrder later sends it as pincode and,
        // for non-Hindi users, as appCity.
        Session.getInstance(AccountKitController.getApplicationContext()).saveCityName("Jaipur");

        setViewData();

        // Reminds the user of an active weekly or monthly subscription; onResume repeats the same
        // check.
        if (!Session.getInstance(AccountKitController.getApplicationContext()).getSubscription().equals("")) {
            if (Session.getInstance(AccountKitController.getApplicationContext()).getSubscription().equals("Weekly")) {
                UtilityMethods.showToast("You have selected weekly subscription.", getActivity());
            } else {
                UtilityMethods.showToast("You have selected monthly subscription.", getActivity());
            }
        }
        // With calling_id "1" the coupon task below sends no request and only resets discount and
        // payable; a real check needs calling_id "2" from the Apply button.
        calling_id = "1";

        // From here on money text keeps at most two decimals, so 405.678 shows as 405.68.
        df.setMaximumFractionDigits(2);
        new CheckValidCoupon().execute();

        // The wallet line shows the grand total saved earlier in the session, or 0.00 when that is
        // empty.
        if (!Session.getInstance(getContext()).getReturnedGrandTotal().equals("") && Session.getInstance(getContext()).getReturnedGrandTotal() != null) {
            tv_walletamount.setText(Session.getInstance(getContext()).getReturnedGrandTotal());
        } else {
            tv_walletamount.setText("0.00");
        }
        return view;
    }

    /**
     * Binds views. The three round step indicators are looked up in the host activity's layout,
     * not in this fragment's view, so the host must contain them.
     */
    private void createObject(View view) {
        db_helper = new DatabaseHelper(getActivity());

        ib_first = getActivity().findViewById(R.id.ib_round_first);
        ib_second = getActivity().findViewById(R.id.ib_round_second);
        ib_third = getActivity().findViewById(R.id.ib_round_third);

        arrayListtimeslot = new ArrayList<TimeSlotData>();
        // Initializing
        ib_first.setImageResource(R.drawable.round_brown);
        ib_third.setImageResource(R.drawable.round_white);
        ib_second.setImageResource(R.drawable.round_brown);

        tv_discount = view.findViewById(R.id.tv_discount_price_value);
        tv_payable = view.findViewById(R.id.tv_payable_price_value);
        tv_shipping = view.findViewById(R.id.tv_shipping_price_value);
        tv_walletamount = view.findViewById(R.id.tv_wallet_value);
        et_coupon_code_value = view.findViewById(R.id.et_coupon_code_value);
        tv_total = view.findViewById(R.id.tv_total_price_value);
        tv_proceed = view.findViewById(R.id.tv_proceed_button);
        bt_apply_coupon = view.findViewById(R.id.bt_apply_coupon);
        bt_today = view.findViewById(R.id.tv_quick_order);
        bt_tomorrow = view.findViewById(R.id.tv_later_order);
        bt_cash_on_delivery = view.findViewById(R.id.bt_cash_on_delivery);
        bt_pay_online = view.findViewById(R.id.bt_pay_online);
        relativeLayoutwallet = view.findViewById(R.id.relativewallet);
        checkBox = view.findViewById(R.id.checkbox);
        // FCM token from the session, sent with each order as fcm_id.
        gcm_id = Session.getInstance(getActivity()).getFcmId();

    }

    /**
     * Stores today's date as yyyy-MM-dd in todayDate; the local df here shadows the money
     * formatter field.
     */
    public void getdate() {
        Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = df.format(currentTime);
    }


    /**
     * Recomputes subtotal from the cart table as quantity times unit price per row. For example, 2
     * × 45.5 plus 1 × 30 gives 121.0. It shows that as total and payable, with shipping as 00.00.
     */
    public void setViewData() {

        cart_product_list = db_helper.getProductList();
        // Reset first so that a repeated call does not add the cart twice.
        subtotal = 0;
        for (ProductList product : cart_product_list) {
            // Quantity must parse as an int and price as a float; a non-numeric value throws here.
            int cart_value = Integer.parseInt(product.getAddcartvalue());
            float unit_price = Float.parseFloat(product.getPrice());
            float price = cart_value * unit_price;
            subtotal = subtotal + price;
        }


        if (Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
            tv_shipping.setText("00.00");
        } else {
            tv_shipping.setText(Session.getInstance(getActivity()).getShippingCharges());
        }
        tv_payable.setText("" + df.format(subtotal));
        tv_shipping.setText("00.00");
        tv_payable.setText("" + df.format(subtotal));
        tv_total.setText("" + df.format(subtotal));
    }


    /**
     * Routes every clickable view to onClick; it must run after createObject has bound them.
     */
    @Override
    public void setClickListener() {

        bt_today.setOnClickListener(this);
        bt_cash_on_delivery.setOnClickListener(this);
        bt_pay_online.setOnClickListener(this);
        bt_tomorrow.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);
        bt_apply_coupon.setOnClickListener(this);
        checkBox.setOnClickListener(this);

    }

    /**
     * Dispatches on view id. Slot buttons open their dialogs, payment buttons only record
     * Payment_type and recolor, and Proceed starts ordering.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_apply_coupon:
                // The input is trimmed; blank text stops here and leaves the earlier coupon_code
                // in place.
                coupon_code = et_coupon_code_value.getText().toString().trim();

                if (coupon_code.equals("")) {
                    UtilityMethods.showToast("Please Enter coupon code", getActivity());
                } else {
                    // Switches the coupon task into request mode for this run and every later one.
                    calling_id = "2";
                    try {
                        new CheckValidCoupon().execute();
                    } catch (Exception ee) {

                    }

                }
                break;
            case R.id.bt_cash_on_delivery:
                Payment_type = "Cash On Delivery";
                bt_cash_on_delivery.setBackgroundColor(Color.parseColor("#FFE40808"));
                bt_pay_online.setBackgroundColor(Color.parseColor("#ffffff"));
                bt_cash_on_delivery.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt_pay_online:
                // Only the exact text "Online" takes the payment path at Proceed; any other value
                // places the order directly.
                Payment_type = "Online";
                bt_pay_online.setBackgroundColor(Color.parseColor("#FFE40808"));
                bt_cash_on_delivery.setBackgroundColor(Color.parseColor("#ffffff"));
                bt_cash_on_delivery.setTextColor(Color.parseColor("#8a8a8a"));
                // The cash button label goes back to its default string when online is chosen.
                bt_cash_on_delivery.setText(getResources().getString(R.string.cash_on_delivery));
                break;
            case R.id.tv_later_order:
                // The Tomorrow button is highlighted below even when its slot list is empty.
                if (arrayListtimeslottommorrow.size() > 0) {
                    showSelectTimeDialogTomorrow();

                } else {
                    UtilityMethods.showDialog("No Time slot found", getActivity());
                }
                bt_tomorrow.setBackgroundColor(Color.parseColor("#FFE40808"));
                bt_today.setBackgroundColor(Color.parseColor("#ffffff"));
                bt_tomorrow.setTextColor(Color.parseColor("#ffffff"));
                bt_today.setTextColor(Color.parseColor("#8a8a8a"));
                // Restores the Today button label, replacing any slot text shown on it earlier.
                bt_today.setText(getResources().getString(R.string.todaydate));
                break;
            case R.id.tv_proceed_button:
                // The cart JSON is rebuilt from the database on every Proceed, before the slot
                // check, so it reflects the current cart.
                createCart();
                if (new_delivery_date.equals("")) {
                    UtilityMethods.showDialog(" Choose time slot", getActivity());
                } else {
                    if (Payment_type.equals("Online")) {
                        // Fresh 32-character ids for the Paytm order and customer; they are kept
                        // in fields because initializePaytmPayment and the status check read them
                        // later.
                        OrderId = generateString();
                        customer_id = generateString();
                        // The amount is the payable text without grouping commas, so "1,250.5"
                        // becomes "1250.5"; the checksum comes back through setChecksum.
                        paytmamount = tv_payable.getText().toString().replace(",", "");
                        new AsyngenerateChecksum(getActivity(), this, paytmamount, OrderId, customer_id).execute();

                    } else {
                        // Cash on delivery posts the order at once, without payment fields.
                        new PlaceOrder().execute();
                    }

                }
                break;
            case R.id.tv_quick_order:
                if (arrayListtimeslot.size() > 0) {
                    Date date = Calendar.getInstance().getTime();
                    // Current hour (0–23), used by the Today dialog to refuse slots that have
                    // passed.
                    time = date.getHours();
                    showSelectTimeDialogToday();

                } else {
                    UtilityMethods.showDialog("No Time slot found", getActivity());
                }
                bt_today.setBackgroundColor(Color.parseColor("#FFE40808"));
                bt_tomorrow.setBackgroundColor(Color.parseColor("#ffffff"));
                bt_today.setTextColor(Color.parseColor("#ffffff"));
                bt_tomorrow.setTextColor(Color.parseColor("#8a8a8a"));
                bt_tomorrow.setText(getResources().getString(R.string.tomorrowdate));
                break;
        }
    }

    /**
     * A random UUID with its hyphens removed, which gives 32 hex characters.
     */
    private String generateString() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }

    /**
     * Builds cart as JSON array text with one object per cart row. Names are quoted with
     * JSONObject.quote, while other values go in as raw strings. Two rows give "[{...},{...}]" and
     * an empty cart gives "[]". Each row's price × quantity is also added to the total field.
     */
    private void createCart() {
        DatabaseHelper db_helper = new DatabaseHelper(getActivity());
        ArrayList<ProductList> cart_product_list = db_helper.getProductList();
        cart = "[";
        int i = 0;
        for (ProductList product : cart_product_list) {
            float unit_price = Float.parseFloat(product.getPrice());
            float cart_value = Float.parseFloat(product.getAddcartvalue());
            float price = unit_price * cart_value;
            total = total + price;
            // A comma goes only between objects, so the first object has none before it.
            if (i > 0) cart += ",";
            // product_weight_unit is always Lt, and total is the float line price, so 2 × 45.5
            // gives "91.0".
            cart += "{\"product_id\":\"" + product.getProduct_Actual_id() + "\",\"product_name\":" + JSONObject.quote(product.getName()) + ",\"product_price\":\"" + product.getPrice() + "\",\"product_category_id\":\"" + product.getCategory() + "\",\"product_subcategory_id\":\"" + product.getSubcategory() + "\",\"product_quantity\":\"" + product.getAddcartvalue() + "\",\"product_weight\":\"" + product.getWeight() + "\",\"product_weight_unit\":\"Lt\",\"total\":\"" + price + "\"}";
            i++;
        }

        cart += "]";
    }

    /**
     * Posts the order form to the checkout URL. On the server's success message it clears the cart
     * and moves on to the order summary.
     */
    public class PlaceOrder extends AsyncTask<String, JSONObject, JSONObject> {

        @Override
        protected void onPreExecute() {
                UtilityMethods.showProgressDialog(getActivity());
                super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Collects the form from the session and from fragment fields, including the totals
            // shown in the views at the time Proceed was tapped.
            List<NameValuePair> pairList = new ArrayList<>();

            User user = Session.getInstance(getActivity()).getUserDetails();
            String add_id = Session.getInstance(getActivity()).getActiveAddressId();
            device_id = Session.getInstance(getActivity().getApplicationContext()).getDeviceId();
            // A fixed fallback device id is sent when the session has none.
            if (device_id == null){
                device_id = "1234";
            }



            pairList.add(new BasicNameValuePair("device_id", device_id));
            pairList.add(new BasicNameValuePair("fcm_id", gcm_id));
            pairList.add(new BasicNameValuePair("full_name", Session.getInstance(getActivity()).getUserDetails().getFull_name()));
            pairList.add(new BasicNameValuePair("userid", user.getUser_id()));
            pairList.add(new BasicNameValuePair("email", user.getEmailid()));
            pairList.add(new BasicNameValuePair("phone", Session.getInstance(getActivity()).getLoginMobile()));
            pairList.add(new BasicNameValuePair("address_book_id", add_id));
            // The pincode field carries the session's city name.
            pairList.add(new BasicNameValuePair("pincode", Session.getInstance(getActivity()).getCityName()));
            pairList.add(new BasicNameValuePair("cart", cart));
            pairList.add(new BasicNameValuePair("coupon_code", coupon_code));
            // TimeSlotid and new_delivery_date are written together by a dialog's Set button, so
            // they describe the same slot.
            pairList.add(new BasicNameValuePair("time_slot_id", TimeSlotid));
            pairList.add(new BasicNameValuePair("wallet_amount", restWalletAmount));
            pairList.add(new BasicNameValuePair("subscription_type", "" + Session.getInstance(AccountKitController.getApplicationContext()).getSubscription()));
            // With Hindi selected the English city name is sent, so the server gets the English
            // form either way.
            if (Session.getInstance(getActivity()).getSelectedLang().equals("hi")){
                pairList.add(new BasicNameValuePair("appCity", Session.getInstance(getActivity()).getCityNameinEng()));
            }else {
                pairList.add(new BasicNameValuePair("appCity", Session.getInstance(getActivity()).getCityName()));
            }

            // Paytm ids are added only for online orders; cash orders omit both keys.
            if (Payment_type.equals("Online")) {
                pairList.add(new BasicNameValuePair("transaction_id", Transaction_ID));
                pairList.add(new BasicNameValuePair("onlineorderid", OnlineOrderId));


            }
            pairList.add(new BasicNameValuePair("coupon_amount", coupon_amount));
            pairList.add(new BasicNameValuePair("shippingCharge", shipping_charge));

            // sub_total is the undiscounted total text and grant_total is the payable text, both
            // without grouping commas; tax and vat are always sent as 0.0.
            String sub_total = tv_total.getText().toString().replace(",", "");

            pairList.add(new BasicNameValuePair("sub_total", "" + sub_total));
            pairList.add(new BasicNameValuePair("tax", "0.0"));
            pairList.add(new BasicNameValuePair("vat", "0.0"));
            String grand = tv_payable.getText().toString().replace(",", "");
            pairList.add(new BasicNameValuePair("grant_total", "" + grand));
            pairList.add(new BasicNameValuePair("deliverydate", new_delivery_date));
            pairList.add(new BasicNameValuePair("payment_type", Payment_type));

            Log.d("order_checkout", "" + pairList);
            jParser = new JSONParser();

            // Blocking request; the parsed reply is stored in json and also returned.
            json = jParser.makeHttpRequest(UtilityMethods.UrlLocation.URL_OrderCheckout, "POST", pairList);

            return json;
        }

        /**
         * Success is recognised only by the exact message text, and any other message is shown in
         * a dialog. An exception, such as having no reply, leads to a connection check instead.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            UtilityMethods.dismissProgressDialog();

            try {

                Log.d("order_checkout", "" + json);
                String message = json.getString("message");
                if ((message.equals("Ordered successfully."))) {
                    // The subscription choice is cleared once an order is placed.
                    Session.getInstance(getContext()).setSubscription("");
                    JSONArray jsonArray = json.getJSONArray("data");
                    // The cart table is emptied only after the server confirms the order.
                    db_helper.deleteAllData();
                    System.out.println("value of json Array" + jsonArray);
                    // When the data array has several entries, the values forwarded are those of
                    // the last one.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObj = jsonArray.getJSONObject(i);
                        response_order_id = subObj.getString("id");
                        System.out.println("id value" + response_order_id);
                        response_date_added = subObj.getString("order_date");
                        response_address = subObj.getString("delivery_address");
                        response_delivery_date = subObj.getString("delivary_date");
                        response_userid = subObj.getString("userid");
                        res_order_id_value = subObj.getString("order_id");
                        response_payment_type = subObj.getString("payment_type");
                    }
                    // Posts the local notification first, then the summary screen replaces this
                    // activity.
                    sendNotification();

                    Intent intent = new Intent(getActivity(), OrderSummaryActivity.class);
                    intent.putExtra("id", response_order_id);
                    intent.putExtra("order_date", response_date_added);
                    intent.putExtra("address", response_address);
                    intent.putExtra("email", response_email);
                    intent.putExtra("grand_total", response_grant_total);
                    intent.putExtra("delivary_date", response_delivery_date);
                    intent.putExtra("userid", response_userid);
                    intent.putExtra("order_id", res_order_id_value);
                    intent.putExtra("product", response_products);
                    intent.putExtra("payment_type", response_payment_type);
                    intent.putExtra("order_status", response_order_status);
                    intent.putExtra("full_name", response_full_name);
                    startActivity(intent);
                    // Finishing the host removes checkout from the back stack.
                    getActivity().finish();

                } else {
                    UtilityMethods.showDialog(message, getActivity());
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                new Connections().hasConnection(getActivity());
            }
        }
    }

    /**
     * Checks a coupon with the server and recomputes discount and payable. onPreExecute undoes any
     * earlier discount, and doInBackground asks the server only when calling_id is "2".
     * onPostExecute then applies the reply according to the coupon's scope and type.
     */
    public class CheckValidCoupon extends AsyncTask<String, JSONObject, JSONObject> {

        @Override
        protected void onPreExecute() {
            UtilityMethods.showProgressDialog(getActivity());
            coupon_amount = "0";
            // Any coupon applied before is taken back until the server's answer applies this one.
            tv_discount.setText("0");
            // Payable restarts from subtotal plus the shown shipping, so 450 + "30" gives 480;
            // "00.00" parses as 0.
            tv_payable.setText("" + df.format(subtotal + Float.parseFloat(tv_shipping.getText().toString())));
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> pairList = new ArrayList<>();
            try {

                User user = Session.getInstance(getActivity()).getUserDetails();


                jParser = new JSONParser();
                // Only the Apply button sets "2". Otherwise no request is made and json keeps its
                // earlier content; on the first run that is null, so onPostExecute throws and its
                // catch resets coupon_code.
                if (calling_id.equals("2")) {

                    pairList.add(new BasicNameValuePair("user_id", user.getUser_id()));
                    pairList.add(new BasicNameValuePair("coupon_code", coupon_code));
                    Log.d("coupon_code==", "" + pairList);
                    json = jParser.makeHttpRequest(UtilityMethods.UrlLocation.URL_CheckCouponCode, "POST", pairList);

                }

            } catch (Exception e) {

            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            UtilityMethods.dismissProgressDialog();

            try {
                Log.d("result_of_", "" + json);
                // Branches on exact message strings; a rejected coupon sets coupon_code back to
                // "0", so no code is sent with the order.
                String message = json.getString("message");
                if ((message.equals("Invalid Coupon Code."))) {
                    coupon_code = "0";
                    UtilityMethods.showToast("Invalid Coupon Code.", getActivity());
                } else if (message.equals("Already Used.")) {
                    coupon_code = "0";
                    UtilityMethods.showToast("This coupon code already used", getActivity());
                } else if (message.equals("Coupon's detail.")) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    System.out.println("value of json Array" + jsonArray);
                    // Each field is copied only when present; with several entries the last one
                    // wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObj = jsonArray.getJSONObject(i);
                        if (subObj.has("coupon_value")) {
                            coupon_value = subObj.getString("coupon_value");
                        }
                        if (subObj.has("nameid")) {
                            coupanAppliedId = subObj.getJSONArray("nameid");
                        }
                        if (subObj.has("name")) {
                            coupanAppliedName = subObj.getJSONArray("name");
                        }
                        if (subObj.has("coupon_apply_on")) {
                            CoupanAppliedCategory = subObj.getString("coupon_apply_on");
                        }
                        if (subObj.has("coupon_type")) {
                            coupan_type = subObj.getString("coupon_type");
                        }
                        if (subObj.has("minimum_amount")) {
                            min_amount = subObj.getString("minimum_amount");
                        }
                    }

                    // Totals are rebased on subtotal plus session shipping before any discount is
                    // taken.
                    tv_shipping.setText(Session.getInstance(getActivity()).getShippingCharges());
                    if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                        shipping_charges = Float.valueOf(Session.getInstance(getActivity()).getShippingCharges());
                        tv_payable.setText("" + df.format(subtotal + shipping_charges));
                    } else {
                        tv_payable.setText("" + df.format(subtotal));
                    }


                    float tv_subtotal = subtotal;
                    // An empty minimum counts as 0, so the coupon then applies to any subtotal.
                    if (min_amount.equals("")) {
                        min_amount = "0";
                    }
                    // The coupon applies only when subtotal reaches the minimum. With a minimum of
                    // 200, a subtotal of 450 passes, while 150 falls to the else branch.
                    if (Float.parseFloat(min_amount) <= (tv_subtotal)) {
                        // bill_amount coupons discount the whole subtotal; the other scopes
                        // discount only matching cart rows.
                        if (CoupanAppliedCategory.equals("bill_amount")) {
                            if (coupan_type.equals("percentage")) {
                                // The percentage of the subtotal is truncated to whole units.
                                // Subtotal 450 with value 10 gives 4500 / 100 = 45, so payable
                                // becomes 405 plus shipping.
                                double cal_percentage = tv_subtotal * Double.parseDouble(coupon_value);
                                int percentage = (int) (cal_percentage / 100);
                                coupon_amount = String.valueOf(percentage);
                                tv_discount.setText("" + df.format(percentage));
                                float discounted_price = tv_subtotal - percentage;
                                if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                    tv_payable.setText("" + df.format(discounted_price + shipping_charges));
                                } else {
                                    tv_payable.setText("" + df.format(discounted_price));
                                }
                                UtilityMethods.showToast("Coupon applied for Bill amount " + coupon_value + "%", getActivity());
                            } else if (coupan_type.equals("flat_rate")) {
                                Float.parseFloat(String.valueOf(tv_total.getText().toString().replace(",", "")));
                                // The flat discount is the coupon value itself. Subtotal 450 with
                                // value 50 gives payable 400 plus shipping, and coupon_amount
                                // becomes "50.0".
                                Float coupon_value_float = Float.parseFloat(coupon_value);
                                coupon_amount = String.valueOf(coupon_value_float);
                                tv_discount.setText("" + df.format(coupon_value_float));
                                float  discount_done_value = tv_subtotal - coupon_value_float;
                                if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                    shipping_charges = Float.valueOf(Session.getInstance(getActivity()).getShippingCharges());
                                    tv_payable.setText("" + df.format(discount_done_value + shipping_charges));
                                } else {
                                    tv_payable.setText("" + df.format(discount_done_value));
                                }
                                UtilityMethods.showToast("Coupon applied for Bill amount " + coupon_value + " Flat Discount", getActivity());
                            }
                        } else if (coupan_type.equals("percentage")) {
                            DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
                            final ArrayList<ProductList> product_list_Sub_category;
                            product_list_Sub_category = dbhelper.getProductList();
                            // cart totals of matching products without an own discount
                            final ArrayList<Double> full_price_product = new ArrayList<>();
                            // cart totals of matching products that are already discounted
                            final ArrayList<Double> actual_product_price = new ArrayList<>();
                            // coupon percentage left over for each already discounted product
                            final ArrayList<Double> per_value = new ArrayList<>();

                            // The outer loop runs over cart rows and the inner one over the
                            // coupon's target ids, so each row is compared with every id. By
                            // scope, the ids are matched against product id, category or
                            // subcategory.
                            for (int i = 0; i < product_list_Sub_category.size(); i++) {
                                if (CoupanAppliedCategory.equals("product")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        // equals compares the row's id string with the JSON
                                        // element as an object, so it matches only when the server
                                        // sends that id as a string.
                                        if (product_list_Sub_category.get(i).getProduct_Actual_id().equals(coupanAppliedId.get(k))) {
                                            double product_price = Double.parseDouble(product_list_Sub_category.get(i).getPrice());
                                            double productnet_price = Double.parseDouble(product_list_Sub_category.get(i).getProduct_net_price());
                                            // A net price equal to the price means the row has no
                                            // discount of its own, so its whole line total gets
                                            // the coupon.
                                            if (productnet_price == product_price) {
                                                full_price_product.add(productnet_price * Double.parseDouble(product_list_Sub_category.get(i).getAddcartvalue()));
                                                UtilityMethods.showToast("Coupon applied on Product " + coupanAppliedName.get(k), getActivity());
                                            } else {
                                                // For rows with their own discount,
                                                // calculate_difference is the coupon's cut per unit
                                                // and value is the existing cut. Net 100, price 95
                                                // and coupon 10 give 10 and 5, so the row qualifies
                                                // with 10 − 5×100/100 = 5 percent left. With
                                                // quantity 2, its line total of 200 is stored next
                                                // to that 5.
                                                double calculate_difference = Integer.parseInt(coupon_value) * productnet_price / 100;
                                                double value = productnet_price - product_price;
                                                if (value <= calculate_difference) {
                                                    per_value.add(Double.parseDouble(coupon_value) - value * 100 / productnet_price);
                                                    actual_product_price.add(productnet_price * Double.parseDouble(product_list_Sub_category.get(i).getAddcartvalue()));
                                                    UtilityMethods.showToast("Coupon applied on Product " + coupanAppliedName.get(k), getActivity());
                                                } else if (value >= calculate_difference) {
                                                    Toast.makeText(AccountKitController.getApplicationContext(), "Cart items already have discount more than coupon discount.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            // Shown for every id that a row does not match, so one
                                            // cart row can raise several of these toasts.
                                            Toast.makeText(AccountKitController.getApplicationContext(), "Coupon applied on only " + coupanAppliedName.get(k), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (CoupanAppliedCategory.equals("parent_category")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        // Same rule as the product scope, matched on the row's
                                        // category.
                                        if (product_list_Sub_category.get(i).getCategory().equals(coupanAppliedId.get(k))) {
                                            double product_price = Double.parseDouble(product_list_Sub_category.get(i).getPrice());
                                            double productnet_price = Double.parseDouble(product_list_Sub_category.get(i).getProduct_net_price());
                                            if (productnet_price == product_price) {
                                                full_price_product.add(productnet_price * Integer.parseInt(product_list_Sub_category.get(i).getAddcartvalue()));
                                                UtilityMethods.showToast("Coupon applied on Category " + coupanAppliedName.get(k), getActivity());
                                            } else {
                                                double calculate_difference = Integer.parseInt(coupon_value) * productnet_price / 100;
                                                double value = productnet_price - product_price;
                                                if (value <= calculate_difference) {
                                                    per_value.add(Integer.parseInt(coupon_value) - value * 100 / productnet_price);
                                                    actual_product_price.add(productnet_price * Integer.parseInt(product_list_Sub_category.get(i).getAddcartvalue()));
                                                    UtilityMethods.showToast("Coupon applied on Category " + coupanAppliedName.get(k), getActivity());
                                                } else if (value >= calculate_difference) {
                                                    Toast.makeText(AccountKitController.getApplicationContext(), "Cart items already have discount more than coupon discount.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(AccountKitController.getApplicationContext(), "Coupon applied on only " + coupanAppliedName.get(k), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (CoupanAppliedCategory.equals("sub_category")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        // Same rule again, matched on the row's subcategory.
                                        if (product_list_Sub_category.get(i).getSubcategory().equals(coupanAppliedId.get(k))) {
                                            double product_price = Double.parseDouble(product_list_Sub_category.get(i).getPrice());
                                            double productnet_price = Double.parseDouble(product_list_Sub_category.get(i).getProduct_net_price());
                                            if (productnet_price == product_price) {
                                                full_price_product.add(productnet_price * Integer.parseInt(product_list_Sub_category.get(i).getAddcartvalue()));
                                                UtilityMethods.showToast("Coupon applied on Sub Category " + coupanAppliedName.get(k), getActivity());
                                            } else {
                                                double calculate_difference = Integer.parseInt(coupon_value) * productnet_price / 100;
                                                double value = productnet_price - product_price;
                                                if (value <= calculate_difference) {
                                                    per_value.add(Integer.parseInt(coupon_value) - value * 100 / productnet_price);
                                                    actual_product_price.add(productnet_price * Integer.parseInt(product_list_Sub_category.get(i).getAddcartvalue()));
                                                    UtilityMethods.showToast("Coupon applied on Sub Category " + coupanAppliedName.get(k), getActivity());
                                                } else if (value >= calculate_difference) {
                                                    Toast.makeText(AccountKitController.getApplicationContext(), "Cart items already have discount more than coupon discount.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(AccountKitController.getApplicationContext(), "Coupon applied on only " + coupanAppliedName.get(k), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                            // Sums the undiscounted line totals, truncating the running sum to an
                            // integer at each step.
                            int sub_total = 0;
                            for (int i = 0; i < full_price_product.size(); i++) {
                                sub_total = (int) (sub_total + full_price_product.get(i));
                            }
                            int total = 0;
                            // Adds each discounted row's leftover percentage of its line total, so
                            // 200 × 5 / 100 = 10.
                            for (int i = 0; i < actual_product_price.size(); i++) {
                                total = (int) (total + actual_product_price.get(i) * per_value.get(i) / 100);
                            }
                            // Applies the full percentage to the undiscounted sum in integer
                            // arithmetic: 150 × 10 / 100 = 15. With the row above the discount is
                            // 25, and payable becomes subtotal − 25 plus shipping.
                            int sub_total_d = sub_total * Integer.parseInt(coupon_value) / 100;
                            tv_discount.setText("" + df.format(sub_total_d + total));
                            coupon_amount = String.valueOf(sub_total_d + total);
                            float discounted_price = tv_subtotal - sub_total_d - total;
                            if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                tv_payable.setText("" + df.format(discounted_price + shipping_charges));
                            } else {
                                tv_payable.setText("" + df.format(discounted_price));
                            }

                        } else if (coupan_type.equals("flat_rate")) {
                            DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
                            ArrayList<ProductList> product_list_Sub_category = dbhelper.getProductList();

                            for (int i = 0; i < product_list_Sub_category.size(); i++) {
                                if (CoupanAppliedCategory.equals("product")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        if (product_list_Sub_category.get(i).getProduct_Actual_id().equals(coupanAppliedId.get(k))) {
                                            Float.parseFloat(String.valueOf(tv_total.getText().toString().replace(",", "")));
                                            Float coupon_value_float = Float.parseFloat(coupon_value);
                                            coupon_amount = String.valueOf(coupon_value_float);
                                            // Payable comes from subtotal minus the flat value, so
                                            // 300 − 50 = 250, plus shipping.
                                            tv_subtotal = subtotal - coupon_value_float;
                                            tv_discount.setText("" + df.format(coupon_value_float));
                                            if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                                shipping_charges = Float.valueOf(Session.getInstance(getActivity()).getShippingCharges());
                                                tv_payable.setText("" + df.format(shipping_charges + tv_subtotal));
                                            } else {
                                                tv_payable.setText("" + df.format(tv_subtotal));
                                            }
                                            UtilityMethods.showToast("Coupon applied for Flat Discount of " + coupon_value, getActivity());
                                        } else {
                                            // Non-matching comparisons name only the first target
                                            // in this toast.
                                            Toast.makeText(getActivity(), "Coupan will applied on only this " + coupanAppliedName.get(0) + " Products", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (CoupanAppliedCategory.equals("parent_category")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        if (product_list_Sub_category.get(i).getCategory().equals(coupanAppliedId.get(k))) {
                                            Float.parseFloat(String.valueOf(tv_total.getText().toString().replace(",", "")));
                                            Float coupon_value_float = Float.parseFloat(coupon_value);
                                            coupon_amount = String.valueOf(coupon_value_float);
                                            tv_subtotal = subtotal - coupon_value_float;
                                            tv_discount.setText("" + df.format(coupon_value_float));
                                            if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                                shipping_charges = Float.valueOf(Session.getInstance(getActivity()).getShippingCharges());
                                                tv_payable.setText("" + df.format(shipping_charges + tv_subtotal));
                                            } else {
                                                tv_payable.setText("" + df.format(tv_subtotal));
                                            }
                                            UtilityMethods.showToast("Coupon applied for Flat Discount of " + coupon_value, getActivity());
                                        } else {
                                            Toast.makeText(getActivity(), "Coupan will applied on only parent category " + coupanAppliedName.get(0) + " Products", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else if (CoupanAppliedCategory.equals("sub_category")) {
                                    for (int k = 0; k < coupanAppliedId.length(); k++) {
                                        if (product_list_Sub_category.get(i).getSubcategory().equals(coupanAppliedId.get(k))) {
                                            Float.parseFloat(String.valueOf(tv_total.getText().toString().replace(",", "")));
                                            Float coupon_value_float = Float.parseFloat(coupon_value);
                                            coupon_amount = String.valueOf(coupon_value_float);
                                            tv_subtotal = subtotal - coupon_value_float;
                                            tv_discount.setText("" + df.format(coupon_value_float));
                                            if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
                                                shipping_charges = Float.valueOf(Session.getInstance(getActivity()).getShippingCharges());
                                                tv_payable.setText("" + df.format(shipping_charges + tv_subtotal));
                                            } else {
                                                tv_payable.setText("" + df.format(tv_subtotal));
                                            }
                                            UtilityMethods.showToast("Coupon applied for Flat Discount of " + coupon_value, getActivity());
                                        } else {
                                            Toast.makeText(getActivity(), "Coupan will applied on only Subcategory " + coupanAppliedName.get(0) + " Products", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }


                        }


                    } else {
                        // Below the minimum, the coupon is dropped and payable shows subtotal
                        // without shipping.
                        subtotal = subtotal + 0;
                        coupon_code = "0";
                        tv_payable.setText("" + df.format(subtotal));
                        UtilityMethods.showToast("Minimum Payable amount should be more than " + min_amount + " to apply this code", getActivity());
                    }
                    if (shipping_charge != null) {
                        // A time slot chosen before the coupon keeps its delivery charge in the totals.
                        tv_shipping.setText("" + (int) Double.parseDouble(shipping_charge));
                        // Payable is rebuilt with the slot's whole-unit charge and the accepted
                        // discount. Subtotal 450, charge "30.0" and coupon_amount "45" give 435.
                        tv_payable.setText("" + df.format(subtotal + (int) Double.parseDouble(shipping_charge) - Float.parseFloat(coupon_amount)));
                    }

                }


            } catch (Exception e) {
                // Any failure, including a missing reply, leaves no coupon to send.
                coupon_code = "0";
                e.printStackTrace();
                System.out.println(e);
            }
        }
    }

    @Override
    public void goToSection() {
        // Refreshes shipping and payable from the session charge; with a charge of "0", payable
        // shows the raw subtotal without the formatter.
        tv_shipping.setText(Session.getInstance(getActivity()).getShippingCharges());
        if (!Session.getInstance(getActivity()).getShippingCharges().equals("0")) {
            tv_payable.setText("" + df.format(Float.valueOf(Session.getInstance(getActivity()).getShippingCharges()) + subtotal));
        } else {
            tv_payable.setText("" + subtotal);
        }
    }

    /**
     * List callbacks this screen does not need are left empty.
     */
    @Override
    public void setListData(ArrayList<CategoryList> categoryLists, ArrayList<Advertisement> advertisement) {

    }

    @Override
    public void setProductAvailavility(String message) {

    }

    @Override
    public void setProductListData(ArrayList<ProductList> productLists) {

    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> subCategoryLists) {

    }

    /**
     * Receives today's slots from the task started in onCreateView and closes the progress dialog
     * shown for it.
     */
    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> timeslotLists) {
        arrayListtimeslot = timeslotLists;
        UtilityMethods.dismissProgressDialog();
    }

    /**
     * Tomorrow's slots come from the fragment arguments instead, so this callback does nothing.
     */
    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> timeslotLists) {

    }

    @Override
    public void setMessage(String message) {
        // Status text handed back after the Paytm status check; only "TXN_SUCCESS" places the
        // order, and any other status leaves checkout open.
        if (message.equals("TXN_SUCCESS")) {
            new PlaceOrder().execute();
        }
    }

    /**
     * Shows today's slots. Tapping a slot checks it against the current hour and updates shipping
     * and payable, and Set confirms it as the delivery slot.
     */
    private void showSelectTimeDialogToday() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialoglayout = inflater.inflate(R.layout.dialog_select_today_deliverytime, null);
        final ListView listdata = dialoglayout.findViewById(R.id.list);
        final TextView tv_cancel = dialoglayout.findViewById(R.id.tv_dialog_select_canecl);
        final TextView tv_set = dialoglayout.findViewById(R.id.tv_dialog_select_set);
        final TimeslotTodayAdapter timeslotAdapter = new TimeslotTodayAdapter(getContext(), arrayListtimeslot);

        listdata.setAdapter(timeslotAdapter);


        listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_selected = view.findViewById(R.id.btn_image);
                timeslotAdapter.setSelectedPosition(position);
                iv_selected.setImageResource(R.drawable.selected);

                timeslotAdapter.notifyDataSetChanged();

                todayDateSelected = arrayListtimeslot.get(position).getTodaytime();
                // The order limit text; empty marks the slot unavailable here, and Set also
                // rejects "0".
                todayordercount =  arrayListtimeslot.get(position).getOrder_limit();
                todayorderId = arrayListtimeslot.get(position).getTodayId();
                // Characters 0–1 of the slot label are read as its hour, and characters 6–7 as AM
                // or PM.
                todayselecttime = Integer.parseInt(todayDateSelected.substring(0,2));
                String pmOrAm = todayDateSelected.substring(6,8);
                // PM slots are compared in 12-hour terms. At hour 14, time − 12 is 2, so a 03 PM
                // slot passes and 01 PM does not; before noon the difference is negative, so every
                // PM slot passes. The 12 PM slot is refused once the hour is past 12.
                if (pmOrAm.equals("PM")) {
                    if ((todayselecttime > (time - 12)) && (!todayordercount.equals(""))) {
                        if ((todayselecttime == 12) && (time > 12)){
                            UtilityMethods.showToast("Time slot not available", getActivity());
                        }else {
                            // Shipping is shown as its integer part, and payable is subtotal plus
                            // shipping minus the shown discount, so 450 + 30 − 45 = 435.
                            double shipping_charges = Double.parseDouble(arrayListtimeslot.get(position).getDelivery_charge());
                            shipping_charge = arrayListtimeslot.get(position).getDelivery_charge();
                            int shipping_amount = (int) shipping_charges;
                            int discount_amount = (int) Double.parseDouble(tv_discount.getText().toString());
                            tv_shipping.setText(""+shipping_amount);
                            tv_payable.setText("" + df.format(subtotal + shipping_amount - discount_amount));
                            Toast.makeText(AccountKitController.getApplicationContext(), "You have selected -: " + arrayListtimeslot.get(position).getTodaytime(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        UtilityMethods.showToast("Time slot not available", getActivity());
                    }
                } else {
                    // AM slots need an hour strictly later than now: at hour 9, an 11 AM slot
                    // passes and 09 AM does not.
                    if (todayselecttime>time &&(!todayordercount.equals(""))) {
                        double shipping_charges = Double.parseDouble(arrayListtimeslot.get(position).getDelivery_charge());
                        shipping_charge = arrayListtimeslot.get(position).getDelivery_charge();
                        int shipping_amount = (int) shipping_charges;
                        int discount_amount = (int) Double.parseDouble(tv_discount.getText().toString());
                        tv_shipping.setText("" + shipping_amount);
                        tv_payable.setText("" + df.format(subtotal + shipping_amount - discount_amount));
                        Toast.makeText(AccountKitController.getApplicationContext(), "You have selected -: " + arrayListtimeslot.get(position).getTodaytime(), Toast.LENGTH_SHORT).show();
                    } else {
                        UtilityMethods.showToast("Time slot not available", getActivity());
                    }
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Set repeats the availability check and also rejects an order limit of "0". Only on
        // success are new_delivery_date and TimeSlotid written, and Proceed needs both.
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // If no slot was tapped, todayDateSelected is null, so this call throws and
                    // the catch lets the dialog close with nothing chosen.
                    String pmOrAm = todayDateSelected.substring(6, 8);
                    if (pmOrAm.equals("PM")) {
                        if (todayselecttime > (time - 12)) {
                            if (!todayordercount.equals("") && todayordercount != null && !todayordercount.equals("0")) {
                                if ((todayselecttime == 12) && (time > 12)){
                                    bt_today.setText("Time slot Not Available");
                                }else {
                                    bt_today.setText("Today" +"\n" +todayDateSelected);
                                    new_delivery_date = todayDate;
                                    TimeSlotid = todayorderId;
                                }

                            } else {
                                dialog.dismiss();
                                bt_today.setText("Time slot Not Available");
                            }
                        } else {
                            dialog.dismiss();
                            bt_today.setText("Time slot Not Available");
                        }
                    } else {
                        if (!todayordercount.equals("") && todayordercount != null && !todayordercount.equals("0")) {
                            if (todayselecttime > time) {
                                bt_today.setText("Today" +"\n" +todayDateSelected);
                                new_delivery_date = todayDate;
                                TimeSlotid = todayorderId;
                            } else {
                                dialog.dismiss();
                                bt_today.setText("Time slot Not Available");
                            }
                        } else {
                            dialog.dismiss();
                            bt_today.setText("Time slot Not Available");
                        }
                    }

                } catch (Exception ex) {

                }
                // Every path ends by closing the dialog.
                dialog.dismiss();
            }
        });

        // This later call overrides setCancelable(true), so outside taps and back do not close the
        // dialog; only Cancel and Set do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Tomorrow's slot dialog; slots are not compared with the current hour, and only their order
     * limit text is checked.
     */
    private void showSelectTimeDialogTomorrow() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialoglayout = inflater.inflate(R.layout.dialog_select_tomorrow_deliverytime, null);
        final ListView listdata = dialoglayout.findViewById(R.id.list);
        final TextView tv_cancel = dialoglayout.findViewById(R.id.tv_dialog_select_canecl);
        final TextView tv_set = dialoglayout.findViewById(R.id.tv_dialog_select_set);
        final TimeslotTomorrowAdapter timeslotAdapter = new TimeslotTomorrowAdapter(getContext(), arrayListtimeslottommorrow);

        listdata.setAdapter(timeslotAdapter);


        listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_selected = view.findViewById(R.id.btn_image);
                timeslotAdapter.setSelectedPosition(position);
                iv_selected.setImageResource(R.drawable.selected);

                timeslotAdapter.notifyDataSetChanged();

                tommorrowDateSelected = arrayListtimeslottommorrow.get(position).getTomorrowtime();
                tomorrowordercount = arrayListtimeslottommorrow.get(position).getTomorrow_order_limit();
                tomorroworderId = arrayListtimeslottommorrow.get(position).getTomorrowId();
                // Characters 12–13 of the tomorrow label are parsed as an integer.
                tomorrowselecttime = Integer.parseInt(tommorrowDateSelected.substring( 12, 14 ));

                // An empty order limit marks the slot unavailable; otherwise shipping and payable
                // are updated as in the Today dialog.
                if (!tomorrowordercount.equals("")) {
                    double shipping_charges = Double.parseDouble(arrayListtimeslottommorrow.get(position).getDelivery_charge());
                    int shipping_amount = (int) shipping_charges;
                    int discount_amount = (int) Double.parseDouble(tv_discount.getText().toString());
                    tv_shipping.setText(""+shipping_amount);
                    shipping_charge = arrayListtimeslottommorrow.get(position).getDelivery_charge();
                    tv_payable.setText("" + df.format(subtotal + shipping_amount - discount_amount));
                    Toast.makeText(AccountKitController.getApplicationContext(), "You have selected -: " + arrayListtimeslottommorrow.get(position).getTomorrowtime(), Toast.LENGTH_SHORT).show();
                } else {
                    UtilityMethods.showToast("Time slot not available", getActivity());
                }

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The limit must be non-empty and not "0" before the slot becomes tomorrow's
                    // delivery date; the inner empty check repeats the outer one.
                    if (!tomorrowordercount.equals("") && tomorrowordercount != null && !tomorrowordercount.equals("0")) {
                        if (!tomorrowordercount.equals("")) {
                            bt_tomorrow.setText("Tomorrow" +"\n" +tommorrowDateSelected);
                            new_delivery_date = tommorrowDate;
                            TimeSlotid = tomorroworderId;
                        } else {
                            bt_tomorrow.setText("Time slot Not Available");
                        }
                    } else {
                        bt_tomorrow.setText("Time slot Not Available");
                    }
                } catch (Exception ex) {

                }
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void createObject() {

    }

    /**
     * Posts a local order-confirmed notification that opens the main activity. On Android O and
     * later a channel is created first, as the system requires, and creating an existing channel
     * again changes nothing.
     */
    private void sendNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                    "GB", NotificationManager.IMPORTANCE_DEFAULT);

            androidChannel.setDescription("NOTIFICATION_CHANNEL_DISCRIPTION");

            notificationManager.createNotificationChannel(androidChannel);

            Intent intent = new Intent(getActivity(), NavigationMainActivity.class);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification and updates it in place.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(getActivity(), 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(pendingIntent);

            notificationBuilder.setSmallIcon(R.drawable.logo);
            notificationBuilder.setContentTitle("Green Basket");
            notificationBuilder.setContentText("Your order place successful");
            notificationBuilder.setChannelId(CHANNEL_ID);

            Notification notification = notificationBuilder.build();
            // Auto-cancel removes the notification when it is tapped, and the default sound plays
            // when it is posted.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;

            currentNotificationID++;

            int notificationId = currentNotificationID;

            // When the counter reaches Integer.MAX_VALUE − 1, that notification is posted with id
            // 0; otherwise each order gets a new id, so earlier notifications stay visible.
            if (notificationId == Integer.MAX_VALUE - 1)

                notificationId = 0;

            notificationManager.notify(notificationId, notification);

        } else {

            // Before O no channel is needed; the rest matches the branch above.
            Intent intent = new Intent(getActivity(), NavigationMainActivity.class);

            PendingIntent pendingIntent = PendingIntent
                    .getActivity(getActivity(), 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(pendingIntent);

            notificationBuilder.setSmallIcon(R.drawable.logo);
            notificationBuilder.setContentTitle("Green Basket");
            notificationBuilder.setContentText("Your order place successful");

            Notification notification = notificationBuilder.build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.defaults |= Notification.DEFAULT_SOUND;

            currentNotificationID++;

            int notificationId = currentNotificationID;

            if (notificationId == Integer.MAX_VALUE - 1)

                notificationId = 0;

            notificationManager.notify(notificationId, notification);

        }
    }

    @Override
    public void setChecksum(String result) {
        // An empty checksum stops the online flow without any message; any other value starts the
        // Paytm transaction.
        if (!result.equals("")) {
            initializePaytmPayment(result);
        }
    }

    @Override
    public void onResume() {
        // Repeats the subscription reminder each time the fragment returns to the foreground.
        if (!Session.getInstance(AccountKitController.getApplicationContext()).getSubscription().equals("")) {
            if (Session.getInstance(AccountKitController.getApplicationContext()).getSubscription().equals("Weekly")) {
                UtilityMethods.showToast("You have selected weekly subscription.", getActivity());
            } else {
                UtilityMethods.showToast("You have selected monthly subscription.", getActivity());
            }
        }
        super.onResume();
    }

    /**
     * Builds the Paytm order from the ids and amount used for the checksum, so ORDER_ID, CUST_ID
     * and TXN_AMOUNT must match what was signed. The callback address carries the same OrderId as
     * a query parameter, and the production service is used.
     */
    private void initializePaytmPayment(String checksumHash) {

        //getting paytm service
        PaytmPGService Service = PaytmPGService.getProductionService();

        //creating a hashmap and adding all the values required
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("ORDER_ID", OrderId);
        paramMap.put("CUST_ID", customer_id);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", paytmamount);
        paramMap.put("WEBSITE", "APPPROD");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + OrderId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        // The checksum returned by AsyngenerateChecksum for these same values.
        paramMap.put("CHECKSUMHASH", checksumHash);
        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);
        //intializing the paytm service
        Service.initialize(order, null);
        //finally starting the payment transaction
        Service.startPaymentTransaction(getActivity(), true, true, this);
    }

    /**
     * Paytm's result. Only status TXN_SUCCESS with response code "01" saves the transaction and
     * order ids and starts the status check, whose result reaches setMessage; any other response
     * is only logged.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        if ((bundle.get("STATUS").equals("TXN_SUCCESS")) && (bundle.get("RESPCODE").equals("01"))) {
            Transaction_ID = String.valueOf(bundle.get("TXNID"));
            Log.e("TransactionId", Transaction_ID);
            OnlineOrderId = String.valueOf(bundle.get("ORDERID"));
            Log.e("OnlineOrderId", OnlineOrderId);
            AsyngetPaytmStatus asyngetPaytmStatus = new AsyngetPaytmStatus(getActivity(), this, OrderId);
            asyngetPaytmStatus.execute();
        }
        Log.e("TransactionResponse", bundle.toString());

    }

    @Override
    public void networkNotAvailable() {
        //if network connection is not available then this method will be called
        Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        //if authentication failed this method will be called
        Log.e("clientAuthFail", inErrorMessage);
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        //if any ui error occurred this method will be called
        Log.e("SystemError", inErrorMessage);
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        //if the payment web page fails to load this method will be called
        Log.e("onErrorLoadingWebPage", inErrorMessage);
    }

    @Override
    public void onBackPressedCancelTransaction() {
        //this method will be called if the transaction is cancelled with the back button
    }

    /**
     * A cancelled transaction leaves Payment_type and the chosen slot as they are, so the user can
     * try again or switch to cash.
     */
    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

    }

}
