/*
 * Loads the review summary and comments for one product in the background and passes them to a
 * CommentListInterector. doInBackground posts product_id and keeps the parsed reply in json. On
 * the success message, onPostExecute dismisses the progress dialog and builds one summary item per
 * data element, each holding its star counts, its average and a nested list of comment items.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.CommentList;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsynGetReviews extends AsyncTask<String, String, String> {
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	Activity activity;
	/**
	 * Only product_id is set by the constructor; the other three fields stay null.
	 */
	String product_id, username, comment, rating;

	CommentListInterector commentListInterector;

	public AsynGetReviews(Activity activity, CommentListInterector commentListInterector, String product_id) {
		this.activity = activity;
		connection = new Connections();
		this.commentListInterector = commentListInterector;
		this.product_id = product_id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		
		// The product id is the only field sent.
		localList.add(new BasicNameValuePair("product_id", product_id));
		
		String url = UtilityMethods.UrlLocation.URL_GET_REVIEWS;
		Log.e("URL_PRODUCT_LIST", url);
		Log.d("param_of_", "" + localList);
		jParser = new JSONParser();
		json = jParser.makeHttpRequest(url, "POST", localList);

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity != null) {
			UtilityMethods.dismissProgressDialog();
			try {
				Log.d("json_response_of_", "" + json);
				String message = json.getString("message");
				if (message.equals("reviews list.")) {
					JSONArray dataArray = json.getJSONArray("data");
					ArrayList<CommentList> listData = new ArrayList<CommentList>();
					// Each summary reads its star counts under keys such as "1 star", and its
					// average under "average_rating", all as strings.
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject summaryJson = dataArray.getJSONObject(i);
						// CommentList is used at two levels: the outer item holds the counts and
						// average, and each inner item holds one comment's user, rating, text and
						// date.
						CommentList commentList = new CommentList();
						commentList.setRating1(summaryJson.getString("1 star"));
						commentList.setRating2(summaryJson.getString("2 star"));
						commentList.setRating3(summaryJson.getString("3 star"));
						commentList.setRating4(summaryJson.getString("4 star"));
						commentList.setRating5(summaryJson.getString("5 star"));
						commentList.setAvg_rating(summaryJson.getString("average_rating"));
						
						JSONArray commentArray = summaryJson.getJSONArray("commentlist");
						ArrayList<CommentList> commentItems = new ArrayList<CommentList>();
						for(int j = 0; j < commentArray.length(); j++){
							JSONObject commentJson = commentArray.getJSONObject(j);
							CommentList commentItem = new CommentList();
							commentItem.setUsername(commentJson.getString("username"));
							commentItem.setRating(commentJson.getString("rating"));
							commentItem.setComment(commentJson.getString("comment"));
							commentItem.setDate(commentJson.getString("date"));	
							commentItems.add(commentItem);
						}commentList.setCommentListArrayList(commentItems);
						
						listData.add(commentList);
					}
					
					// An empty data array means no callback, unlike the no-record reply below.
					if(listData.size() > 0){
						commentListInterector.setCommentListData(listData);
					}
		
				} else if (message.equals("No record.")) {
					// The string "NO" is passed to signal that the product has no reviews; any
					// other message is ignored.
					commentListInterector.setCommentAvailavility("NO");
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				// A null reply or a missing key stops parsing here; any items already built are
				// dropped and the listener is not called.
				connection.hasConnection(activity);
			}
		}
	}
}
