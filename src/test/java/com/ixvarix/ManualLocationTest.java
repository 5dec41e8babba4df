package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ixvarix.activity.GooglePlacesAutocompleteActivityFirstTime;
import com.ixvarix.activity.LandingActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.utility.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The landing screen's "set location manually": a place search, and the chosen place becomes the
 * delivery location.
 */
public class ManualLocationTest extends AppTest {

    @Test
    public void aChosenPlaceIsSavedAndShownOnTheMainScreen() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.tv_set_location_manually).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        GooglePlacesAutocompleteActivityFirstTime search =
                Robolectric.buildActivity(GooglePlacesAutocompleteActivityFirstTime.class, intent).setup().get();

        AutoCompleteTextView place = search.findViewById(R.id.autoCompleteTextView);
        place.requestFocus();
        place.setText("mi ro");
        waitFor(() -> place.getAdapter().getCount() > 0);
        assertEquals("MI Road, Jaipur, Rajasthan 302001, India", place.getAdapter().getItem(0));
        // The suggestions' drop-down, and a tap on the first.
        place.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);

        Session session = Session.getInstance(search);
        assertEquals("MI Road, Jaipur", session.getCurrentLocation());
        assertEquals("MI Road, Jaipur, Rajasthan 302001, India", session.getLocation());
        assertEquals("302001", session.getAreaPincode());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
        assertEquals("MI Road, Jaipur", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }
}
