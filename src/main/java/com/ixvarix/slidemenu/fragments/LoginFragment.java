/*
 * Starts a phone-number login through Account Kit as soon as the screen is created and the device
 * is online, then turns a successful login into a signup request. onCreateView loads the stored
 * push token and device id, may ask Firebase for a token, and launches the SMS flow.
 * onActivityResult picks up the Account Kit result and, on success, getAccount copies the verified
 * phone number into user and starts AsynSignupLogin. The push token is a field written by an
 * asynchronous callback, so the signup is sent only if that token is already known when the
 * account arrives.
 */
package com.ixvarix.slidemenu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarix.R;
import com.ixvarix.activity.SignupLoginActivity;
import com.ixvarix.asyntask.AsynSignupLogin;
import com.ixvarix.model.User;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

public class LoginFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	Button bt_login;
	ImageButton ib_back;
	private boolean mIntentInProgress;
	private ConnectionResult mConnectionResult;
	/* Client used to interact with Google APIs. */
	private GoogleApiClient mGoogleApiClient;
	private boolean mSignInClicked;
	private static final int RC_SIGN_IN = 0;
	User user;
	EditText et_mobile;
	// Request code identifying the Account Kit login request.
	int APP_REQUEST_CODE = 1;
	TextView tv_forgot_password;
	Connections connection;
    /**
     * Both are sent with the signup request; gcm_id may be filled later by the Firebase token
     * callback, and getAccount reads whatever it holds when the account is returned.
     */
    String gcm_id="", device_id="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_signin, container,
				false);
		// createObject must run first: it creates connection, used just below, and finds the views
		// that setClickListener wires.
		createObject(view);
		  gcm_id = Session.getInstance(getActivity()).getFcmId();
		user = new User();
		device_id = Session.getInstance(getActivity().getApplicationContext())
				.getDeviceId();
		if (gcm_id.equals("")) {
			// No push token stored yet: it is fetched now, before the request that sends it.
			FirebaseMessaging.getInstance().getToken()
					.addOnCompleteListener(new OnCompleteListener<String>() {
						@Override
						public void onComplete(Task<String> task) {
							if (task.isSuccessful()) {
								// Written from the task listener, so the token can arrive after
								// the Account Kit flow has already started.
								gcm_id = task.getResult();
								Session.getInstance(getActivity()).saveFcmID(gcm_id);
							}
						}
					});
		}
		// An empty stored device id is replaced with a fixed fallback so the signup request gets a
		// non-empty value.
		if (device_id.equals("")) {
			device_id = "123";
		}

		// Offline, this method does not start the SMS flow and the screen just shows its layout.
		if (connection.hasConnection(getActivity())) {
			initAccountKitSmsFlow();
		}
		setClickListener();
		return view;
	}

	public void createObject(View view) {
		connection = new Connections();
		bt_login = view.findViewById(R.id.login_button);
		// ib_back and et_mobile are looked up in the host activity's layout, not in the inflated
		// view, so the activity must contain them; a missing ib_back would fail in
		// setClickListener.
		ib_back = getActivity().findViewById(R.id.ib_back);
		et_mobile = getActivity().findViewById(R.id.et_mobile);

	}

	public void setClickListener() {
		ib_back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:

			((SignupLoginActivity) getActivity())
					.changeFragment(new SignupLoginFragment());
			break;
		case R.id.login_button:
			// The number tested is user's mobile, which only getAccount sets after an Account Kit
			// login; TextUtils.isEmpty treats null like "", so before that login the dialog is
			// shown.
			if (validate(user.getMobile()))
				if (connection.hasConnection(getActivity())) {

				}
			break;

		default:
			break;
		}

	}

	private boolean validate(String mobile) {

		if (TextUtils.isEmpty(mobile)) {
			makeText("Mobile must not be empty");
			return false;
		}

		return true;
	}

	public void makeText(String Msg) {
		UtilityMethods.showDialog(Msg, getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		if (requestCode == APP_REQUEST_CODE) { // confirm that this response
												// matches your request
			AccountKitLoginResult loginResult = (AccountKitLoginResult) intent
					.getParcelableExtra("account_kit_log_in_result");
			String toastMessage;
			if (loginResult.getError() != null) {
				toastMessage = loginResult.getError().getErrorType()
						.getMessage();

			} else if (loginResult.wasCancelled()) {
				toastMessage = "Login Cancelled";
			} else {
				// The configuration asks for ResponseType.TOKEN, so a successful login carries an
				// access token; with one, the account lookup starts and finishes asynchronously.
				if (loginResult.getAccessToken() != null) {

					getAccount();
					// get phone number from LoginResult Here
				}
				// On success the toast text is empty; the toast with the phone number comes later
				// from getAccount.
				toastMessage = "";
			}

			// Surface the result to your user in an appropriate way.
			Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Builds a phone-number login with token responses and starts Account Kit for a result tagged
	 * with APP_REQUEST_CODE, which onActivityResult matches.
	 */
	public void initAccountKitSmsFlow() {

		final Intent intent = new Intent(getActivity(),
				com.facebook.accountkit.ui.AccountKitActivity.class);
		final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
				LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
		intent.putExtra(
				"com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION",
				configurationBuilder.build());
		startActivityForResult(intent, APP_REQUEST_CODE);

	}

	private void getAccount() {

		AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
			@Override
			public void onSuccess(final Account account) {
				account.getId();

				// The verified number replaces whatever user held, so a later login button press
				// sees a non-empty mobile.
				String phoneNumberStr = account.getPhoneNumber().toString();
				user.setMobile(phoneNumberStr);
				if (!gcm_id.equals("")) {// device token is not equal to blank
					UtilityMethods.hide_keyboard(getActivity());
					 // The request goes out only when the push token is known; if the Firebase
					 // callback has not finished yet, the number toast still shows but no signup
					 // starts.
					 new
					AsynSignupLogin(getActivity(),UtilityMethods.Constants.ID_ACTIVITY_SIGNUP,user,device_id,gcm_id).execute();
				}
				Toast.makeText(getActivity(), phoneNumberStr,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(final AccountKitError error) {
				
				// Failures are only logged; the user gets no message.
				Log.e("AccountKit", error.toString());

			}
		});
	}
}
