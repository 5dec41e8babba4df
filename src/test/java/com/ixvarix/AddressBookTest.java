/*
 * Drives the address screens through their views in Robolectric against the shared test server,
 * and checks both the rows the list shows and the server's address array afterwards. Each list
 * test logs in and sets a location through the session, opens the list from the drawer, then polls
 * until the flattened rows string matches. Row actions go through the edit button's menu, and
 * dialog buttons are clicked through the shadow dialog, with the main looper idled so that queued
 * UI work runs before the assertions. Two tests call a background task and a JSON helper directly
 * instead of using the screens.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.asyntask.AsynAddresss;
import com.ixvarix.model.Address;
import com.ixvarix.model.NavDrawerItem;
import com.ixvarix.utility.JsonPosition;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The address book of a logged-in user, opened from the main screen's drawer.
 */
public class AddressBookTest extends AppTest {

    /**
     * Saved as the session location before the screen opens. New addresses are expected to show it
     * as their type line, and the location dialog's message quotes it.
     */
    private static final String LOCATION = "Malviya Nagar, Jaipur";

    /** Ravi, logged in, delivering in Malviya Nagar, opens My Addresses and waits for the list. */
    private static AddressActivity openBook(String expectedRows) {
        // These are set before the main activity is built so that it starts with them in place.
        // User "1" and pincode "302017" are the values the tests later expect on saved addresses.
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        session.setLogin("1");
        session.saveLocation(LOCATION);
        session.saveAreaPincode("302017");
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // Scans every drawer row for the title instead of using a fixed position. The click goes
        // to each matching row's rl_main layout, not to the list item.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle().equals("My Addresses")) {
                drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.rl_main).performClick();
            }
        }
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is replayed into a fresh AddressActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The list fills after a server call, so this polls until the flattened rows equal the
        // expected string.
        waitFor(() -> rows(book).equals(expectedRows));
        return book;
    }

    /** A second address of Ravi's, not the default. */
    private static void seedWorkAddress() throws Exception {
        // Appended after the seeded Home address, so it becomes list position 1. Its active "2"
        // keeps it off the default, while the tests expect "1" on the default record.
        server.state().getJSONArray("addresses").put(new JSONObject().put("address_id", "2").put("userid", "1")
                .put("address_type", "Work").put("city_name", "Tonk Phatak").put("area_id", "302017")
                .put("area_name", "Malviya Nagar").put("city_id", "1").put("flat_no", "5").put("street", "Tonk Road")
                .put("active", "2"));
    }

    /** The rows the list shows, "type/flat,street" with " *" on the default, each ending in "|". */
    private static String rows(AddressActivity book) {
        ListView list = book.findViewById(R.id.lv_address);
        StringBuilder rows = new StringBuilder();
        // The null checks run on every pass, so a missing list or adapter gives an empty string,
        // and waitFor can poll before the list exists.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Newlines become "/", so a type line above "flat,street" reads as, for example,
            // "Home/12,Station Road".
            rows.append(((TextView) row.findViewById(R.id.ib_row_address_list_address)).getText().toString().replace('\n', '/'));
            ImageView status = row.findViewById(R.id.ib_row_address_list_right);
            // The default row is told apart by the drawable resource its status image was created
            // from: R.drawable.selected appends " *|", and any other drawable appends only "|".
            rows.append(shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.selected ? " *|" : "|");
        }
        return rows.toString();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a laid-out child, so clicks
     * reach the listeners the adapter sets on that view.
     */
    private static View rowView(AddressActivity book, int position, int id) {
        ListView list = book.findViewById(R.id.lv_address);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** The row's edit button, then the option chosen in its menu (0 edit, 1 delete). */
    private static void rowMenu(AddressActivity book, int position, int option) {
        rowView(book, position, R.id.ib_row_address_list_edit).performClick();
        // clickOnItem acts on the latest dialog, so this relies on the edit button having just
        // shown the menu. Idling then lets the chosen option's UI work run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(AddressActivity book, int id, String text) {
        ((EditText) book.findViewById(id)).setText(text);
    }

    /**
     * Reads the server's live state, so each call sees what the app wrote since the last reset.
     */
    private static JSONArray addresses() throws Exception {
        return server.state().getJSONArray("addresses");
    }

    @Test
    public void tickingAnAddressMakesItTheDefault() throws Exception {
        seedWorkAddress();
        // Home is the seeded default and is listed first, so Work is at position 1.
        AddressActivity book = openBook("Home/12,Station Road *|Work/5,Tonk Road|");

        // Tapping row 1's status image should move the star to Work in the list and set that
        // server record's active to "1".
        rowView(book, 1, R.id.ib_row_address_list_right).performClick();

        waitFor(() -> rows(book).equals("Home/12,Station Road|Work/5,Tonk Road *|"));
        assertEquals("1", addresses().getJSONObject(1).getString("active"));
    }

    @Test
    public void aNewAddressIsSavedWithTheChosenAreaAndListed() throws Exception {
        AddressActivity book = openBook("Home/12,Station Road *|");
        book.findViewById(R.id.rl_add_address).performClick();
        // Idling runs the pending UI work from the add button, so the form's fields exist before
        // they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        fill(book, R.id.et_nearby_area, "Near Gaurav Tower");
        fill(book, R.id.et_frg_new_address_flat_no, "7B");
        fill(book, R.id.et_frg_new_address_street, "JLN Marg");
        book.findViewById(R.id.bt_save_address).performClick();

        // The new row's type line is the session location rather than typed text. On the server,
        // the nearby-area text lands in city_name and the session pincode in area_id.
        waitFor(() -> rows(book).equals("Home/12,Station Road *|" + LOCATION + "/7B,JLN Marg|"));
        JSONObject added = addresses().getJSONObject(1);
        assertEquals("1", added.getString("userid"));
        assertEquals("Near Gaurav Tower", added.getString("city_name"));
        assertEquals("302017", added.getString("area_id"));
        assertEquals("Malviya Nagar", added.getString("area_name"));
    }

    @Test
    public void editingAnAddressSavesTheChange() throws Exception {
        AddressActivity book = openBook("Home/12,Station Road *|");
        // Option 0 on row 0 opens the form filled from the seeded Home record, including "Near
        // Ajmeri Gate" in the nearby-area field.
        rowMenu(book, 0, 0);
        assertEquals("Home", ((TextView) book.findViewById(R.id.et_frg_new_address_addresstype)).getText().toString());
        assertEquals("Near Ajmeri Gate", ((TextView) book.findViewById(R.id.et_nearby_area)).getText().toString());
        assertEquals("12", ((TextView) book.findViewById(R.id.et_frg_new_address_flat_no)).getText().toString());
        assertEquals("Station Road", ((TextView) book.findViewById(R.id.et_frg_new_address_street)).getText().toString());

        fill(book, R.id.et_frg_new_address_street, "Sansar Chandra Road");
        book.findViewById(R.id.bt_save_address).performClick();

        waitFor(() -> rows(book).equals("Home/12,Sansar Chandra Road *|"));
        assertEquals("Sansar Chandra Road", addresses().getJSONObject(0).getString("street"));
    }

    @Test
    public void deletingAsksFirstAndNoKeepsTheAddress() throws Exception {
        seedWorkAddress();
        AddressActivity book = openBook("Home/12,Station Road *|Work/5,Tonk Road|");

        // Option 1 is delete, which raises a confirmation. The negative button must leave both the
        // server and the list unchanged.
        rowMenu(book, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete address ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked right after idling rather than polled.
        assertEquals(2, addresses().length());
        assertEquals("Home/12,Station Road *|Work/5,Tonk Road|", rows(book));

        // Second round on the same row: the positive button should remove Work from the server and
        // from the list.
        rowMenu(book, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(book).equals("Home/12,Station Road *|"));
        assertEquals(1, addresses().length());
    }

    @Test
    public void anAddressDetailsRequestHandsTheAddressToItsCaller() {
        // A bare Activity serves as the task's context. The got::add callback collects each list
        // the task delivers, so got's size counts the deliveries.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Address asked = new Address();
        asked.setAddress_id("1");
        List<ArrayList<Address>> got = new ArrayList<>();
        AsynAddresss task = new AsynAddresss(activity, got::add, UtilityMethods.Constants.ID_ADDRESS_DETAILS, asked);
        task.execute();
        // The task runs in the background, so the test polls its status. It then expects exactly
        // one delivery holding the one address with id "1".
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).size());
        assertEquals("Station Road", got.get(0).get(0).getStreet());
    }

    @Test
    public void theAreaListIsEmptyWhenTheAreaRequestFails() {
        // With the cities key removed from the server state, the area request fails, and the parse
        // for id "1" should give an empty list.
        server.state().remove("cities");
        assertEquals(0, new JsonPosition("1").getParseJsonWCF().size());
    }

    @Test
    public void aNewAddressNeedsAStreetButNoFlatNumberAndKeepsTheLocation() throws Exception {
        AddressActivity book = openBook("Home/12,Station Road *|");
        book.findViewById(R.id.rl_add_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // On a new address, tapping the type field shows a dialog instead of allowing a change,
        // since delivery is tied to the locality of the purchase.
        book.findViewById(R.id.et_frg_new_address_addresstype).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Can't be changed", shadowOf(dialog).getTitle().toString());
        assertEquals("Your delivery address has to be inside " + LOCATION + " as you shopped from the same locality.",
                shadowOf(dialog).getMessage().toString());

        fill(book, R.id.et_nearby_area, "Near Gaurav Tower");
        // Saving with only a nearby area is refused with a toast, and the server still holds just
        // Home.
        book.findViewById(R.id.bt_save_address).performClick();
        assertEquals("Please Enter Street.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses().length());

        fill(book, R.id.et_frg_new_address_street, "JLN Marg");
        book.findViewById(R.id.bt_save_address).performClick();
        // With no flat number, the row shows only the street after the location, and the server
        // stores flat_no as an empty string.
        waitFor(() -> rows(book).equals("Home/12,Station Road *|" + LOCATION + "/JLN Marg|"));
        assertEquals("", addresses().getJSONObject(1).getString("flat_no"));
    }

    /**
     * Runs a place search's filter in its two steps: the search, which the widget runs on a worker
     * thread, leaves the suggestions as they were; publishing, on the UI thread, shows them.
     */
    private static void searchThenPublish(ListAdapter places, String typed, String first) throws Exception {
        Filter filter = ((Filterable) places).getFilter();
        // performFiltering and publishResults are protected on Filter, so they are fetched by
        // reflection and opened with setAccessible. publishResults' second parameter type is taken
        // from performFiltering's return type.
        Method search = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, search.getReturnType());
        search.setAccessible(true);
        publish.setAccessible(true);
        Object results = search.invoke(filter, typed);
        // A count of zero after the search step alone shows that searching does not change the
        // adapter. Only publishing adds suggestions, and the first one is then compared.
        assertEquals(0, places.getCount());
        publish.invoke(filter, typed, results);
        assertEquals(first, places.getItem(0));
    }

    @Test
    public void placeSuggestionsChangeOnlyWhenPublishedOnTheUiThread() throws Exception {
        AddressActivity book = openBook("Home/12,Station Road *|");
        // Suggestions are checked in the edit form first, then in a new-address form reached after
        // going back, so both ways of opening the form are covered.
        rowMenu(book, 0, 0);
        searchThenPublish(((AutoCompleteTextView) book.findViewById(R.id.autoCompleteTextView)).getAdapter(), "mi ro",
                "MI Road, Jaipur, Rajasthan 302001, India");

        book.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        book.findViewById(R.id.rl_add_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        searchThenPublish(((AutoCompleteTextView) book.findViewById(R.id.autoCompleteTextView)).getAdapter(), "mi ro",
                "MI Road, Jaipur, Rajasthan 302001, India");
    }
}
