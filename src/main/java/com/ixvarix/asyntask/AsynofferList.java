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

/**
 * Loads all offers and passes them to mInterector. It uses the same callback interface as
 * AsynofferDetail.
 */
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

		// The endpoint gets a single fixed field, key=1.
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

		// Same handling as AsynofferDetail: a null response throws into the catch, and another
		// message or an empty list gives no callback.
		if (activity != null) {

			try {
				Log.d("json_response_of_", "" + json);
				String message = json.getString("message");

				if (message.equals("Offers List.")) {
					ArrayList<Offers> offerListArr = new ArrayList<Offers>();
					JSONArray objCommentArr = json.getJSONArray("data");

					for (int i = 0; i < objCommentArr.length(); i++) {
						Offers offers = new Offers();
						JSONObject objProduct = objCommentArr.getJSONObject(i);

						// Unlike the detail call, each list item also carries id, active and
						// value.
						offers.setId(objProduct.getString("id"));
						offers.setName(objProduct.getString("name"));
						offers.setDescription(objProduct.getString("description"));
						offers.setImage(objProduct.getString("image"));
						offers.setStart_date(objProduct.getString("start_date"));
						offers.setEnd_date(objProduct.getString("end_date"));
						offers.setCode(objProduct.getString("code"));
						offers.setCoupon_type(objProduct.getString("coupon_type"));
						offers.setActive(objProduct.getString("active"));
						offers.setValue(objProduct
								.getString("value"));
					    offerListArr.add(offers);
					}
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
