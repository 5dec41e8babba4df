/*
 * Posts an order id to the payment status URL in the background, then on the UI thread passes the
 * reply's STATUS to paytmChecksum.setMessage. It shows no progress dialog.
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
 * Verifies a Paytm transaction through the merchant server and passes on its STATUS; only
 * "TXN_SUCCESS" places the order.
 */
public class AsyngetPaytmStatus extends AsyncTask<String, String, String> {
    Activity activity;
    paytmChecksum mPaytmChecksum;
    Connections connection;
    JSONObject json;
    String orderId;

    public AsyngetPaytmStatus(Activity activity, paytmChecksum mPaytmChecksum, String orderId) {
        this.activity = activity;
        this.mPaytmChecksum = mPaytmChecksum;
        this.orderId = orderId;
        connection = new Connections();
    }

    @Override
    protected String doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ORDER_ID", orderId));
        // JSONParser returns null on any failure, and the reply is kept in json for onPostExecute.
        json = new JSONParser().makeHttpRequest(UtilityMethods.UrlLocation.URL_PaytmStatus, "POST", params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            Log.d("json_response_of_paytm_status", json + "");
            // A null reply, or one without STATUS, throws here. setMessage is then never called
            // and only the connection check runs, so the caller gets no status at all.
            mPaytmChecksum.setMessage(json.getString("STATUS"));
        } catch (Exception e) {
            e.printStackTrace();
            connection.hasConnection(activity);
        }
    }
}
