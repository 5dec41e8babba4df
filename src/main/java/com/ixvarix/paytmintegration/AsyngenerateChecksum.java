/*
 * Sends one POST to the checksum URL on a background thread and hands the server's CHECKSUMHASH to
 * a paytmChecksum callback on the UI thread. onPreExecute shows the shared progress dialog.
 * doInBackground builds the transaction fields and stores the parsed reply in json. onPostExecute
 * then dismisses the dialog and reads json, which the background step has already written.
 */
package com.ixvarix.paytmintegration;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.UtilityMethods;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the merchant server to sign a Paytm transaction. The parameters are the ones
 * CheckoutPaymentFragment then sends to Paytm with the CHECKSUMHASH.
 */
public class AsyngenerateChecksum extends AsyncTask<String, String, String> {
    Activity activity;
    paytmChecksum mPaytmChecksum;
    Connections connection;
    JSONObject json;
    /**
     * Amount, order id and customer id are fixed at construction and sent as TXN_AMOUNT, ORDER_ID
     * and CUST_ID.
     */
    String txnAmount, orderId, custId;

    public AsyngenerateChecksum(Activity activity, paytmChecksum mPaytmChecksum, String txnAmount, String orderId, String custId) {
        this.activity = activity;
        this.mPaytmChecksum = mPaytmChecksum;
        this.txnAmount = txnAmount;
        this.orderId = orderId;
        this.custId = custId;
        connection = new Connections();
    }

    @Override
    protected void onPreExecute() {
        UtilityMethods.showProgressDialog(activity);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("MID", "YOUR_MERCHANT_ID"));
        params.add(new BasicNameValuePair("ORDER_ID", orderId));
        params.add(new BasicNameValuePair("CUST_ID", custId));
        params.add(new BasicNameValuePair("CHANNEL_ID", "WAP"));
        params.add(new BasicNameValuePair("TXN_AMOUNT", txnAmount));
        params.add(new BasicNameValuePair("WEBSITE", "APPPROD"));
        // The callback URL carries the same order id as the ORDER_ID field.
        params.add(new BasicNameValuePair("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId));
        params.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", "Retail105"));
        Log.d("param_of_checksum", params + "");
        json = new JSONParser().makeHttpRequest(UtilityMethods.UrlLocation.URL_GenerateChecksum, "POST", params);
        // The reply travels through the json field instead of the return value, so the argument
        // onPostExecute receives is always null.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        UtilityMethods.dismissProgressDialog();
        try {
            Log.d("json_response_of_checksum", json + "");
            // A failed request leaves json null, which makes this line throw. The catch then
            // reports "" as the checksum and runs the connection check.
            mPaytmChecksum.setChecksum(json.getString("CHECKSUMHASH"));
        } catch (Exception e) {
            e.printStackTrace();
            mPaytmChecksum.setChecksum("");
            connection.hasConnection(activity);
        }
    }
}
