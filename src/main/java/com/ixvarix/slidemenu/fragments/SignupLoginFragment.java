/*
 * Entry screen that offers login or signup. Login runs the Account Kit phone verification, and on
 * success getAccount sends AsynSignupLogin in login mode with the verified phone number, the
 * device id and the push token. This fragment is passed as the LoginInterector, so goToSection can
 * open NavigationMainActivity and close this activity. Signup swaps in SignupFragment. As in
 * SignupFragment, the push token and device id come from Session on view creation, the token is
 * requested from Firebase Cloud Messaging when none is stored, and the device id falls back to
 * "123".
 */
package com.ixvarix.slidemenu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.SignupLoginActivity;
import com.ixvarix.asyntask.AsynSignupLogin;
import com.ixvarix.asyntask.LoginInterector;
import com.ixvarix.model.User;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

public class SignupLoginFragment extends Fragment implements View.OnClickListener, LoginInterector {

    TextView tv_login, tv_signup;
    User user;
    ImageButton ib_back;
    Connections connection;
    Fragment fragment;
    /**
     * onActivityResult matches the Account Kit result against this request code.
     */
    int APP_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signin_signup, container, false);
        createObject(rootView);
        // Account Kit must be initialised before AccountKitActivity or getCurrentAccount is used.
        AccountKit.initialize(getActivity().getApplicationContext());
        connection = new Connections();
        ((SignupLoginActivity) getActivity()).changeTextOfUpper("");
        setClickListener();
        gcm_id = Session.getInstance(getActivity()).getFcmId();
        // Starts as a blank User; only the mobile number is set later, in getAccount.
        user = new User();
        device_id = Session.getInstance(getActivity().getApplicationContext()).getDeviceId();
        if (gcm_id.equals("")) {
            // No push token stored yet: it is fetched now, before the request that sends it.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                gcm_id = task.getResult();
                                // Saved in Session so that later screens find the token already
                                // stored.
                                Session.getInstance(getActivity()).saveFcmID(gcm_id);
                            }
                        }
                    });
        }
        // The fixed fallback id is used when Session has none, matching SignupFragment.
        if (device_id.equals("")) {
            device_id = "123";
        }

        return rootView;
    }

    public void createObject(View rootview) {
        // ib_back lives in the activity's layout; setting this fragment as its listener replaces
        // the one SignupFragment set.
        ib_back = getActivity().findViewById(R.id.ib_back);
        tv_login = rootview.findViewById(R.id.tv_sgin_sgup_login);
        tv_signup = rootview.findViewById(R.id.tv_sgin_sgup_signup);
    }

    public void setClickListener() {
        ib_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_signup.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        SignupLoginActivity activity = (SignupLoginActivity) getActivity();
        switch (v.getId()) {
            case R.id.ib_back:
                // On this screen back closes the whole activity rather than switching fragments.
                getActivity().finish();
                break;
            case R.id.tv_sgin_sgup_login:
                // Only connectivity is checked, since this screen has no form to validate.
                if (connection.hasConnection(getActivity())) {
                    initAccountKitSmsFlow();
                }
                break;
            case R.id.tv_sgin_sgup_signup:
                // Replaces this fragment within the same activity; SignupFragment's back button
                // brings back a new SignupLoginFragment.
                SignupFragment signupFragment = new SignupFragment();
                activity.changeFragment(signupFragment);
                break;
        }
    }

    private void getAccount() {

        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {

                // Get Account Kit ID
                String accountKitId = account.getId();
                String phoneNumberString = account.getPhoneNumber().toString();
                // The verified number is the only user data sent with the login request.
                user.setMobile(phoneNumberString);
                // Without a push token the login is not sent and the user sees no message.
                if (!gcm_id.equals("")) {
                    UtilityMethods.hide_keyboard(getActivity());
                    // Passing this fragment as the callback lets the task reach goToSection.
                    new AsynSignupLogin(getActivity(), UtilityMethods.Constants.ID_ACTIVITY_LOGIN, user,
                            device_id, gcm_id, SignupLoginFragment.this).execute();
                }
            }

            @Override
            public void onError(final AccountKitError error) {
                // Failures to fetch the account are only logged.
                Log.e("AccountKit", error.toString());
            }
        });
    }

    String gcm_id = "", device_id = "";

    /**
     * After a successful login the main screen opens, as after signup.
     */
    @Override
    public void goToSection() {
        Intent mIntent = new Intent(getActivity(), NavigationMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing NavigationMainActivity
        // in the task, and finish then closes this login activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        getActivity().finish();
    }

    public void initAccountKitSmsFlow() {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        // Same configuration as in SignupFragment: phone login that returns a token, with SMS
        // receiving and phone-state reading enabled.
        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);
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
            // An error shows the message of its type, a cancel shows "Login Cancelled", and a
            // success with an access token goes on to getAccount.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
            } else {
                if (loginResult.getAccessToken() != null) {

                    getAccount();
                }
            }
        }
    }
}
