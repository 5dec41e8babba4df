/*
 * Shows a form for a new delivery address, offers place suggestions while typing, and submits the
 * address to the server. onCreateView starts AsynCityArea, whose answer arrives through
 * setAreaData into city_list, and attaches a GooglePlacesAutocompleteAdapter that queries the
 * Places autocomplete web service on a filter worker thread. Saving reads the fields through
 * fetchViewData, checks them with validateAddress and posts them with AsynAddresss plus the area
 * id stored in Session; setStringArrayProduct runs a similar save. The address type field shows
 * the Session location, and clicking it only explains that it cannot change.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.asyntask.AsynCityArea;
import com.ixvarix.asyntask.CityAreaInterector;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.model.Address;
import com.ixvarix.model.CityList;
import com.ixvarix.model.Pincode;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressFragment extends Fragment  implements View.OnClickListener , AddressListInterector,CityAreaInterector, ConverstionListInterector, AdapterView.OnItemClickListener, View.OnTouchListener {
	EditText et_nearby_area,et_flatno,et_areapincode,et_street;
	TextView tv_city,et_addresstype;
	ProgressBar progress;
	Button bt_save_address;
	/**
	 * Reassigned on every save by fetchViewData or setStringArrayProduct; onClick works on a local
	 * variable of the same name.
	 */
	Address address =null;
	/**
	 * Kept index-aligned with the names shown in showCityDialog, so a clicked row position picks
	 * the matching city.
	 */
	ArrayList<CityList> city_list= new ArrayList<CityList>();
	String selected_city_id="";
	String selected_area_id="";
	ListView lv_city;
	private ProgressBar pb_progressbar_;
	private Session session;
	AutoCompleteTextView ac_area;
	String selectedItem;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_new_address, container,
				false);
		session = Session.getInstance(getActivity());
		createObject(view);
		// Loads the area list asynchronously; nothing here waits for it, and setAreaData stores
		// the result when it arrives.
		new AsynCityArea(getActivity(),"area",this,"1").execute();
		setClickListener();
		// Google Places Auto complete
		AutoCompleteTextView autocomplete_view = view.findViewById(R.id.autoCompleteTextView);
		// Each filter pass calls autocomplete over the network, and suggestions appear once
		// publishResults runs.
		autocomplete_view.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.list_item));
		autocomplete_view.setOnItemClickListener(this);
		// The address type comes from the stored location rather than user input.
		et_addresstype.setText(Session.getInstance(getContext()).getLocation());
		return view;
	}

	private void setClickListener() {
		bt_save_address.setOnClickListener(this);
		et_addresstype.setOnClickListener(this);

	}

	private void createObject(View view) {
		// progress comes from the activity's layout; pb_progressbar_ is the fragment's own spinner
		// that takes the save button's place during a request.
		progress = getActivity().findViewById(R.id.pb_prgressbar);
		bt_save_address = view.findViewById(R.id.bt_save_address);
		tv_city = view.findViewById(R.id.tv_frg_signup_select_city);
		et_addresstype= view.findViewById(R.id.et_frg_new_address_addresstype);
		et_nearby_area = view.findViewById(R.id.et_nearby_area);
		et_flatno = view.findViewById(R.id.et_frg_new_address_flat_no);
		et_street = view.findViewById(R.id.et_frg_new_address_street);
		pb_progressbar_ = view.findViewById(R.id.pb_progressbar_);
	}

	public NewAddressFragment(){
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save_address:
			Address address = fetchViewData();
			if (address != null) {
				if (validateAddress(address)) {
					UtilityMethods.hide_keyboard(getActivity());
					// The save button is hidden before the request starts, so a second tap cannot
					// send a duplicate while it runs.
					bt_save_address.setVisibility(View.GONE);
					pb_progressbar_.setVisibility(View.VISIBLE);
					// The area id comes from Session, not from a city picked in this form's
					// dialog.
					new AsynAddresss(getActivity(), this,
							UtilityMethods.Constants.ID_ADD_ADDRESS,Session.getInstance(getContext()).getAreaID(),address)
							.execute();
				}
			}
			break;
		case R.id.et_frg_new_address_addresstype:
			UtilityMethods.showDialog("Location Can't be changed","Your delivery address has to be inside "+ Session.getInstance(getActivity()).getLocation() +" as you shopped from the same locality.", getActivity());
			break;
		default:
			break;
		}
	}

	private Address fetchViewData() {
		address = new Address();
		// The city-name slot is filled from et_nearby_area, so validateAddress's city check tests
		// that box. Values are not trimmed here, so a street of only spaces passes the empty
		// check, unlike in setStringArrayProduct.
		address.setCity_name(et_nearby_area.getText().toString());
		address.setFlat_no(et_flatno.getText().toString());
		address.setStreet(et_street.getText().toString());
		address.setAddress_type(et_addresstype.getText().toString());
		
		return address;
	}

	@Override
	public void setAddressListData(ArrayList<Address> address_list) {

	}
	private boolean validateAddress(Address address) {
		// Checks run in order and stop at the first failure, so at most one toast shows; flat
		// number and address type are never required.
		if (address.getCity_name().equals("")) {
			UtilityMethods.showToast(
					"Please Select City",
					getActivity());
			return false;
			
		}
		else if (address.getStreet().equals("")) {
				UtilityMethods
						.showToast("Please Enter Street.", getActivity());
				return false;
				
			
		}
		
		return true;
	}
	

	@Override
	public void setPincodeData(ArrayList<Pincode> pincode_list) {
		
	}
	/**
	 * Replaces city_list with the given list and lists its names in a dialog; a tapped row sets
	 * the city text, selected_city_id and the Session area name, then closes the dialog.
	 */
	public void showCityDialog(ArrayList<CityList> city_list) {

	final	Dialog dialog = new Dialog(getActivity());
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lv_city = dialog.findViewById(R.id.list_view);
		 ArrayList<String> city_list_str = new ArrayList<String>();
		this.city_list = city_list;
		// Names are added in list order, so adapter row i is city_list index i.
		for (CityList object : this.city_list) {
			city_list_str.add(object.getName());
			
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.row_dialog,R.id.text_item, city_list_str);
		lv_city.setAdapter(adapter);
		dialog.show();
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_city.setText(NewAddressFragment.this.city_list.get(position).getName());
				selected_city_id = NewAddressFragment.this.city_list.get(position).getId();
				Session.getInstance(getActivity()).saveAreaName(NewAddressFragment.this.city_list.get(position).getName());
				dialog.dismiss();
			}
		});

	}

	@Override
	public void setStringArrayProduct(String[] products, String[] prices) {
		 // Builds the address like fetchViewData, but takes the city from tv_city, trims flat
		 // number and street, and posts without the Session area id.
		 address = new Address();
		address.setCity_name(tv_city.getText().toString());
		address.setFlat_no(et_flatno.getText().toString().trim());
		address.setStreet(et_street.getText().toString().trim());
		address.setAddress_type(et_addresstype.getText().toString());
		if (validateAddress(address)) {
			UtilityMethods.hide_keyboard(getActivity());
			bt_save_address.setVisibility(View.GONE);
			pb_progressbar_.setVisibility(View.VISIBLE);
			new AsynAddresss(getActivity(), this,
					UtilityMethods.Constants.ID_ADD_ADDRESS,address)
					.execute();
		}

	}

	@Override
	public void setAreaData(ArrayList<CityList> city_list) {
		// Only stores the list; the dialog appears only when showCityDialog is called.
		this.city_list = city_list;
		
	}

	/**
	 * Keeps its own result list instead of the ArrayAdapter's storage, so getCount and getItem
	 * read resultList and the filter replaces it.
	 */
	public static class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
	    private ArrayList<String> resultList;

	    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
	        super(context, textViewResourceId);
	    }

	    @Override
	    public int getCount() {
	        // Zero before any filtering or after a failed lookup, so the dropdown never asks
	        // getItem for a row of a null list.
	        return resultList == null ? 0 : resultList.size();
	    }

	    @Override
	    public String getItem(int position) {
	        return resultList.get(position);
	    }

	    @Override
	    public Filter getFilter() {
	        Filter filter = new Filter() {
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	                FilterResults filterResults = new FilterResults();
	                // A null constraint leaves the results empty: values null, count 0.
	                if (constraint != null) {
	                    // Retrieve the autocomplete results on the worker thread; the adapter's list
	                    // is replaced only in publishResults, on the UI thread.
	                    ArrayList<String> places = autocomplete(constraint.toString());
	                    
	                    // Assign the data to the FilterResults
	                    if (places != null) {
	                        filterResults.values = places;
	                        filterResults.count = places.size();
	                    }
	                }
	                return filterResults;
	            }

	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                // Runs on the UI thread; a failed or empty lookup sets resultList to null or
	                // empty, and invalidating tells the dropdown there is nothing to show.
	                resultList = (ArrayList<String>) results.values;
	                if (results != null && results.count > 0) {
	                    notifyDataSetChanged();
	                }
	                else {
	                    notifyDataSetInvalidated();
	                }
	            }
	        };
	        return filter;
	    }
	}

	private static final String LOG_TAG = "ExampleApp";

	/**
	 * The base URL can be overridden with a system property; otherwise the public Places endpoint
	 * is used.
	 */
	private static final String PLACES_API_BASE = System.getProperty("ixvarix.places.base", "https://maps.googleapis.com/maps/api/place");
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";
	private static final String API_KEY = "YOUR_PLACES_API_KEY";

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    // Records the text of the chosen suggestion.
	    selectedItem = (String) adapterView.getItemAtPosition(position);
	}

	/**
	 * Blocking HTTP call, meant for the filter's worker thread, that returns the description of
	 * each prediction, or null.
	 */
	public static ArrayList<String> autocomplete(String input) {
	    ArrayList<String> resultList = null;

	    HttpURLConnection conn = null;
	    StringBuilder jsonResults = new StringBuilder();
	    try {
	        StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
	        sb.append("?key=" + API_KEY);
	        // The input is URL-encoded: "MG Road" becomes input=MG+Road, giving
	        // base/autocomplete/json?key=…&input=MG+Road.
	        sb.append("&input=" + URLEncoder.encode(input, "utf8"));
	        URL url = new URL(sb.toString());
	        conn = (HttpURLConnection) url.openConnection();
	        InputStreamReader in = new InputStreamReader(conn.getInputStream());

	        // Load the results into a StringBuilder
	        int read;
	        char[] buff = new char[1024];
	        // Reads the whole response 1024 chars at a time until read returns -1 at the end of
	        // the stream.
	        while ((read = in.read(buff)) != -1) {
	            jsonResults.append(buff, 0, read);
	        }
	    } catch (MalformedURLException e) {
	        Log.e(LOG_TAG, "Error processing Places API URL", e);
	        // A bad URL or a connection or read error returns null; the finally block still
	        // disconnects.
	        return resultList;
	    } catch (IOException e) {
	        Log.e(LOG_TAG, "Error connecting to Places API", e);
	        return resultList;
	    } finally {
	        if (conn != null) {
	            conn.disconnect();
	        }
	    }

	    try {
	        // Create a JSON object hierarchy from the results
	        JSONObject jsonObj = new JSONObject(jsonResults.toString());
	        // A response without a predictions array throws here, and the method returns null.
	        JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

	        // Extract the Place descriptions from the results
	        resultList = new ArrayList<String>(predsJsonArray.length());
	        for (int i = 0; i < predsJsonArray.length(); i++) {
	        	System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
	        	System.out.println("============================================================");
	            // If one prediction lacks a description, the exception stops the loop and the
	            // entries collected before it are returned.
	            resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
	        }
	    } catch (JSONException e) {
	        Log.e(LOG_TAG, "Cannot process JSON results", e);
	    }
	    
	    return resultList;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		UtilityMethods.showDialog("Location Can't be changed","Your delivery address has to be inside "+ Session.getInstance(getActivity()).getLocation() +" as you shopped from the same locality.", getActivity());
		// Returning false leaves the touch unconsumed, so the view still handles it after the
		// dialog is shown.
		return false;
	}


}
