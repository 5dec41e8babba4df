/*
 * Registers the device with the server for push messages: doInBackground posts the session's login
 * id, the device id and the GCM id given to the constructor, with device_type fixed to GCM, and
 * stores the parsed reply in the json field. onPostExecute then runs on the UI thread, closes the
 * shared progress dialog and reads message and status from that field. Any failure to read them,
 * including a missing reply object, falls through to the connection check.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.accountkit.internal.AccountKitController;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsynSaveDevicedata extends AsyncTask<String, String, String> {
    Activity activity;
    Connections connection;
    JSONObject json;
    JSONParser jParser;
    String calling_id="",verification="";
    String mobile_no="";
    String device_id="";

    String gcm_id="";
    /**
     * Both ids are sent as given; calling_id is never set in this class, so the log tags read just
     * param_of_ and json_response_of_.
     */
    public AsynSaveDevicedata(Activity activity, String deviceid,String gcm_id){
        this.activity=activity;
        connection=new Connections();
        this.device_id=deviceid;
        this.gcm_id=gcm_id;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();

        // The user id comes from a session built on the application context returned by
        // AccountKitController, not on the activity field.
        params.add(new BasicNameValuePair("user_id", Session.getInstance(AccountKitController.
                getApplicationContext()).getLoginId()));
        params.add(new BasicNameValuePair("deviceID",device_id));
        params.add(new BasicNameValuePair("gcmID",gcm_id));
        params.add(new BasicNameValuePair("device_type","GCM"));

        String url= UtilityMethods.UrlLocation.URL_Gcm_Calling;

        Log.d("param_of_"+calling_id,params+"");
        jParser = new JSONParser();
        // The reply is kept in a field rather than returned, because onPostExecute reads json and
        // its String argument is always the null returned here.
        json = jParser.makeHttpRequest(url, "POST", params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (activity != null) {
            UtilityMethods.dismissProgressDialog();
            String message;
            try {
                Log.d("json_response_of_"+calling_id,json+"");
                // The response is only read; a missing field ends in the connection check below
                message =  json.getString("message");
                String status=json.getString("status");

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                connection.hasConnection(activity);
            }

        }
    }
}
