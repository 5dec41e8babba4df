/*
 * Shows a mobile registration or verification step in a fragment container, chosen by the
 * "calling_id" intent extra, under a top bar titled "Login" with the search button hidden.
 * changeFragment swaps in later steps and records each on the back stack, and changeTextValue
 * changes the bar title. The fragment field tracks the latest fragment set here so that
 * refreshActivity can reach an address list.
 */
package com.ixvarix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvarix.R;
import com.ixvarix.model.CityList;
import com.ixvarix.slidemenu.fragments.AddressListFragment;
import com.ixvarix.slidemenu.fragments.MobileRegiFragment;
import com.ixvarix.slidemenu.fragments.MobileVerificationFragment;
import com.ixvarix.slidemenu.fragments.NewAddressFragment;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class VerificationActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener {

    ImageButton ib_search;
    TextView tv_address;
    Fragment fragment;

    /**
     * fetchArgus replaces this with the intent extra; onCreate calls equals on it, so the extra
     * must be present.
     */
    String calling_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        fetchArgus();

        createObject();
        setClickListener();

        // A calling_id that matches neither constant leaves the container empty.
        if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_REGI)) {
            fragment = new MobileRegiFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment).commit();
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_VERIFICATION)) {
            fragment = new MobileVerificationFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment).commit();
        }
    }


    private void fetchArgus() {
        calling_id = getIntent().getStringExtra("calling_id");
    }

    @Override
    public void createObject() {

        ib_search = findViewById(R.id.ib_search);
        ib_search.setVisibility(View.GONE);

        tv_address = findViewById(R.id.tv_checkout_text);
        tv_address.setText("Login");
    }

    @Override
    public void setClickListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                break;
        }
    }


    /**
     * Overwrites the "Login" title that createObject sets.
     */
    public void changeTextValue(String text) {
        tv_address.setText(text);
    }

    public void changeFragment(Fragment fragment) {
        // Stored so that refreshActivity sees the new fragment. Back navigation does not update
        // this field, so it can refer to a fragment that is no longer shown.
        this.fragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }


    public void setAreaData(ArrayList<CityList> cityLists) {
        if (fragment instanceof NewAddressFragment) {
            NewAddressFragment addressFragment = (NewAddressFragment) fragment;
        }
    }

    /**
     * Refreshes only when the tracked fragment is an AddressListFragment; otherwise it does
     * nothing.
     */
    public void refreshActivity() {
        if (fragment instanceof AddressListFragment) {
            AddressListFragment addressFragment = (AddressListFragment) fragment;
            addressFragment.refreshList();
        }

    }
}
