/*
 * Posts either a mobile registration or a verification code to the server in the background and
 * reacts to the reply on the UI thread. The caller id given to a constructor selects the request
 * in doInBackground and the branch in onPostExecute. The json field carries the reply between
 * those two steps. A progress dialog is shown before the request and dismissed after it. A reply
 * with status 1 stores the returned user id in Session as logged in.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.accountkit.internal.AccountKitController;
import com.ixvarix.model.User;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsynMobileVerification extends AsyncTask<String, String, String> {

    Activity activity;
    MobileVeriInterector mMobileVeriInterector;
    Connections connection;
    JSONParser jParser;
    JSONObject json;
    String calling_id = "";
    String mobile_no = "";
    String verification = "";
    String gcm_id = "";
    String device_id = "";
    User user;


    /**
     * Constructor for the verification path. It sets mobile_no, which ID_MOBILE_VERIFICATION
     * sends, and the interactor that receives that path's success message.
     */
    public AsynMobileVerification(Activity act, MobileVeriInterector mMobileVeriInterector, String from_activity, String mobile_no, String verification, String device_id, String gcm_id) {
        activity = act;
        connection = new Connections();
        calling_id = from_activity;
        this.mMobileVeriInterector = mMobileVeriInterector;
        this.mobile_no = mobile_no;
        this.device_id = device_id;
        this.gcm_id = gcm_id;
        this.verification = verification;
    }

    /**
     * Constructor for the registration path. The ID_MOBILE_REGI request reads user.getMobile(),
     * and only this constructor sets user. It stores no interactor, so no message is reported.
     */
    public AsynMobileVerification(Activity act, String from_activity, User user, String verification, String device_id, String gcm_id) {
        activity = act;
        connection = new Connections();
        calling_id = from_activity;
        this.user = user;

        this.device_id = device_id;
        this.gcm_id = gcm_id;
        this.verification = verification;
    }

    @Override
    protected void onPreExecute() {
        UtilityMethods.showProgressDialog(activity);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String URL = "";

        // ID_MOBILE_REGI sends the user's mobile plus the device and push ids with a fixed
        // device_type. ID_MOBILE_VERIFICATION sends the code and mobile_no. Any other id leaves
        // params and URL empty.
        if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_REGI)) {
            params.add(new BasicNameValuePair("mobile", user.getMobile()));
            params.add(new BasicNameValuePair("deviceID", device_id));
            params.add(new BasicNameValuePair("gcmID", gcm_id));
            params.add(new BasicNameValuePair("device_type", "GCM"));

            URL = UtilityMethods.UrlLocation.URL_MobileRegi;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_VERIFICATION)) {
            params.add(new BasicNameValuePair("verification_code", verification));
            params.add(new BasicNameValuePair("mobile", mobile_no));

            URL = UtilityMethods.UrlLocation.URL_MobileVerification;
        }

        Log.d("param_of_" + calling_id, "" + params);
        jParser = new JSONParser();
        json = jParser.makeHttpRequest(URL, "POST", params);
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog opened in onPreExecute is dismissed only when an activity was given.
        if (activity != null) {
            UtilityMethods.dismissProgressDialog();
            String error_msg = "No Json Response in " + calling_id;
            try {
                Log.d("json_response_of_" + calling_id, "" + json);

                // Both keys are read with getString, so a reply missing either one, or a null
                // json, jumps to the catch block before any branch runs.
                String message = json.getString("message");
                String status = json.getString("status");
                // Status is compared as the string "1". Only then is the first data element read
                // and its integer userid stored as text in a new User handed to Session; for
                // example, 42 becomes "42".
                if (status.equals("1")) {
                    JSONArray data = json.getJSONArray("data");
                    JSONObject c1 = data.getJSONObject(0);
                    int userId = c1.getInt("userid");
                    User user = new User();
                    user.setUser_id(userId + "");
                    Session.getInstance(activity).setLogin(user);
                    Session.getInstance(activity).setLogin();

                }

                if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_REGI)) {
                    // Messages are matched exactly, including case and spacing, so any other
                    // server wording falls to the else branch.
                    if (message.equals("Invalid email or password.")) {

                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            JSONObject c = data.getJSONObject(i - 1);
                            String verification_code = c.getString("verification_code");
                            String userid = c.getString("userid");
                        }
                        // The interactor is null when the registration constructor was used, so
                        // this check keeps that path from calling it.
                        if (mMobileVeriInterector != null) {
                            mMobileVeriInterector.setMessage(message);
                        }
                    } else {
                        UtilityMethods.showDialog(message, activity);
                        if (mMobileVeriInterector != null) {
                            mMobileVeriInterector.setMessage(message);
                        }
                        // The expected text ends with a space. The login flag here is set through
                        // a Session built from AccountKitController's application context rather
                        // than the activity.
                        if (message.equals("Login Successfully ")) {
                            Session.getInstance(AccountKitController.getApplicationContext()).setLogin();
                        }
                    }
                } else if (calling_id.equals(UtilityMethods.Constants.ID_MOBILE_VERIFICATION)) {
                    if (message.equals("Registration Successfull")) {

                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            JSONObject c = data.getJSONObject(i - 1);
                            String userid = c.getString("userid");
                        }
                        // Unlike the registration branch, this call has no null check, so the
                        // verification path depends on the constructor that sets the interactor.
                        mMobileVeriInterector.setMessage(message);
                    } else {
                        UtilityMethods.showDialog(message, activity);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                System.out.println(e);
                // Reached on any parsing failure or missing reply, after the progress dialog has
                // already been dismissed.
                connection.hasConnection(activity);
            }
        }
    }

}
