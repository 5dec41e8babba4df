/*
 * Lets the user enter the code sent to their mobile and submits it, together with that number, for
 * checking. The number, the expected code and a user id are read from the host activity's intent,
 * and the fragment passes itself as the MobileVeriInterector of the request.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.asyntask.AsynMobileVerification;
import com.ixvarix.asyntask.MobileVeriInterector;
import com.ixvarix.utility.UtilityMethods;

public class MobileVerificationFragment extends Fragment implements
		View.OnClickListener , MobileVeriInterector {
	String verification_code = "",userid="";
	Button bt_continue;
	EditText et_mobile;
	String mobile_no="";
	String verification_enter_code="";
	ImageButton ib_back;
	ProgressBar progress;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_verification,
				container, false);
		// fetchArgus must run before the toast below, which shows mobile_no.
		fetchArgus();
		createObject(view);
		setClickListener();
		verification_code = getActivity().getIntent().getStringExtra("verification_code");
		  userid = getActivity().getIntent().getStringExtra("userid");
		Toast.makeText(getActivity().getApplicationContext(),
				"Verification code sent to " + mobile_no, Toast.LENGTH_LONG)
				.show();
		return view;
	}

	private void fetchArgus() {
		 mobile_no = getActivity().getIntent().getStringExtra("mobile");
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void setClickListener() {
		bt_continue.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	private void createObject(View view) {
		progress = getActivity().findViewById(R.id.pb_prgressbar);
		bt_continue = view.findViewById(R.id.bt_continue);
		ib_back = getActivity().findViewById(R.id.ib_back);
		// et_mobile here is the code entry box; progress and ib_back live in the activity's
		// layout.
		et_mobile = view.findViewById(R.id.et_mobile_verification);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_continue:
			verification_enter_code = UtilityMethods.getText(et_mobile);
			// A code made only of spaces counts as empty.
			if(verification_enter_code.trim().equals("")){
				UtilityMethods.showToast("Please Enter Verification Code", getActivity());
			}else{
				// The number is read again from the intent; the check only catches an empty extra,
				// so the host intent is expected to carry one.
				mobile_no = getActivity().getIntent().getStringExtra("mobile");
				if(!mobile_no.equals("")){
					UtilityMethods.hide_keyboard(getActivity());
					// The entered code is sent as typed, untrimmed, and the last two arguments are
					// passed as empty strings for this request type.
					new AsynMobileVerification(getActivity(),this,UtilityMethods.Constants.ID_MOBILE_VERIFICATION ,mobile_no,verification_enter_code,"","").execute();
				}else {
					UtilityMethods.showToast("Mobile Number Missing", getActivity());
				}
			}
			break;
		case R.id.ib_back:
			// Back goes through the activity's own back handling instead of finishing it directly.
			getActivity().onBackPressed();
			break;

		default:
			break;
		}

	}

	

	@Override
	public void setMessage(String msg) {
		
	}

}
