/*
 * Lists the user's returned orders and a grand total. onCreate starts AsynMyOrders with
 * ID_MY_ORDERS_Return_LIST. setListData fills the list through MyWalletListAdapter, and setMessage
 * serves both as a status signal and as the carrier of the total. Tapping a row opens
 * WalletTrackOrder with request code 30, and any return with that code reloads both the list and
 * the total.
 */
package com.ixvarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.adapter.MyWalletListAdapter;
import com.ixvarix.asyntask.AsynMyOrders;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class MyWalletActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener, MyOrderListInterector, AdapterView.OnItemClickListener
{
    ImageButton ib_back, ib_search;
    String calling_id = "";
    Fragment fragment;
    ListView lv_list;
    ProgressBar pb_progress;
    ArrayList<MyOrder> order_list;
    /**
     * Shows the text of any setMessage call that is not one of the two fixed status strings.
     */
    TextView grandTotal;
    RelativeLayout toplayeer,relativetop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet_list);
        fetchArgus();
        createObject();
        setClickListener();
        pb_progress.setVisibility(View.VISIBLE);

        // Loads the return list rather than the plain order list used by MyOrdersActivity.
        new AsynMyOrders(MyWalletActivity.this, this, UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST, "", "").execute();
    }

    private void fetchArgus() {
        Intent mIntent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        calling_id = mIntent.getStringExtra("calling_id");
    }

    @Override
    public void createObject() {
        ib_search = findViewById(R.id.ib_search);
        ib_back = findViewById(R.id.ib_back);

        toplayeer =findViewById(R.id.toplayeer);
        relativetop =findViewById(R.id.relativetop);

        lv_list = findViewById(R.id.lv_address);
        pb_progress = findViewById(R.id.pb_prgressbar);
        grandTotal = findViewById(R.id.grandTotal);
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
                startActivity(new Intent(MyWalletActivity.this, SearchActivity.class));
                // Finishing here means pressing back from search does not return to the wallet.
                finish();
                break;
        }
    }

    @Override
    public void setListData(ArrayList<MyOrder> order_list) {
        this.order_list = order_list;

        pb_progress.setVisibility(View.GONE);
        lv_list.setAdapter(new MyWalletListAdapter(MyWalletActivity.this, this.order_list));
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyWalletActivity.this, WalletTrackOrder.class);
        // Only the order id is passed to WalletTrackOrder.
        intent.putExtra("id", order_list.get(position).getId());
        startActivityForResult(intent, 30);
    }

    @Override
    public void setMessage(String message) {
        // Only "SuccessClickCheckout" and "No record Found" are treated as status. Any other
        // string becomes the total; a message of "120", for example, sets grandTotal to 120 and
        // reveals relativetop.
        if (message.equals("SuccessClickCheckout") || message.equals("No record Found")) {
            pb_progress.setVisibility(View.GONE);

        }else {
            grandTotal.setText(message);
            relativetop.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) {
            // Reloads on any return with code 30, so a new message may set the total again.
            new AsynMyOrders(MyWalletActivity.this, this, UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST, "", "").execute();
        }
    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> chat_list) {

    }


}
