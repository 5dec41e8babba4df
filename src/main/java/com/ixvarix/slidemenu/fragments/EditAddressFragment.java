/*
 * Shows a form prefilled with an existing delivery address taken from the hosting activity's
 * intent, lets the user edit it, and sends the edited address to AsynAddresss as an update.
 * onCreateView runs a fixed sequence: find the views, build the Address from the bundle, attach
 * listeners, then copy the Address into the fields. The suggestion field gets an adapter whose
 * filter calls autocomplete(). autocomplete() makes a blocking HTTP request to the places
 * autocomplete service and returns the prediction descriptions. The callbacks setAreaData and
 * setStringArrayProduct share the address, address_id and selected_city_id fields with the click
 * handlers, so whichever path runs last decides the values that are sent.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.adapter.SearchPositionAdapter;
import com.ixvarix.asyntask.AddressListInterector;
import com.ixvarix.asyntask.AsynAddresss;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, as the item listener for the suggestion field,
 * and as the receiver of the city-area, address-list and conversion-list callbacks.
 * setAddressListData and setPincodeData have empty bodies, so those results are ignored.
 */
public class EditAddressFragment extends Fragment implements View.OnClickListener, CityAreaInterector, AddressListInterector, ConverstionListInterector,AdapterView.OnItemClickListener {

    EditText et_flatno, et_street, et_nearby_area;
    Button bt_save_address;
    ListView lv_city;
    private ProgressBar pb_progressbar_;
    TextView tv_city, et_addresstype;
    private Session session;
    /**
     * Assigned only in setAreaData; showCityDialog iterates it, so the dialog depends on that
     * callback having run first.
     */
    ArrayList<CityList> city_list;
    String city_name;
    /**
     * selected_city_id starts as "" from the constructor and changes only when setAreaData finds a
     * matching city or the user picks one in the city dialog.
     */
    String address_id, selected_area_id, selected_city_id;
    /**
     * Replaced wholesale by fetchArgus, fetchViewData and setStringArrayProduct rather than
     * updated field by field.
     */
    Address address = null;
    AutoCompleteTextView autoCompView;
    AutoCompleteTextView ac_area;
    ProgressBar progress;
    /**
     * selectedItem holds either the address type from the bundle or the text of the last
     * suggestion tapped.
     */
    String selectedItem, placeLatLong;
    private static final String LOG_TAG = "ExampleApp";
    /**
     * The base URL can be overridden with the JVM system property ixvarix.places.base; without it
     * the default endpoint is used.
     */
    private static final String PLACES_API_BASE = System.getProperty("ixvarix.places.base", "https://maps.googleapis.com/maps/api/place");
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = "YOUR_API_KEY";


    public EditAddressFragment() {
        address = null;
        selected_city_id = "";
        selected_area_id = "";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating and using layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_address, container, false);
        // session must be set before fetchArgus, which reads session.getCityName().
        session = Session.getInstance(getActivity());
        // createObject must run before setClickListener and setViewValues because both use the
        // views it finds.
        createObject(view);
        // fetchArgus must precede setViewValues, which dereferences the address built here.
        fetchArgus();
        setClickListener();
        setViewValues();
        // Each text change runs the adapter's filter, which calls the network autocomplete off the
        // UI thread; tapping a suggestion sets selectedItem through onItemClick.
        autoCompView.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.list_item));
        autoCompView.setOnItemClickListener(this);

        return view;
    }

    private void setViewValues() {
        // The address type is written into both the suggestion field and the type field; the
        // nearby-area field shows the city name.
        autoCompView.setText(address.getAddress_type());
        et_flatno.setText(address.getFlat_no());
        et_nearby_area.setText(address.getCity_name());
        et_addresstype.setText(address.getAddress_type());
        et_street.setText(address.getStreet());
    }

    private void fetchArgus() {
        address = new Address();
        // Values come from the activity intent's "bundle" extra, not from fragment arguments;
        // without that extra bundle is null and the next line throws a NullPointerException.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        address_id = bundle.getString("address_id");
        address.setAddress_id(bundle.getString("address_id"));
        address.setAddress_type(bundle.getString("address_type"));
        // When the bundle has no address type, selectedItem keeps its earlier value instead of
        // becoming null.
        if (bundle.getString("address_type") != null) {
            selectedItem = bundle.getString("address_type");
        }
        address.setArea_name(bundle.getString("area_name"));
        address.setCity_id(session.getCityName());
        address.setFlat_no(bundle.getString("flat_no"));
        address.setStreet(bundle.getString("street"));
        address.setCity_name(bundle.getString("city_name"));
        city_name = bundle.getString("city_name");
    }

    private void setClickListener() {
        bt_save_address.setOnClickListener(this);
        et_addresstype.setOnClickListener(this);

    }

    private void createObject(View view) {
        // Looked up in the activity's layout, not the fragment's view; setAreaData hides it once
        // city data arrives.
        progress = getActivity().findViewById(R.id.pb_prgressbar);
        bt_save_address = view.findViewById(R.id.bt_save_address);
        tv_city = view.findViewById(R.id.tv_frg_signup_select_city);
        et_addresstype = view.findViewById(R.id.et_frg_new_address_addresstype);
        et_nearby_area = view.findViewById(R.id.et_nearby_area);
        autoCompView = view.findViewById(R.id.autoCompleteTextView);

        et_flatno = view.findViewById(R.id.et_frg_new_address_flat_no);
        et_street = view.findViewById(R.id.et_frg_new_address_street);
        // The layout is fragment_new_address, so the button label is replaced with the update
        // text.
        bt_save_address.setText(R.string.update_address);
        pb_progressbar_ = view.findViewById(R.id.pb_progressbar_);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_frg_signup_select_city:
                Toast.makeText(getContext(), "You can not change Area", Toast.LENGTH_LONG).show();
                break;

            case R.id.et_frg_new_address_addresstype:
                // The type field is not editable from here; tapping it only shows a dialog naming
                // the session's current location.
                UtilityMethods.showDialog("Location Can't be changed","Your delivery address has to be inside "+Session.getInstance(getActivity()).getLocation()+" as you shopped from the same locality.", getActivity());

                break;

            case R.id.bt_save_address:
                address = fetchViewData();
                // The request is sent only after validation passes.
                if (address != null && validateAddress(address)) {
                    UtilityMethods.hide_keyboard(getActivity());
                    // The button is hidden and the spinner shown while the task runs, so the same
                    // update cannot be submitted twice.
                    bt_save_address.setVisibility(View.GONE);
                    pb_progressbar_.setVisibility(View.VISIBLE);

                    // selected_city_id is sent as is; it is still "" if setAreaData found no match
                    // and no city was picked.
                    new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_UPDATE_ADDRESS, selected_city_id, address).execute();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Lists city names in the same order as city_list, so the tapped position indexes city_list
     * directly.
     */
    public void showCityDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        lv_city = dialog.findViewById(R.id.list_view);
        List<String> all_city_names = new ArrayList<String>();
        for (CityList city : city_list) {
            all_city_names.add(city.getName());
        }
        ArrayAdapter<String> edit_adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_dialog, R.id.text_item, all_city_names);
        lv_city.setAdapter(edit_adapter);

        dialog.show();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_city.setText(city_list.get(position).getName());
                // Choosing a city clears the suggestion text and selectedItem, because any earlier
                // suggestion may belong to a different city.
                autoCompView.setText("");
                selectedItem = null;
                selected_city_id = city_list.get(position).getId();
                // Stores the chosen city name in the session's area name, so the choice lasts
                // beyond this fragment.
                Session.getInstance(getActivity()).saveAreaName(city_list.get(position).getName());
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a new Address from the current field values; address_id carries over from the bundle
     * so the update targets the same record. Unlike the other fields, the type text is not
     * trimmed.
     */
    private Address fetchViewData() {
        address = new Address();
        address.setCity_name(et_nearby_area.getText().toString().trim());
        address.setFlat_no(et_flatno.getText().toString().trim());
        address.setAddress_id(address_id);
        address.setStreet(et_street.getText().toString().trim());
        address.setAddress_type(et_addresstype.getText().toString());
        return address;
    }

    @Override
    public void setAddressListData(ArrayList<Address> address_list) {

    }

    /**
     * Checks the city name first and then the street, and shows one toast for the first empty
     * field. Because fetchViewData trims input, a street of "   " becomes "" and shows "Please
     * Enter Street.".
     */
    private boolean validateAddress(Address address) {
        if (address.getCity_name().equals("")) {
            UtilityMethods.showToast("Please Select City", getActivity());
            return false;
        } else if (address.getStreet().equals("")) {
            UtilityMethods.showToast("Please Enter Street.", getActivity());
            return false;
        } else
            return true;

    }

    /**
     * Hides the activity's progress bar, then compares the address's area name, in upper case,
     * with each city name exactly. The first match sets selected_city_id. For example, "Andheri"
     * becomes "ANDHERI" and matches only a city named exactly "ANDHERI". With no match,
     * final_city_name stays "" and the city label is cleared. A null area name throws in
     * toUpperCase.
     */
    @Override
    public void setAreaData(ArrayList<CityList> city_list) {
        this.city_list = city_list;
        progress.setVisibility(View.GONE);
        String final_city_name = "";
        for (CityList city : this.city_list) {
            String city_name = address.getArea_name();
            city_name = city_name.toUpperCase();
            if (city.getName().equals(city_name)) {
                final_city_name = city.getName();
                city.getArea_pincode();
                selected_city_id = city.getId();
                // selected_area_id is set to address_id only when some entry in the list has an id
                // equal to address_id.
                for (CityList other : this.city_list) {
                    if (other.getId().equals(address_id)) {
                        selected_area_id = address_id;
                        break;
                    }
                }
                Log.d("selected_city_id", selected_city_id);
                break;
            }

        }
        if (final_city_name != null) {
            tv_city.setText(final_city_name);
        } else {
            tv_city.setText(final_city_name);
        }
    }

    protected void setAutoCompleteListener() {
        // The adapter receives the current text and selected_city_id, so a later city change needs
        // a new adapter.
        ac_area.setAdapter(new SearchPositionAdapter(getActivity(), ac_area.getText().toString(), selected_city_id));

        // A threshold of 1 starts suggestions after the first typed character.
        ac_area.setThreshold(1);

        ac_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("selected_area_id", selected_area_id);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ac_area.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

        });

    }

    /**
     * Ignores both arrays and rebuilds the address from the views. Here the city comes from the
     * city label instead of the nearby-area field, and the type from the suggestion field. An
     * empty type becomes "Home" only after validation passes. The task is started without a city
     * id.
     */
    @Override
    public void setStringArrayProduct(String[] return_data, String[] category_id) {

        address = new Address();
        address.setCity_name(tv_city.getText().toString().trim());
        address.setFlat_no(et_flatno.getText().toString().trim());
        address.setAddress_id(address_id);
        address.setStreet(et_street.getText().toString().trim());
        address.setAddress_type(autoCompView.getText().toString());
        if (validateAddress(address)) {
            if (address.getAddress_type().equals("")) {
                address.setAddress_type("Home");
            }
            UtilityMethods.hide_keyboard(getActivity());
            bt_save_address.setVisibility(View.GONE);
            pb_progressbar_.setVisibility(View.VISIBLE);
            new AsynAddresss(getActivity(), this, UtilityMethods.Constants.ID_UPDATE_ADDRESS, address).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Items from GooglePlacesAutocompleteAdapter are Strings, so the cast holds for that
        // adapter.
        selectedItem = (String) adapterView.getItemAtPosition(i);
    }

    /**
     * Keeps its own resultList instead of ArrayAdapter's backing list, so getCount and getItem are
     * overridden to read it.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
        private ArrayList<String> resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // resultList is null until the first filter result arrives, and after a failed lookup,
            // so the count is 0 in both cases.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {
            // Expects an index below getCount(); the dropdown only asks for positions in that
            // range.
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint produces empty results with a count of 0.
                    if (constraint != null) {
                        // Retrieve the autocomplete results. This runs on a worker thread, so the
                        // list the adapter reads is replaced only in publishResults.
                        ArrayList<String> places = autocomplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = places;
                        filterResults.count = places == null ? 0 : places.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Assigned on the UI thread, possibly to null. A count of 0 invalidates the
                    // data set so the dropdown closes instead of showing old entries.
                    resultList = (ArrayList<String>) results.values;
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Builds a GET URL with the key and the URL-encoded input, reads the body in 1024-character
     * chunks, then parses the "predictions" array and collects each "description". For example,
     * "main st" is encoded as "main+st". URL or I/O errors return null. A JSON error returns null
     * if it happens before the list is created, or the entries read so far if it happens later.
     * This call blocks, so it must run off the UI thread, as performFiltering does.
     */
    public static ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?key=" + API_KEY);
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            // The key is replaced by "***" before the URL is printed.
            System.out.println("URL: " + url.toString().replace(API_KEY, "***"));
            conn = (HttpURLConnection) url.openConnection();
            // The reader uses the platform's default charset to decode the response.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                // Runs on success and on both caught failures, so the connection is released
                // before parsing or returning early.
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // A response without "predictions" throws JSONException, so the method returns null.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }
        return resultList;
    }

    @Override
    public void setPincodeData(ArrayList<Pincode> pincode_list) {

    }
}
