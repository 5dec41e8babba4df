/*
 * Fetches either the city pincode list or the area list for one city in the background, chosen by
 * calling_id "city" or "area", and passes the parsed models to a CityAreaInterector. onPreExecute
 * shows a progress dialog, and doInBackground posts the request and keeps the parsed reply in
 * json. onPostExecute then dismisses the dialog and parses the reply on the UI thread. The
 * listener is called only with a non-empty list.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.CityList;
import com.ixvarix.model.Pincode;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsynCityArea extends AsyncTask<String, String, String> {
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	/**
	 * city_id is sent only for the area request.
	 */
	String calling_id = "", city_id = "";
	Activity activity;
	CityAreaInterector mCityAreaInterector;

	public AsynCityArea(Activity activity, String calling_id, CityAreaInterector mCityAreaInterector, String city_id) {
		this.activity = activity;
		this.city_id = city_id;
		connection = new Connections();
		this.calling_id = calling_id;
		this.mCityAreaInterector = mCityAreaInterector;
	}

	@Override
	protected void onPreExecute() {
		UtilityMethods.showProgressDialog(activity);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();

		String url = "";

		// Any other calling_id leaves url empty and sends no fields.
		if (calling_id.equals("city")) {
			// The city request sends a fixed key of 1 as its only field.
			localList.add(new BasicNameValuePair("key", "1"));
			url = UtilityMethods.UrlLocation.URL_CITY_LIST;
			Log.e("CITY_URL", url);
		} else if (calling_id.equals("area")) {
			localList.add(new BasicNameValuePair("cityid", city_id));
			url = UtilityMethods.UrlLocation.URL_AREA_LIST;
			Log.e("AREA_URL", url);
		}

		Log.d("param_of_" + calling_id, "" + localList);
		jParser = new JSONParser();
		json = jParser.makeHttpRequest(url, "POST", localList);

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity != null) {
			UtilityMethods.dismissProgressDialog();
			String respMessage = "No Json Response in " + calling_id;
			try {
				Log.d("json_response_of_" + calling_id, "" + json);
				String message = json.getString("message");
				String status = json.getString("status");
				if (calling_id.equals("city")) {
					// Success for the city request is judged by status equal to "1", while the
					// area request below checks the message text instead.
					if (status.equals("1")) {

						ArrayList<Pincode> listdata = new ArrayList<Pincode>();
						JSONArray data_array = json.getJSONArray("data");
						// Each element is one pincode with its own nested area_list; element i - 1
						// is read, so indices 0 to length - 1 are covered.
						for (int i = 1; i <= data_array.length(); i++) {

							Pincode pincodeItem = new Pincode();
							JSONObject jsonItem = data_array.getJSONObject(i - 1);
							pincodeItem.setPincode(jsonItem.getString("pin_code"));

							ArrayList<CityList> areaList = new ArrayList<CityList>();
							JSONArray areaArray = jsonItem.getJSONArray("area_list");
							for (int j = 0; j < areaArray.length(); j++) {
								JSONObject areaJson = areaArray.getJSONObject(j);
								CityList areaItem = new CityList();
								areaItem.setId(areaJson.getString("area_id"));
								areaItem.setArea_pincode(areaJson.getString("area_pincode"));
								areaItem.setName(areaJson.getString("area_name"));

								areaList.add(areaItem);

							}
							pincodeItem.setCity_list(areaList);

							listdata.add(pincodeItem);

						}
						// An empty data array builds an empty list and the listener is not called,
						// so the caller gets no callback at all.
						if (listdata.size() > 0) {
							mCityAreaInterector.setPincodeData(listdata);
						}
					} else {
						UtilityMethods.showDialog(message, activity);
					}

				} else if (calling_id.equals("area")) {
					if (message.equals("List of Area names.")) {
						ArrayList<CityList> listdata = new ArrayList<CityList>();
						JSONArray data_array = json.getJSONArray("data");
						for (int i = 1; i <= data_array.length(); i++) {

							CityList areaItem = new CityList();
							JSONObject jsonItem = data_array.getJSONObject(i - 1);
							// Area replies use areacode, areaname and areapincode, unlike the
							// area_id, area_name and area_pincode keys inside city replies.
							areaItem.setId(jsonItem.getString("areacode"));
							areaItem.setName(jsonItem.getString("areaname"));
							areaItem.setArea_pincode(jsonItem
									.getString("areapincode"));
							listdata.add(areaItem);
						}
						if (listdata.size() > 0) {
							mCityAreaInterector.setAreaData(listdata);
						}
					} else {
						UtilityMethods.showDialog(message, activity);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				// A null reply, a missing key or a malformed item ends all parsing here without
				// calling the listener; hasConnection is then called with the activity.
				connection.hasConnection(activity);
			}
		}
	}
}
