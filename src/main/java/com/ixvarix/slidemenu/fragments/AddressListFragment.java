/*
 * Shows the user's saved address book in a list and sends them to the new-address form. On view
 * creation it shows the host activity's spinner, shows the session location and starts an
 * AsynAddresss request for ID_ADDRESS_BOOK. The result comes back through setAddressListData,
 * which hides the spinner and fills the list. refreshList runs the same fetch again after clearing
 * the list.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.activity.AddressActivity;
import com.ixvarix.adapter.AddressListAdapter;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.model.Address;
import com.ixvarix.model.CategoryList;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class AddressListFragment extends Fragment implements View.OnClickListener,AddressListInterector {

    ListView lv_list;
    ArrayList<Address> address_list;
    ArrayList<CategoryList> category_list;
    ImageView ib_add;
    TextView tv_set_location;
    RelativeLayout rl_add_address;
    ProgressBar progress;
    public AddressListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        createObject(view);
        setClickListener();
        // The spinner is looked up in the host activity's layout, not in this fragment's view, and
        // stays visible until setAddressListData hides it.
        progress.setVisibility(View.VISIBLE);
        tv_set_location.setText(Session.getInstance(getContext()).getLocation());
        new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_ADDRESS_BOOK,null).execute();
        return view;
    }

    private void setClickListener() {
        ib_add.setOnClickListener(this);
        rl_add_address.setOnClickListener(this);
    }

    private void createObject(View view) {
        progress = getActivity().findViewById(R.id.pb_prgressbar);
        lv_list = view.findViewById(R.id.lv_address);
        ib_add = view.findViewById(R.id.ib_address_add);
        rl_add_address = view.findViewById(R.id.rl_add_address);
        tv_set_location = view.findViewById(R.id.tv_set_location);
    }


    /**
     * The add icon and the add-address row both open NewAddressFragment, and each casts the host
     * to AddressActivity, so this fragment must be hosted by that activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_address_add:
                    ((AddressActivity)getActivity()).changeFragment(new NewAddressFragment());
                break;
            case R.id.rl_add_address:
                ((AddressActivity)getActivity()).changeFragment(new NewAddressFragment());
                break;

        }
    }

    /**
     * Callback for the address-book request. An empty result hides the spinner but keeps whatever
     * adapter the list already has, so old rows stay unless refreshList cleared them first.
     */
    @Override
    public void setAddressListData(ArrayList<Address> arrayListAddress) {
        progress.setVisibility(View.GONE);
        if (arrayListAddress.size() > 0) {
            this.address_list = arrayListAddress;
            lv_list.setAdapter(new AddressListAdapter(getActivity(),address_list));
        }
    }
    /**
     * Sets an empty adapter at once so stale rows vanish, then asks for the address book again;
     * setAddressListData fills the list when it returns.
     */
    public void refreshList(){
        lv_list.setAdapter(new AddressListAdapter(getActivity(),new ArrayList<Address>()));
        new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_ADDRESS_BOOK,null).execute();

    }

}
