/*
 * Registration screen: it collects a name, an email and a pincode picked from a list, verifies the
 * phone number through Account Kit's SMS flow and then submits the signup. On creation it starts
 * AsynCityArea, whose result fills city_list through setPincodeData. It also reads the stored push
 * token and device id from Session and requests a token from Firebase Cloud Messaging when none is
 * stored. The sign-up button validates the form and checks connectivity before launching
 * AccountKitActivity. onActivityResult then calls getAccount, which adds the verified phone number
 * to the User built by fetchViewValue and sends AsynSignupLogin, but only if a push token is known
 * by then.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarix.R;
import com.ixvarix.activity.SignupLoginActivity;
import com.ixvarix.asyntask.AsynCityArea;
import com.ixvarix.asyntask.AsynSignupLogin;
import com.ixvarix.asyntask.CityAreaInterector;
import com.ixvarix.model.CityList;
import com.ixvarix.model.Pincode;
import com.ixvarix.model.User;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class SignupFragment extends Fragment implements View.OnClickListener, CityAreaInterector {

    private static final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    private EditText et_fullname, et_email, et_mobile, et_password, et_confirm_password, et_address;
    User user;
    Connections connection;

    TextView tv_city;
    /**
     * Empty until setPincodeData runs, so the city dialog lists nothing if it is opened before
     * AsynCityArea answers.
     */
    ArrayList<Pincode> city_list = new ArrayList<Pincode>();
    ListView lv_city;
    ImageButton ib_back;
    Button bt_signup;
    /**
     * Holds the chosen pincode string itself; it stays empty until a dialog row is tapped.
     */
    String selected_city_id = "";

    /**
     * onActivityResult compares against this code to recognise the Account Kit result.
     */
    int APP_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Account Kit must be initialised before AccountKitActivity or getCurrentAccount is used.
        AccountKit.initialize(getActivity().getApplicationContext());
        ((SignupLoginActivity) getActivity()).changeTextOfUpper("Registration");
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        createObject(rootView);
        setClickListener();
        // Requests the "city" list with an empty extra argument; the results arrive in
        // setPincodeData.
        new AsynCityArea(getActivity(), "city", this, "").execute();
        // Both values are read now and used later by getAccount when the signup request is built.
        gcm_id = Session.getInstance(getActivity()).getFcmId();
        device_id = Session.getInstance(getActivity().getApplicationContext()).getDeviceId();
        if (gcm_id.equals("")) {
            // No push token stored yet: it is fetched now, before the request that sends it.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                // The token arrives asynchronously and is saved in Session for
                                // later screens; if verification finishes before this callback,
                                // getAccount still sees an empty gcm_id and sends nothing.
                                gcm_id = task.getResult();
                                Session.getInstance(getActivity()).saveFcmID(gcm_id);
                            }
                        }
                    });
        }
        // When Session has no device id, the fixed value "123" is used so that the request carries
        // a non-empty value.
        if (device_id.equals("")) {
            device_id = "123";
        }

        return rootView;
    }

    public void createObject(View rootView) {
        connection = new Connections();

        et_fullname = rootView.findViewById(R.id.fullname);
        et_email = rootView.findViewById(R.id.email);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        // ib_back is part of the activity's layout, not this fragment's, so it is looked up on the
        // activity; setting this fragment as its listener replaces whatever listener the previous
        // fragment set.
        ib_back = getActivity().findViewById(R.id.ib_back);
        bt_signup = rootView.findViewById(R.id.login_button);
        tv_city = rootView.findViewById(R.id.tv_frg_signup_select_city);
    }

    public void setClickListener() {
        bt_signup.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        ib_back.setOnClickListener(this);
    }

    /**
     * Builds a new User on each call and stores it in the user field; getAccount later sets the
     * phone number on this same object, so the sign-up press has to come before verification.
     */
    public User fetchViewValue() {
        user = new User();
        user.setCityid(selected_city_id);
        user.setCityname(tv_city.getText().toString());
        user.setEmailid(et_email.getText().toString());
        user.setFull_name(et_fullname.getText().toString());
        return user;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back swaps in a new SignupLoginFragment inside the same activity instead of closing
            // it.
            case R.id.ib_back:
                ((SignupLoginActivity) getActivity()).changeFragment(new SignupLoginFragment());
                break;
            case R.id.login_button:
                // validate runs first and shows its own dialog on failure; because of the
                // short-circuit &&, connectivity is checked only for a valid form.
                if (validate(fetchViewValue()) && connection.hasConnection(getActivity())) {
                    initAccountKitSmsFlow();
                }
                break;
            case R.id.tv_frg_signup_select_city:
                showCityDialog();
                break;
        }
    }

    @Override
    public void setAreaData(ArrayList<CityList> areaLists) {

    }


    @Override
    public void setPincodeData(ArrayList<Pincode> pincodeLists) {
        this.city_list = pincodeLists;
    }

    /**
     * Builds a cancelable dialog with no title bar that lists the pincodes of city_list in order,
     * so the tapped row's position indexes city_list directly.
     */
    public void showCityDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        lv_city = dialog.findViewById(R.id.list_view);
        ArrayList<String> pincode_value = new ArrayList<String>();
        for (Pincode pincode : city_list) {
            pincode_value.add(pincode.getPincode());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_dialog, R.id.text_item, pincode_value);
        lv_city.setAdapter(adapter);
        dialog.show();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_city.setText(city_list.get(position).getPincode());
                // The chosen pincode is saved in Session both as the city name and as the starting
                // address, with an empty second value.
                Session.getInstance(getActivity()).saveCityName(tv_city.getText().toString());
                selected_city_id = city_list.get(position).getPincode();
                Session.getInstance(getActivity()).saveStartingAddress(selected_city_id, "");
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing one dialog: empty name, empty
     * email, bad email format, then no city. Name and email are trimmed first; the city check
     * compares the text view's content to "" without trimming.
     */
    private boolean validate(User user) {
        if (TextUtils.isEmpty(user.getFull_name().trim())) {

            makeText("Name must not be empty");
            return false;
        }
        if (TextUtils.isEmpty(user.getEmailid().trim())) {
            makeText("Emailid must not be empty");
            return false;
        }
        if (!user.getEmailid().trim().matches(EMAIL_REGEX)) {
            makeText("Email is invalid");
            return false;
        }
        if (user.getCityname().equals("")) {
            makeText("please select city");
            return false;
        }
        return true;

    }

    String gcm_id = "", device_id = "";

    /**
     * The message is shown as a dialog through UtilityMethods.showDialog.
     */
    public void makeText(String msg) {

        UtilityMethods.showDialog(msg, getActivity());
    }


    /**
     * Sets up Account Kit phone login that returns an access token, with SMS receiving and
     * phone-state reading enabled, and starts it for a result under APP_REQUEST_CODE.
     */
    public void initAccountKitSmsFlow() {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);
        // The built configuration goes under the extra key that AccountKitActivity reads.
        intent.putExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION",
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this
            // response matches
            // your request
            AccountKitLoginResult loginResult = (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // Three outcomes: an error shows the message of its type, a cancel shows "Login
            // Cancelled", and a success with an access token goes on to getAccount; a success
            // without a token does nothing.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
            } else {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:"
                            + loginResult.getAccessToken().getAccountId();
                    getAccount();
                }
            }
        }
    }

    private void getAccount() {

        // Asynchronous: onSuccess runs once Account Kit has fetched the current account.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {

                // Get Account Kit ID
                String accountKitId = account.getId();
                // The phone number verified by Account Kit is the mobile that gets sent; et_mobile
                // is never read into the User.
                String phoneNumberString = account.getPhoneNumber().toString();
                user.setMobile(phoneNumberString);
                // Without a push token the signup is not sent and no message is shown.
                if (!gcm_id.equals("")) {
                    UtilityMethods.hide_keyboard(getActivity());
                    // Uses the signup screen id and passes no listener, unlike the login path in
                    // SignupLoginFragment.
                    new AsynSignupLogin(getActivity(), UtilityMethods.Constants.ID_ACTIVITY_SIGNUP, user,
                            device_id, gcm_id).execute();
                }
            }

            @Override
            public void onError(final AccountKitError error) {
                // Failures to fetch the account are only logged, so the user sees no message.
                Log.e("AccountKit", error.toString());
            }
        });
    }

}
