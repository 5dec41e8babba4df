/*
 * Shows a confirmation summary for an order, taken entirely from intent extras. createObject reads
 * every extra and fills five text views, so it needs an intent that carries extras. The track
 * button opens OrderDetailsActivity with the tracking id and payment type. Both back and continue
 * shopping simply finish the screen.
 */
package com.ixvarix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;
import com.ixvarix.utility.BaseActivityInterface;

public class OrderSummaryActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener
{
    /**
     * Taken from the "id" extra and passed on by the track button; it is separate from the
     * "order_id" extra that is shown as the order number.
     */
    String track_order_id;
    TextView tv_continue_shopping, track_order_button;
    ImageButton ib_back;
    TextView tv_order_no_value,tv_order_date_status_value,tv_order_date_value,tv_payment_value,tv_delivery_address_value;
    ProgressDialog progressdialog;
    int detail_success;
    String id, order_id;
    String date_added, address, email, grand_total,delivery_date;
    String userid, product, payment_type, order_status, full_name;
    String order_id_value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summery);

        createObject();
        setClickListener();


    }

    @Override
    public void createObject() {
        tv_continue_shopping = findViewById(R.id.tv_continue_shopping_button);
        ib_back = findViewById(R.id.ib_back);
        tv_order_no_value = findViewById(R.id.tv_order_no_value);
        tv_payment_value = findViewById(R.id.tv_payment_value);
        track_order_button = findViewById(R.id.track_order_button);
        tv_order_date_value = findViewById(R.id.tv_order_date_value);
        tv_order_date_status_value = findViewById(R.id.tv_order_date_status_value);
        tv_delivery_address_value = findViewById(R.id.tv_address_title_value);

        // The intent must carry extras, because getExtras returns null when there are none and the
        // reads below dereference it.
        Bundle bundle = getIntent().getExtras();
        System.out.println("value of Extra" + bundle);

        track_order_id = bundle.getString("id");
        // id and order_id both come from the "order_id" extra; id is the one displayed.
        id = bundle.getString("order_id");
        date_added = bundle.getString("order_date");
        address = bundle.getString("address");
        email = bundle.getString("email");
        grand_total = bundle.getString("grand_total");
        delivery_date = bundle.getString("delivary_date");
        userid = bundle.getString("userid");
        order_id = bundle.getString("order_id");
        product = bundle.getString("product");
        payment_type = bundle.getString("payment_type");
        order_status = bundle.getString("order_status");
        full_name = bundle.getString("full_name");


        // The delivery date goes into the status field, and the order date into the date field.
        tv_order_date_status_value.setText(delivery_date);
        tv_delivery_address_value.setText(address);
        tv_order_date_value.setText(date_added);
        tv_payment_value.setText(payment_type);
        tv_order_no_value.setText(id);




    }

    @Override
    public void setClickListener() {
        ib_back.setOnClickListener(this);
        track_order_button.setOnClickListener(this);
        tv_continue_shopping.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.track_order_button:
                System.out.println("control entter in the track order button");
                // Details receive track_order_id as "id" and the payment type as "payment_mode";
                // nothing else is passed.
                Intent i = new Intent(OrderSummaryActivity.this, OrderDetailsActivity.class);
                i.putExtra("id", track_order_id);
                i.putExtra("payment_mode", payment_type);
                startActivity(i);
                break;
            case R.id.tv_continue_shopping_button:
                // Continue shopping only closes this screen, exactly as back does.
                finish();
                break;
        }
    }

}
