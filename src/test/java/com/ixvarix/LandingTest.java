/*
 * Drives LandingActivity under Robolectric and checks its city and area pickers. Each picker opens
 * a dialog whose list row is clicked through pick, and the chosen area's name, id and pincode must
 * end up in Session. The other two tests first empty the server's city list. They then expect the
 * server's message in an alert, and a city field that opens no dialog.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarix.activity.LandingActivity;
import com.ixvarix.utility.Session;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The landing screen's city and area choice.
 */
public class LandingTest extends AppTest {

    /**
     * The title of the most recent dialog is checked before the click, so a click cannot land in
     * the other picker. performItemClick needs a row view, so one is built from the adapter, and
     * row is passed as both position and id.
     */
    private static void pick(String title, int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.ciiqer_text)).getText().toString());
        ListView list = dialog.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void choosingAnAreaOfTheSecondCitySavesIt() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.tv_landing_city);
        TextView area = activity.findViewById(R.id.tv_landing_area);
        // The cities have arrived when the loading dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        city.performClick();

        // Row 1 is the second city. Its area picker then lists that city's areas, and row 1 there
        // is expected to carry id 4 and pincode 342011.
        pick("Choose Your City", 1);
        assertEquals("Jodhpur", city.getText().toString());
        area.performClick();
        pick("Choose Your Area", 1);

        assertEquals("Ratanada", area.getText().toString());
        Session session = Session.getInstance(activity);
        assertEquals("Ratanada", session.getAreaName());
        assertEquals("4", session.getAreaID());
        assertEquals("342011", session.getAreaPincode());
    }

    @Test
    public void aCityListWithoutStatusOneShowsTheServersMessage() throws Exception {
        server.state().put("cities", new JSONArray());
        Robolectric.buildActivity(LandingActivity.class).setup();
        assertEquals("No delivery cities yet.", shadowOf(waitForAlert()).getMessage().toString());
    }

    @Test
    public void theCityFieldOpensNothingWhileNoCitiesHaveCome() throws Exception {
        server.state().put("cities", new JSONArray());
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Dialog message = waitForAlert();
        activity.findViewById(R.id.tv_landing_city).performClick();
        // The latest dialog is still the alert, so tapping the field opened no picker.
        assertEquals(message, ShadowDialog.getLatestDialog());
    }
}
