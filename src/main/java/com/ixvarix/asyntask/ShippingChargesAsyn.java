/*
 * Looks up the shipping charge for a city in the background and stores it in the session.
 * doInBackground posts city_name and keeps the reply in json. onPostExecute saves data and calls
 * goToSection when status is "1"; otherwise it saves "0" without calling back.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixvarix.model.Address;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShippingChargesAsyn extends AsyncTask<String, String, String> {
	Activity activity;
	JSONParser jParser;
	JSONObject json;
	Connections connection;
	Address address;
	String userid="", city_name;
	LoginInterector loginInterector;
	public ShippingChargesAsyn(Activity activity, String city_name, LoginInterector loginInterector) {
		super();
		this.activity = activity;
		connection = new Connections();
		this.loginInterector = loginInterector;
		this.city_name = city_name;
		userid = Session.getInstance(activity).getLoginId();
	}
	@Override 
	protected void onPreExecute() {
		super.onPreExecute();
	}
	protected String doInBackground(String... args) { 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city_name", city_name));
		String url = UtilityMethods.UrlLocation.URL_GET_SHIPPING_CHARGE;
		jParser = new JSONParser();
		json = jParser.makeHttpRequest(url, "POST", params); 
		return null; 
	}   
	@Override
	protected void onPostExecute(String result) {
		// A null reply saves nothing. A reply that lacks status, or that has status "1" but no
		// data, throws a JSONException; the empty catch then ignores it, so neither the session
		// nor goToSection is touched.
		if(json!=null){
			try { 
				if (json.getString("status").equals("1")) {
					String data = json.getString("data");
					Session.getInstance(activity).saveShippingCharges(data);
					loginInterector.goToSection();
				} else{
					Session.getInstance(activity).saveShippingCharges("0");
				}
			} catch (Exception e) {
			}
		}
	}	
}
