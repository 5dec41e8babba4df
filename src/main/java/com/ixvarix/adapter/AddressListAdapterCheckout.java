/*
 * Binds saved addresses to rows on the checkout screen, showing type, flat, street and area next
 * to a status image. Tapping the image sends an update-status request through AsynAddresss with
 * this adapter as the callback. setAddressListData then closes the progress dialog and refreshes
 * the CheckoutActivity. The edit button is hidden on every row, so the edit and delete dialog is
 * not offered here.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.ProductListActivity;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.model.Address;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.AlertResponseInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class AddressListAdapterCheckout extends BaseAdapter implements AddressListInterector, AlertResponseInterface {
    ArrayList<Address> address_list;
    Activity context;
    CheckoutActivity mActivity;

    public AddressListAdapterCheckout(Activity context, ArrayList<Address> address_list) {
        super();
        this.context = context;
        // Must be created from a CheckoutActivity; any other Activity makes this cast throw
        // ClassCastException.
        mActivity = (CheckoutActivity) context;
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
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_address_list, null);
            holder = new ViewHolder();
            holder.ib_edit = convertView.findViewById(R.id.ib_row_address_list_edit);
            holder.ib_status = convertView.findViewById(R.id.ib_row_address_list_right);
            holder.tv_address = convertView.findViewById(R.id.ib_row_address_list_address);
            convertView.setTag(holder);
        }

        // A recycled row reuses the ViewHolder stored in its tag when it was first inflated.
        holder = (ViewHolder) convertView.getTag();

        String flat = address_list.get(position).getFlat_no();
        // The comma follows the flat number only when there is one, so an empty flat puts the
        // street right after the line break.
        if(!flat.equals(""))
            flat = flat + ",";

        // Adds the area after the street: type "Home", flat "12", street "Main St" and area
        // "Downtown" show "Home" and then "12,Main St, Area:-Downtown".
        holder.tv_address.setText(address_list.get(position).getAddress_type() + "\n" + ""
                + flat + address_list.get(position).getStreet() + ", Area:-"+address_list.get(position).getArea_name());
        // Only "1" and "2" change the image; any other status value keeps the recycled row's
        // image.
        if (address_list.get(position).getActive_status().equals("1")) {
            holder.ib_status.setImageResource(R.drawable.selected);
        } else if (address_list.get(position).getActive_status().equals("2")) {
            holder.ib_status.setImageResource(R.drawable.unselected);
        }

        holder.ib_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Captures this row's position, so the update carries the address shown at bind
                // time; the reply arrives in setAddressListData.
                new AsynAddresss(context, AddressListAdapterCheckout.this, UtilityMethods.Constants.ID_UPDATE_ADDRESS_STATUS, address_list.get(position)).execute();
            }
        });

        // Hidden on every bind, so recycled rows never show the edit button either.
        holder.ib_edit.setVisibility(View.GONE);

        holder.tv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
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
