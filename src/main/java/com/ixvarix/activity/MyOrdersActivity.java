/*
 * Lists the user's orders. onCreate shows a progress bar and starts AsynMyOrders with
 * ID_MY_ORDERS_LIST. The task reports back through MyOrderListInterector: setListData fills the
 * list through MyOrdersListAdapter, and setMessage hides the progress bar when there are no
 * records. Tapping a row opens OrderDetailsActivity with request code 30, and any return carrying
 * that code reloads the list the same way.
 */
package com.ixvarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.adapter.MyOrdersListAdapter;
import com.ixvarix.asyntask.AsynMyOrders;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class MyOrdersActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener, MyOrderListInterector, AdapterView.OnItemClickListener
{
    ImageButton ib_back, ib_search;
    String calling_id = "";
    Fragment fragment;
    ListView lv_list;
    ProgressBar pb_progress;
    /**
     * Replaced on each load; onItemClick indexes it by row position, which works because the
     * adapter is built from this same list.
     */
    ArrayList<MyOrder> order_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders_list);
        fetchArgus();
        createObject();
        setClickListener();
        // Shown before the load; either setListData or a "No record Found" message hides it.
        pb_progress.setVisibility(View.VISIBLE);

        new AsynMyOrders(MyOrdersActivity.this, this, UtilityMethods.Constants.ID_MY_ORDERS_LIST, "", "").execute();
    }

    /**
     * getStringExtra returns null when the extra is absent, which replaces the "" default.
     */
    private void fetchArgus() {
        Intent mIntent = getIntent();
        calling_id = mIntent.getStringExtra("calling_id");
    }

    @Override
    public void createObject() {
        ib_search = findViewById(R.id.ib_search);
        ib_back = findViewById(R.id.ib_back);
        lv_list = findViewById(R.id.lv_address);
        pb_progress = findViewById(R.id.pb_prgressbar);
    }

    @Override
    public void setClickListener() {
        ib_search.setOnClickListener(this);
        ib_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_search:
                startActivity(new Intent(MyOrdersActivity.this, SearchActivity.class));
                // Finishing here means pressing back from search does not come back to this list.
                finish();
                break;
        }
    }

    @Override
    public void setListData(ArrayList<MyOrder> order_list) {
        this.order_list = order_list;

        pb_progress.setVisibility(View.GONE);
        lv_list.setAdapter(new MyOrdersListAdapter(MyOrdersActivity.this, this.order_list));
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyOrdersActivity.this, OrderDetailsActivity.class);
        intent.putExtra("id", order_list.get(position).getId());
        intent.putExtra("oder_status", order_list.get(position).getOrder_status());
        intent.putExtra("payment_mode",order_list.get(position).getPayment_method());
        intent.putExtra("subscription_type",order_list.get(position).getSubscription_type());
        intent.putExtra("dbaddressLatLong",order_list.get(position).getLatLong());
        intent.putExtra("DB_getList",order_list.get(position).getDeliveryBoyList());

        // Request code 30 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 30);
    }

    @Override
    public void setMessage(String message) {
        // Any other message leaves the progress bar showing.
        if (message.equals("No record Found")) {
            pb_progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever resultCode is, so even a plain back press from details refreshes the
        // list.
        if (requestCode == 30) {
            new AsynMyOrders(MyOrdersActivity.this, this, UtilityMethods.Constants.ID_MY_ORDERS_LIST, "", "").execute();
        }
    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> chat_list) {

    }


}
