/*
 * Loads the details of one offer. doInBackground POSTs offer_id to the offer-details URL and keeps
 * the reply in json, and onPostExecute parses it on the UI thread into Offers objects for
 * OfferListInterector.setOfferListData. No progress dialog is shown. A reply whose message is not
 * "Offer Details." is ignored, and any parse error is printed and handed to
 * Connections.hasConnection.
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

public class AsynofferDetail extends AsyncTask<String, String, String> {
	Activity activity;
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	OfferListInterector mInterector;
    String offer_id;
	/**
	 * offer_id is sent unchanged as the only request parameter.
	 */
	public AsynofferDetail(Activity activity,
			OfferListInterector mInterector, String offer_id) {
		this.activity = activity;
		this.connection = new Connections();
		this.mInterector = mInterector;
		this.offer_id    = offer_id;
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
		
		input_paramater
		.add(new BasicNameValuePair("offer_id", offer_id));
		regUrl = UtilityMethods.UrlLocation.URL_GET_OFFERS_DETAILS;
		Log.e("URL_PRODUCT_LIST", regUrl);

		Log.d("param_of_" , "" + input_paramater);
		jParser = new JSONParser();
		json = jParser.makeHttpRequest(regUrl, "POST", input_paramater);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (activity != null) {

			try {
				Log.d("json_response_of_" ,"" + json);
				// Throws when the reply is null or has no message, and that lands in the catch
				// below.
				String message = json.getString("message");
				
				 if (message.equals("Offer Details.")) {
					ArrayList<Offers> offerDetailsArr = new ArrayList<Offers>();
					JSONArray objOfferDetailsArr = json.getJSONArray("data");
					// Every entry must carry all nine keys read here; the server key
					// terms_condition is stored through setTerms_conditions. Unlike the list task,
					// this does not read id, active or value.
					for (int i = 0; i < objOfferDetailsArr.length(); i++) {
						Offers offer_details = new Offers();
						JSONObject objOfferDetails = objOfferDetailsArr
								.getJSONObject(i);

						offer_details
								.setName(objOfferDetails.getString("name"));
						offer_details.setDescription(objOfferDetails
								.getString("description"));
						offer_details.setTitle(objOfferDetails.getString("title"));
						offer_details.setTerms_conditions(objOfferDetails
								.getString("terms_condition"));
						offer_details.setImage(objOfferDetails.getString("image"));
						offer_details.setStart_date(objOfferDetails.getString("start_date"));
						offer_details.setEnd_date(objOfferDetails.getString("end_date"));
						offer_details.setCode(objOfferDetails.getString("code"));
						offer_details.setCoupon_type(objOfferDetails.getString("coupon_type"));
						offerDetailsArr.add(offer_details);
					}
					// The listener is skipped when data is empty, so the caller gets no callback
					// for an offer with no entries.
					if (offerDetailsArr.size() > 0) {
						mInterector.setOfferListData(offerDetailsArr);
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
