/*
 * Sends a login or signup request and acts on the reply, with calling_id choosing which.
 * onPreExecute shows the shared progress dialog, doInBackground builds the POST parameters for the
 * chosen flow and stores the parsed reply in json, and onPostExecute dismisses the dialog before
 * reading message. A successful login saves a User rebuilt from the reply and calls
 * loginInterector.goToSection. A successful signup saves the constructor's User with the server's
 * id and opens NavigationMainActivity, and any other message is shown in a dialog.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.activity.NavigationMainActivity;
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

public class AsynSignupLogin extends AsyncTask<String, String, String> {
    Activity activity;
    Connections connection;
    JSONObject json;
    JSONParser jParser;
    String calling_id="";
    String mobile_number,email,userName;
    String device_id;
   String gcm_id;
    LoginInterector loginInterector;
    User user;
    /**
     * Suits signup, where no interector is called; loginInterector stays null with this
     * constructor.
     */
    public AsynSignupLogin(Activity activity, String calling_id, User user, String deviceId,
                           String gcm_id){

        this.activity=activity;
        connection=new Connections();
        this.calling_id=calling_id;
        this.device_id=deviceId;
        this.gcm_id=gcm_id;
        this.user=user;
    }
    /**
     * The login flow needs the LoginInterector that goToSection is called on after a successful
     * login.
     */
    public AsynSignupLogin(Activity activity, String calling_id, User user, String deviceId,
                           String gcm_id, LoginInterector loginInterector){
        this(activity, calling_id, user, deviceId, gcm_id);
        this.loginInterector=loginInterector;
    }
    @Override
    protected void onPreExecute() {
        UtilityMethods.showProgressDialog(activity);
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();
        String url="";
        // The three ids choose the parameter set. Phone login sends only mobile, username login
        // adds email and full_name, and signup also adds pref_city and goes to URL_SIGNUP, while
        // both logins share URL_LOGIN.
        if(calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_LOGIN)) {
            params.add(new BasicNameValuePair("device_type", "GCM"));
            params.add(new BasicNameValuePair("mobile", user.getMobile()));
            params.add(new BasicNameValuePair("deviceID", device_id));
            params.add(new BasicNameValuePair("gcmID", gcm_id));
            url= UtilityMethods.UrlLocation.URL_LOGIN;

        }
        else if(calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_LOGIN_WITH_USERNAME)){
            params.add(new BasicNameValuePair("device_type", "GCM"));
            params.add(new BasicNameValuePair("email", user.getEmailid()));
            params.add(new BasicNameValuePair("full_name", user.getFull_name()));
            params.add(new BasicNameValuePair("mobile", user.getMobile()));
            params.add(new BasicNameValuePair("deviceID", device_id));
            params.add(new BasicNameValuePair("gcmID", gcm_id));
            url= UtilityMethods.UrlLocation.URL_LOGIN;

        }
        else if(calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_SIGNUP)){
            params.add(new BasicNameValuePair("email", user.getEmailid()));
            params.add(new BasicNameValuePair("device_type", "GCM"));
            params.add(new BasicNameValuePair("full_name", user.getFull_name()));
            params.add(new BasicNameValuePair("mobile", user.getMobile()));
            params.add(new BasicNameValuePair("deviceID", device_id));
            params.add(new BasicNameValuePair("pref_city", user.getCityname()));
            params.add(new BasicNameValuePair("gcmID", gcm_id));
            url= UtilityMethods.UrlLocation.URL_SIGNUP;
        }
        // When calling_id matches none of the ids, params stays empty and url keeps the empty
        // string it started with.
        Log.d("param_of_"+calling_id,params+"");
        jParser = new JSONParser();
        json = jParser.makeHttpRequest(url, "POST", params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (activity != null) {
            // Dismissing before parsing means the dialog closes on every path, including the
            // catch.
            UtilityMethods.dismissProgressDialog();
            String message;
            String responce="No Json Response in "+calling_id;
            try {
                Log.d("json_response_of_"+calling_id,json+"");
                message =  json.getString("message");
                // Both login ids are handled identically, keyed on the exact message "Login
                // success.".
                if(calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_LOGIN)||calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_LOGIN_WITH_USERNAME)){
                    if(message.equals("Login success.")) {
                        // Login reads the first element of the data array and its int userid,
                        // turned into a string, so userid 42 becomes "42". getInt throws if the
                        // value is absent or not a number.
                        JSONObject data= json.getJSONArray("data").getJSONObject(0);
                        int userid=data.getInt("userid");
                        // This local User shadows the field, so the User given to the constructor
                        // is not used on login.
                        User user=new User();
                        user.setUser_id(userid+"");
                        String username=data.getString("name");
                        user.setFull_name(username);
                        user.setEmailid(data.getString("email"));
                        user.setMobile(data.getString("phone"));
                        user.setCityname( data.getString("pref_city"));
                        Session.getInstance(activity).setLogin(user);
                        // setLogin(user) and the no-argument setLogin() are separate calls, and
                        // signup makes only the first.
                        Session.getInstance(activity).setLogin();
                        // This throws into the catch if the five-argument constructor was used,
                        // since loginInterector is then null.
                        loginInterector.goToSection();
                    }else{
                        UtilityMethods.showDialog(message,activity);
                    }
                }

                else if(calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_SIGNUP)) {
                    if (message.equals("Register successful")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        JSONObject data = jsonArray.getJSONObject(0);
                        // Signup reads user_id, not userid as login does, and writes it into the
                        // User passed to the constructor.
                        int userid = data.getInt("user_id");
                        user.setUser_id(userid + "");
                        Session.getInstance(activity).setLogin(user);
                        Intent mIntent = new Intent(activity, NavigationMainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP plus finish() ends the signup screen, so going
                        // back does not return to it.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(mIntent);
                        activity.finish();
                    } else {
                        UtilityMethods.showDialog(message,activity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                connection.hasConnection(activity);

            }

        }
    }
}
