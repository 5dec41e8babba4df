/*
 * Shows the cart stored in the local database as a checkout list, totals its prices and moves the
 * user on to choosing an address. Creating the view binds the widgets, reads the FCM token and
 * device id from Session, and starts an asynchronous token fetch when the token is empty. It then
 * loads the cart and calls setViewData to fill in the totals. The continue button either starts an
 * address fetch, whose result comes back through setAddressListData, or, when logged out, launches
 * sign-in for a result that onActivityResult turns into a mobile registration. The two
 * subscription check boxes work as an exclusive pair whose choice is kept in Session.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarix.R;
import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.SignInActivity;
import com.ixvarix.adapter.ProductListAdapterCheckout;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.asyntask.AsynMobileVerification;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.LoginInterector;
import com.ixvarix.model.Address;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.User;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Serves as its own click listener and as the callback target for the address, product-name and
 * login tasks, so those tasks report back into this fragment's fields.
 */
public class CheckoutListFragment extends Fragment implements View.OnClickListener, AddressListInterector, ConverstionListInterector, LoginInterector{

    ListView lv_list;
    TextView tv_subtotal, tv_shipping, tv_total, tv_continue;
    /**
     * The active address chosen in setAddressListData, handed to the next fragment together with
     * the full list.
     */
    Address active_add;
    ImageButton ib_first, ib_second, ib_third;
    TextView tv_frg_checkout_list_shipping;
    RelativeLayout rl_empty_cart;
    ArrayList<Address> address_list;
    /**
     * Reloaded from db_helper on each setViewData call; setStringArrayProduct writes into it by
     * position.
     */
    ArrayList<ProductList> cart_product_list;
    Boolean login_status = false;
    DatabaseHelper db_helper;
    Boolean shipping_call = false;
    User user;
    ArrayList<CategoryList> category_list;
    /**
     * An empty string from Session means the value is not known yet; the token callback can fill
     * fcm_id after onCreateView has already returned.
     */
    String device_id, fcm_id;
    Connections connection;
    CheckBox Monthlysub;
    CheckBox Weeklysub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_productlist, container, false);
        // Must run first, because setClickListener, the cart check and setViewData all use the
        // widgets and db_helper that it assigns.
        createObject(view);
        user=new User();
        // Account Kit is set up here so that initAccountKitSmsFlow can launch its activity later.
        AccountKit.initialize(getActivity().getApplicationContext());
        connection = new Connections();
        fcm_id = Session.getInstance(getActivity()).getFcmId();
        device_id = Session.getInstance(getActivity().getApplicationContext()).getDeviceId();

        // getFcmId must return a non-null value, since equals is called on it directly; an empty
        // value starts a token request whose result arrives later.
        if (fcm_id.equals("")) {

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w("FCM : ", "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            fcm_id = task.getResult();
                            // Saving the token lets later creations read it from Session and skip
                            // the request.
                            Session.getInstance(getActivity()).saveFcmID(fcm_id);
                        }
                    });

        }

        // Falls back to a fixed id so the mobile verification task never receives an empty device
        // id.
        if (device_id.equals("")){
            device_id = "123";
        }

        setClickListener();
        cart_product_list = db_helper.getProductList();
        if(cart_product_list.size()>0){
            rl_empty_cart.setVisibility(View.GONE);
        }else{
            rl_empty_cart.setVisibility(View.VISIBLE);
        }
        // The adapter is built once here; setViewData rebuilds it only when its status is "yes".
        lv_list.setAdapter(new ProductListAdapterCheckout(getActivity(), cart_product_list, UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST, 0));
        // An empty status only refreshes the totals and does not dismiss any progress dialog.
        setViewData("");
        return view;
    }
    /**
     * Recomputes the totals from the database on every call. The status "yes" also dismisses the
     * progress dialog and rebuilds the adapter so the list shows the reloaded rows; any other
     * value leaves the list as it is.
     */
    public void setViewData(String status){
        float subtotal = 0.0f, total;
        // At most two fraction digits and no minimum, so a subtotal of 7.5 prints as "7.5" and
        // 10.0 prints as "10".
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        cart_product_list = db_helper.getProductList();
        if(cart_product_list.size()>0){
            rl_empty_cart.setVisibility(View.GONE);
        }else{
            rl_empty_cart.setVisibility(View.VISIBLE);
        }
        if (status.equals("yes")){
            UtilityMethods.dismissProgressDialog();
            lv_list.setAdapter(new ProductListAdapterCheckout(getActivity(), cart_product_list, UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST, 0));
        }
        for (ProductList product : cart_product_list) {
            // Quantity and price are stored as strings, and a non-numeric value throws
            // NumberFormatException here. For example, quantity "3" at price "2.5" adds 7.5 to the
            // subtotal.
            int quantity = Integer.parseInt(product.getAddcartvalue());
            float unit_price = Float.parseFloat(product.getPrice());
            subtotal = subtotal + quantity * unit_price;
        }
        // The total is the subtotal alone; the shipping charge is shown as text from Session and
        // is not added to it.
        total = subtotal;
        tv_subtotal.setText("" + formatter.format(subtotal));
        tv_frg_checkout_list_shipping.setText(Session.getInstance(getActivity()).getShippingCharges());
        tv_total.setText("" + formatter.format(total));
        // With no items, continue is greyed out and made unclickable so checkout cannot start.
        if (cart_product_list.size() == 0) {
            UtilityMethods.showToast("Your cart is empty!", getActivity());
            tv_continue.setBackgroundColor(Color.parseColor("#eeeeee"));
            tv_continue.setClickable(false);

        }
    }
    /**
     * All three views share this listener; onClick tells them apart by view id.
     */
    private void setClickListener(){
        tv_continue.setOnClickListener(this);
        Monthlysub.setOnClickListener(this);
        Weeklysub.setOnClickListener(this);
    }
    private void createObject(View view){
        db_helper = new DatabaseHelper(getActivity());
        lv_list = view.findViewById(R.id.lv_product_list);
        rl_empty_cart = view.findViewById(R.id.rl_empty_cart);
        tv_subtotal = view.findViewById(R.id.tv_frg_checkout_list_total);
        tv_shipping = view.findViewById(R.id.tv_frg_checkout_list_shipping);
        tv_total = view.findViewById(R.id.tv_frg_checkout_list_payable);
        tv_continue = view.findViewById(R.id.tv_frg_checkout_list_continue);
        Monthlysub = view.findViewById(R.id.Monthlysub);
        Weeklysub= view.findViewById(R.id.Weeklysub);

        // These indicators are looked up in the host activity's layout, so that layout must
        // contain them. The first is set to round_white and the other two to round_brown.
        ib_first = getActivity().findViewById(R.id.ib_round_first);
        ib_second = getActivity().findViewById(R.id.ib_round_second);
        ib_third = getActivity().findViewById(R.id.ib_round_third);
        tv_frg_checkout_list_shipping = view.findViewById(R.id.tv_frg_checkout_list_shipping);
        ib_first.setImageResource(R.drawable.round_white);
        ib_third.setImageResource(R.drawable.round_brown);
        ib_second.setImageResource(R.drawable.round_brown);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_frg_checkout_list_continue:
                // The login state is read again on each click because sign-in can change it
                // between clicks.
                login_status = Session.getInstance(getActivity()).isLogin();
                if (login_status) {
                    UtilityMethods.showProgressDialog(getActivity());
                    // The progress dialog shown here is dismissed in setAddressListData when the
                    // task reports back.
                    new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_ADDRESS_BOOK, null).execute();
                } else {

                    // When the user is logged out and offline, the click does nothing.
                    if (connection.hasConnection(getActivity()))
                        startActivityForResult(new Intent(getActivity(), SignInActivity.class), APP_REQUEST_CODE);
                }
                break;
            case R.id.Monthlysub:
                // Checking one box unchecks the other and stores its label, and unchecking stores
                // "". For example, Weekly checked then Monthly tapped leaves "Monthly" in Session
                // and Weekly unchecked. setChecked does not fire the click listener, so this does
                // not loop.
                if (Monthlysub.isChecked()){
                    Session.getInstance(getContext()).setSubscription("Monthly");
                    Weeklysub.setChecked(false);
                }else{
                    Session.getInstance(getContext()).setSubscription("");
                }
                break;


            case R.id.Weeklysub:
                if (Weeklysub.isChecked()){
                    Session.getInstance(getContext()).setSubscription("Weekly");
                    Monthlysub.setChecked(false);
                }else{
                    Session.getInstance(getContext()).setSubscription("");
                }
        }
    }
    @Override
    public void setAddressListData(ArrayList<Address> list) {
        address_list = list;
        UtilityMethods.dismissProgressDialog();
        // The list must be non-null, because size is called on it before any check.
        if (address_list.size() != 0) {
            boolean has_active = false;
            for (Address address : address_list) {
                if (address.getActive_status().equals("1")) {
                    has_active = true;
                    break;
                }
            }
            if (!has_active) {
                UtilityMethods.showToast("Please make address active", getActivity());
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("calling_id", UtilityMethods.Constants.ID_ADDRESS_BOOK);
                startActivity(intent);
            } else {
                // When several addresses are active, the first in list order wins.
                active_add = new Address();
                for (Address address : address_list) {
                    if (address.getActive_status().equals("1")) {
                        active_add = address;
                        Session.getInstance(getActivity()).setActiveAddressId(active_add.getAddress_id());
                        break;
                    }
                }
                ((CheckoutActivity) getActivity()).changeFragment(new CheckoutAddressDetailsFragment(), active_add, address_list);
            }
        } else {
            Intent intent = new Intent(getActivity(), AddressActivity.class);
            intent.putExtra("calling_id", UtilityMethods.Constants.ID_ADD_ADDRESS);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11 the login state is read again; a logged-in user goes straight to the
        // address fetch, and anyone else gets a login-required dialog.
        if (requestCode == 11) {
            login_status = Session.getInstance(getActivity()).isLogin();
            if (login_status) {
                new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_ADDRESS_BOOK, null).execute();
            } else {
                UtilityMethods.showDialog("Login Required", getActivity());
            }
        }

        if (requestCode == APP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a sign-in that ended with a number carries it, in the "no" extra; backing out
            // returns no result.
            String no=data.getStringExtra("no");
            // The mobile number is set on user before any verification task is created, since the
            // task receives this object.
            user.setMobile(no);
            // Without a token, verification and saving the mobile number wait for the token
            // callback, so the task never gets an empty fcm_id. If the fetch fails, neither step
            // happens.
            if (fcm_id.equals("")) {

                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("FCM : ", "Fetching FCM registration token failed", task.getException());
                                    return;
                                }

                                // Get new FCM registration token
                                fcm_id = task.getResult();
                                Session.getInstance(getActivity()).saveFcmID(fcm_id);
                                UtilityMethods.hide_keyboard(getActivity());
                                new AsynMobileVerification(getActivity(), UtilityMethods.Constants.ID_MOBILE_REGI, user, "", device_id, fcm_id).execute();
                                Session.getInstance(getActivity()).saveLoginMobile(no);
                            }
                        });

            } else {

                UtilityMethods.hide_keyboard(getActivity());
                new AsynMobileVerification(getActivity(), UtilityMethods.Constants.ID_MOBILE_REGI, user, "", device_id, fcm_id).execute();
                Session.getInstance(getActivity()).saveLoginMobile(no);

            }
        }
    }

    @Override
    public void goToSection() {

    }
    /**
     * Applies translated names and weights to cart rows by index. name must not be longer than the
     * cart, and weight must be at least as long as name, or get throws. The adapter is rebuilt on
     * each pass, so the list ends up showing all the applied values.
     */
    @Override
    public void setStringArrayProduct(String[] name, String[] weight) {
        for(int i=0;i<name.length;i++){
            cart_product_list.get(i).setNameinHindi(name[i]);
            cart_product_list.get(i).setWeightHindi(weight[i]);
            lv_list.setAdapter(new ProductListAdapterCheckout(getActivity(), cart_product_list, UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST, 0));
        }
        UtilityMethods.dismissProgressDialog();
    }
    ArrayList<String> productName = new ArrayList<>();
    ArrayList<String> productweight = new ArrayList<>();
    /**
     * The sign-in launch in onClick also uses this request code, so its result arrives in the branch
     * that compares against this field.
     */
    int APP_REQUEST_CODE = 1;
    /**
     * Builds a phone-number login that returns a token, with phone-state and SMS reading enabled.
     * It is launched with APP_REQUEST_CODE, so its result goes through the same onActivityResult
     * branch as the sign-in activity.
     */
    public void initAccountKitSmsFlow() {
        Intent intent = new Intent(getActivity(), AccountKitActivity.class);

        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);

        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);


        // The configuration is passed under this literal extra key, which AccountKitActivity reads
        // its settings from.
        intent.putExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION", configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

}
