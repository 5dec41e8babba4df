/*
 * Runs one address request chosen by calling_id in the background and routes the reply to the UI
 * or the listener. The constructors store the activity, listener, request kind and address, and
 * read the logged-in user id from Session. doInBackground picks the URL and form fields for the
 * kind and stores the parsed reply in json, and onPostExecute checks message for that kind. On
 * success, add and update switch to a fresh AddressListFragment, book and details hand a parsed
 * list to the listener, and status change and delete signal the listener with null.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvarix.activity.AddressActivity;
import com.ixvarix.model.Address;
import com.ixvarix.slidemenu.fragments.AddressListFragment;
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

public class AsynAddresss extends AsyncTask<String, String, String> {
	JSONObject json;
	JSONParser jParser;
	/**
	 * calling_id selects both the request built in doInBackground and the branch taken in
	 * onPostExecute, so one value drives both steps.
	 */
	String calling_id = "", userid = "", area_Id = "";
	Connections connection;
	Activity activity;
	AddressListInterector mAddressListInterector;
	Address address;

	public AsynAddresss(Activity activity, AddressListInterector mAddressListInterector, String calling_id, Address address) {
		this.activity = activity;
		connection = new Connections();
		this.calling_id = calling_id;
		this.mAddressListInterector = mAddressListInterector;
		this.address = address;
		// The user id is read once here, on the caller's thread, and sent later by the add, book
		// and status requests.
		userid = Session.getInstance(activity).getLoginId();
	}

	public AsynAddresss(Activity activity, AddressListInterector mAddressListInterector, String calling_id, String area_Id, Address address) {
		this.activity = activity;
		connection = new Connections();
		this.calling_id = calling_id;
		this.mAddressListInterector = mAddressListInterector;
		this.address = address;
		this.area_Id = area_Id;
		userid = Session.getInstance(activity).getLoginId();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		String url = "";
		// Each branch fills only the fields its endpoint takes. If calling_id matches none of the
		// constants, url stays empty and the request goes out with no fields.
		if (calling_id.equals(UtilityMethods.Constants.ID_ADD_ADDRESS)) {
			localList.add(new BasicNameValuePair("userid", userid));
			localList.add(new BasicNameValuePair("address_type", address.getAddress_type()));
			localList.add(new BasicNameValuePair("city_name", address.getCity_name()));
			// The area sent is the pincode stored in Session, not a field of the address object,
			// and city_id is fixed at 1.
			localList.add(new BasicNameValuePair("area_id", Session
					.getInstance(activity).getAreaPincode()));
			localList.add(new BasicNameValuePair("city_id", "1"));
			localList.add(new BasicNameValuePair("flat_no", address
					.getFlat_no()));
			localList.add(new BasicNameValuePair("street", address.getStreet()));
			
			url = UtilityMethods.UrlLocation.URL_Add_Address;
		} else if (calling_id.equals(UtilityMethods.Constants.ID_ADDRESS_BOOK)) {
			localList.add(new BasicNameValuePair("userid", userid));
			url = UtilityMethods.UrlLocation.URL_AddressBook;
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_ADDRESS_DETAILS)) {
			// Only address.getAddress_id() is read here, so for details the address may carry just
			// its id.
			localList.add(new BasicNameValuePair("addressid", address
					.getAddress_id()));
			url = UtilityMethods.UrlLocation.URL_AddressDetail;
		} else if (calling_id.equals(UtilityMethods.Constants.ID_UPDATE_ADDRESS)) {
			localList.add(new BasicNameValuePair("addressid", address
					.getAddress_id()));
			localList.add(new BasicNameValuePair("address_type", address
					.getAddress_type()));
			localList.add(new BasicNameValuePair("city_name", address
					.getCity_name()));
			localList.add(new BasicNameValuePair("area_id", Session
					.getInstance(activity).getAreaPincode()));
			localList.add(new BasicNameValuePair("city_id", "1"));
			localList.add(new BasicNameValuePair("flat_no", address
					.getFlat_no()));
			localList.add(new BasicNameValuePair("street", address.getStreet()));
			url = UtilityMethods.UrlLocation.URL_UpdateAddress;
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_UPDATE_ADDRESS_STATUS)) {
			localList.add(new BasicNameValuePair("addressid", address
					.getAddress_id()));
			localList.add(new BasicNameValuePair("userid", userid));
			// Always sends 1, so this request marks the given address as the user's default.
			localList.add(new BasicNameValuePair("default_address", "1"));
			url = UtilityMethods.UrlLocation.URL_UpdateAddressStatus;
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_DELETE_ADDRESSBOOK)) {
			// The address id is sent under the key address_book_id for deletion.
			localList.add(new BasicNameValuePair("address_book_id", address
					.getAddress_id()));
			url = UtilityMethods.UrlLocation.URL_DeleteAddress;
		}

		Log.d("param_of_" + calling_id, "" + localList);
		jParser = new JSONParser();
		// The parsed reply is held in json for onPostExecute; the method always returns null.
		json = jParser.makeHttpRequest(url, "POST", localList);

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// No progress dialog is shown or dismissed by this task.
		if (activity != null) {
			String respMessage = "No Json Response in " + calling_id;
			try {
				Log.d("json_response_of_" + calling_id, "" + json);
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);
				Editor edit = prefs.edit();
				String message = json.getString("message");
				// A reply missing either key throws into the catch before any branch runs.
				String status = json.getString("status");
				if (calling_id.equals(UtilityMethods.Constants.ID_ADD_ADDRESS)) {
					if (message.equals("Address Added Added")) {
						// The cast that follows requires the task's activity to be an
						// AddressActivity; any other activity throws after the toast has shown,
						// and the catch handles it.
						UtilityMethods.showToast(
								"Added Address Successfully!", activity);
						((AddressActivity) activity)
								.changeFragment(new AddressListFragment());
					} else {
						UtilityMethods.showDialog(message, activity);
					}
				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_UPDATE_ADDRESS)) {
					if (message.equals("Address Book Updated")) {
						UtilityMethods.showToast(
								"Address Updated Successfully!", activity);
						((AddressActivity) activity)
								.changeFragment(new AddressListFragment());
					} else {
						UtilityMethods.showDialog(message, activity);
					}
				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_ADDRESS_BOOK) || calling_id
						.equals(UtilityMethods.Constants.ID_ADDRESS_DETAILS)) {
					// The details reply carries its one address in the same form as the book's.
					ArrayList<Address> listdata = new ArrayList<Address>();
					// Book replies say "Address List." and details replies say "Address Detail.";
					// both are parsed into the same list, one entry per element of data.
					if (message.equals("Address List.") || message.equals("Address Detail.")) {
						JSONArray data_array = json.getJSONArray("data");
						// The index runs from 1 to length and reads element i - 1, so each element
						// is visited once; an empty data array still passes an empty list on.
						for (int i = 1; i <= data_array.length(); i++) {
							Address addressItem = new Address();
							JSONObject addressJson = data_array.getJSONObject(i - 1);
							addressItem.setAddress_id(addressJson.getString("address_id"));
							addressItem.setCity_name(addressJson.getString("city_name"));
							addressItem.setArea_id(addressJson.getString("area_id"));
							addressItem.setArea_name(addressJson.getString("area_name"));
							addressItem.setAddress_type(addressJson.getString("address_type"));
							addressItem.setFlat_no(addressJson.getString("flat_no"));
							addressItem.setStreet(addressJson.getString("street"));
							addressItem.setActive_status(addressJson.getString("active"));
							listdata.add(addressItem);
						}
						mAddressListInterector.setAddressListData(listdata);

					} else if (message.equals("No record Found")) {
						// An empty list, not null, tells the listener the book has no entries.
						mAddressListInterector
								.setAddressListData(new ArrayList<Address>());
						UtilityMethods.showToast(
								"No Address Found in Address book", activity);
					} else {
						UtilityMethods.showDialog(message, activity);
					}

				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_UPDATE_ADDRESS_STATUS)) {
					if (message.equals("Address Book Updated")) {
						// Null here signals that the change succeeded, so the listener must accept
						// null; any other message shows nothing.
						mAddressListInterector.setAddressListData(null);
					}

				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_DELETE_ADDRESSBOOK)) {
					if (message.equals("Address Book Deleted")) {
						mAddressListInterector.setAddressListData(null);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				// Any failure, including a null json, lands here: the error is printed,
				// hasConnection is called, and the listener is not called.
				connection.hasConnection(activity);
			}
		}
	}
}
