/*
 * Opens the address book on the screen that calling_id selects: the address-list fragment for the
 * address-book id, or the new-address form for the add-address id. Later screens get their data
 * through the bundle overload of changeFragment. The header's back button goes through
 * onBackPressed.
 */
package com.ixvarix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.slidemenu.fragments.AddressListFragment;
import com.ixvarix.slidemenu.fragments.NewAddressFragment;
import com.ixvarix.utility.UtilityMethods;

/**
 * The address book: VerificationActivity's host, opening on the address list (calling_id
 * ID_ADDRESS_BOOK) or on a new address (ID_ADD_ADDRESS).
 */
public class AddressActivity extends VerificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTextValue("My Addresses");
        // calling_id is read only after super.onCreate, and equals is called on it, so it must be
        // non-null by this point.
        if (calling_id.equals(UtilityMethods.Constants.ID_ADDRESS_BOOK)) {
            fragment = new AddressListFragment();
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ADD_ADDRESS)) {
            fragment = new NewAddressFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void setClickListener() {
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * EditAddressFragment reads the address from the activity's intent extra "bundle".
     */
    public void changeFragment(Fragment fragment, Bundle bundle) {
        // The same bundle goes into the activity's intent and into the fragment's arguments, so
        // the new fragment can read its data from either place.
        getIntent().putExtra("bundle", bundle);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }
}
