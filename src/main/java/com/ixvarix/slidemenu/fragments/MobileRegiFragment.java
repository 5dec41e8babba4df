/*
 * Collects a ten-character mobile number and starts the registration request for it. createObject
 * reads the push token and device id from Session, asking Firebase for a token when none is
 * stored. onClick then sends the number, both ids and the value from UtilityMethods.getDeviceId
 * through AsynMobileVerification. The token field is filled asynchronously, so a tap before it
 * arrives sends nothing.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarix.R;
import com.ixvarix.activity.VerificationActivity;
import com.ixvarix.asyntask.AsynMobileVerification;
import com.ixvarix.asyntask.MobileVeriInterector;
import com.ixvarix.model.User;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

public class MobileRegiFragment extends Fragment implements View.OnClickListener,MobileVeriInterector {
	Button bt_continue;
	ImageButton ib_back;
	ProgressBar progress;
	EditText et_mobile;
	String mobile_no="";
	VerificationActivity mActivity;
	String gcm_id = "", device_id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_mobile_regi, container,
				false);
		createObject(view);
		setClickListener();

		return view;
	}

	private void setClickListener() {
		bt_continue.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	private void createObject(View view) {
		// progress and ib_back belong to the host activity's layout, and mActivity is cast to
		// VerificationActivity, so this fragment only works inside that activity.
		progress = getActivity().findViewById(R.id.pb_prgressbar);
		bt_continue = view.findViewById(R.id.bt_continue);
		ib_back = getActivity().findViewById(R.id.ib_back);
		et_mobile = (EditText) view
				.findViewById(R.id.et_mobile_verification);
		mActivity = (VerificationActivity) getActivity();
		gcm_id = Session.getInstance(getActivity()).getFcmId();
		device_id = Session.getInstance(getActivity().getApplicationContext())
				.getDeviceId();
		if (gcm_id.equals("")) {
			// No push token stored yet: it is fetched now, before the request that sends it.
			FirebaseMessaging.getInstance().getToken()
					.addOnCompleteListener(new OnCompleteListener<String>() {
						@Override
						public void onComplete(Task<String> task) {
							if (task.isSuccessful()) {
								gcm_id = task.getResult();
								Session.getInstance(getActivity()).saveFcmID(gcm_id);
							}
						}
					});
		}
		// An empty stored device id falls back to a fixed value so the request never receives an
		// empty one.
		if (device_id.equals("")) {
			device_id = "123";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_continue:
			mobile_no = UtilityMethods.getText(et_mobile);
			// Both bounds together require exactly ten characters after trimming: "  9876543210 "
			// passes, while "98765 43210" (11) and "987654321" (9) get the toast. The untrimmed
			// text is what goes into User.
			if(mobile_no.trim().length() >= 10 && mobile_no.trim().length() <= 10 ){
				// Without a token the tap does nothing and shows nothing.
				if (!gcm_id.equals("")) {//device token is not equal to blank
					UtilityMethods.hide_keyboard(getActivity());
					// The registration request reads the number from a User, which only this constructor takes.
					User user = new User();
					user.setMobile(mobile_no);
					// Two device ids go out: the Session value (or its fallback) and the one
					// returned by UtilityMethods.getDeviceId now.
					new AsynMobileVerification(getActivity(),UtilityMethods.Constants.ID_MOBILE_REGI ,user,device_id,UtilityMethods.getDeviceId(getActivity()),gcm_id).execute();
				}
			}else {
				UtilityMethods.showToast("Invalid Mobile No.", getActivity());
			}
			
			break;

		case R.id.ib_back:
			// Back closes the whole host activity rather than popping a fragment.
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Required by MobileVeriInterector; this fragment is not handed to its request, so nothing
	 * calls back here.
	 */
	@Override
	public void setMessage(String msg) {
	}
}
