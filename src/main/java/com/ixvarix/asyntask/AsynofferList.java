/*
 * Loads the offers list. doInBackground POSTs a fixed parameter to the offers URL and keeps the
 * reply in json, then onPostExecute, on the UI thread, turns each entry of data into an Offers
 * object and passes the list to OfferListInterector.setOfferListData. It shares that listener with
 * AsynofferDetail, which fills a different set of offer fields. No progress dialog is shown, and
 * failures only reach Connections.hasConnection.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.Offers;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsynofferList extends AsyncTask<String, String, String> {
	Activity activity;
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	OfferListInterector mInterector;

	public AsynofferList(Activity activity, OfferListInterector mInterector) {
		this.activity = activity;
		this.connection = new Connections();
		this.mInterector = mInterector;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		// getting JSON from URL
		List<NameValuePair> input_paramater = new ArrayList<NameValuePair>();
		String regUrl = "";

		// The request always carries key=1 and no other parameter, so it takes no input from the
		// caller.
		input_paramater.add(new BasicNameValuePair("key", "1"));
		regUrl = UtilityMethods.UrlLocation.URL_GET_OFFERS;
		Log.e("URL_PRODUCT_LIST", regUrl);

		Log.d("param_of_", "" + input_paramater);
		jParser = new JSONParser();
		json = jParser.makeHttpRequest(regUrl, "POST", input_paramater);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (activity != null) {

			try {
				Log.d("json_response_of_", "" + json);
				String message = json.getString("message");

				if (message.equals("Offers List.")) {
					ArrayList<Offers> offerListArr = new ArrayList<Offers>();
					JSONArray objOfferArr = json.getJSONArray("data");

					// Each offer needs all ten keys below, read as strings. One missing key
					// abandons the whole list in the catch, with no callback.
					for (int i = 0; i < objOfferArr.length(); i++) {
						Offers offers = new Offers();
						JSONObject objOffer = objOfferArr.getJSONObject(i);

						offers.setId(objOffer.getString("id"));
						offers.setName(objOffer.getString("name"));
						offers.setDescription(objOffer.getString("description"));
						offers.setImage(objOffer.getString("image"));
						offers.setStart_date(objOffer.getString("start_date"));
						offers.setEnd_date(objOffer.getString("end_date"));
						offers.setCode(objOffer.getString("code"));
						offers.setCoupon_type(objOffer.getString("coupon_type"));
						offers.setActive(objOffer.getString("active"));
						offers.setValue(objOffer
								.getString("value"));
					    offerListArr.add(offers);
					}
					// An empty data array, or a message other than "Offers List.", produces no
					// callback at all.
					if (offerListArr.size() > 0) {
						mInterector.setOfferListData(offerListArr);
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
