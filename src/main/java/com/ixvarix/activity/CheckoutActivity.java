/*
 * Starts on the cart fragment and moves forward by replacing the container. Each step is pushed
 * onto the back stack under its class name, so Back returns to the previous step. The
 * changeFragment overloads differ only in the arguments they pack for the next step before handing
 * off to the plain one. The refreshActivity overloads pass an event to the fragment currently in
 * the container and do nothing when another step is showing.
 */
package com.ixvarix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvarix.R;
import com.ixvarix.model.Address;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.slidemenu.fragments.CheckoutAddressDetailsFragment;
import com.ixvarix.slidemenu.fragments.CheckoutListFragment;

import java.util.ArrayList;

/**
 * Hosts the three checkout steps: the cart (CheckoutListFragment), address and contact
 * (CheckoutAddressDetailsFragment), then slot, coupon and payment (CheckoutPaymentFragment). The
 * round markers in the bar show the current step.
 */
public class CheckoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the shown step itself, so adding the cart
        // again would put a second fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CheckoutListFragment()).commit();
        }
    }

    public void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // The step goes on the back stack, so the header's back button, which calls onBackPressed,
        // pops to the previous step before it leaves the activity.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * CheckoutPaymentFragment reads tomorrow's slots under "tomorrow_time_list".
     */
    public void changeFragment(Fragment fragment, ArrayList<TimeSlotData> tomorrowTimeList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tomorrow_time_list", tomorrowTimeList);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }

    /**
     * CheckoutAddressDetailsFragment reads the active address as separate strings.
     */
    public void changeFragment(Fragment fragment, Address active, ArrayList<Address> addressList) {
        Bundle bundle = new Bundle();
        // active must be non-null. Its fields are copied one by one as strings, while the whole
        // list goes in as one serializable value.
        bundle.putString("address_id", active.getAddress_id());
        bundle.putString("address_type", active.getAddress_type());
        bundle.putString("city_name", active.getCity_name());
        bundle.putString("area_id", active.getArea_id());
        bundle.putString("area_name", active.getArea_name());
        bundle.putString("flat_no", active.getFlat_no());
        bundle.putString("street", active.getStreet());
        bundle.putSerializable("address_list", addressList);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }

    /**
     * A cart change: the cart step rebuilds its rows and totals.
     */
    public void refreshActivity(String status) {
        // findFragmentById gives the fragment now shown in the container, so a status sent while
        // the address or payment step is shown is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CheckoutListFragment) {
            ((CheckoutListFragment) fragment).setViewData(status);
        }
    }

    /**
     * A default-address change: the address step reloads its list.
     */
    public void refreshActivity() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CheckoutAddressDetailsFragment) {
            ((CheckoutAddressDetailsFragment) fragment).refreshList();
        }
    }
}
