/*
 * Binds a list of saved addresses to rows that show the address type, flat and street, a status
 * image and an edit button. Tapping the status image sends an update-status request through
 * AsynAddresss. The edit button opens a dialog that either hands the address to
 * EditAddressFragment or asks for confirmation and then sends a delete request. The adapter is the
 * callback for both requests: setAddressListData closes the progress dialog and has
 * AddressActivity refresh, and okClick receives the address id from the confirmation dialog.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.ProductListActivity;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.model.Address;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.EditAddressFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.AlertResponseInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter implements AddressListInterector, AlertResponseInterface {
    ArrayList<Address> address_list;
    Activity context;
    AddressActivity mActivity;

    public AddressListAdapter(Activity context, ArrayList<Address> address_list) {
        super();
        this.context = context;
        // The cast requires the adapter to be created from an AddressActivity; any other Activity
        // throws ClassCastException here.
        mActivity = (AddressActivity) context;
        this.address_list = address_list;
    }

    @Override
    public int getCount() {
        return address_list.size();
    }

    @Override
    public Object getItem(int position) {
        return address_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a newly inflated row looks up its views; a recycled convertView already carries its
        // ViewHolder in its tag, which is read back below.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_address_list, null);
            holder = new ViewHolder();
            holder.ib_edit = convertView.findViewById(R.id.ib_row_address_list_edit);
            holder.ib_status = convertView.findViewById(R.id.ib_row_address_list_right);
            holder.tv_address = convertView.findViewById(R.id.ib_row_address_list_address);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        String flat = address_list.get(position).getFlat_no();
        // The comma is added only when there is a flat number: type "Home", flat "12" and street
        // "Main St" show "Home" and then "12,Main St" on the next line, while an empty flat shows
        // just "Main St".
        if(!flat.equals(""))
            flat = flat + ",";

        holder.tv_address.setText(address_list.get(position).getAddress_type() + "\n"+ flat + address_list.get(position).getStreet());
        // Status "1" shows the selected image and "2" the unselected one; any other value leaves
        // whatever image the recycled row already had.
        if (address_list.get(position).getActive_status().equals("1")) {
            holder.ib_status.setImageResource(R.drawable.selected);
        } else if (address_list.get(position).getActive_status().equals("2")) {
            holder.ib_status.setImageResource(R.drawable.unselected);
        }

        holder.ib_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures this row's position, so the request carries the address
                // shown at bind time; the reply comes back through setAddressListData.
                new AsynAddresss(context, AddressListAdapter.this, UtilityMethods.Constants.ID_UPDATE_ADDRESS_STATUS, address_list.get(position)).execute();
            }
        });

        holder.ib_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddressDialog(address_list.get(position));
            }
        });

        holder.tv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }


    public void showAddressDialog(final Address address) {
        final CharSequence[] items = {"Edit Address", "Delete Address", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select a option!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an entry in items needs the
                // same change in these comparisons.
                if (items[item].equals("Edit Address")) {
                    dialog.dismiss();

                    Bundle mBundle = new Bundle();//Creating the bundle object to send the values to the another fragment
                    // set data into Bundle
                    mBundle.putString("city_name", address.getCity_name());
                    mBundle.putString("area_name", address.getArea_name());
                    mBundle.putString("flat_no", address.getFlat_no());
                    mBundle.putString("street", address.getStreet());
                    mBundle.putString("address_type", address.getAddress_type());
                    mBundle.putString("address_id", address.getAddress_id());
                    mBundle.putString("active_status", address.getActive_status());

                    // The Bundle carries every field of the chosen address, keyed by the names
                    // above.
                    mActivity.changeFragment(new EditAddressFragment(), mBundle);
                } else if (items[item].equals("Delete Address")) {
                    dialog.dismiss();
                    // The address id is passed as the condition string, which comes back to
                    // okClick(String) if the user confirms.
                    UtilityMethods.showAlertDialogBox("Delete Address", "Do you want to delete address ?", context, AddressListAdapter.this, address.getAddress_id());
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    //function is used to save data to local
    private void saveDataToLocal(ProductList mProductList) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        DatabaseHelper mHelper = new DatabaseHelper(context);//Creating the object of the Database helper class
        mHelper.addProductDetails(mProductList);

        ((ProductListActivity) context).fetchCartData();
    }

    @Override
    public void setAddressListData(ArrayList<Address> address_list) {
        UtilityMethods.dismissProgressDialog();
        mActivity.refreshActivity();
    }

    static class ViewHolder {
        TextView tv_address;
        ImageButton ib_edit;
        ImageView ib_status;
    }

    @Override
    public void okClick(String codition) {
        // Only the id is set on this Address; the delete request is given nothing else. The
        // progress dialog shown here is closed in setAddressListData.
        Address mAddress = new Address();
        mAddress.setAddress_id(codition);
        UtilityMethods.showProgressDialog(mActivity);
        new AsynAddresss(mActivity, this, UtilityMethods.Constants.ID_DELETE_ADDRESSBOOK, mAddress).execute();
    }

    @Override
    public void okClick() {

    }

    @Override
    public void cancelClick() {

    }
}
