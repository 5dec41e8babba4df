/*
 * The landing screen decides where the user is before the main screen opens. The current-location
 * button runs Currentlocation, which sends a GPS fix to LocationAddress. The result comes back
 * through GeocoderHandler, which saves the address and area pincode in Session and replaces this
 * screen with NavigationMainActivity. The manual button opens the places autocomplete screen
 * instead. AsynCityArea returns Pincode entries through the CityAreaInterector callback, and these
 * feed a city dialog and then an area dialog whose pick is saved in Session. The location retry is
 * posted on handler, so onStop cancels it and onResume restarts it while locating is true.
 */
package com.ixvarix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvarix.R;
import com.ixvarix.asyntask.AsynCityArea;
import com.ixvarix.asyntask.CityAreaInterector;
import com.ixvarix.model.CityList;
import com.ixvarix.model.Pincode;
import com.ixvarix.utility.AppLocationService;
import com.ixvarix.utility.LocationAddress;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener, CityAreaInterector {
    TextView tv_use_current_location, tv_set_location_manually;
    AppLocationService appLocationService;
    ProgressBar pb_prgressbar;
    TextView tv_city, tv_area,tv_landing_privacy,tv_landing_terms;
    /**
     * Entries from AsynCityArea; each entry's getPincode text serves both as the city label and as
     * the value matched when the area list is built.
     */
    ArrayList<Pincode> city_list;
    Session session;
    ListView lv_city;
    /**
     * Holds the chosen entry's getPincode text, not a separate id; showAreaDialog matches
     * city_list entries against it.
     */
    String selected_city_id = "";
    /**
     * Set from the picked CityList's getId, and cleared back to "" whenever a different city is
     * chosen.
     */
    String selected_area_id = "";
    String deviceId;
    /**
     * Request code handed to ActivityCompat.requestPermissions in hasPhoneStatePermission.
     */
    public static final int REQUEST_PHONE_STATE = 114;
    /**
     * Runs Currentlocation's retry. locating tells that a fix is still sought, so the retry the
     * screen's stop removed starts again when it resumes.
     */
    final Handler handler = new Handler();
    boolean locating;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session();
        // The return value is ignored here; in onClick the same check decides whether the location
        // actions run.
        UtilityMethods.hasAllPermission(LandingActivity.this);

        setContentView(R.layout.activity_landing);
        // Runs on every creation, so language "en" and the fixed city name overwrite whatever
        // Session held before.
        Session.getInstance(getApplicationContext()).saveSelectedLang("en");
        Session.getInstance(getApplicationContext()).saveCityName("Jaipur");
        createObject();
        setClickListener();
        try{
            // getDeviceId can throw a SecurityException without phone-state permission; any
            // exception leaves deviceId null and skips saving it to Session.
            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceId = mngr.getDeviceId();
            Session.getInstance(getApplicationContext()).saveDeviceID(deviceId);
            System.out.println(">>>>>> Device_ID : "+deviceId);
        }catch(Exception e){

        }

        // Loads cities in the background. city_list stays null until setPincodeData runs, and
        // showCityDialog, which iterates it, waits for it.
        new AsynCityArea(this, "city", this, "").execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling Currentlocation, rather than posting the old runnable again, checks GPS at once
        // and shows the progress dialog again if there is still no fix.
        if (locating) {
            Currentlocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only this handler's queue is cleared; a GeocoderHandler reply already on its way is a
        // separate handler, so it can still open the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void createObject() {
        // Must run after setContentView, since every lookup reads the landing layout, and before
        // setClickListener, which uses these fields.
        tv_use_current_location = findViewById(R.id.tv_use_current_location);
        tv_set_location_manually = findViewById(R.id.tv_set_location_manually);
        appLocationService = new AppLocationService(getApplicationContext());
        pb_prgressbar = findViewById(R.id.progreesbar);
        tv_city = findViewById(R.id.tv_landing_city);
        tv_area = findViewById(R.id.tv_landing_area);

        tv_landing_privacy = findViewById(R.id.tv_landing_privacy);
        tv_landing_terms = findViewById(R.id.tv_landing_terms);

    }

    private void setClickListener() {
        tv_use_current_location.setOnClickListener(this);
        tv_set_location_manually.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_landing_terms.setOnClickListener(this);
        tv_landing_privacy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_current_location:
                // Both location buttons go ahead only when hasAllPermission returns true;
                // otherwise the check is called again and nothing else happens.
                if (UtilityMethods.hasAllPermission(LandingActivity.this)) {
                    Currentlocation();
                } else {
                    UtilityMethods.hasAllPermission(LandingActivity.this);
                }
                break;
            case R.id.tv_set_location_manually:
                if (UtilityMethods.hasAllPermission(LandingActivity.this)) {
                    startActivity(new Intent(LandingActivity.this, GooglePlacesAutocompleteActivityFirstTime.class));
                } else {
                    UtilityMethods.hasAllPermission(LandingActivity.this);
                }
                break;

            case R.id.tv_landing_city:
                // The city dialog opens only once the cities have arrived.
                if (city_list != null) {
                    showCityDialog();
                }
                break;
            case R.id.tv_landing_area:
                // The area dialog needs a picked city: "" is the initial value, and "0" is refused
                // as well.
                if (!selected_city_id.equals("") && !selected_city_id.equals("0")) {
                    showAreaDialog();
                }
                break;

            case R.id.tv_landing_terms:{
                // The app's own Terms and Conditions page, as the drawer opens it.
                Intent intent = new Intent(this, TermsAndConditions.class);
                startActivity(intent);

            }
                    break;
            case R.id.tv_landing_privacy: {
                // The privacy policy opens in whatever app handles a view intent for the address,
                // outside this app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://produce-store.example/privacypolicy"));
                startActivity(intent);
            }
                 break;

        }
    }

    /**
     * With a GPS fix, this reverse-geocodes the position and GeocoderHandler takes over. Without a
     * fix, it shows a progress dialog, asks for location settings, and calls itself again after
     * 10000 ms (10 s). This repeats every 10 s until a fix is found, while the screen is not
     * stopped; one retry waits at a time.
     */
    public void Currentlocation() {
        Location tempLocation = appLocationService
                .getLocation(LocationManager.GPS_PROVIDER);
        // Set before branching, so a successful fix clears it and onResume then leaves location
        // alone.
        locating = tempLocation == null;
        if (tempLocation != null) {
            // Stays visible until GeocoderHandler hides it, whatever the lookup returns.
            pb_prgressbar.setVisibility(View.VISIBLE);
            double latitude = tempLocation.getLatitude();
            double longitude = tempLocation.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());

        } else {
            UtilityMethods.showProgressDialog(this, "Loading...");
            // Removing before posting keeps the retry single; without it, each repeated tap during
            // the wait would start another 10 s loop.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the retry, because the retry shows a fresh
                    // one if there is still no fix.
                    UtilityMethods.dismissProgressDialog();
                    Currentlocation();
                }
            }, 10000);
            // Called after posting, so the retry is already scheduled whatever the settings
            // request leads to.
            UtilityMethods.displayLocationSettingsRequest(LandingActivity.this);
        }
    }

    /**
     * Requires city_list to be non-null, which onClick checks. The rows are each entry's
     * getPincode text in list order, so a row position is also an index into city_list.
     */
    public void showCityDialog() {
        final Dialog dialog = new Dialog(LandingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_text = dialog.findViewById(R.id.ciiqer_text);

        tv_text.setText("Choose Your City");
        lv_city = dialog.findViewById(R.id.list_view);
        ArrayList<String> cityArrayList = new ArrayList<>();
        for (Pincode pincode : city_list) {
            cityArrayList.add(pincode.getPincode());
        }

        ArrayAdapter<String> cityListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.row_dialog, R.id.text_item, cityArrayList);
        lv_city.setAdapter(cityListAdapter);
        dialog.show();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a city resets the area label and selected_area_id because areas belong
                // to one city; area values already saved in Session are left as they are.
                tv_city.setText(city_list.get(position).getPincode());
                selected_city_id = city_list.get(position).getPincode();
                tv_area.setText("Choose Your Area");
                selected_area_id = "";
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the grant state at the moment of the call. When it is false, a request with
     * REQUEST_PHONE_STATE is started, and its answer arrives later through the activity, not in
     * this return value.
     */
    public static boolean hasPhoneStatePermission(Activity activity) {
        boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            Log.e("REQUEST_PHONE_STATE","REQUEST_PHONE_STATE");
        }
        return hasPermission;
    }


    /**
     * If no entry matches selected_city_id, both lists stay empty and the dialog opens with no
     * rows.
     */
    public void showAreaDialog() {
        final Dialog dialog = new Dialog(LandingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Reuses lv_city, so from here on the field points at the area dialog's list.
        lv_city = dialog.findViewById(R.id.list_view);
        TextView tv_text = dialog.findViewById(R.id.ciiqer_text);
        tv_text.setText("Choose Your Area");
        ArrayList<String> areaArrayList = new ArrayList<>();
        final ArrayList<CityList> area_list = new ArrayList<>();


        // Only the first Pincode whose getPincode equals selected_city_id supplies areas.
        // area_list and areaArrayList are filled together, so a row position indexes area_list.
        for (Pincode pincode : city_list) {
            if (pincode.getPincode().equals(selected_city_id)) {
                for (CityList cityList : pincode.getCity_list()) {
                    areaArrayList.add(cityList.getName());
                    area_list.add(cityList);
                }
                break;
            }
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.row_dialog, R.id.text_item, areaArrayList);
        lv_city.setAdapter(areaListAdapter);
        dialog.show();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_area.setText(area_list.get(position).getName());
                // The picked area's name, id and area pincode go to Session; GeocoderHandler also
                // writes the area pincode, so whichever runs later wins.
                Session.getInstance(getApplicationContext()).saveAreaName(area_list.get(position).getName());
                Session.getInstance(getApplicationContext()).saveAreaID(area_list.get(position).getId());
                Session.getInstance(getApplicationContext()).saveAreaPincode(area_list.get(position).getArea_pincode());
                selected_area_id = area_list.get(position).getId();
                dialog.dismiss();
            }
        });
    }


    @Override
    public void setPincodeData(ArrayList<Pincode> city_list) {
        // Keeps the list reference as given; from now on the city dialog can open.
        this.city_list = city_list;
    }

    @Override
    public void setAreaData(ArrayList<CityList> city_list) {

    }

    protected void setAutoCompleteListener() {

    }

    /**
     * Receives the reverse-geocoding result. what == 1 carries "address" and "pincode" in the data
     * bundle. Any other value leaves both null, and nothing is saved.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = null;
            String pincode = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    pincode = bundle.getString("pincode");
                    break;
                default:
                    locationAddress = null;
            }
            // Hidden for every result, so a failed lookup also clears the spinner.
            pb_prgressbar.setVisibility(View.GONE);
            // Without an address the user stays here to choose again.
            if (locationAddress == null) {
                return;
            }
            // The first two comma-separated parts, or the only one, are the current location. For
            // example, "12 Main St, Sector 5, Jaipur" saves the current location as "12 Main St,
            // Sector 5", and "Jaipur" saves "Jaipur".
            String locaField[] = locationAddress.split(",");
            String currentLocation = locaField.length > 1 ? locaField[0] + "," + locaField[1] : locaField[0];
            Session.getInstance(getApplicationContext()).saveLocation(locationAddress);
            Session.getInstance(getApplicationContext()).saveCurrentLocation(currentLocation);
            Log.e("LocationChanged", currentLocation);

            // Saved even when null, which happens if the bundle carried no "pincode" entry.
            Session.getInstance(getApplicationContext()).saveAreaPincode(pincode);

            Intent intent = new Intent(LandingActivity.this, NavigationMainActivity.class);
            startActivity(intent);
            // Finishing removes the landing screen from the back stack, so pressing back on the
            // main screen does not return here.
            finish();
        }
    }

}
