/*
 * Drives the manual location flow end to end. choose opens the place search from the landing
 * screen, types a query, waits for suggestions and taps the first one. Each test then reads what
 * the Session kept and opens the main screen with the intent the search started. The second test
 * first adds a one-word place to the test server's places list. Then, with a geocoder shadow that
 * puts the phone on MI Road, it checks that the home page offers to switch to the phone's
 * locality.
 */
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The landing screen's "set location manually": a place search, and the chosen place becomes the
 * delivery location and the locality that the home page compares the phone's position with.
 */
public class ManualLocationTest extends AppTest {

    /** Opens the place search from the landing screen, types and taps the first suggestion. */
    private static GooglePlacesAutocompleteActivityFirstTime choose(String typed, String expected) {
        // The landing screen is only the way in: its manual-location click must start the search,
        // and that started intent is replayed so the search activity gets the same extras.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.tv_set_location_manually).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        GooglePlacesAutocompleteActivityFirstTime search =
                Robolectric.buildActivity(GooglePlacesAutocompleteActivityFirstTime.class, intent).setup().get();

        AutoCompleteTextView place = search.findViewById(R.id.autoCompleteTextView);
        place.requestFocus();
        place.setText(typed);
        // Suggestions arrive from the server after setText returns, so the adapter starts empty;
        // the test goes on only once it holds at least one item.
        waitFor(() -> place.getAdapter().getCount() > 0);
        assertEquals(expected, place.getAdapter().getItem(0));
        // The suggestions' drop-down, and a tap on the first.
        place.showDropDown();
        // Idling the main looper lets the drop-down actually be shown before the click, so
        // getLatestListPopupWindow returns this popup.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        return search;
    }

    @Test
    public void aChosenPlaceIsSavedAndShownOnTheMainScreen() {
        GooglePlacesAutocompleteActivityFirstTime search = choose("mi ro", "MI Road, Jaipur, Rajasthan 302001, India");

        Session session = Session.getInstance(search);
        // From the description "MI Road, Jaipur, Rajasthan 302001, India" the session keeps the
        // first two comma parts, "MI Road, Jaipur", as current location and locality, the full
        // text as location, and 302001 as the pincode.
        assertEquals("MI Road, Jaipur", session.getCurrentLocation());
        assertEquals("MI Road, Jaipur", session.getLOcality());
        assertEquals("MI Road, Jaipur, Rajasthan 302001, India", session.getLocation());
        assertEquals("302001", session.getAreaPincode());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
        assertEquals("MI Road, Jaipur", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    @Config(shadows = MainScreenTest.JaipurGeocoder.class)
    public void aPlaceOfOnePartIsTheLocationAndTheHomePageAsksWhenThePhoneIsElsewhere() throws Exception {
        // The server's places get an entry whose description has no comma; for that one part the
        // whole name becomes both the current location and the locality.
        server.state().getJSONArray("places").put(new JSONObject().put("place_id", "place_pushkar").put("description", "Pushkar"));
        GooglePlacesAutocompleteActivityFirstTime search = choose("push", "Pushkar");
        assertEquals("Pushkar", Session.getInstance(search).getCurrentLocation());
        assertEquals("Pushkar", Session.getInstance(search).getLOcality());

        // The phone is on MI Road, Jaipur. The server answers once the home page has asked, so
        // that the advertisement comes after the prompt.
        MainScreenTest.phoneOnMiRoad(search);
        NavigationMainActivity main;
        // Building the main screen and waiting for the prompt both happen while the server's
        // monitor is held, which is let go only once the dialog with save_text is up.
        synchronized (server) {
            main = Robolectric.buildActivity(NavigationMainActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.save_text) != null);
        }
        // Tapping save_text accepts the phone's place, so Pushkar is replaced by MI Road, Jaipur
        // in the session and in the header.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_text).performClick();
        assertEquals("MI Road, Jaipur", Session.getInstance(main).getCurrentLocation());
        assertEquals("MI Road, Jaipur", Session.getInstance(main).getLOcality());
        assertEquals("MI Road, Jaipur", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }
}
