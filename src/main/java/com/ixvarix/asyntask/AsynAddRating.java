/*
 * Posts one product rating and comment to the review endpoint in the background, then reports the
 * outcome on the UI thread. The constructor stores the request values and onPreExecute shows a
 * progress dialog. doInBackground builds the four form fields and stores the parsed reply in json,
 * and onPostExecute dismisses the dialog and reads that reply. The listener's setratingAdded is
 * called only when the server answers with the exact success message.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsynAddRating extends AsyncTask<String, String, String> {
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	Activity activity;
	/**
	 * Form values sent unchanged as product_id, username, rating and comment.
	 */
	String product_id, username, comment, rating;

	RatingInterector ratingInterector;

	public AsynAddRating(Activity activity, RatingInterector ratingInterector, String product_id, String username, String comment, String rating) {
		this.activity = activity;
		connection = new Connections();
		this.rating = rating;
		this.ratingInterector = ratingInterector;
		this.username = username;
		this.comment = comment;
		this.product_id = product_id;
	}

	@Override
	protected void onPreExecute() {
		UtilityMethods.showProgressDialog(activity, "Applying Rating ...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		
		localList.add(new BasicNameValuePair("product_id", product_id));
		localList.add(new BasicNameValuePair("username", username));
		localList.add(new BasicNameValuePair("rating", rating));
		localList.add(new BasicNameValuePair("comment", comment));
		
		String url = UtilityMethods.UrlLocation.URL_ADD_REVIEW;
		Log.e("URL_PRODUCT_LIST", url);
		Log.d("param_of_", "" + localList);
		jParser = new JSONParser();
		// The reply is kept in a field rather than returned, because onPostExecute reads json
		// after this background step finishes; the method always returns null.
		json = jParser.makeHttpRequest(url, "POST", localList);

		return null;
	
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Both the dialog dismissal and the reply handling are skipped when no activity was given.
		if (activity != null) {
			UtilityMethods.dismissProgressDialog();
			try {
				Log.d("json_response_of_", "" + json);
				// A null response or a missing "message" key throws here. The catch only logs and
				// calls hasConnection, so the listener is never told. Any other message is shown.
				String message = json.getString("message");
				if (message.equals("Reviews Added")) {
					UtilityMethods.showToast("Rating applied successfully",
							activity);
					ratingInterector.setratingAdded(message);
				} else {
					UtilityMethods.showDialog(message, activity);
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				connection.hasConnection(activity);
			}
		}
	}
}
