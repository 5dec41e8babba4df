package com.ixvarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;
import com.ixvarix.slidemenu.fragments.NewAddressFragment;
import com.ixvarix.utility.Session;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sets the delivery location by hand: a place search through the address screens' Places
 * autocomplete. The chosen place is saved as the GPS path saves a geocoded address, then the main
 * screen opens in place of the landing screen.
 */
public class GooglePlacesAutocompleteActivityFirstTime extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_first_time);
        AutoCompleteTextView autocomplete_view = findViewById(R.id.autoCompleteTextView);
        autocomplete_view.setAdapter(new NewAddressFragment.GooglePlacesAutocompleteAdapter(this, R.layout.list_item));
        autocomplete_view.setOnItemClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The place's description, e.g. "MI Road, Jaipur, Rajasthan 302001, India", is the location;
     * its first two parts (or its only part) are the current location and the locality, and its
     * six-digit postcode the area pincode.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String place = (String) adapterView.getItemAtPosition(position);
        String locaField[] = place.split(",");
        String currentLocation = locaField.length > 1 ? locaField[0] + "," + locaField[1] : locaField[0];
        Matcher pincode = Pattern.compile("\\b\\d{6}\\b").matcher(place);
        Session.getInstance(getApplicationContext()).saveLocation(place);
        Session.getInstance(getApplicationContext()).saveCurrentLocation(currentLocation);
        Session.getInstance(getApplicationContext()).saveLOcality(currentLocation);
        Session.getInstance(getApplicationContext()).saveAreaPincode(pincode.find() ? pincode.group() : "");

        Intent intent = new Intent(this, NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
