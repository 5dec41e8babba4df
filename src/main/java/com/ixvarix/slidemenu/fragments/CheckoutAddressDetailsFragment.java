/*
 * Checkout step that shows the delivery address, the login mobile number and editable name and
 * email fields, then moves on to payment. The first address shown is rebuilt from the fragment
 * arguments. Each onResume reloads the address book, and setAddressListData then shows whichever
 * address is flagged active. Proceeding validates name and email, saves them to Session and
 * requests tomorrow's delivery time slots. setTimeSlotListDataTomorrow then opens
 * CheckoutPaymentFragment with those slots. The login-section and "SuccessClickCheckout" callbacks
 * also lead to the payment fragment.
 */
package com.ixvarix.slidemenu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.asyntask.LoginInterector;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.Address;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.model.User;
import com.ixvarix.utility.KeyboardVisibilityListener;
import com.ixvarix.utility.KeybordUtility;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CheckoutAddressDetailsFragment extends Fragment implements View.OnClickListener, KeyboardVisibilityListener, LoginInterector,MyOrderListInterector,AddressListInterector,ListInterector {


    ImageButton ib_first, ib_second, ib_third;
    TextView tv_proceed,tv_address,tv_mobileno,tv_address_type;
    EditText et_fullnam, et_emailid;
    String emailid,device_id,gcm_id, fullname,choose_city_name;
    /**
     * Checked with String.matches, so the whole trimmed email has to match, not just part of it.
     */
    private static final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    User user;
    ListView lv_address;
    Boolean login_status = false;
    String mobileno;
    ArrayList<Address> addressArrayList;
    Address active_add,address_active;
    TextView tv_change_adress;
    ArrayList<TimeSlotData> arrayListtimeslottommorrow;
    ArrayList<CategoryList> category_list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // createObject must run before setViewValues because it loads user, and fetchArgus must
        // run before it because it builds address_active.
        View rootView = inflater.inflate(R.layout.adress_detail, container, false);
        createObject(rootView);
        fetchArgus();
        setClickListener();

        device_id = Session.getInstance(getActivity()).getDeviceId();
        gcm_id = Session.getInstance(getActivity()).getFcmId();
        setViewValues();


        // The keyboard listener only logs when the keyboard closes and changes no state.
        KeybordUtility.setKeyboardVisibilityListener(getActivity(), this);

        return rootView;
    }

    /**
     * Builds the address text as flat number, a comma, then street. For example, flat "12" and
     * street "Main Rd" give "12,Main Rd", and an empty flat gives just "Main Rd".
     */
    private void setViewValues(){
        tv_address_type.setText(address_active.getAddress_type());
        String address = "";
        String flat_no = address_active.getFlat_no();
        if (!(flat_no.equals(""))){

            address = flat_no+",";
        }else {
            address = flat_no;
        }
        tv_address.setText(address+address_active.getStreet());
        tv_mobileno.setText(Session.getInstance(getActivity()).getLoginMobile());
        et_emailid.setText(user.getEmailid());
        et_fullnam.setText(user.getFull_name());
    }
    /**
     * Needs arguments holding every key read below. The active status is forced to "1" because the
     * caller passes the chosen address.
     */
    private void fetchArgus(){
        Bundle bundle= getArguments();
        address_active = new Address();
        address_active.setActive_status("1");
        address_active.setAddress_id(bundle.getString("address_id"));
        address_active.setAddress_type(bundle.getString("address_type"));
        address_active.setCity_name(bundle.getString("city_name"));
        address_active.setArea_id(bundle.getString("area_id"));
        address_active.setArea_name(bundle.getString("area_name"));
        address_active.setFlat_no(bundle.getString("flat_no"));
        address_active.setStreet(bundle.getString("street"));

    }
    private void setClickListener() {
        tv_proceed.setOnClickListener(this);
        tv_change_adress.setOnClickListener(this);
    }

    private void createObject(View rootView) {
        tv_proceed = rootView.findViewById(R.id.tv_proceed_button);
        tv_change_adress = rootView.findViewById(R.id.tv_change_adress);
        tv_address = rootView.findViewById(R.id.tv_street_address);
        tv_address_type = rootView.findViewById(R.id.tv_home_address);
        tv_mobileno = rootView.findViewById(R.id.tv_mobile_number);
        et_emailid = rootView.findViewById(R.id.et_email_detail_entry);
        et_fullnam = rootView.findViewById(R.id.et_contact_detail_entry);
        // The three step indicators belong to the host activity. Making only the second one white
        // marks this as the current step.
        ib_first = getActivity().findViewById(R.id.ib_round_first);
        ib_second = getActivity().findViewById(R.id.ib_round_second);
        ib_third = getActivity().findViewById(R.id.ib_round_third);
        lv_address = rootView.findViewById(R.id.lv_address);
        ib_first.setImageResource(R.drawable.round_brown);
        ib_second.setImageResource(R.drawable.round_white);
        ib_third.setImageResource(R.drawable.round_brown);
        user = Session.getInstance(getActivity()).getUserDetails();
        // When the selected language is "hi", the English city name is used instead of the
        // localized one.
        if(Session.getInstance(getActivity()).getSelectedLang().equals("hi"))
            choose_city_name = Session.getInstance(getActivity()).getCityNameinEng();
        else
            choose_city_name = Session.getInstance(getActivity()).getCityName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the address book, and nothing is handed back here. The new choice shows up
            // because onResume fetches the book again when the user returns.
            case R.id.tv_change_adress:

                Intent i = new Intent(getContext(), AddressActivity.class);
                i.putExtra("calling_id",UtilityMethods.Constants.ID_ADDRESS_BOOK);
                startActivity(i);


                break;
            case R.id.tv_proceed_button:

                emailid = et_emailid.getText().toString().trim();
                fullname = et_fullnam.getText().toString().trim();

                // Checks run in order (empty name, empty email, bad email format), and only the
                // first failure shows a message and stops the step.
                if (TextUtils.isEmpty(fullname)) {
                    UtilityMethods.makeText(getActivity(), "Name must not be empty");
                }else if (TextUtils.isEmpty(emailid.trim())) {
                    UtilityMethods.makeText(getActivity(), "Emailid must not be empty");
                } else if (!(emailid.matches(EMAIL_REGEX))) {
                    UtilityMethods.makeText(getActivity(), "Email is invalid");
                }else{
                    UtilityMethods.hide_keyboard(getActivity());
                    Session.getInstance(getActivity()).setUserDetails(emailid, fullname);
                    // Load tomorrow's time slots
                    Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, 1);
                Date tomorrow = c.getTime();

                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                String tmrDate = sd.format(tomorrow);
                new AsynTaskList(getActivity(), UtilityMethods.Constants.ID_Time_Slot_tomorrow, this,"",tmrDate,"show").execute();
                }

                break;
        }
    }



    @Override
    public void onKeyboardVisibilityChanged(boolean opened) {
        if (!(opened)) {
            Log.d("onKeyboardVisibilityChanged", "this is close");


        }
    }
    /**
     * Called back through LoginInterector, this saves the current fields and opens payment without
     * time slots.
     */
    @Override
    public void goToSection() {
        UtilityMethods.hide_keyboard(getActivity());
        Session.getInstance(getActivity()).setUserDetails(emailid, fullname);
        ((CheckoutActivity) getActivity()).changeFragment(new CheckoutPaymentFragment());

    }

    @Override
    public void setListData(ArrayList<MyOrder> arrayListMyOrder) {

    }

    /**
     * Only the exact message "SuccessClickCheckout" acts; it closes the dialog and opens payment.
     */
    @Override
    public void setMessage(String message) {
        if (message.equals("SuccessClickCheckout")) {
            UtilityMethods.dismissProgressDialog();
            ((CheckoutActivity) getActivity()).changeFragment(new CheckoutPaymentFragment());
        }
    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> arrayListMyCHAT) {

    }

    /**
     * Takes the first address whose status is "1" and saves its id in Session as the active
     * address. If none matches, active_add stays a freshly made Address. This replaces what
     * setViewValues showed from the arguments.
     */
    @Override
    public void setAddressListData(ArrayList<Address> arrayListAddress) {
        addressArrayList = arrayListAddress;
        UtilityMethods.dismissProgressDialog();
        active_add = new Address();
        for (Address ad : addressArrayList) {
            if (ad.getActive_status().equals("1")) {
                active_add = ad;
                Session.getInstance(getActivity()).setActiveAddressId(active_add.getAddress_id());
                Log.e("Active AddressID : ", active_add.getAddress_id());
                break;
            }
        }
        tv_address_type.setText(active_add.getAddress_type());
        String address = "";
        String flat_no = active_add.getFlat_no();
        if (!(flat_no.equals(""))){

            address = flat_no+",";
        }else {
            address = flat_no;
        }
        tv_address.setText(address+active_add.getStreet());

    }


    public void refreshList(){

    }

    /**
     * Runs on every resume, including the return from AddressActivity, so the shown address
     * follows the latest active one. The progress dialog opened here is closed in
     * setAddressListData.
     */
    @Override
    public void onResume() {
        UtilityMethods.showProgressDialog(getActivity());
        new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_ADDRESS_BOOK,null).execute();
        super.onResume();
    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> arrayListTimeSlot) {

    }

    /**
     * Result of the proceed request. The tomorrow slots are passed through the changeFragment
     * overload that takes a list, without being checked for emptiness.
     */
    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> arrayListTimeSlot) {
        arrayListtimeslottommorrow = arrayListTimeSlot;
        UtilityMethods.dismissProgressDialog();

            ((CheckoutActivity) getActivity()).changeFragment(new CheckoutPaymentFragment(), arrayListtimeslottommorrow);



    }


    @Override
    public void setProductListData(ArrayList<ProductList> arrayListProductList) {

    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> arrayListSubcategoryList) {

    }

    @Override
    public void setProductAvailavility(String message) {

    }

    @Override
    public void setListData(ArrayList<CategoryList> arrayListCategoryList, ArrayList<Advertisement> arrayListAds) {

    }

}
